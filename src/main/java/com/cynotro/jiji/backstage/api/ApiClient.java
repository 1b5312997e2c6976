package com.cynotro.jiji.backstage.api;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.backstage.mqtt.MqttManager;

/**
 * Sends client messages as MQTT publishes: the address is the topic, the data the payload.
 */
public class ApiClient implements ApiSender {
    private static final String TAG = ApiClient.class.getSimpleName();

    private static volatile ApiClient instance = null;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    private ApiClient() {
    }

    /**
     * The callback gets onSendSuccess once the broker has the message, onSendFail when the
     * message is incomplete, there is no connection, or it is lost before the ack.
     */
    @Override
    public void send(String address, String data, ApiSendCallback callback) {
        AppLogger.debug(TAG, "send to " + address);
        if (address == null || data == null) {
            callback.onSendFail();
            return;
        }
        MqttManager.getInstance().publish(address, data, callback);
    }
}
