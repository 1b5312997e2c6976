package com.cynotro.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.cynotro.common.debug.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap save / scale helpers.
 */
public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Writes the bitmap to path, as PNG when the path ends with ".png" and as JPEG otherwise.
     * Parent directories are created. Returns false when nothing was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null || path.isEmpty()) {
            return false;
        }

        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean result = bitmap.compress(format, 90, out);
            out.flush();
            return result;
        } catch (IOException e) {
            AppLogger.debug(TAG, "saveBitmap failed : " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, until it fits in maxWidth x maxHeight.
     * A bitmap that already fits is returned as it is.
     */
    public static Bitmap limitSize(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }

        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * A new bitmap with the matrix applied to the whole source bitmap.
     */
    public static Bitmap applyMatrix(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
