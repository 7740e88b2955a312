/*
 * Keeps the GDT SDK initialization for the process: a lazily created singleton reads the app key,
 * calls GDTADManager.initWith until a call returns true, and keeps the key for event reports.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.qq.e.comm.managers.GDTADManager;

import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.AdSplashUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class GDTAdInitManager {
    private String AD_APP_KEY ="";
    private static GDTAdInitManager manager;
    /**
     * Set only from the result of initWith, so a skipped or failed init is tried again on the next
     * call.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    private GDTAdInitManager() {

    }

    public static GDTAdInitManager getInstance() {
        if (manager == null) {
            synchronized (GDTAdInitManager.class) {
                if (manager == null) {
                    manager = new GDTAdInitManager();
                }
            }
        }
        return manager;
    }


    public void init(final Context context) {

        // On an x86 ABI the SDK is never initialized and the key stays empty; an Activity context
        // also gets a toast posted to its UI thread, any other context returns silently.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "X86平台不支持广点通广告！", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return;
        }

        if (!isInit.get()) {
            AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_GDT_APPID", "gdt");
            // An empty key leaves isInit false and never reaches the SDK.
            if (!PdrUtil.isEmpty(AD_APP_KEY)) {
                isInit.set(GDTADManager.getInstance().initWith(context, AD_APP_KEY));
            }
        }
    }

    public String getAppKey() {
        return AD_APP_KEY;
    }
}
