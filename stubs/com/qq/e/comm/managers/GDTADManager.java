// Stand-in for the ad SDK (not to be had here): a plain ad service.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class GDTADManager {

    private static GDTADManager sInstance;
    private String mAppId;

    public static synchronized GDTADManager getInstance() {
        if (sInstance == null) {
            sInstance = new GDTADManager();
        }
        return sInstance;
    }

    /** True for a non-empty appId, which it remembers; the ads answer only after it. */
    public boolean initWith(Context context, String appId) {
        Log.d("GDTADManager", "initWith " + appId);
        if (!TextUtils.isEmpty(appId)) {
            mAppId = appId;
        }
        return mAppId != null;
    }

    public boolean isInitialized() {
        return mAppId != null;
    }
}
