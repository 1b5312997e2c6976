package com.cynotro.jiji.backstage.mqtt;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DeviceIdUtil;
import com.cynotro.jiji.backstage.api.ApiSender;
import com.cynotro.jiji.backstage.service.BackstageState;

/**
 * Keeps the single MQTT session of the backstage process, for the user in BackstageState.
 */
public class MqttManager {
    private static final String TAG = MqttManager.class.getSimpleName();

    private static MqttManager instance = null;

    private MqttConnector.TopicListener topicListener;
    private MqttConnector connector;

    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }

        return instance;
    }

    private MqttManager() {
    }

    /**
     * Takes effect for sessions started afterwards.
     */
    public synchronized void setTopicListener(MqttConnector.TopicListener listener) {
        this.topicListener = listener;
    }

    /**
     * Starts connecting in the background; does nothing while a session is running.
     */
    public synchronized void start() {
        if (connector != null && connector.isRunning()) {
            return;
        }

        String token = BackstageState.getInstance().getToken();
        AppLogger.debug(TAG, "start, token = " + token);
        connector = new MqttConnector(DeviceIdUtil.getDeviceId(AppEnv.getContext()), token, topicListener);
        connector.start();
    }

    /**
     * Ends the current session and starts one for the current token.
     */
    public synchronized void restart() {
        if (connector != null) {
            connector.stop();
            connector = null;
        }
        start();
    }

    /**
     * Publishes at QoS 1; the callback hears of the broker's ack or of the failure.
     */
    public void publish(String topic, String payload, ApiSender.ApiSendCallback callback) {
        MqttConnector current;
        synchronized (this) {
            current = connector;
        }

        if (current == null) {
            callback.onSendFail();
            return;
        }
        current.publish(topic, payload, false, callback);
    }
}
