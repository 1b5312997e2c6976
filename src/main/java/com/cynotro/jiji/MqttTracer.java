/*
 * Forwards MQTT client tracing to AppLogger under one tag, labelling formatted debug text and each
 * received or sent frame.
 */
package com.cynotro.jiji;

import com.cynotro.common.debug.AppLogger;

import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;

public class MqttTracer extends Tracer {
    private static final String TAG = "MQTTTracer";

    @Override
    public void debug(String message, Object... args) {
        // The message is joined into the format string, so any '%' in it is read as a format
        // specifier.
        AppLogger.debug(TAG, String.format("debug: " + message, args));
    }

    @Override
    public void onReceive(MQTTFrame message) {
        AppLogger.debug(TAG, "recv: " + message);
    }

    @Override
    public void onSend(MQTTFrame message) {
        AppLogger.debug(TAG, "send: " + message);
    }
}
