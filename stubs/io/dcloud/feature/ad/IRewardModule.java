// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.feature.ad;

/** A provider's reward-style ad, driven by the host. */
public abstract class IRewardModule {

    public String AD_TAG;

    public abstract void loadReward(String adpid, String dcloudAdid, IADBaseModule.RewardResultListener listener);

    public abstract void showReward();

    public abstract void destroyReward();
}
