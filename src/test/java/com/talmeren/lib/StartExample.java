/*
 * One test walks every entry point in sequence on a single activity, so each step runs after the
 * earlier ones and their Lua calls stay in the log; the final loop prints all of them in order.
 */
package com.talmeren.lib;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;

import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.LuaCalls;
import com.talmeren.lib.core.functions.PickImageFunction;
import com.talmeren.lib.core.functions.RegBatteryCallbackFunction;
import com.talmeren.lib.core.functions.SystemServiceFunction;
import com.talmeren.lib.trad.TradBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Robolectric, standing in for Android, launches the activity; then the entry points are
 * called as the Lua scripts would call them, and what reached Lua is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume, so the plugins exist and runOnResumed tasks run
        // at once.
        Cocos2dxActivityWrapper activity = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup().get();

        // Lua function id 1 is registered for battery state; the broadcast then reports level 80
        // of scale 100.
        RegBatteryCallbackFunction.apply(1);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        SystemServiceFunction.copyToClipboard("hello from Lua");
        SystemServiceFunction.callPhone("10086");
        System.out.println("dialer: " + shadowOf(activity).getNextStartedActivity());

        TradBridge.setRewardedVideoMethodId(2);
        TradBridge.loadRewardedVideo("unit1");
        // Advances the main looper one second so the posted ad load and the GL-thread tasks, which
        // run on the main thread here, finish before showRewardedVideo.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("showRewardedVideo: " + TradBridge.showRewardedVideo("unit1"));

        PickImageFunction.apply(3);
        // Item 1 of the dialog picks from the gallery, as PickPictureTest checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture must exist before the result is delivered, because receiveResult calls
            // onActivityResult, which reads it straight away.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the posted Lua call carrying the picture's path run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("clipboard: " + ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());
        for (String call : LuaCalls.get()) {
            System.out.println("Lua bridge: " + call);
        }
    }
}
