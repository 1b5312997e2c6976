package com.cynotro.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class Md5Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * MD5 of the UTF-8 bytes of text as 32 UPPERCASE hex digits. Null text gives null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
