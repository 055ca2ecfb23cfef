/*
 * Static helpers that pass small tasks to Android through the current Cocos2dxActivityWrapper. One
 * opens the dialer with a number, and the other puts plain text on the clipboard.
 */
package com.talmeren.lib.core.functions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talmeren.lib.core.Cocos2dxActivityWrapper;

/**
 * 系统服务相关函数
 */
public class SystemServiceFunction {

    public static void callPhone(final String phone) {
        Context context = Cocos2dxActivityWrapper.getContext();
        if (context != null) {
            // ACTION_DIAL only fills in the dialer, and the user still places the call. The number
            // is appended as given, without encoding.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // Starts the dialer in its own task instead of stacking it on the game's task.
            call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(call);
        }
    }

    /**
     * Does nothing when there is no activity. The clipboard is set on the UI thread, with
     * "talmeren" as the clip label.
     */
    public static void copyToClipboard(final String text) {
        final Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cmb = (ClipboardManager) Cocos2dxActivityWrapper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("talmeren", text));
                }
            });
        }
    }
}
