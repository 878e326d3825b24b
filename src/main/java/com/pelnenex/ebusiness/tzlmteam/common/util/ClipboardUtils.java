/*
 * Static clipboard helpers: read the first clip item's text, clear the clipboard by overwriting it
 * with an empty plain-text clip, and copy text while showing a short toast. Each call fetches the
 * ClipboardManager from the given context and logs or swallows exceptions rather than throwing
 * them.
 */
package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ClipboardUtils {
    private static final String TAG = "ClipboardUtils";

    /**
     * 获取剪贴板内容
     *
     * @param context
     * @return
     */
    public static String getClipContent(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = cmb.getPrimaryClip();
            if (null != cd) {
                // Null when there is no clip or any step throws, e.g. a first item without text.
                return cd.getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 清空剪贴板
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void clearClipBoard(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != cmb.getPrimaryClip()) {
                // Only an existing clip is overwritten, with an empty plain-text clip.
                cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 拷贝内容到剪贴板
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void setClipBoard(Context context, String content, String toast) {
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.getPrimaryClip();
            cmb.setPrimaryClip(ClipData.newPlainText(null, content));
            // The toast shows only after the clip was set; if setting it throws, neither happens
            // and the error is only logged.
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
