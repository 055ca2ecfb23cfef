/*
 * Static shortcuts that hand a task to the running Cocos2dxActivityWrapper's UI thread, GL thread
 * or resumed queue. Each reads getContext() when called, so a call before onCreate or after
 * onDestroy finds a null activity.
 */
package com.talmeren.lib.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the UI thread, on the engine's GL thread, or once the activity is resumed.
 */
public class Cocos2dxActivityUtil {
    public static void runOnUIThread(Runnable task) {
        Cocos2dxActivityWrapper.getContext().runOnUiThread(task);
    }

    public static void runOnGLThread(Runnable task) {
        Cocos2dxActivityWrapper.getContext().runOnGLThread(task);
    }

    public static void runOnGLThreadDelay(final Runnable task, long delayMillis) {
        // The delay is timed on the main thread, and only then is the task passed on to the GL
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(task);
            }
        }, delayMillis);
    }

    public static void runOnResumed(Runnable task) {
        Cocos2dxActivityWrapper.getContext().runOnResumed(task);
    }
}
