// Stand-in for the ad SDK (not to be had here): a plain ad service.
package com.qq.e.ads.splash;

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

public class SplashAD {

    private final Activity mActivity;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoaded;

    /**
     * posId and fetchDelay are ignored in this stub, unlike the real SDK, which fetches for that
     * placement and gives up after fetchDelay ms.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mListener = listener;
    }

    /** Loads without showing: onADLoaded once the SDK is initialized, else onNoAD(6000). */
    public void fetchAdOnly() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = GDTADManager.getInstance().isInitialized();
                if (mLoaded) {
                    mListener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                } else {
                    mListener.onNoAD(new AdError(6000, "SDK not initialized"));
                }
            }
        });
    }

    /** Draws a placeholder ad into container, then counts 5000 ms down in ticks of one second. */
    public void showAd(ViewGroup container) {
        if (!mLoaded) {
            mListener.onNoAD(new AdError(6000, "no ad loaded"));
            return;
        }
        TextView ad = new TextView(mActivity);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onADPresent();
        mListener.onADExposure();
        mHandler.post(new Runnable() {
            long left = 5000;

            @Override
            public void run() {
                mListener.onADTick(left);
                if (left == 0) {
                    mListener.onADDismissed();
                    return;
                }
                left -= 1000;
                mHandler.postDelayed(this, 1000);
            }
        });
    }
}
