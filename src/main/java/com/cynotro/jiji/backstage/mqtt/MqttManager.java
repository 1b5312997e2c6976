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

    private static volatile MqttManager instance = null;

    private MqttConnector.TopicListener topicListener;
    private MqttConnector connector;
    /** The session being left; the next one starts when it has ended. */
    private MqttConnector stopping;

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
     * Starts connecting in the background; does nothing while a session is running or ending.
     */
    public synchronized void start() {
        if (connector != null && connector.isRunning()) {
            return;
        }
        // Both sessions would use this device's client id; the broker keeps one per id.
        if (stopping != null) {
            return;
        }

        String token = BackstageState.getInstance().getToken();
        AppLogger.debug(TAG, "start, token = " + token);
        connector = new MqttConnector(DeviceIdUtil.getDeviceId(AppEnv.getContext()), token, topicListener);
        connector.start();
    }

    /**
     * Ends the current session and, once it has ended, starts one for the token current then.
     */
    public synchronized void restart() {
        if (connector == null) {
            start();
            return;
        }
        stopping = connector;
        connector = null;
        stopping.stop(new SessionEndRunnable(this));
    }

    final void onSessionEnded() {
        synchronized (this) {
            stopping = null;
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
