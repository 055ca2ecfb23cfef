package com.tradplus.ads.open.reward;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * Stand-in for the TradPlus SDK's rewarded video listener.
 */
public interface RewardAdListener {
    void onAdLoaded(TPAdInfo tpAdInfo);

    void onAdImpression(TPAdInfo tpAdInfo);

    void onAdFailed(TPAdError tpAdError);

    void onAdClicked(TPAdInfo tpAdInfo);

    void onAdVideoError(TPAdInfo tpAdInfo);

    void onAdClosed(TPAdInfo tpAdInfo);

    void onAdReward(TPAdInfo tpAdInfo);
}
