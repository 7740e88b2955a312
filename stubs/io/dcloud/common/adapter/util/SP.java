// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.adapter.util;

import android.content.Context;

public class SP {

    /** The host's stored config: the SharedPreferences named tag; null when key is unset. */
    public static String getBundleData(String tag, String key) {
        return PlatformUtil.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE).getString(key, null);
    }
}
