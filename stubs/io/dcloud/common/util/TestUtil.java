// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.util;

import android.content.Context;
import android.util.Log;

public class TestUtil {

    public static class PointTime {

        /** The statistics report. It has no server here, so it logs one line with every field. */
        public static void commitTid(Context context, String appid, String tid, String adid, int type,
                                     String appKey, String splashId, String adpid) {
            Log.i("PointTime", "commitTid package=" + context.getPackageName() + " appid=" + appid + " tid=" + tid
                    + " adid=" + adid + " type=" + type + " appKey=" + appKey + " splashId=" + splashId + " adpid=" + adpid);
        }
    }
}
