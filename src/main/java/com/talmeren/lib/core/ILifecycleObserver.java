/*
 * Callbacks that Cocos2dxActivityWrapper relays to every added observer in the order added, after
 * its own super call except for onDestroy, which observers get first.
 */
package com.talmeren.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the lifecycle calls of Cocos2dxActivityWrapper once added with addObserver.
 */
public interface ILifecycleObserver {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}
