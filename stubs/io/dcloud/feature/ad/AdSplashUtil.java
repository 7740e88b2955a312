// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.feature.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.feature.ad.dcloud.ADHandler;

public class AdSplashUtil {

    /** Shows per adpid and provider tag, keyed adpid + "_" + tag. */
    public static final String SHOW_COUNT = "ad_show_count";

    /** What the host's ad config holds under metaKey. */
    public static String getSplashAdpId(Context context, String tag, String metaKey) {
        return SP.getBundleData(ADHandler.AdTag, metaKey);
    }

    public static String getAppKey(String metaKey, String tag) {
        return SP.getBundleData(ADHandler.AdTag, metaKey);
    }

    public static void saveADShowCount(String adpid, String tag) {
        SharedPreferences sp = PlatformUtil.getContext().getSharedPreferences(SHOW_COUNT, Context.MODE_PRIVATE);
        String key = adpid + "_" + tag;
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    public static Drawable getApplicationIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
