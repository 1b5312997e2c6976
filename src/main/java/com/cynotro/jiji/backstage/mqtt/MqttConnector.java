package com.cynotro.jiji.backstage.mqtt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.MqttTracer;
import com.cynotro.jiji.backstage.api.ApiSender;
import com.cynotro.jiji.backstage.task.LoginUtil;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.statistics.EventTracker;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * One MQTT session with the push broker, kept by the MQTT client on its own dispatch queue.
 * The session connects, subscribes the topics of the token user (and the operation topics),
 * announces the login on jiji/login/<token>, then hands every received message to the listener.
 * A lost connection is opened again with a growing delay until stop is called.
 */
public class MqttConnector {
    private static final String TAG = "MqttConnector";

    /**
     * Receives each message published on a subscribed topic, on the client's dispatch queue.
     */
    public interface TopicListener {
        boolean onTopicMessage(String topic, String data);
    }

    /** System property naming the broker, e.g. "tcp://127.0.0.1:1883". */
    public static final String BROKER_URI_PROPERTY = "jiji.mqttUri";
    private static final int DEFAULT_PORT = 1883;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final short KEEP_ALIVE_SECONDS = 60;
    private static final long MIN_RETRY_DELAY_MS = 2 * 1000;
    private static final long MAX_RETRY_DELAY_MS = 5 * 60 * 1000;

    private final String clientId;
    private final String token;
    private final TopicListener listener;

    private volatile boolean running = true;
    private volatile boolean connected = false;
    private CallbackConnection connection;
    /** The first connect is still on its way; only read and written on the dispatch queue. */
    private boolean connecting = true;

    /**
     * @param token the login user id whose topics are subscribed, or null when nobody is logged in
     */
    MqttConnector(String clientId, String token, TopicListener listener) {
        this.clientId = clientId;
        this.token = token;
        this.listener = listener;
    }

    /**
     * Each connection starts a clean session, so the topics of an earlier user of this device
     * are not kept by the broker.
     */
    final void start() {
        MQTT mqtt = new MQTT();
        try {
            mqtt.setHost(getBrokerUri());
        } catch (IOException e) {
            AppLogger.warn(TAG, e.getMessage());
            running = false;
            EventTracker.trackMqttFail(clientId, getNetType());
            return;
        }
        mqtt.setClientId(clientId);
        mqtt.setCleanSession(true);
        mqtt.setKeepAlive(KEEP_ALIVE_SECONDS);
        mqtt.setReconnectDelay(MIN_RETRY_DELAY_MS);
        mqtt.setReconnectDelayMax(MAX_RETRY_DELAY_MS);
        mqtt.setReconnectBackOffMultiplier(2);
        mqtt.setTracer(new MqttTracer());

        connection = mqtt.callbackConnection();
        connection.listener(new SessionListener());
        connection.getDispatchQueue().execute(new Runnable() {
            @Override
            public void run() {
                connection.connect(new ConnectCallback());
            }
        });
    }

    /**
     * Ends the session for good: no further message reaches the listener. whenStopped runs once
     * the broker has been left, on the client's dispatch queue (at once when never connected).
     */
    final void stop(final Runnable whenStopped) {
        running = false;
        connected = false;
        if (connection == null) {
            whenStopped.run();
            return;
        }
        connection.getDispatchQueue().execute(new Runnable() {
            @Override
            public void run() {
                // The client retries a session that is still being opened until it is left, waiting
                // up to five minutes between tries, so it is left now. Should that open still
                // complete, the broker drops it for the next session under this client id.
                if (connecting) {
                    connection.disconnect(null);
                    whenStopped.run();
                } else {
                    connection.disconnect(new StopCallback(whenStopped));
                }
            }
        });
    }

    final boolean isRunning() {
        return running;
    }

    final boolean isConnected() {
        return connected;
    }

    /**
     * Publishes at QoS 1. The callback (may be null) hears of the broker's ack, or of the failure
     * when not connected or when the client gives the message up.
     */
    final void publish(final String topic, String payload, final boolean retained, final ApiSender.ApiSendCallback callback) {
        if (!connected) {
            EventTracker.trackMqttSendFail(clientId, getNetType());
            if (callback != null) {
                callback.onSendFail();
            }
            return;
        }

        final byte[] data = payload.getBytes(UTF_8);
        connection.getDispatchQueue().execute(new Runnable() {
            @Override
            public void run() {
                connection.publish(topic, data, QoS.AT_LEAST_ONCE, retained, new PublishCallback(callback));
            }
        });
    }

    /**
     * Operation messages go to everybody; login, chat, comment, praise and topic messages are
     * addressed to the token user.
     */
    private Topic[] getTopics() {
        ArrayList<Topic> topics = new ArrayList<Topic>();
        topics.add(new Topic("jiji/operation/#", QoS.AT_LEAST_ONCE));
        if (token != null) {
            topics.add(new Topic("jiji/login/" + token, QoS.AT_LEAST_ONCE));
            topics.add(new Topic("jiji/chat/" + token, QoS.AT_LEAST_ONCE));
            topics.add(new Topic("jiji/comment/" + token, QoS.AT_LEAST_ONCE));
            topics.add(new Topic("jiji/praise/" + token, QoS.AT_LEAST_ONCE));
            topics.add(new Topic("jiji/topic/" + token, QoS.AT_LEAST_ONCE));
        }
        return topics.toArray(new Topic[topics.size()]);
    }

    /**
     * Runs on the dispatch queue for every connection made, the first and each one after a loss:
     * the topics are subscribed again (the session is clean), then the login is announced.
     */
    private class SessionListener implements Listener {
        @Override
        public void onConnected() {
            if (!running) {
                return;
            }
            connected = true;
            AppLogger.debug(TAG, "connected as " + clientId + ", token " + token);

            connection.subscribe(getTopics(), new LogCallback<byte[]>("subscribed"));
            if (token != null) {
                String loginJson = LoginUtil.buildLoginJson();
                if (loginJson != null) {
                    publish("jiji/login/" + token, loginJson, true, null);
                }
            }
        }

        @Override
        public void onDisconnected() {
            connected = false;
            if (running) {
                AppLogger.warn(TAG, "connection lost");
                EventTracker.trackMqttDisconnect(clientId, getNetType());
            }
        }

        @Override
        public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {
            String name = topic.toString();
            AppLogger.debug(TAG, "message on " + name);

            if (listener != null && running) {
                try {
                    listener.onTopicMessage(name, new String(body.toByteArray(), UTF_8));
                } catch (Exception e) {
                    AppLogger.warn(TAG, "listener failed on " + name + ": " + e);
                }
            }
            ack.run();
        }

        @Override
        public void onFailure(Throwable value) {
            connected = false;
            AppLogger.warn(TAG, "connection failed: " + value);
        }
    }

    /**
     * The first connect; the client itself keeps trying until it succeeds or stop is called.
     */
    private class ConnectCallback implements Callback<Void> {
        @Override
        public void onSuccess(Void value) {
            AppLogger.debug(TAG, "connect done");
            connecting = false;
        }

        @Override
        public void onFailure(Throwable value) {
            AppLogger.warn(TAG, "connect failed: " + value);
            connecting = false;
            if (running) {
                EventTracker.trackMqttFail(clientId, getNetType());
            }
        }
    }

    private class PublishCallback implements Callback<Void> {
        private final ApiSender.ApiSendCallback callback;

        PublishCallback(ApiSender.ApiSendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void value) {
            EventTracker.trackMqttSendSuccess();
            if (callback != null) {
                callback.onSendSuccess();
            }
        }

        @Override
        public void onFailure(Throwable value) {
            AppLogger.warn(TAG, "publish failed: " + value);
            EventTracker.trackMqttSendFail(clientId, getNetType());
            if (callback != null) {
                callback.onSendFail();
            }
        }
    }

    private static class StopCallback implements Callback<Void> {
        private final Runnable whenStopped;

        StopCallback(Runnable whenStopped) {
            this.whenStopped = whenStopped;
        }

        @Override
        public void onSuccess(Void value) {
            AppLogger.debug(TAG, "disconnected");
            whenStopped.run();
        }

        @Override
        public void onFailure(Throwable value) {
            AppLogger.warn(TAG, "disconnect failed: " + value);
            whenStopped.run();
        }
    }

    private static class LogCallback<T> implements Callback<T> {
        private final String what;

        LogCallback(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(T value) {
            AppLogger.debug(TAG, what);
        }

        @Override
        public void onFailure(Throwable value) {
            AppLogger.warn(TAG, "not " + what + ": " + value);
        }
    }

    /**
     * The broker named by the jiji.mqttUri property, else port 1883 on the host of the api base url.
     */
    static URI getBrokerUri() throws IOException {
        String value = System.getProperty(BROKER_URI_PROPERTY);
        try {
            if (value != null && value.length() > 0) {
                return new URI(value);
            }
            return new URI("tcp", null, new URI(ApiConfig.getBaseUrl()).getHost(), DEFAULT_PORT, null, null, null);
        } catch (Exception e) {
            throw new IOException("bad broker address: " + e.getMessage());
        }
    }

    private static int getNetType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) AppEnv.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null ? info.getType() : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
