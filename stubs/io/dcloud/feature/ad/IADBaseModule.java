// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.feature.ad;

public interface IADBaseModule {

    interface RewardResultListener {
        void load();

        void error(int code, String msg, boolean flag);
    }
}
