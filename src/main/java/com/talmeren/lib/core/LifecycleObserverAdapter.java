/*
 * No-op bodies for all three callbacks, so a subclass such as TakePhotoPlugin can override only
 * onActivityResult and still satisfy ILifecycleObserver.
 */
package com.talmeren.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Empty lifecycle calls, so an observer overrides only those it needs.
 */
public abstract class LifecycleObserverAdapter implements ILifecycleObserver {
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
