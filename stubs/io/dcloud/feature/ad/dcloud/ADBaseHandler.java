// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.feature.ad.dcloud;

import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

/** The base of a provider's splash handler, which the host drives. */
public abstract class ADBaseHandler {

    static final String TAG = "ADBaseHandler";

    /** The provider tag. */
    public String AD_TAD;

    public abstract void onCreate(Context context);

    public abstract void onBack();

    public abstract boolean onSplashClose(View view);

    public abstract View onCreateSplash(Context context, String appid, ICallBack callBack);

    public void pullAds(Context context) {
        Logger.d(TAG, AD_TAD + " pull");
    }

    public void execSuccess() {
        Logger.d(TAG, AD_TAD + " pull success");
    }

    public void execFail(String code) {
        Logger.d(TAG, AD_TAD + " pull fail " + code);
    }
}
