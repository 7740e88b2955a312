/*
 * Drives GDTFullScreenAD as the host does: loadReward, then showReward and destroyReward, with the
 * listener recording each load and error in order. setUp clears the SDK singletons so each test
 * starts uninitialized. The main looper is idled by hand because the load answers on a posted
 * task. Placement on screen is checked through the children of the activity's content frame.
 */
package io.dcloud.feature.ad.gdt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.dcloud.ADHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen ad through GDTFullScreenAD, driven as the host drives it. */
@RunWith(RobolectricTestRunner.class)
public class GDTFullScreenADTest {

    private Activity activity;
    private GDTFullScreenAD ad;
    private final List<String> results = new ArrayList<>();
    private final IADBaseModule.RewardResultListener listener = new IADBaseModule.RewardResultListener() {
        @Override
        public void load() {
            results.add("load");
        }

        @Override
        public void error(int code, String msg, boolean flag) {
            results.add("error " + code + " " + flag);
        }
    };

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(GDTAdInitManager.class, "manager", null);
        ReflectionHelpers.setStaticField(GDTADManager.class, "sInstance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformUtil.init(activity);
        ad = new GDTFullScreenAD(null, null, activity);
    }

    private int onScreen() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void loadedAdShowsOverTheActivityUntilDestroyed() {
        // No handler onCreate runs here, so the load succeeds only because GDTFullScreenAD starts
        // the SDK from this key itself.
        activity.getSharedPreferences(ADHandler.AdTag, 0).edit().putString("UNIAD_GDT_APPID", "key-1").commit();
        ad.loadReward("pos-1", "adid-1", listener);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("load"), results);

        ad.showReward();
        // Shown with addContentView, so the ad is the one child of the content frame and is
        // removed again on destroy.
        assertEquals(1, onScreen());
        ad.destroyReward();
        assertEquals(0, onScreen());
        // After destroy nothing is loaded, so a show reports -9999 with flag true.
        ad.showReward();
        assertEquals(Arrays.asList("load", "error -9999 true"), results);
    }

    @Test
    public void loadErrorsReachTheListener() {
        // Nothing loaded yet, and no listener to tell.
        ad.showReward();
        ad.destroyReward();
        // An empty pos id fails at once with -9999; pos-1 without an app key fails after the idle
        // with the SDK's 6000.
        ad.loadReward("", "adid-1", listener);
        ad.loadReward("pos-1", "adid-1", listener);
        shadowOf(getMainLooper()).idle();
        // A show after the failed load reports -9999 with flag true.
        ad.showReward();
        // Video errors pass their own code through, with flag false.
        ad.onVideoError(new AdError(5002, "video"));
        assertEquals(Arrays.asList("error -9999 false", "error 6000 false", "error -9999 true", "error 5002 false"), results);
    }
}
