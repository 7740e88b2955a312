/*
 * Drives a splash ad from the GDT SDK. pullAds reads the placement ids, getNativeSplashAd fetches
 * an ad without showing it, and onCreateSplash later builds or reuses an AdGdtSplashView and asks
 * the SDK to show the fetched ad inside that view's container. The SDK listener reports load
 * success or failure through execSuccess and execFail, and sends click and exposure events through
 * commitData. It closes the view when the ad is dismissed, fails or its countdown reaches zero.
 * The view reads this handler's mPullBeginTime and mOriginalAppid, and drops the handler's view
 * reference through onCloseSplash when it finishes.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.ad.dcloud.ADHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AdGdtHandler extends ADBaseHandler {

    private static final String TAG = "AdGdtHandler";
    private Context mContext;

    public String mOriginalAppid;
    private AdGdtSplashView mSplashView;

    private SplashAD splashAD;

    /**
     * Static, so the ids read by the most recent pullAds are shared by every handler instance and
     * used in every event report.
     */
    public static String AD_SPLASH_ID = "";
    public static String adpid = "";
    /**
     * Set when a fetch starts; the splash view subtracts it from the current time to decide
     * whether 4500 ms have passed without the ad presenting.
     */
    public long mPullBeginTime = 0;
    private boolean mIsLoadFailed = false;

    @Override
    public void onCreate(Context context) {
        // The tag "gdt" is also the key pullAds uses to look up the splash placement id and the
        // key onADExposure uses to count shows.
        AD_TAD = "gdt";
        GDTAdInitManager.getInstance().init(context);
    }

    @Override
    public void onBack() {

    }

    @Override
    public boolean onSplashClose(View obj) {
        if (obj instanceof AdGdtSplashView) {
            ((AdGdtSplashView) obj).onWillCloseSplash();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateSplash(Context context, String appid, ICallBack callBack) {
        return getAdSplashView((Activity) context, appid, callBack);
    }

    @Override
    public void pullAds(Context context) {
        super.pullAds(context);

        // An empty AD_SPLASH_ID makes getNativeSplashAd fail at once with "-9999", before the SDK
        // is touched.
        AD_SPLASH_ID = AdSplashUtil.getSplashAdpId(null, AD_TAD, "UNIAD_GDT_SPLASH");
        adpid = AdSplashUtil.getSplashAdpId(null, "_adpid_", "UNIAD_SPLASH_ADPID");

        getNativeSplashAd(context);
    }

    /**
     * Fetches but does not show: fetchAdOnly loads the ad into splashAD, and display waits until
     * getAdSplashView calls showAd on the view's container. The context must be an Activity, since
     * it is cast for both the view and the SDK object.
     */
    public void getNativeSplashAd(Context context) {
        mContext = context;

        if (TextUtils.isEmpty(AD_SPLASH_ID)) {
            execFail("-9999");
            return;
        }

        GDTAdInitManager.getInstance().init(context);
        // Taken before the view is built, so the view's 4500 ms check counts from the start of the
        // fetch.
        mPullBeginTime = System.currentTimeMillis();
        // A view built here has no callback yet; getAdSplashView keeps this view and only attaches
        // the callback to it.
        mSplashView = new AdGdtSplashView((Activity) context, this);
        splashAD = new SplashAD((Activity) context, AD_SPLASH_ID, mSplashADListener, 0);
        splashAD.fetchAdOnly();
    }


    private void showToast(String msg) {
    }

    private void closeImmediately() {
        if (mSplashView != null)
            mSplashView.closeAdImmediately();
    }

    /**
     * Each event acts on whatever mSplashView holds at that moment; closeImmediately ignores a
     * null view, so events arriving after the splash has closed leave the UI alone.
     */
    private SplashADListener mSplashADListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            Logger.d(TAG, "广告关闭时调用，可能是用户关闭或者展示时间到。此时一般需要跳过开屏的 Activity，进入应用内容页面");
            closeImmediately();
        }

        @Override
        public void onNoAD(AdError error) {
            String errorCode = String.valueOf(error.getErrorCode());

            // Only code 6000 gets the SDK message appended: code 6000 with message m is reported
            // as "6000(m)", while any other code is reported as the bare number.
            if (error.getErrorCode() == 6000) {
                errorCode = errorCode + "(" + error.getErrorMsg() + ")";
            }
            // Failure is reported to the base class before any open splash is closed through
            // closeAdImmediately.
            execFail(errorCode);
            mIsLoadFailed = true;
            Logger.d(TAG, "广告加载失败，error 对象包含了错误码和错误信息，错误码的详细内容可以参考文档第5章 " + error.getErrorCode() + " = " + error.getErrorMsg());
            closeImmediately();
        }

        @Override
        public void onADPresent() {
            Logger.d(TAG, "广告成功展示时调用，成功展示不等于有效展示（比如广告容器高度不够）");
            // Once set, the view's 4500 ms timeout no longer closes the splash early. A splash
            // already closed has no view to mark.
            if (mSplashView != null)
                mSplashView.mIsAdViewShow = true;
        }

        @Override
        public void onADClicked() {
            Logger.d(TAG, "广告被点击时调用，不代表满足计费条件（如点击时网络异常）");
            // Clicks and exposures are reported as event types 41 and 40 through commitData, which
            // runs the report off the calling thread.
            commitData(41);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            Logger.d(TAG, "倒计时回调，返回广告还将被展示的剩余时间，单位是 ms " + millisUntilFinished);

            // A remaining time of zero closes the splash at once instead of waiting for
            // onADDismissed.
            if (millisUntilFinished == 0) {
                closeImmediately();
            }
        }

        @Override
        public void onADExposure() {
            Logger.d(TAG, "广告曝光时调用，此处的曝光不等于有效曝光（如展示时长未满足）");
            commitData(40);
            // Exposure also adds to the stored show count for adpid under the tag AD_TAD.
            AdSplashUtil.saveADShowCount(adpid, AD_TAD);
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            // Only the successful load is reported here; showing the ad waits for getAdSplashView.
            execSuccess();
        }
    };

    /**
     * An empty appid falls back to the bundle's "appid" value. Reusing the view made by
     * getNativeSplashAd keeps the fetched splashAD and its view paired; with no view a new one is
     * made. showAd is posted 10 ms later and is skipped if by then the splash has closed or no ad
     * was ever fetched.
     */
    public View getAdSplashView(Activity context, String appid, ICallBack callBack) {
        mOriginalAppid = TextUtils.isEmpty(appid) ? get("appid") : appid;

        if (mSplashView == null) {
            mSplashView = new AdGdtSplashView(context, this, callBack);
        } else {
            mSplashView.setCallBack(callBack);
        }

        String fulls = AdSplashUtil.getSplashAdpId(null, "_fs_", "UNIAD_FULL_SPLASH");
        // Only the value "1" hides the bottom bar; any other value, or none, keeps it.
        if ("1".equals(fulls)) {
            mSplashView.bottomBar.setVisibility(View.GONE);
        }
        mSplashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashAD != null && mSplashView != null) {
                    splashAD.showAd(mSplashView.mSplashViewContainer);
                }
            }
        }, 10L);

        return mSplashView;
    }

    /**
     * Called by the view when it finishes, so later listener events find no view and the next
     * getAdSplashView builds a fresh one.
     */
    public void onCloseSplash() {
        mSplashView = null;
    }

    /**
     * Every splash setting read here (appid, bg, img, adid) comes from the bundle stored under
     * ADHandler.AdTag.
     */
    String get(String key) {
        return SP.getBundleData(ADHandler.AdTag, key);
    }

    public int getBgColor() {
        // As an int, Color.WHITE equals -1, so a bg of -1 is returned as opaque white.
        int bg = PdrUtil.stringToColor(get("bg"));
        if (bg == -1) {
            bg = Color.WHITE;
        }
        return bg;
    }

    /**
     * Returns null when no image is configured, the file is missing, the stream cannot be opened
     * or decoding fails; the view then shows the app icon and name instead. Paths under the device
     * root are read as files, any other uri through PlatformUtil.
     */
    public Drawable getIcon() {
        Drawable icon = null;
        String uri = get("img");

        Bitmap bitmap = null;
        if (TextUtils.isEmpty(uri)) {//没有配置广告图片
        }else{
            if (!PdrUtil.isDeviceRootDir(uri)) {
                try (InputStream in = PlatformUtil.getInputStream(uri, 0)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                }
            } else {
                if (new File(uri).exists()) {
                    bitmap = BitmapFactory.decodeFile(uri);
                }
            }
        }
        if (bitmap != null) {
            icon = new BitmapDrawable(bitmap);
        }
        return icon;
    }

    /**
     * Runs on the thread pool; mContext is whatever the last getNativeSplashAd stored, so it stays
     * null if no fetch has happened.
     */
    public void commitData(final int type) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                String adId = get("adid");
                TestUtil.PointTime.commitTid(mContext, mOriginalAppid, "67", adId, type, GDTAdInitManager.getInstance().getAppKey(), AD_SPLASH_ID, adpid);
            }
        });
    }

    /**
     * Written to true by onNoAD and to false by the splash view when it finishes.
     */
    public void setIsLoadFailed(boolean isFailed) {
        this.mIsLoadFailed = isFailed;
    }

    public boolean isLoadFailed() {
        return mIsLoadFailed;
    }

}
