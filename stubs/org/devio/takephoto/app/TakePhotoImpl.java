package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * Replacement for the TakePhoto library's implementation, written with Android's own APIs. There
 * is no crop screen: a crop takes the centre of the picture in the output's shape and scales it to
 * the output size. There is no progress dialog either.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x7A01;
    private static final int REQUEST_PICK = 0x7A02;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri),
                REQUEST_CAPTURE, outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_PICK, outPutUri, options);
    }

    @Override
    public void onPickFromDocuments() {
        pick(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK, null, null);
    }

    /**
     * The showCompressDialog argument is ignored in this stub; in the library, true shows a
     * progress dialog while the picture is compressed.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    private void pick(Intent intent, int requestCode, Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAPTURE) {
                bitmap = BitmapFactory.decodeFile(outPutUri.getPath());
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap == null) {
                listener.takeFail(null, "The picture can't be read");
                return;
            }
            if (cropOptions != null) {
                // Only the output size is read from the crop options here, so the library's aspect
                // settings and its choice of crop screen have no effect.
                bitmap = crop(bitmap, cropOptions.getOutputX(), cropOptions.getOutputY());
            }
            File original = outPutUri != null ? new File(outPutUri.getPath())
                    : new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            String path;
            if (compressConfig != null) {
                path = compress(bitmap, new File(original.getParent(), "compress_" + original.getName()));
            } else {
                write(original, jpeg(bitmap, 100));
                path = original.getPath();
            }
            listener.takeSuccess(new TResult(new TImage(path)));
        } catch (IOException e) {
            listener.takeFail(null, e.getMessage());
        }
    }

    /**
     * The largest centred part with the shape outputX:outputY, scaled to outputX x outputY.
     */
    private static Bitmap crop(Bitmap source, int outputX, int outputY) {
        int width = Math.min(source.getWidth(), source.getHeight() * outputX / outputY);
        int height = width * outputY / outputX;
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(part, outputX, outputY, true);
    }

    /**
     * Scales the longer side down to maxPixel, then lowers the JPEG quality in steps of 10 until the
     * file is at most maxSize bytes or the quality is 10.
     */
    private String compress(Bitmap bitmap, File file) throws IOException {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int maxPixel = compressConfig.getMaxPixel();
        if (compressConfig.isEnablePixelCompress() && longer > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / longer,
                    bitmap.getHeight() * maxPixel / longer, true);
        }
        byte[] bytes = jpeg(bitmap, 100);
        for (int quality = 90; compressConfig.isEnableQualityCompress()
                && bytes.length > compressConfig.getMaxSize() && quality >= 10; quality -= 10) {
            bytes = jpeg(bitmap, quality);
        }
        write(file, bytes);
        return file.getPath();
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
