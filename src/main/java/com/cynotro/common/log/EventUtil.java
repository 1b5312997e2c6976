/*
 * Forwards named events, with or without string parameters, to f_2 together with the application
 * context from AppEnv.
 */
package com.cynotro.common.log;

import com.cynotro.common.env.AppEnv;
import com.umeng.b.f_2;

import java.util.HashMap;

public class EventUtil {
    public final static String TAG = EventUtil.class.getSimpleName();
    public final static boolean DEBUG = true;

    public static void recordEvent(String eventId) {

        f_2.b(AppEnv.getContext(), eventId);
    }

    public static void recordEventWithParams(String eventId, HashMap<String, String> params) {
        f_2.a(AppEnv.getContext(), eventId, params);
    }
}
