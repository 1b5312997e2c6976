/*
 * Returns the last len decimal digits of the current epoch milliseconds.
 */
package com.cynotro.common.util;

public class TimeUtil {

    public static String getTimeSuffix(int len) {
        String result = String.format("%s", System.currentTimeMillis());
        result = result.substring(result.length() - len);

        return result;
    }
}
