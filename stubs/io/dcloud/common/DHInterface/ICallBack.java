// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    void onCallBack(int code, Object obj);
}
