/*
 * Lets the caller ask the user for a photo. apply registers the caller's observer id with the
 * take-photo plugin and returns at once. The rest runs later on the UI thread: it sets compression
 * and a 100×100 crop, then shows a dialog whose first two items start either camera capture or
 * gallery selection into a fresh file.
 */
package com.talmeren.lib.core.functions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.talmeren.lib.core.Cocos2dxActivityUtil;
import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.R;
import com.talmeren.lib.core.takephoto.TakePhotoPlugin;

import java.io.File;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;

/**
 * 图片选择
 */
public class PickImageFunction {
    private static final String TAG = PickImageFunction.class.getSimpleName();

    public static void apply(int observerId) {
        final TakePhotoPlugin takePhoto = (TakePhotoPlugin)
                Cocos2dxActivityWrapper.getContext()
                        .getPluginManager()
                        .getPlugin("TAKE_PHOTO");
        // This runs before the UI work is posted, so the observer is added before any pick can
        // start.
        takePhoto.addTakeResultObserver(observerId);

        Cocos2dxActivityUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only the builder is kept here, and create() is called at click time. It is final
                // so the click listener can capture it.
                final CropOptions.Builder cropOptionsBuilder = new CropOptions.Builder();
                cropOptionsBuilder.setOutputX(100)
                        .setOutputY(100)
                        .setWithOwnCrop(true);

                // The limits are at most 800 pixels and a max size of 20 * 1024 = 20480, with both
                // quality and pixel compression on.
                CompressConfig config = new CompressConfig.Builder()
                        .setMaxPixel(800)
                        .setMaxSize(20 * 1024)
                        .enableQualityCompress(true)
                        .enablePixelCompress(true).create();

                takePhoto.getTakePhoto().onEnableCompress(config, true);

                AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivityWrapper.getContext(),
                        R.style.AppCompatDialogTheme);
                builder.setTitle(R.string.select_photo);
                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.cancel_take, null);
                builder.setItems(R.array.take_pic, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The timestamp in the name gives each pick its own path in the app's
                        // private files directory, so an earlier image is not overwritten.
                        File file = new File(Cocos2dxActivityWrapper.getContext().getFilesDir(),
                                "temp_head_image" + System.currentTimeMillis() + ".jpg");
                        // Item 0 is camera capture and item 1 is the gallery. Any other index
                        // builds the File object but starts nothing.
                        switch (which) {
                            case 0:
                                takePhoto.getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptionsBuilder.create());
                                break;
                            case 1:
                                takePhoto.getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(file), cropOptionsBuilder.create());
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

    }
}
