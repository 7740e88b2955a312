/*
 * Loads and shows a full-screen GDT interstitial through the IRewardModule contract. loadReward
 * creates a UnifiedInterstitialAD and starts a full-screen load, the SDK callbacks report through
 * the RewardResultListener, and showReward displays the ad only once its video is cached. The
 * object serves as both ad listener and media listener, registering the latter when the ad is
 * received. Most callbacks do nothing.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;

import org.json.JSONObject;

public class GDTFullScreenAD extends IRewardModule implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private UnifiedInterstitialAD fullAd;
    private Activity mActivity;
    private String mAdpid;
    private String mDcloudAdid;
    private IADBaseModule.RewardResultListener mListener;
    private boolean mIsLoaded = false;

    /**
     * Of the arguments only the Activity is kept; obj and option are not stored.
     */
    public GDTFullScreenAD(String obj, JSONObject option, Activity context) {
        AD_TAG = "gdt";
        mActivity = context;
    }

    @Override
    public void loadReward(String adpid, String dcloudAdid, IADBaseModule.RewardResultListener listener) {
        this.mDcloudAdid = dcloudAdid;
        this.mAdpid = adpid;
        this.mListener = listener;
        // Each load clears the cached flag, so a showReward between a new load and its
        // onVideoCached reports an error.
        mIsLoaded = false;

        if (TextUtils.isEmpty(this.mAdpid)) {
            // An empty adpid fails through the listener with -9999 and builds no new ad, leaving
            // any earlier fullAd in place.
            mListener.error(-9999, "appid为空", false);
            return;
        }
        GDTAdInitManager.getInstance().init(mActivity);
        fullAd = new UnifiedInterstitialAD(mActivity, this.mAdpid, this);
        fullAd.setVideoPlayPolicy(1);
        fullAd.loadFullScreenAD();
    }


    @Override
    public void showReward() {
        // Only an ad whose video is cached is shown. A load that never started, is still running,
        // failed or was destroyed reaches the error branch, which needs a listener from loadReward.
        if (fullAd != null && mIsLoaded) {
            fullAd.showFullScreenAD(mActivity);
        } else if (mListener != null) {
            mListener.error(-9999, "成功加载广告后再进行广告展示！", true);
        }
    }

    @Override
    public void destroyReward() {
        if (fullAd != null)
            fullAd.destroy();
        // With fullAd null a later showReward takes the error branch until loadReward runs again.
        fullAd = null;
    }

    @Override
    public void onADReceive() {
        // Registers this object for the video callbacks once the SDK has the ad.
        fullAd.setMediaListener(this);
    }

    @Override
    public void onVideoCached() {
        // The flag is set before notifying, so a showReward called from inside load() finds the ad
        // ready.
        mIsLoaded = true;
        mListener.load();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load and video failures pass the SDK's code and message through unchanged, with the last
        // argument false, unlike the true used by showReward's error.
        mListener.error(adError.getErrorCode(), adError.getErrorMsg(), false);
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(AdError adError) {
        mListener.error(adError.getErrorCode(), adError.getErrorMsg(), false);
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

}
