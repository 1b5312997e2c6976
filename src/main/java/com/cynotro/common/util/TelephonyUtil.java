package com.cynotro.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone identity helpers.
 */
public class TelephonyUtil {

    /**
     * The device IMEI, or null when there is none or the permission is refused.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return null;
            }
            String imei = manager.getDeviceId();
            if (imei == null || imei.length() == 0) {
                return null;
            }
            return imei;
        } catch (SecurityException e) {
            return null;
        }
    }
}
