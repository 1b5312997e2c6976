// Stand-in for the imageblurring library's native blur (com.accumulation.imageblurring.app.jni.ImageBlur):
// a box blur in plain Java.
package com.accumulation.imageblurring.app.jni;

public class ImageBlur {

    /**
     * Blurs ARGB pixels (row-major, w x h) in place: a horizontal then a vertical box blur over
     * 2*radius+1 pixels, edges clamped. Alpha is blurred like the colours. radius < 1 does nothing.
     */
    public static void blurIntArray(int[] pixels, int w, int h, int radius) {
        if (pixels == null || w <= 0 || h <= 0 || radius < 1 || pixels.length < w * h) {
            return;
        }
        int[] temp = new int[w * h];
        boxPass(pixels, temp, w, h, radius, 1, w);   // rows
        boxPass(temp, pixels, h, w, radius, w, 1);   // columns
    }

    /**
     * One 1-D box blur over every line. A line has length samples spaced by step; consecutive
     * lines start lineStep apart.
     */
    private static void boxPass(int[] src, int[] dst, int length, int lines, int radius,
                                int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[base + clamp(i, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                int out = src[base + clamp(i - radius, length) * step];
                int in = src[base + clamp(i + radius + 1, length) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
