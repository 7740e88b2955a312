// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
