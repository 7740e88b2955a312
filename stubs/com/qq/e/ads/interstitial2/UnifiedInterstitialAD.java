// Stand-in for the ad SDK (not to be had here): a plain ad service.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener mListener;
    private UnifiedInterstitialMediaListener mMediaListener;
    private int mVideoPlayPolicy;
    private boolean mLoaded;
    private View mAdView;

    /**
     * The activity and posId are ignored in this stub, unlike the real SDK, which loads the ad for
     * that placement.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        // Stored but never read here, whereas the real SDK uses it to decide when videos autoplay.
        mVideoPlayPolicy = policy;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mMediaListener = listener;
    }

    /** onADReceive then onVideoCached once the SDK is initialized, else onNoAD(6000). */
    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = GDTADManager.getInstance().isInitialized();
                if (mLoaded) {
                    mListener.onADReceive();
                    mListener.onVideoCached();
                } else {
                    mListener.onNoAD(new AdError(6000, "SDK not initialized"));
                }
            }
        });
    }

    /** Puts a full-screen placeholder over the activity; a tap on it closes it. */
    public void showFullScreenAD(Activity activity) {
        if (!mLoaded) {
            mListener.onNoAD(new AdError(6000, "no ad loaded"));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF2E7D32);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                mListener.onADClosed();
            }
        });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdView = ad;
        mListener.onADOpened();
        mListener.onADExposure();
    }

    /** Removes the placeholder and forgets the ad. */
    public void destroy() {
        remove();
        mLoaded = false;
    }

    private void remove() {
        if (mAdView != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            mAdView = null;
        }
    }
}
