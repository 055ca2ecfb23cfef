/*
 * Creates a TakePhotoImpl bound to the running activity and registers as its lifecycle observer,
 * so activity results reach TakePhoto, whose success, failure or cancel comes back here. Lua
 * registers waiting function ids with addTakeResultObserver; each outcome goes to all of them once
 * and the list is emptied. initialize needs the wrapper's instance already set, which its onCreate
 * does before building PluginManager.
 */
package com.talmeren.lib.core.takephoto;

import android.app.Activity;
import android.content.Intent;

import com.talmeren.lib.core.Cocos2dxActivityUtil;
import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.IPlugin;
import com.talmeren.lib.core.LifecycleObserverAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;

/**
 * Holds the activity's TakePhoto and sends each picture it takes to the Lua functions waiting for
 * one: the compressed picture's path, or an empty string when the pick fails or is cancelled.
 */
public class TakePhotoPlugin extends LifecycleObserverAdapter implements IPlugin, TakePhoto.TakeResultListener {
    protected String id;
    private TakePhoto takePhoto;
    private final List<Integer> takeResultObservers = new ArrayList<>();

    @Override
    public void initialize() {
        final Cocos2dxActivityWrapper context = Cocos2dxActivityWrapper.getContext();
        takePhoto = new TakePhotoImpl(context, this);
        context.addObserver(this);
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    public synchronized void addTakeResultObserver(int observerId) {
        takeResultObservers.add(observerId);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        notifyTakeResultObservers(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        notifyTakeResultObservers("");
    }

    @Override
    public void takeCancel() {
        notifyTakeResultObservers("");
    }

    /**
     * Each observer gets one result, on the GL thread, and its Lua function is then released.
     */
    private synchronized void notifyTakeResultObservers(final String path) {
        // The copy lets the list be cleared now, under the lock, while the GL-thread task walks
        // its own snapshot; ids added after this point wait for the next result.
        final List<Integer> observers = new ArrayList<>(takeResultObservers);
        takeResultObservers.clear();
        Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                for (int observerId : observers) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(observerId, path);
                    // Released right after its single call, so an id never receives two results.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(observerId);
                }
            }
        });
    }
}
