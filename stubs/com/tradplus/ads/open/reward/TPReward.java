package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Stand-in for the TradPlus SDK's rewarded video ad. It serves no ad: a load after initSdk makes it
 * ready at once, and a show plays no video but reports the impression, the reward and the close.
 */
public class TPReward {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_AD_UNIT = 2;

    private final String adUnitId;
    private RewardAdListener listener;
    private boolean ready;

    public TPReward(Context context, String adUnitId, boolean autoLoad) {
        this.adUnitId = adUnitId;
        if (autoLoad) {
            // Posted, so the listener set right after the constructor receives the result.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        }
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!TradPlusSdk.isInitialized() || adUnitId.isEmpty()) {
            // Fails at once with a fixed code, where TradPlus loads over the network and reports
            // later.
            listener.onAdFailed(new TPAdError(TradPlusSdk.isInitialized() ? ERROR_NO_AD_UNIT : ERROR_NOT_INITIALIZED));
        } else if (!ready) {
            ready = true;
            listener.onAdLoaded(new TPAdInfo(adUnitId));
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * activity and sceneId are ignored and nothing is shown, where TradPlus shows the ad in that
     * activity.
     */
    public void showAd(Activity activity, String sceneId) {
        if (ready) {
            ready = false;
            TPAdInfo adInfo = new TPAdInfo(adUnitId);
            listener.onAdImpression(adInfo);
            listener.onAdReward(adInfo);
            listener.onAdClosed(adInfo);
        }
    }
}
