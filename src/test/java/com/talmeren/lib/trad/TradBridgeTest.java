/*
 * Tests the rewarded-video bridge: each test launches the activity and registers Lua function 5
 * for ad events, then checks the JSON strings that reach it once the main looper has run. @After
 * registers -1, unregistering it, so no id carries into the next test.
 */
package com.talmeren.lib.trad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.LuaCalls;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TradBridgeTest {
    private ActivityController<Cocos2dxActivityWrapper> controller;

    @Before
    public void launchAndRegister() {
        controller = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        TradBridge.setRewardedVideoMethodId(5);
    }

    @After
    public void unregister() {
        TradBridge.setRewardedVideoMethodId(-1);
    }

    private static void idle() {
        // One second covers the posted ad load and the GL-thread delivery, both queued on the main
        // looper here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String event(String eventType, String adUnitId) {
        // adInfo is a JSON string nested in the event's JSON, hence the escaped quotes; AdLoaded
        // with unit1 gives call 5: {"eventType":"AdLoaded","adInfo":"{\"adunit_id\":\"unit1\"}"}.
        return "call 5: {\"eventType\":\"" + eventType + "\",\"adInfo\":\"{\\\"adunit_id\\\":\\\"" + adUnitId + "\\\"}\"}";
    }

    @Test
    public void loadSendsAdLoaded() {
        TradBridge.loadRewardedVideo("unit1");
        idle();
        assertEquals(List.of(event("AdLoaded", "unit1")), LuaCalls.get());
    }

    @Test
    public void showPlaysALoadedAdThenReloads() {
        TradBridge.loadRewardedVideo("unit1");
        idle();
        assertTrue(TradBridge.showRewardedVideo("unit1"));
        idle();
        // The show yields impression, reward and close events in that order, then a fresh AdLoaded
        // from the reload.
        assertEquals(List.of(event("AdLoaded", "unit1"), event("AdPlayStart", "unit1"),
                event("AdRewarded", "unit1"), event("AdClosed", "unit1"), event("AdLoaded", "unit1")),
                LuaCalls.get());
    }

    @Test
    public void showOfAnAdNeverLoadedReturnsFalseAndOnlyStartsItsLoad() {
        // The ad isn't ready, so false, but the load it starts still reports AdLoaded.
        assertFalse(TradBridge.showRewardedVideo("unit2"));
        idle();
        assertEquals(List.of(event("AdLoaded", "unit2")), LuaCalls.get());
    }

    @Test
    public void failedLoadSendsAdPlayFailedWithTheErrorCode() {
        // An empty unit id makes TPReward fail with code 2, which reaches Lua as AdPlayFailed.
        TradBridge.loadRewardedVideo("");
        idle();
        assertEquals(List.of("call 5: {\"eventType\":\"AdPlayFailed\",\"errorCode\":2,"
                + "\"adInfo\":\"{\\\"adunit_id\\\":\\\"\\\"}\"}"), LuaCalls.get());
    }

    @Test
    public void eventsWaitForResumeAndStopWhenUnregistered() {
        controller.pause();
        // The test expects this event held while paused and delivered only after resume.
        TradBridge.onRewardedVideoEvent("{}");
        idle();
        assertEquals(List.of(), LuaCalls.get());
        controller.resume();
        idle();
        assertEquals(List.of("call 5: {}"), LuaCalls.get());

        TradBridge.setRewardedVideoMethodId(-1);
        // Once unregistered, the event is dropped and id 5 is released exactly once.
        TradBridge.onRewardedVideoEvent("{}");
        idle();
        assertEquals(List.of("call 5: {}", "release 5"), LuaCalls.get());
    }
}
