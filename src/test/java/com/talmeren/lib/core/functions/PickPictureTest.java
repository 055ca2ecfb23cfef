/*
 * Tests the picture functions end to end: a dialog choosing camera or gallery, or the document
 * picker, then crop and compression, each ending in exactly one call of the Lua id with the file
 * path followed by its release. Native graphics mode makes Bitmap really encode and decode PNG and
 * JPEG, so pixel sizes and byte counts can be checked. Results go in through receiveResult, which
 * calls the activity's onActivityResult directly.
 */
package com.talmeren.lib.core.functions;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.talmeren.lib.core.Cocos2dxActivityWrapper;
import com.talmeren.lib.core.LuaCalls;
import com.talmeren.lib.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPictureTest {
    private Cocos2dxActivityWrapper activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup().get();
    }

    private static void writePicture(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Seeded random pixels compress poorly and are the same on every run, which the
            // byte-size checks depend on.
            int[] noise = new Random(1).ints(width * height).toArray();
            Bitmap.createBitmap(noise, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Intent pictureResult(int width, int height) throws IOException {
        File file = new File(activity.getCacheDir(), "picked.png");
        writePicture(file, width, height);
        // A file URI, which the content resolver opens directly.
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * Returns the path that Lua function id got, after checking that the id was then released.
     */
    private static String pathSentToLua(int id) {
        // Runs the posted GL-thread task, which logs the call and then the release.
        shadowOf(getMainLooper()).idle();
        List<String> calls = LuaCalls.get();
        // The log must hold exactly two entries: any call, followed by the release of this id.
        assertEquals(List.of(calls.get(0), "release " + id), calls);
        // For id 11, "call 11: /p" minus the 9-character prefix "call 11: " leaves "/p".
        return calls.get(0).substring(("call " + id + ": ").length());
    }

    private static void assertJpeg(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, giving size and MIME type without reading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
    }

    @Test
    public void galleryPickSendsLuaA100x100CompressedJpeg() throws IOException {
        PickImageFunction.apply(11);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.select_photo), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.cancel_take), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertArrayEquals(activity.getResources().getStringArray(R.array.take_pic), shadowOf(dialog).getItems());

        shadowOf(dialog).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // With the 100x100 crop the test expects, crop keeps width min(300, 200*100/100) = 200 and
        // height 200, starting at x = 50, then scales to 100x100.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, pictureResult(300, 200));
        String path = pathSentToLua(11);
        assertJpeg(path, 100, 100);
        assertTrue(new File(path).length() <= 20480);
    }

    @Test
    public void cameraPictureIsCroppedTo100x100() throws IOException {
        PickImageFunction.apply(12);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent names the file to write; the test writes a 640x480 picture there, as
        // a camera app would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()), 640, 480);
        // No data intent is needed, since a capture is read from the EXTRA_OUTPUT file; 640x480
        // crops to the centred 480x480 from x = 80, then scales to 100x100.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertJpeg(pathSentToLua(12), 100, 100);
    }

    @Test
    public void documentPickSendsLuaAPictureScaledTo100Pixels() throws IOException {
        PickupPicFunction.apply(13);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, pictureResult(400, 300));
        String path = pathSentToLua(13);
        // Document picks have no crop, so the longer side 400 scales to 100 and the height to
        // 300*100/400 = 75.
        assertJpeg(path, 100, 75);
        // 499 bytes can't be reached, so the lowest quality is taken: at full quality this noise takes
        // about 10 KB, at the lowest about 1 KB.
        assertTrue(new File(path).length() < 2048);
    }

    @Test
    public void cancelledOrUnreadablePickSendsAnEmptyPathAndCancelButtonStartsNothing() {
        PickImageFunction.apply(14);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick still reaches Lua, with an empty path.
        assertEquals("", pathSentToLua(14));

        // Clears the log so pathSentToLua sees only the next id's two entries.
        ShadowLog.clear();
        PickupPicFunction.apply(16);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A file URI that can't be opened makes the read throw an IOException, which also ends in
        // an empty path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
        assertEquals("", pathSentToLua(16));

        ShadowLog.clear();
        PickImageFunction.apply(15);
        // The negative button closes the dialog with nothing started, and the final check shows id
        // 15 is neither called nor released.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(), LuaCalls.get());
    }
}
