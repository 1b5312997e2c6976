package com.cynotro.jiji;

import com.cynotro.common.debug.AppLogger;

import org.a.c.b.aq;

public class MqttTracer extends aq {
    private static final String TAG = "MQTTTracer";

    /**
     * message is a format pattern, so a literal percent sign needs to be written as %%.
     */
    @Override
    public void a(String message, Object... args) {
        AppLogger.debug(TAG, String.format("debug: " + message, args));
    }

    @Override
    public void a(org.a.c.c.d message) {
        AppLogger.debug(TAG, "recv: " + message);
    }

    @Override
    public void b(org.a.c.c.d message) {
        AppLogger.debug(TAG, "send: " + message);
    }
}
