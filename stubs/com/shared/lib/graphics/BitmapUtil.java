// Stands in for the shared library's bitmap helpers: resize and compress.
package com.shared.lib.graphics;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public enum ScaleType {
        /** Scales to cover the whole target, keeping the aspect ratio, and crops the overflow around the center. */
        AspectFill
    }

    public static Bitmap resize(Bitmap src, int width, int height, ScaleType scaleType) {
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int scaledWidth = Math.max(width, Math.round(src.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(format, quality, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
