package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's activity, which is not served here. There is no GL thread,
 * so runOnGLThread posts the task to the main thread.
 */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        // Posts to the main thread; Cocos2d-x queues it on its GL view's thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
