package com.cynotro.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip helpers for request bodies.
 */
public class GzipUtils {

    /**
     * The UTF-8 bytes of text, gzip-compressed. Null text counts as empty.
     */
    public static byte[] compress(String text) throws IOException {
        if (text == null) {
            text = "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(text.getBytes("UTF-8"));
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }
}
