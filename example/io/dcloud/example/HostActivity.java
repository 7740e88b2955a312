/*
 * Plays the host app: it writes the ad config, starts the SDK, pulls ads and sets the plug-in's
 * splash view as its content, then asks for the close a second later. The handler's callback fires
 * only when the splash really ends. It swaps in the app's own view, then loads the full-screen ad,
 * which is shown over that view once loaded.
 */
package io.dcloud.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.dcloud.ADHandler;
import io.dcloud.feature.ad.gdt.AdGdtHandler;
import io.dcloud.feature.ad.gdt.GDTFullScreenAD;

/**
 * The host's part, in short: it stores the app's ad config, pulls and shows the plug-in's splash,
 * closes it when its own start-up is done, then loads and shows the full-screen ad.
 */
public class HostActivity extends Activity {

    private static final String TAG = "HostActivity";
    private static final String APPID = "example-app";
    private static final String ADID = "example-adid";
    private static final String FULL_SCREEN_POS_ID = "example-fullscreen";

    private AdGdtHandler mHandler;
    private GDTFullScreenAD mFullScreenAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before any handler call, because config and asset reads go through the context
        // stored here.
        PlatformUtil.init(this);
        // No "img": the bottom bar shows the app's icon and name.
        getSharedPreferences(ADHandler.AdTag, MODE_PRIVATE).edit()
                .putString("UNIAD_GDT_APPID", "example-app-key")
                .putString("UNIAD_GDT_SPLASH", "example-splash")
                .putString("UNIAD_SPLASH_ADPID", "example-adpid")
                .putString("appid", APPID)
                .putString("adid", ADID)
                .putString("bg", "#FFFFFF")
                .commit();

        mHandler = new AdGdtHandler();
        // onCreate starts the SDK with the stored app key and pullAds fetches the splash; both
        // come before onCreateSplash, the same order the tests use.
        mHandler.onCreate(this);
        mHandler.pullAds(this);
        final View splash = mHandler.onCreateSplash(this, APPID, new ICallBack() {
            @Override
            public void onCallBack(int code, Object obj) {
                // code is 1, and obj is the appid passed to onCreateSplash, or the stored one when
                // that is empty.
                Logger.d(TAG, "splash closed: code=" + code + " appid=" + obj);
                TextView main = new TextView(HostActivity.this);
                main.setText("The app is ready.");
                setContentView(main);
                showFullScreenAd();
            }
        });
        setContentView(splash);
        // The host's own start-up work takes about a second.
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "start-up done");
                // While the ad is still counting down this returns true, and the callback waits
                // for the ad's end.
                mHandler.onSplashClose(splash);
            }
        }, 1000);
    }

    private void showFullScreenAd() {
        // Set before loadReward, so load() finds the field ready to show.
        mFullScreenAD = new GDTFullScreenAD(null, null, this);
        mFullScreenAD.loadReward(FULL_SCREEN_POS_ID, ADID, new IADBaseModule.RewardResultListener() {
            @Override
            public void load() {
                Logger.d(TAG, "full-screen ad loaded");
                mFullScreenAD.showReward();
            }

            @Override
            public void error(int code, String msg, boolean flag) {
                // flag is true when a show finds no loaded ad, and false for load and video
                // errors.
                Logger.d(TAG, "full-screen ad error " + code + " " + msg + " " + flag);
            }
        });
    }
}
