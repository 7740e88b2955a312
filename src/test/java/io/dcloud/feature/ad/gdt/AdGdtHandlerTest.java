/*
 * Drives AdGdtHandler the way the host does: onCreate starts the SDK, pullAds fetches,
 * onCreateSplash builds the view and onSplashClose asks for the close. The ICallBack records each
 * close as code plus obj. Each test starts from fresh SDK singletons and a fresh activity whose
 * shared preferences hold the ad config. The main looper is advanced by hand so posted SDK
 * callbacks and the countdown run. Outcomes are read from the callback list, views found by
 * resource name, the ADBaseHandler and PointTime log lines, and the show-count preferences.
 */
package io.dcloud.feature.ad.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.dcloud.ADHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The splash ad (SDK start, pull, show, close, statistics) through AdGdtHandler, driven as the host drives it. */
@RunWith(RobolectricTestRunner.class)
public class AdGdtHandlerTest {

    private Activity activity;
    private AdGdtHandler handler;
    /**
     * Each close the handler reports, as "code obj"; tests compare the whole list to prove it
     * fired exactly once.
     */
    private final List<String> callBacks = new ArrayList<>();
    private final ICallBack callBack = new ICallBack() {
        @Override
        public void onCallBack(int code, Object obj) {
            callBacks.add(code + " " + obj);
        }
    };

    @Before
    public void setUp() {
        // Process-wide singletons outlive a test in Robolectric's sandbox.
        ReflectionHelpers.setStaticField(GDTAdInitManager.class, "manager", null);
        ReflectionHelpers.setStaticField(GDTADManager.class, "sInstance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformUtil.init(activity);
        // Written through the activity but read through the application context; both name the
        // same preferences file, so the handler sees these values.
        config("appid", "app-config");
        config("UNIAD_GDT_SPLASH", "splash-1");
        config("UNIAD_SPLASH_ADPID", "adpid-1");
        handler = new AdGdtHandler();
    }

    private void config(String key, String value) {
        activity.getSharedPreferences(ADHandler.AdTag, 0).edit().putString(key, value).commit();
    }

    /**
     * The result line the latest pull logged, either "gdt pull success" or "gdt pull fail"
     * followed by a code.
     */
    private String lastPullResult() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ADBaseHandler");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Finds a view of the splash layout by its id name, resolved in the app's package.
     */
    private View find(View view, String id) {
        return view.findViewById(RInformation.getInt(activity, "id", id));
    }

    /** The host's start: SDK start, pull, then the splash view as content; the ad is drawn 10 ms later. */
    private AdGdtSplashView showSplash(String appid) {
        handler.onCreate(activity);
        handler.pullAds(activity);
        AdGdtSplashView view = (AdGdtSplashView) handler.onCreateSplash(activity, appid, callBack);
        activity.setContentView(view);
        idleMainLooper(10, MILLISECONDS);
        return view;
    }

    @Test
    public void sdkStartsOnceAndOnlyWithAnAppKey() {
        // Without UNIAD_GDT_APPID, onCreate must not call initWith at all, so the SDK logs
        // nothing.
        handler.onCreate(activity);
        assertEquals(0, ShadowLog.getLogsForTag("GDTADManager").size());

        config("UNIAD_GDT_APPID", "key-1");
        handler.onCreate(activity);
        // A second onCreate with the key already set must not start the SDK again, leaving one
        // initWith log line in total.
        handler.onCreate(activity);
        assertEquals("key-1", GDTAdInitManager.getInstance().getAppKey());
        assertEquals(1, ShadowLog.getLogsForTag("GDTADManager").size());
    }

    @Test
    public void sdkStartOnX86ShowsTheToastInstead() {
        config("UNIAD_GDT_APPID", "key-1");
        String abi = Build.CPU_ABI;
        // Pretends to be an x86 device; the finally block restores the static so later tests in
        // the same sandbox see the real value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        try {
            handler.onCreate(activity);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
        // On x86 the handler shows a toast and leaves the SDK uninitialized.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(GDTADManager.getInstance().isInitialized());
    }

    @Test
    public void pullSucceedsWithAnAppKeyAndASplashId() {
        handler.onCreate(activity);
        handler.pullAds(activity);
        // The fetch answers on a posted task, so the looper must run before the result is logged;
        // without an app key the SDK is not initialized, and the fetch fails with 6000.
        idleMainLooper();
        assertTrue(lastPullResult(), lastPullResult().startsWith("gdt pull fail 6000("));

        config("UNIAD_GDT_APPID", "key-1");
        handler.pullAds(activity);
        idleMainLooper();
        assertEquals("gdt pull success", lastPullResult());

        config("UNIAD_GDT_SPLASH", "");
        handler.pullAds(activity);
        // With an empty splash id the pull fails synchronously with -9999, so no looper run is
        // needed.
        assertEquals("gdt pull fail -9999", lastPullResult());
    }

    @Test
    public void splashShowsTheAppOnTheBgColourAndDrawsTheAd() {
        config("UNIAD_GDT_APPID", "key-1");
        config("bg", "#FF336699");
        AdGdtSplashView view = showSplash("app-1");

        // "#FF336699" parses as ARGB to 0xFF336699, the colour expected on the splash's first
        // child.
        assertEquals(0xFF336699, ((ColorDrawable) view.getChildAt(0).getBackground()).getColor());
        assertEquals(View.VISIBLE, find(view, "ad_dcloud_splash_bottom_bar").getVisibility());
        // With no img configured, the bar shows the app's icon and name and the single icon stays
        // hidden; the ad's view is the one child of the main image container.
        assertEquals(View.GONE, find(view, "ad_dcloud_icon_single").getVisibility());
        assertNotNull(((ImageView) find(view, "ad_dcloud_icon")).getDrawable());
        assertEquals(AdSplashUtil.getApplicationName(activity), ((TextView) find(view, "ad_dcloud_name")).getText().toString());
        assertEquals(1, ((ViewGroup) find(view, "ad_dcloud_main_img")).getChildCount());
    }

    @Test
    public void splashShowsTheConfiguredImageAloneAndFullSplashHidesTheBar() throws Exception {
        // A real 4x4 PNG, so that the single icon gets a drawable loaded from the img path.
        File img = new File(activity.getCacheDir(), "img.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        config("UNIAD_GDT_APPID", "key-1");
        config("img", img.getAbsolutePath());
        // UNIAD_FULL_SPLASH set to 1 hides the bottom bar altogether.
        config("UNIAD_FULL_SPLASH", "1");
        AdGdtSplashView view = showSplash("app-1");

        assertEquals(View.VISIBLE, find(view, "ad_dcloud_icon_single").getVisibility());
        assertNotNull(((ImageView) find(view, "ad_dcloud_icon_single")).getDrawable());
        assertEquals(View.GONE, find(view, "ad_dcloud_icon").getVisibility());
        assertEquals(View.GONE, find(view, "ad_dcloud_name").getVisibility());
        assertEquals(View.GONE, find(view, "ad_dcloud_splash_bottom_bar").getVisibility());
    }

    @Test
    public void splashClosesWhenTheAdEndsAndCallsBackOnce() {
        config("UNIAD_GDT_APPID", "key-1");
        AdGdtSplashView view = showSplash("app-1");
        // One second in, the ad is still counting down, so onSplashClose returns true and the
        // callback is not fired yet.
        idleMainLooper(1, SECONDS);
        assertTrue(handler.onSplashClose(view));
        assertTrue(callBacks.isEmpty());

        // The countdown ticks from 5000 to 0 a second apart and then dismisses; six more seconds
        // cover it, after which the callback fires once and the ad's view is removed.
        idleMainLooper(6, SECONDS);
        assertEquals(Arrays.asList("1 app-1"), callBacks);
        assertEquals(0, ((ViewGroup) find(view, "ad_dcloud_main_img")).getChildCount());
    }

    @Test
    public void splashClosesWhenNoAdComes() {
        // Without an app key the fetch fails, and the splash closes within showSplash's 10 ms
        // without any onSplashClose.
        showSplash("app-1");
        assertEquals(Arrays.asList("1 app-1"), callBacks);
    }

    @Test
    public void splashNotShown4500msAfterThePullClosesAtOnceWithTheConfigAppid() {
        config("UNIAD_GDT_APPID", "key-1");
        handler.onCreate(activity);
        handler.pullAds(activity);
        View view = handler.onCreateSplash(activity, "", callBack);
        // Moves the pull 4500 ms into the past with no ad shown, so the close happens at once; the
        // empty appid is replaced by the configured one.
        handler.mPullBeginTime -= 4500;
        handler.onSplashClose(view);
        assertEquals(Arrays.asList("1 app-config"), callBacks);
        // The SDK's present may come after the splash closed.
        ReflectionHelpers.<SplashADListener>getField(handler, "mSplashADListener").onADPresent();
    }

    @Test
    public void clickAndExposureAreReportedAndTheShowIsCounted() throws Exception {
        config("UNIAD_GDT_APPID", "key-1");
        config("adid", "adid-1");
        AdGdtSplashView view = showSplash("app-1");
        ((ViewGroup) find(view, "ad_dcloud_main_img")).getChildAt(0).performClick();
        // The reports run in order on the pool's one thread: wait for a task behind them.
        final CountDownLatch reported = new CountDownLatch(1);
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                reported.countDown();
            }
        });
        assertTrue(reported.await(5, SECONDS));

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("PointTime");
        // Two reports with the same fields, types 40 then 41; the appid is the one passed to
        // onCreateSplash, not the configured app-config.
        assertEquals(2, reports.size());
        String fields = " appid=app-1 tid=67 adid=adid-1 type=%d appKey=key-1 splashId=splash-1 adpid=adpid-1";
        assertTrue(reports.get(0).msg, reports.get(0).msg.endsWith(String.format(fields, 40)));
        assertTrue(reports.get(1).msg, reports.get(1).msg.endsWith(String.format(fields, 41)));
        // The show is counted once, under "adpid-1_gdt"; apply writes to disk later, but the
        // in-memory value read here is already updated.
        assertEquals(1, activity.getSharedPreferences(AdSplashUtil.SHOW_COUNT, 0).getInt("adpid-1_gdt", 0));
    }
}
