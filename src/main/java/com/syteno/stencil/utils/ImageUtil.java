/*
 * Compresses a bitmap into JPEG bytes under a size limit.
 */
package com.syteno.stencil.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers.
 */
public class ImageUtil {

    /** The bitmap as JPEG, at lower quality until it fits in maxKb kilobytes. */
    public static byte[] compressImageOnByteArray(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, and so on down to 10, which is at most ten passes, so the result
        // can still exceed maxKb. Sizes are counted in whole kilobytes: 1535 bytes counts as 1 KB
        // and passes a maxKb of 1.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
