package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * The bitmap as PNG bytes (for WeChat thumbData). With needRecycle the bitmap is recycled
     * afterwards and must not be used again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Halves the bitmap's sides until bmpToByteArray of it is at most maxKB kilobytes. Returns the
     * bitmap itself when it is small enough already.
     */
    public static Bitmap compressImage(Bitmap image, int maxKB) {
        Bitmap result = image;
        while (bmpToByteArray(result, false).length > maxKB * 1024
                && result.getWidth() > 1 && result.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
            if (result != image) {
                result.recycle();
            }
            result = smaller;
        }
        return result;
    }
}
