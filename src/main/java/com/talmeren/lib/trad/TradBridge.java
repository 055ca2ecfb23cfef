/*
 * Routes Lua requests for rewarded video ads to the first TradPlugin in the activity's plugin
 * manager, and sends ad events back to Lua. Lua first registers a callback handle with
 * setRewardedVideoMethodId. After that, onRewardedVideoEvent hands each JSON event string to that
 * callback on the GL thread, once the activity is resumed. If no plugin is registered,
 * loadRewardedVideo does nothing and showRewardedVideo returns false.
 */
package com.talmeren.lib.trad;

import android.util.Log;

import com.talmeren.lib.core.Cocos2dxActivityUtil;
import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class TradBridge {
    private static final String TAG = TradBridge.class.getSimpleName();
    /**
     * Lua function handle that receives ad events; -1 means no callback is registered.
     */
    private static int rewardedVideoMethodId = -1;
    private static int interstitialAdMethodId = -1;

    /**
     * Returns the first matching plugin, or null when the lookup gives null or an empty list, so
     * every caller checks for null.
     */
    private static TradPlugin getTradAdPlugin() {
        final Cocos2dxActivityWrapper context = Cocos2dxActivityWrapper.getContext();
        List<IPlugin> plugins = context.getPluginManager().findPluginByClass(TradPlugin.class);
        if (plugins != null && plugins.size() > 0) {
            return (TradPlugin) plugins.get(0);
        }
        Log.d(TAG, "TradAdPlugin not found");
        return null;
    }

    /**
     * Releases the previous handle before storing the new one so the old Lua reference is not kept
     * alive; passing -1 only clears the current one.
     */
    public static void setRewardedVideoMethodId(final int methodId) {
        if (rewardedVideoMethodId != -1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(rewardedVideoMethodId);
            rewardedVideoMethodId = -1;
        }
        if (methodId != -1) {
            rewardedVideoMethodId = methodId;
        }
    }

    /**
     * With no callback registered, the event is only logged and dropped. Delivery first waits for
     * the activity to resume, then posts to the GL thread with a 50 ms delay. The handle is read
     * only when the inner runnable runs, so a callback replaced in the meantime receives the
     * event.
     */
    public static void onRewardedVideoEvent(final String result) {
        Log.d(TAG, "[onRewardedVideoEvent] result: " + result);
        if (rewardedVideoMethodId != -1) {
            Cocos2dxActivityUtil.runOnResumed(
                    new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxActivityUtil.runOnGLThreadDelay(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rewardedVideoMethodId, result);
                                        }
                                    },50);
                        }
                    }
            );
        }
    }


    /**
     * These are the values of the "eventType" field in the JSON that TradPlugin builds for every
     * ad callback.
     */
    public static String EVENT_ADLOADED = "AdLoaded";
    public static String EVENT_ADFAILED = "AdFailed";
    public static String EVENT_ADCLOSED = "AdClosed";
    public static String EVENT_ADPLAYSTART = "AdPlayStart";
    public static String EVENT_ADPLAYEND = "AdPlayEnd";
    public static String EVENT_ADREWARDED = "AdRewarded";
    public static String EVENT_ADPLAYFAILED = "AdPlayFailed";
    public static String EVENT_ADPLAYCLICKED = "AdPlayClicked";

    /**
     * Returns true only when a plugin is found and it reports the ad ready; the show itself is
     * scheduled later, not done here.
     */
    public static boolean showRewardedVideo(String posId) {
        Log.d(TAG, "[TradBridge][showRewardedVideo] => " + posId);
        TradPlugin plugin = getTradAdPlugin();
        if (plugin != null) {
            return plugin.showRewardedVideo(posId);
        }
        return false;
    }

    public static void loadRewardedVideo(String posId){
        Log.d(TAG, "[TradBridge][loadRewardedVideo] => " + posId);
        TradPlugin plugin = getTradAdPlugin();
        if (plugin != null) {
            plugin.loadRewardedVideo(posId);
        }
    }
}
