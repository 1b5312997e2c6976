// Stand-in for the imageblurring library's Java entry (obfuscated as com.accumulation.imageblurring.app.a.a_2):
// blurs a Bitmap with the box blur of ImageBlur.
package com.accumulation.imageblurring.app.a;

import android.graphics.Bitmap;

import com.accumulation.imageblurring.app.jni.ImageBlur;

public class a_2 {

    /**
     * Returns the bitmap blurred by radius. With reuse and a mutable bitmap the pixels are
     * rewritten in that bitmap and it is returned; otherwise a new bitmap is returned and the
     * original is left as it was. Null in, null out.
     */
    public static Bitmap c(Bitmap source, int radius, boolean reuse) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        ImageBlur.blurIntArray(pixels, w, h, radius);

        Bitmap target = (reuse && source.isMutable()) ? source
                : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }
}
