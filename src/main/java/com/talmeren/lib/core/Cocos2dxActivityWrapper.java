/*
 * Launched activity that keeps itself in a static field so plugins and static helpers can reach
 * it, builds PluginManager in onCreate, and relays onCreate, onActivityResult and onDestroy to the
 * observers that plugins add. Tasks given to runOnResumed wait in a list until the activity
 * resumes; that list and the resumed flag are guarded by the instance's lock.
 */
package com.talmeren.lib.core;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity that Android starts. It creates the plugins and hands its lifecycle calls on to the
 * observers that they add.
 */
public class Cocos2dxActivityWrapper extends Cocos2dxActivity {
    private static Cocos2dxActivityWrapper instance;

    private final List<ILifecycleObserver> observers = new ArrayList<>();
    private final List<Runnable> resumedTasks = new ArrayList<>();
    private PluginManager pluginManager;
    private boolean resumed;

    /**
     * The running activity, or null when there is none.
     */
    public static Cocos2dxActivityWrapper getContext() {
        return instance;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void addObserver(ILifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plugins read the instance in their constructors.
        instance = this;
        // Plugins that call addObserver in their initialize are added here, before the loop below,
        // so they still receive this onCreate.
        pluginManager = new PluginManager(this);
        for (ILifecycleObserver observer : observers) {
            observer.onCreate(this, savedInstanceState);
        }
    }

    /**
     * Runs the task now when the activity is resumed, else at the next onResume.
     */
    synchronized void runOnResumed(Runnable task) {
        if (resumed) {
            task.run();
        } else {
            resumedTasks.add(task);
        }
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        resumed = true;
        // Queued tasks run in order; a task that calls runOnResumed from here runs at once, since
        // resumed is already true and the lock is reentrant.
        for (Runnable task : resumedTasks) {
            task.run();
        }
        resumedTasks.clear();
    }

    @Override
    protected synchronized void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ILifecycleObserver observer : observers) {
            observer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (ILifecycleObserver observer : observers) {
            observer.onDestroy(this);
        }
        // Clears the field only when no newer activity has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
