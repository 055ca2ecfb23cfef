/*
 * Wraps TradPlus rewarded video ads for the Cocos2d-x activity. initialize registers this plugin
 * as a lifecycle observer, and onCreate then starts the SDK. One TPReward per ad unit id is kept
 * in a map; each is created lazily with a listener that turns SDK callbacks into JSON strings
 * passed to TradBridge.onRewardedVideoEvent. Loading runs on the GL thread after the activity
 * resumes. Showing checks readiness at once and schedules showAd the same way. After a close or a
 * video error, the same unit is loaded again.
 */
package com.talmeren.lib.trad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.talmeren.lib.core.Cocos2dxActivityUtil;
import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.IPlugin;
import com.talmeren.lib.core.LifecycleObserverAdapter;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradPlugin extends LifecycleObserverAdapter implements IPlugin {
    private static final String TAG = TradPlugin.class.getSimpleName();

    /**
     * Captured at construction; used as the context for SDK init and for each TPReward, and as the
     * activity passed to showAd.
     */
    private final Cocos2dxActivityWrapper cocos2dxActivity;
    protected String id;

    public TradPlugin() {
        this.cocos2dxActivity = Cocos2dxActivityWrapper.getContext();
    }

    @Override
    public void initialize() {
        final Cocos2dxActivityWrapper context = Cocos2dxActivityWrapper.getContext();
        // Registration is what makes onCreate get called; without it initSdk never runs.
        context.addObserver(this);
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        TradPlusSdk.initSdk(cocos2dxActivity,"YOUR_TRADPLUS_APP_ID");
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Keyed by ad unit id and never pruned, so each unit keeps a single TPReward and listener for
     * the plugin's lifetime.
     */
    private Map<String, TPReward> mRewardVideoAdMap = new HashMap<>();

    /**
     * Returns at once; the lookup or load happens later on the GL thread, after the activity is
     * resumed.
     */
    public void loadRewardedVideo(final String adUnitId) {
        Cocos2dxActivityUtil.runOnResumed(
                new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxActivityUtil.runOnGLThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        getRewardVideoAd(adUnitId);
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * The first call for a unit creates the TPReward and attaches the listener but does not call
     * loadAd here; later calls for the same id call loadAd on the existing instance. For example,
     * the first loadRewardedVideo("u1") only creates it, while a second loadRewardedVideo("u1") or
     * showRewardedVideo("u1") triggers loadAd.
     */
    private TPReward getRewardVideoAd(final String adUnitId){
        TPReward mRewardVideoAd = mRewardVideoAdMap.get(adUnitId);
        if(mRewardVideoAd == null){
            mRewardVideoAd = new TPReward(cocos2dxActivity, adUnitId,true);
            mRewardVideoAdMap.put(adUnitId,mRewardVideoAd);
            // Final copy so the anonymous listener can reload this same instance.
            final TPReward final_mRewardVideoAd = mRewardVideoAd;
            mRewardVideoAd.setAdListener(new RewardAdListener() {

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    Log.d("TradPlus", "onAdLoaded");
                    try {
                        // The adInfo object is serialized to a string before being nested, so Lua
                        // gets {"eventType":"AdLoaded","adInfo":"{\"adunit_id\":\"u1\"}"} and must
                        // decode adInfo a second time.
                        JSONObject logParams = new JSONObject();
                        logParams.put("eventType", TradBridge.EVENT_ADLOADED);
                        JSONObject adInfo = new JSONObject();
                        adInfo.put("adunit_id", tpAdInfo.tpAdUnitId);
                        logParams.put("adInfo", adInfo.toString());

                        TradBridge.onRewardedVideoEvent(logParams.toString());
                    } catch (JSONException exception) {
                        Log.d(TAG, "JSONException catch");
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    Log.d("TradPlus", "广告源 ： " + tpAdInfo.adSourceName);
                    try {
                        JSONObject logParams = new JSONObject();
                        // An impression is reported to Lua as AdPlayStart.
                        logParams.put("eventType", TradBridge.EVENT_ADPLAYSTART);
                        JSONObject adInfo = new JSONObject();
                        adInfo.put("adunit_id", tpAdInfo.tpAdUnitId);
                        logParams.put("adInfo", adInfo.toString());

                        TradBridge.onRewardedVideoEvent(logParams.toString());
                    } catch (JSONException exception) {
                        Log.d(TAG, "JSONException catch");
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    Log.d("TradPlus", "Interstitial Failed");
                    try {
                        JSONObject logParams = new JSONObject();
                        // Load failures are reported as AdPlayFailed with the SDK errorCode. The
                        // unit id comes from the adUnitId captured when the ad was created.
                        logParams.put("eventType", TradBridge.EVENT_ADPLAYFAILED);
                        logParams.put("errorCode", tpAdError.getErrorCode());

                        JSONObject adInfo = new JSONObject();
                        adInfo.put("adunit_id", adUnitId);
                        logParams.put("adInfo", adInfo.toString());

                        TradBridge.onRewardedVideoEvent(logParams.toString());
                    } catch (JSONException exception) {
                        Log.d(TAG, "JSONException catch");
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    Log.d("TradPlus", "onAdClicked");
                    try {
                        JSONObject logParams = new JSONObject();
                        logParams.put("eventType", TradBridge.EVENT_ADPLAYCLICKED);
                        JSONObject adInfo = new JSONObject();
                        adInfo.put("adunit_id", tpAdInfo.tpAdUnitId);
                        logParams.put("adInfo", adInfo.toString());

                        TradBridge.onRewardedVideoEvent(logParams.toString());
                    } catch (JSONException exception) {
                        Log.d(TAG, "JSONException catch");
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo) {
                    // No event is sent to Lua here; the unit is only reloaded.
                    final_mRewardVideoAd.loadAd();
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    //Reward ad closed
                    Log.d("TradPlus", "onAdClosed =>" + tpAdInfo.tpAdUnitId);

                    try {
                        JSONObject logParams = new JSONObject();
                        logParams.put("eventType", TradBridge.EVENT_ADCLOSED);
                        JSONObject adInfo = new JSONObject();
                        adInfo.put("adunit_id", tpAdInfo.tpAdUnitId);
                        logParams.put("adInfo", adInfo.toString());

                        TradBridge.onRewardedVideoEvent(logParams.toString());

                        // Reloads after the close so a later show can find a ready ad. This runs
                        // after the event is posted, and is skipped if building the JSON throws.
                        final_mRewardVideoAd.loadAd();
                    } catch (JSONException exception) {
                        Log.d(TAG, "JSONException catch");
                        exception.printStackTrace();
                    }


                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    Log.d("TradPlus", "onAdReward = >" + tpAdInfo.tpAdUnitId);
                    try {
                        JSONObject logParams = new JSONObject();
                        // Lua tells a granted reward apart from a plain close by AdRewarded versus
                        // AdClosed.
                        logParams.put("eventType", TradBridge.EVENT_ADREWARDED);
                        JSONObject adInfo = new JSONObject();
                        adInfo.put("adunit_id", tpAdInfo.tpAdUnitId);
                        logParams.put("adInfo", adInfo.toString());

                        TradBridge.onRewardedVideoEvent(logParams.toString());
                    } catch (JSONException exception) {
                        Log.d(TAG, "JSONException catch");
                        exception.printStackTrace();
                    }

                }

            });
        }else {
            mRewardVideoAd.loadAd();
        }
        return mRewardVideoAd;

    }

    /**
     * Calls getRewardVideoAd on the caller's thread, so for an existing unit loadAd is issued just
     * before the isReady check. For a unit seen for the first time, the TPReward is created here
     * and its isReady result decides the return value. True means the show was scheduled; false
     * means nothing was shown.
     */
    public boolean showRewardedVideo(final String adUnitId) {
        Log.d("TradPlus", "showRewardedVideo =>" + adUnitId);


        final TPReward mTpReward = getRewardVideoAd(adUnitId);
        // The readiness check happens now, but showAd runs only after the activity resumes and the
        // GL thread picks it up.
        if(mTpReward.isReady()) {
            Cocos2dxActivityUtil.runOnResumed(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxActivityUtil.runOnGLThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mTpReward.showAd(cocos2dxActivity, "");
                                        }
                                    });
                        }
                    }
            );
            return true;
        }
        return false;
    }
}
