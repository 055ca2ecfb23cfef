/*
 * Registers the caller's observer id with the take-photo plugin. Then, on the UI thread, it
 * enables compression and opens the document picker directly, with no crop step and no chooser
 * dialog.
 */
package com.talmeren.lib.core.functions;

import com.talmeren.lib.core.Cocos2dxActivityUtil;
import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.takephoto.TakePhotoPlugin;

import org.devio.takephoto.compress.CompressConfig;

public class PickupPicFunction {
    private static final String TAG = PickupPicFunction.class.getSimpleName();
    private static int callbackMethodId = -1;

    public static void apply(int observerId) {
        final TakePhotoPlugin takePhoto = (TakePhotoPlugin)
                Cocos2dxActivityWrapper.getContext()
                        .getPluginManager()
                        .getPlugin("TAKE_PHOTO");
        takePhoto.addTakeResultObserver(observerId);

        Cocos2dxActivityUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // These limits are much tighter than in image picking: max pixel 100 and max size
                // 499. The quality and pixel flags keep the builder defaults.
                CompressConfig config = new CompressConfig.Builder().setMaxPixel(100).setMaxSize(499).create();
                takePhoto.getTakePhoto().onEnableCompress(config, true);
                takePhoto.getTakePhoto().onPickFromDocuments();
            }
        });
    }
}
