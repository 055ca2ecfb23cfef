/*
 * Tests, each on a freshly launched activity, that start-up creates the plugins and initialises
 * TradPlusSdk, that battery broadcasts reach a registered Lua function after a 300 ms wait and
 * stop once unregistered, and that the phone and clipboard functions hand Android the expected
 * data.
 */
package com.talmeren.lib.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.talmeren.lib.core.functions.RegBatteryCallbackFunction;
import com.talmeren.lib.core.functions.SystemServiceFunction;
import com.talmeren.lib.core.takephoto.TakePhotoPlugin;
import com.talmeren.lib.trad.TradPlugin;
import com.tradplus.ads.open.TradPlusSdk;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private Cocos2dxActivityWrapper activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup().get();
    }

    @Test
    public void startCreatesThePluginsAndInitialisesTheAdSdk() {
        assertEquals(activity, Cocos2dxActivityWrapper.getContext());
        assertTrue(activity.getPluginManager().getPlugin("TAKE_PHOTO") instanceof TakePhotoPlugin);
        // Exactly one plugin of TradPlugin's type is expected in the configured list.
        assertEquals(1, activity.getPluginManager().findPluginByClass(TradPlugin.class).size());
        // Passes only if start-up called TradPlusSdk.initSdk, the only place that sets this flag.
        assertTrue(TradPlusSdk.isInitialized());
    }

    private void sendBatteryChanged() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    @Test
    public void batteryChangesReachLua300msLaterUntilUnregistered() {
        RegBatteryCallbackFunction.apply(7);
        // The power-connected broadcast sends nothing by itself; the only call expected is the one
        // following the battery-changed broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        sendBatteryChanged();
        // At 299 ms nothing has reached Lua, and one more millisecond delivers it, so the callback
        // waits exactly 300 ms on the main looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of(), LuaCalls.get());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("call 7: {\"level\":45, \"scale\":100, \"isCharging\":true}"), LuaCalls.get());

        // Id -1 unregisters: the log then holds the earlier call plus "release 7", and the later
        // broadcast adds nothing.
        RegBatteryCallbackFunction.apply(-1);
        sendBatteryChanged();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("release 7", LuaCalls.get().get(1));
        assertEquals(2, LuaCalls.get().size());
    }

    @Test
    public void unregisterBatteryReceiverStopsCallbacksAndIsHarmlessWhenNoneIsRegistered() {
        // Unregistering with nothing registered must not throw; after registering 8, unregistering
        // must stop callbacks, and the empty log shows no release is sent either.
        RegBatteryCallbackFunction.unregisterBatteryReceiver();
        RegBatteryCallbackFunction.apply(8);
        RegBatteryCallbackFunction.unregisterBatteryReceiver();
        sendBatteryChanged();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(), LuaCalls.get());
        // Leaves no Lua id registered for the tests that follow.
        RegBatteryCallbackFunction.apply(-1);
    }

    @Test
    public void callPhoneOpensTheDialer() {
        SystemServiceFunction.callPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // The flags must be NEW_TASK alone, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dial.getFlags());
    }

    @Test
    public void copyToClipboardSetsTheText() {
        SystemServiceFunction.copyToClipboard("invite 42");
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("talmeren", clip.getDescription().getLabel());
        assertEquals("invite 42", clip.getItemAt(0).getText());
    }
}
