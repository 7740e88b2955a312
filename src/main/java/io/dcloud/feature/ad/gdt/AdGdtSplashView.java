/*
 * Hosts the GDT splash. initView inflates a frame with the configured background, a bottom bar
 * showing either a configured image or the app's icon and name, and an inner container that the
 * handler passes to the SDK's showAd. Every close path ends in onFinishShow, which fires the
 * callback with the original appid, detaches from the handler and empties the ad container. The
 * splash closes either when the handler's listener calls closeAdImmediately, or when
 * onWillCloseSplash arrives and the timing flags allow it.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.internal.splash.ISplash;

public class AdGdtSplashView extends FrameLayout implements ISplash {

    boolean isSplashClose = false;
    /**
     * Set by the handler when the ad presents; while false, a splash whose fetch began at least
     * 4500 ms ago counts as timed out.
     */
    public boolean mIsAdViewShow = false;
    boolean isAdCloseImmediately = false;
    TextView mSkipView;
    Activity mActivity;
    ViewGroup mMainView;
    AdGdtHandler mAdGdtHandler;
    ICallBack mCallBack;
    /**
     * Package-visible so the handler can hide it for full-screen splashes.
     */
    View bottomBar;

    public FrameLayout mSplashViewContainer;

    public AdGdtSplashView(Activity context, AdGdtHandler handler, ICallBack callBack) {
        this(context, handler);
        mCallBack = callBack;
    }

    public AdGdtSplashView(Activity context, AdGdtHandler handler) {
        super(context);
        mActivity = context;
        mAdGdtHandler = handler;
        initView();
    }

    public void setCallBack(ICallBack back) {
        mCallBack = back;
    }

    private void initView() {
        mIsAdViewShow = false;
        isAdCloseImmediately = false;
        View dc_ad_el = LayoutInflater.from(mActivity).inflate(RInformation.getInt(mActivity, "layout", "ad_dcloud_splash"), null);
        // The color comes from the handler, so the handler must be assigned before initView runs,
        // as both constructors ensure.
        dc_ad_el.setBackgroundColor(mAdGdtHandler.getBgColor());
        addView(dc_ad_el);

        ViewGroup imgContainer = dc_ad_el.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_splash_container"));

        Drawable icon = mAdGdtHandler.getIcon();
        bottomBar = dc_ad_el.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_splash_bottom_bar"));
        // With a configured image only that single image is shown, and the name and small icon are
        // hidden; otherwise the single image is hidden and the app's own icon and name fill the
        // bar.
        if (icon != null) {
            ImageView dc_ad_icon_single = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon_single"));
            dc_ad_icon_single.setVisibility(VISIBLE);
            dc_ad_icon_single.setImageDrawable(icon);

            View dc_ad_name = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_name"));
            dc_ad_name.setVisibility(GONE);
            View dc_ad_icon = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon"));
            dc_ad_icon.setVisibility(GONE);

        } else {
            ImageView dc_ad_icon_single = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon_single"));
            dc_ad_icon_single.setVisibility(GONE);
            ImageView dc_ad_icon = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon"));
            dc_ad_icon.setImageDrawable(AdSplashUtil.getApplicationIcon(mActivity));

            TextView dc_ad_name = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_name"));
            dc_ad_name.setText(AdSplashUtil.getApplicationName(mActivity));
        }
        mMainView = (ViewGroup) LayoutInflater.from(mActivity).inflate(RInformation.getInt(mActivity, "layout", "ad_dcloud_main"), null);
        imgContainer.addView(mMainView);

        // The container the handler hands to SplashAD.showAd; onFinishShow looks it up again by
        // the same id to clear it.
        mSplashViewContainer = mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_img"));
        mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_adtext")).setVisibility(View.GONE);
    }

    @Override
    public void setImageBitmap(Bitmap bit) {

    }

    @Override
    public void setNameText(String text) {

    }

    public void onBack() {

    }

    /**
     * The app is ready, but the splash closes now only if the ad timed out without presenting or
     * the listener already closed it. Example: ready 3000 ms after the fetch with no ad shown, it
     * keeps waiting; ready at 5000 ms with mIsAdViewShow false, it closes.
     */
    public void onWillCloseSplash() {
        Logger.d("onWillCloseSplash", "APP初始化逻辑完成调用");
        isSplashClose = true;
        if (isAdTimedOut()) {
            onFinishShow();
        } else if (isAdCloseImmediately) {
            onFinishShow();
        }
    }

    /**
     * The flag lets a later onWillCloseSplash finish too; that second onFinishShow finds callback
     * and handler already cleared.
     */
    public void closeAdImmediately() {
        isAdCloseImmediately = true;
        onFinishShow();
    }

    private boolean isAdTimedOut() {
        return mAdGdtHandler != null && System.currentTimeMillis() - mAdGdtHandler.mPullBeginTime >= 4500L && !mIsAdViewShow;
    }

    /**
     * The callback fires before the handler is dropped because it reads mOriginalAppid from the
     * handler. Both are nulled after use, so repeated calls fire the callback at most once, while
     * the container's ad views are removed each time.
     */
    private void onFinishShow() {
        if (mCallBack != null) {
            mCallBack.onCallBack(1,mAdGdtHandler.mOriginalAppid);
            mCallBack = null;
        }
        if (mAdGdtHandler != null) {
            mAdGdtHandler.setIsLoadFailed(false);
            mAdGdtHandler.onCloseSplash();
            mAdGdtHandler = null;
        }

        if (mMainView != null) {
            FrameLayout frameLayout = mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_img"));
            frameLayout.removeAllViews();
        }
    }
}
