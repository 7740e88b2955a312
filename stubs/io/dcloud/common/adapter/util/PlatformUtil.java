// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.adapter.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class PlatformUtil {

    private static Context sContext;

    /** The host's start hands over its application context once. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** The app's asset at path, null when it is missing. */
    public static InputStream getInputStream(String path, int type) {
        try {
            return sContext.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
