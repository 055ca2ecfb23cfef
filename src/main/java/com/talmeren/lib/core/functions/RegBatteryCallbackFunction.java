/*
 * Forwards battery state to a single Lua callback. apply swaps in a new Lua function id and
 * releases the old one. It registers the shared static receiver for a valid id, or unregisters it
 * when given -1. Each battery-changed broadcast becomes a small JSON string, delivered to the
 * current callback on the GL thread 300 ms later.
 */
package com.talmeren.lib.core.functions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.talmeren.lib.core.Cocos2dxActivityUtil;
import com.talmeren.lib.core.Cocos2dxActivityWrapper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 获取手机电量
 */
public class RegBatteryCallbackFunction {
    /**
     * This is the Lua function handle, where -1 means none. The bridge releases it whenever it is
     * replaced.
     */
    private static int callbackMethodId = -1;
    /**
     * Prevents registering twice, and prevents unregistering a receiver that was never registered,
     * which Android rejects with an exception.
     */
    private static boolean isRegisterReceiver = false;

    private static BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Power connected and disconnected intents also arrive through the filter, but this
            // check ignores them.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // 当前电量
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
                // 总电量
                final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                // 状态
                int status = intent.getIntExtra(
                        BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts as charging. A missing status extra (-1) gives false.
                final boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;

                // callbackMethodId is read when the runnable runs, so if the callback is swapped
                // within the 300 ms delay, the new one receives the update.
                Cocos2dxActivityUtil.runOnGLThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // For example, level 57, scale 100 and charging give {"level":57,
                        // "scale":100, "isCharging":true}.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackMethodId,
                                "{\"level\":" + level + ", " +
                                        "\"scale\":" + scale + ", " +
                                        "\"isCharging\":" + isCharging + "}");
                    }
                }, 300);
            }
        }
    };

    public static void apply(int methodId) {
        final Context context = Cocos2dxActivityWrapper.getContext();

        // The old Lua function is released first, so replacing or clearing the callback does not
        // leave it held by the bridge.
        if (RegBatteryCallbackFunction.callbackMethodId != -1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackMethodId);
            RegBatteryCallbackFunction.callbackMethodId = -1;
        }
        RegBatteryCallbackFunction.callbackMethodId = methodId;
        // An id of -1 clears the callback and stops listening. Any other id starts listening if
        // the receiver is not already registered.
        if (RegBatteryCallbackFunction.callbackMethodId == -1) {
            if (isRegisterReceiver) {
                context.unregisterReceiver(batteryChangedReceiver);
                isRegisterReceiver = false;
            }
        } else {
            if (!isRegisterReceiver) {
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(Intent.ACTION_POWER_CONNECTED);
                iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(batteryChangedReceiver, iFilter);
                isRegisterReceiver = true;
            }
        }
    }

    /**
     * Stops listening but neither releases nor resets callbackMethodId, so a later apply still
     * releases it.
     */
    public static void unregisterBatteryReceiver() {
        if (isRegisterReceiver) {
            final Context context = Cocos2dxActivityWrapper.getContext();
            context.unregisterReceiver(batteryChangedReceiver);
            isRegisterReceiver = false;
        }
    }
}
