/*
 * Builds a device identifier once per process and caches it in a static field. The source is the
 * IMEI from TelephonyUtil, or the MAC address from DisplayUtil when the IMEI comes back null. That
 * string is turned into 16 uppercase hex digits, and "003V" is appended.
 */
package com.cynotro.common.util;

import android.content.Context;

/**
 * 设备ID工具类
 */
public class DeviceIdUtil {
    private static String cachedDeviceId = null;

    public static String getDeviceId(Context context) {
        // Only the first call computes the value, and every later call returns the cached string
        // whatever context it passes.
        if (cachedDeviceId == null) {
            String imei = TelephonyUtil.getImei(context);
            if (imei == null) {
                imei = DisplayUtil.getMacAddress(context);
            }

            // hex-encode the nibbles of each character into 16 chars
            char[] chars = new char[16];
            // The bound stops at i = 7, so at most the first 8 characters are encoded, two hex
            // digits each; for example "35" gives "3335". A shorter source leaves the remaining
            // slots as the zero char.
            for (int i = 0; i < imei.length() && i * 2 < chars.length - 1; i++) {
                int nibble = imei.charAt(i) >> 4;
                if (nibble < 10) {
                    nibble += 48;
                } else {
                    nibble = (nibble - 10) + 65;
                }
                chars[i * 2] = (char) nibble;
                nibble = imei.charAt(i) & 15;
                if (nibble < 10) {
                    nibble += 48;
                } else {
                    nibble = (nibble - 10) + 65;
                }
                chars[(i * 2) + 1] = (char) nibble;
            }
            cachedDeviceId = new String(chars);

            cachedDeviceId = cachedDeviceId + "003V";
        }

        return cachedDeviceId;
    }

}
