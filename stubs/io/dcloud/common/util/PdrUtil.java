// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.util;

import android.graphics.Color;

public class PdrUtil {

    /** A #RRGGBB or #AARRGGBB colour, -1 when empty or not a colour. */
    public static int stringToColor(String color) {
        if (isEmpty(color) || color.charAt(0) != '#') {
            return -1;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** True for an absolute file path. */
    public static boolean isDeviceRootDir(String path) {
        return path != null && path.startsWith("/");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
