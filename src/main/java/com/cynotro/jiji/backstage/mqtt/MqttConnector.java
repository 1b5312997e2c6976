package com.cynotro.jiji.backstage.mqtt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.backstage.api.ApiSender;
import com.cynotro.jiji.backstage.task.LoginUtil;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.statistics.EventTracker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One MQTT 3.1.1 session with the push broker, kept on its own thread.
 * The session connects, subscribes the topics of the token user (and the operation topics),
 * announces the login on jiji/login/<token>, then hands every received message to the listener.
 * A lost connection is opened again with a growing delay until stop is called.
 */
public class MqttConnector implements Runnable {
    private static final String TAG = "MqttConnector";

    /**
     * Receives each message published on a subscribed topic, on the connector thread.
     */
    public interface TopicListener {
        boolean onTopicMessage(String topic, String data);
    }

    /** System property naming the broker, e.g. "tcp://127.0.0.1:1883". */
    public static final String BROKER_URI_PROPERTY = "jiji.mqttUri";
    private static final int DEFAULT_PORT = 1883;

    private static final int KEEP_ALIVE_SECONDS = 60;
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final long MIN_RETRY_DELAY_MS = 2 * 1000;
    private static final long MAX_RETRY_DELAY_MS = 5 * 60 * 1000;

    private static final int QOS = 1;

    private static final int CONNECT = 1;
    private static final int CONNACK = 2;
    private static final int PUBLISH = 3;
    private static final int PUBACK = 4;
    private static final int SUBSCRIBE = 8;
    private static final int SUBACK = 9;
    private static final int PINGREQ = 12;
    private static final int PINGRESP = 13;

    private final String clientId;
    private final String token;
    private final TopicListener listener;

    private volatile boolean running = true;
    private volatile boolean connected = false;
    private Thread thread;
    private Socket socket;
    private OutputStream out;
    private final Object writeLock = new Object();
    private int lastPacketId = 0;
    private boolean pingPending = false;
    private final HashMap<Integer, ApiSender.ApiSendCallback> pendingPublishes = new HashMap<Integer, ApiSender.ApiSendCallback>();

    /**
     * @param token the login user id whose topics are subscribed, or null when nobody is logged in
     */
    MqttConnector(String clientId, String token, TopicListener listener) {
        this.clientId = clientId;
        this.token = token;
        this.listener = listener;
    }

    final void start() {
        thread = new Thread(this, "MqttConnector");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the session for good. Publishes still waiting for their ack are reported failed.
     */
    final void stop() {
        running = false;
        closeSocket();
        if (thread != null) {
            thread.interrupt();
        }
    }

    final boolean isRunning() {
        return running;
    }

    final boolean isConnected() {
        return connected;
    }

    /**
     * Publishes at QoS 1. The callback (may be null) hears of the broker's ack, or of the failure
     * when not connected, on a write error or when the connection drops first.
     */
    final void publish(String topic, String payload, boolean retained, ApiSender.ApiSendCallback callback) {
        int packetId;
        synchronized (writeLock) {
            if (!connected || out == null) {
                packetId = -1;
            } else {
                packetId = nextPacketId();
                if (callback != null) {
                    synchronized (pendingPublishes) {
                        pendingPublishes.put(packetId, callback);
                    }
                }
                try {
                    writePublish(topic, payload, retained, packetId);
                    return;
                } catch (IOException e) {
                    AppLogger.warn(TAG, "publish failed: " + e);
                    synchronized (pendingPublishes) {
                        pendingPublishes.remove(packetId);
                    }
                    closeSocket();
                }
            }
        }

        EventTracker.trackMqttSendFail(clientId, getNetType());
        if (callback != null) {
            callback.onSendFail();
        }
    }

    @Override
    public void run() {
        long retryDelay = MIN_RETRY_DELAY_MS;

        while (running) {
            boolean opened = false;
            try {
                Socket s = open();
                opened = true;
                retryDelay = MIN_RETRY_DELAY_MS;
                AppLogger.debug(TAG, "connected as " + clientId + ", token " + token);

                subscribeTopics();
                if (token != null) {
                    String loginJson = LoginUtil.buildLoginJson();
                    if (loginJson != null) {
                        publish("jiji/login/" + token, loginJson, true, null);
                    }
                }

                readLoop(s);
            } catch (IOException e) {
                AppLogger.warn(TAG, "connection ended: " + e);
                if (running) {
                    if (opened) {
                        EventTracker.trackMqttDisconnect(clientId, getNetType());
                    } else {
                        EventTracker.trackMqttFail(clientId, getNetType());
                    }
                }
            } finally {
                closeSocket();
                failPendingPublishes();
            }

            if (!running) {
                break;
            }
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                break;
            }
            retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY_MS);
        }
        AppLogger.debug(TAG, "stopped " + clientId);
    }

    /**
     * Opens the socket and completes CONNECT / CONNACK. The session is kept by the broker
     * (clean session off), so messages published while offline arrive on the next connect.
     */
    private Socket open() throws IOException {
        URI uri = getBrokerUri();
        Socket s = new Socket();
        synchronized (writeLock) {
            if (!running) {
                throw new IOException("stopped");
            }
            socket = s;
        }
        s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT),
                CONNECT_TIMEOUT_MS);
        // Reads wake up at half the keep-alive so a ping can be sent on an idle line.
        s.setSoTimeout(KEEP_ALIVE_SECONDS * 1000 / 2);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeString(body, "MQTT");
        body.write(4);      // protocol level 3.1.1
        body.write(0);      // flags: no user, no will, clean session off
        body.write(KEEP_ALIVE_SECONDS >> 8);
        body.write(KEEP_ALIVE_SECONDS & 0xFF);
        writeString(body, clientId);

        synchronized (writeLock) {
            out = s.getOutputStream();
            writePacket(CONNECT << 4, body.toByteArray());
        }

        DataInputStream in = new DataInputStream(s.getInputStream());
        int header = in.readUnsignedByte();
        byte[] ack = readBody(in);
        if ((header >> 4) != CONNACK || ack.length < 2) {
            throw new IOException("no CONNACK");
        }
        if (ack[1] != 0) {
            throw new IOException("connection refused, code " + ack[1]);
        }
        pingPending = false;
        connected = true;
        return s;
    }

    /**
     * Operation messages go to everybody; login, chat, comment, praise and topic messages are
     * addressed to the token user.
     */
    private void subscribeTopics() throws IOException {
        ArrayList<String> topics = new ArrayList<String>();
        topics.add("jiji/operation/#");
        if (token != null) {
            topics.add("jiji/login/" + token);
            topics.add("jiji/chat/" + token);
            topics.add("jiji/comment/" + token);
            topics.add("jiji/praise/" + token);
            topics.add("jiji/topic/" + token);
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        synchronized (writeLock) {
            int packetId = nextPacketId();
            body.write(packetId >> 8);
            body.write(packetId & 0xFF);
            for (String topic : topics) {
                writeString(body, topic);
                body.write(QOS);
            }
            writePacket((SUBSCRIBE << 4) | 0x02, body.toByteArray());
        }
    }

    private void readLoop(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());

        while (running) {
            int header;
            try {
                header = in.readUnsignedByte();
            } catch (SocketTimeoutException e) {
                // Nothing came in half a keep-alive: ping, and give up if the last ping got no answer.
                if (pingPending) {
                    throw new IOException("ping timeout");
                }
                pingPending = true;
                synchronized (writeLock) {
                    writePacket(PINGREQ << 4, new byte[0]);
                }
                continue;
            }
            byte[] body = readBody(in);
            pingPending = false;

            switch (header >> 4) {
                case PUBLISH:
                    handlePublish(header, body);
                    break;
                case PUBACK:
                    if (body.length >= 2) {
                        handlePubAck(((body[0] & 0xFF) << 8) | (body[1] & 0xFF));
                    }
                    break;
                case SUBACK:
                    AppLogger.debug(TAG, "subscribed");
                    break;
                case PINGRESP:
                    break;
                default:
                    AppLogger.debug(TAG, "ignored packet type " + (header >> 4));
                    break;
            }
        }
    }

    private void handlePublish(int header, byte[] body) throws IOException {
        int qos = (header >> 1) & 0x03;
        if (body.length < 2) {
            throw new IOException("bad PUBLISH");
        }
        int topicLength = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
        if (body.length < 2 + topicLength + (qos > 0 ? 2 : 0)) {
            throw new IOException("bad PUBLISH");
        }
        String topic = new String(body, 2, topicLength, "UTF-8");
        int pos = 2 + topicLength;
        int packetId = 0;
        if (qos > 0) {
            packetId = ((body[pos] & 0xFF) << 8) | (body[pos + 1] & 0xFF);
            pos += 2;
        }
        String data = new String(body, pos, body.length - pos, "UTF-8");
        AppLogger.debug(TAG, "message on " + topic);

        if (listener != null) {
            try {
                listener.onTopicMessage(topic, data);
            } catch (RuntimeException e) {
                AppLogger.warn(TAG, "listener failed on " + topic + ": " + e);
            }
        }

        if (qos == 1) {
            synchronized (writeLock) {
                writePacket(PUBACK << 4, new byte[] {(byte) (packetId >> 8), (byte) packetId});
            }
        }
    }

    private void handlePubAck(int packetId) {
        ApiSender.ApiSendCallback callback;
        synchronized (pendingPublishes) {
            callback = pendingPublishes.remove(packetId);
        }
        EventTracker.trackMqttSendSuccess();
        if (callback != null) {
            callback.onSendSuccess();
        }
    }

    private void failPendingPublishes() {
        ArrayList<ApiSender.ApiSendCallback> failed;
        synchronized (pendingPublishes) {
            failed = new ArrayList<ApiSender.ApiSendCallback>(pendingPublishes.values());
            pendingPublishes.clear();
        }
        for (ApiSender.ApiSendCallback callback : failed) {
            EventTracker.trackMqttSendFail(clientId, getNetType());
            callback.onSendFail();
        }
    }

    private void closeSocket() {
        synchronized (writeLock) {
            connected = false;
            out = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
                socket = null;
            }
        }
    }

    /** Called with writeLock held. Ids run 1..65535, 0 is not allowed. */
    private int nextPacketId() {
        lastPacketId = (lastPacketId % 0xFFFF) + 1;
        return lastPacketId;
    }

    /** Called with writeLock held. */
    private void writePublish(String topic, String payload, boolean retained, int packetId) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeString(body, topic);
        body.write(packetId >> 8);
        body.write(packetId & 0xFF);
        byte[] data = payload.getBytes("UTF-8");
        body.write(data, 0, data.length);
        writePacket((PUBLISH << 4) | (QOS << 1) | (retained ? 1 : 0), body.toByteArray());
    }

    /** Called with writeLock held. */
    private void writePacket(int header, byte[] body) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream(body.length + 5);
        packet.write(header);
        // Remaining length: 7 bits a byte, high bit set while more follow.
        int length = body.length;
        do {
            int digit = length % 128;
            length /= 128;
            packet.write(length > 0 ? digit | 0x80 : digit);
        } while (length > 0);
        packet.write(body, 0, body.length);
        out.write(packet.toByteArray());
        out.flush();
    }

    private static byte[] readBody(DataInputStream in) throws IOException {
        int length = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.readUnsignedByte();
            length += (digit & 0x7F) * multiplier;
            multiplier *= 128;
            if (multiplier > 128 * 128 * 128 * 128) {
                throw new IOException("bad remaining length");
            }
        } while ((digit & 0x80) != 0);

        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    private static void writeString(ByteArrayOutputStream stream, String value) throws IOException {
        byte[] bytes = value.getBytes("UTF-8");
        stream.write(bytes.length >> 8);
        stream.write(bytes.length & 0xFF);
        stream.write(bytes, 0, bytes.length);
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
