// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud;

import android.content.Context;

public class RInformation {

    /** The resource id of type and name in the context's package, 0 when there is none. */
    public static int getInt(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
