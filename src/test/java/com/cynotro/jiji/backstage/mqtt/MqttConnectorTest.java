package com.cynotro.jiji.backstage.mqtt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MqttConnectorTest {

    /** A session stopped while its broker can't be reached ends, so a restart can open the next. */
    @Test
    public void stopWhileTheBrokerIsUnreachableEndsTheSession() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String broker = System.getProperty(MqttConnector.BROKER_URI_PROPERTY);
        System.setProperty(MqttConnector.BROKER_URI_PROPERTY, "tcp://127.0.0.1:" + port);
        try {
            MqttConnector connector = new MqttConnector("offline-device", null, null);
            connector.start();
            Thread.sleep(500);
            CountDownLatch stopped = new CountDownLatch(1);
            connector.stop(stopped::countDown);
            assertTrue(stopped.await(10, TimeUnit.SECONDS));
        } finally {
            if (broker == null) {
                System.clearProperty(MqttConnector.BROKER_URI_PROPERTY);
            } else {
                System.setProperty(MqttConnector.BROKER_URI_PROPERTY, broker);
            }
        }
    }
}
