/*
 * Runs MQTTSdk and MQTTClient against a real broker process on a free local port, one broker per
 * test. startBroker picks the port, launches the broker and polls it until it accepts TCP
 * connections. newClient clears MQTTClient's static instance by reflection so each test builds its
 * own client, and stopBroker ends the process afterwards. Connection events and subscription
 * messages are gathered in thread-safe lists, and waitFor advances the main looper until they
 * appear.
 */
package com.lc.lib.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lc.lib.mqtt.api.ConnectionListener;
import com.lc.lib.mqtt.api.MQTTConfig;
import com.lc.lib.mqtt.bean.MQTTHosts;
import com.lc.lib.mqtt.client.MQTTClient;
import com.lc.lib.mqtt.exeception.MQTTInitException;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the MQTT client against Debian's mosquitto, started here on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MQTTSdkTest {
    private Process broker;
    private int port;

    @Before
    public void startBroker() throws Exception {
        // The socket is closed at once so that the broker can bind the port it found.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Output is merged and discarded, so nothing has to read from the process.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // A successful connect means the broker is listening; failures are retried every 50 ms
            // until 5 s have passed, then the last error is thrown.
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /** The client is one per process: each test starts from a new one. */
    @Before
    public void newClient() throws Exception {
        // The name must match MQTTClient's static field exactly, or getDeclaredField throws
        // NoSuchFieldException.
        java.lang.reflect.Field instance = MQTTClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopBroker() throws Exception {
        broker.destroy();
        // Waits up to 5 s for the process to exit, so it is gone before the next test starts its
        // broker.
        broker.waitFor(5, TimeUnit.SECONDS);
    }

    @Test
    public void propertyMessageReachesTheSubscriber() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        final MQTTHosts hosts = new MQTTHosts();
        // The host is given as host:port, without a scheme.
        hosts.setTcpHost("127.0.0.1:" + port);
        // Set before init, so the listener is in place when the connection is made.
        MQTTSdk.getInstance().setApplication((Application) RuntimeEnvironment.getApplication());
        MQTTSdk.getInstance().setConnectionListener(new ConnectionListener() {
            @Override public void onConnectionLost(String clientId) { events.add("lost:" + clientId); }
            @Override public void onConnected(String clientId) { events.add("connected:" + clientId); }
        });
        MQTTSdk.getInstance().init(new com.lc.lib.mqtt.api.MQTTConfigLoader() {
            @Override
            public MQTTConfig getConfig() {
                return new MQTTConfig() {
                    @Override public MQTTHosts getMqttServer() { return hosts; }
                    @Override public String getClientId() { return "phone-1"; }
                    @Override public String getUsername() { return "user"; }
                    @Override public String getPassword() { return "secret"; }
                };
            }
        });
        // Subscribes right after init, and the later message check relies on this subscription
        // being in force once connected.
        MQTTClient.getInstance().subscribe("android_iot_property", (topic, payload) -> messages.add(topic + "=" + payload));
        waitFor(() -> events.contains("connected:phone-1"));
        assertTrue(MQTTClient.getInstance().isConnected());

        // A separate Paho client acts as the device: it connects, publishes at QoS 1 without
        // retain, then disconnects.
        MqttClient device = new MqttClient("tcp://127.0.0.1:" + port, "device-1", new MemoryPersistence());
        device.connect();
        device.publish("android_iot_property", "{\"power\":1}".getBytes(StandardCharsets.UTF_8), 1, false);
        device.disconnect();
        waitFor(() -> !messages.isEmpty());
        assertEquals("[android_iot_property={\"power\":1}]", messages.toString());

        // Killing the broker mid-session must make the client report lost for phone-1.
        broker.destroy();
        waitFor(() -> events.contains("lost:phone-1"));
    }

    @Test
    public void configThatTakesMoreThanASecondStillConnects() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        final MQTTHosts hosts = new MQTTHosts();
        hosts.setTcpHost("127.0.0.1:" + port);
        MQTTSdk.getInstance().setApplication((Application) RuntimeEnvironment.getApplication());
        MQTTSdk.getInstance().setConnectionListener(new ConnectionListener() {
            @Override public void onConnectionLost(String clientId) { events.add("lost:" + clientId); }
            @Override public void onConnected(String clientId) { events.add("connected:" + clientId); }
        });
        MQTTSdk.getInstance().init(new com.lc.lib.mqtt.api.MQTTConfigLoader() {
            @Override
            public MQTTConfig getConfig() {
                try {
                    // A 1.5 s delay in getConfig; the test expects the client to connect even when
                    // the config takes longer than a second.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    return null;
                }
                return new MQTTConfig() {
                    @Override public MQTTHosts getMqttServer() { return hosts; }
                    @Override public String getClientId() { return "phone-2"; }
                    @Override public String getUsername() { return "user"; }
                    @Override public String getPassword() { return "secret"; }
                };
            }
        });
        MQTTClient.getInstance().subscribe("android_iot_property", (topic, payload) -> { });
        waitFor(() -> events.contains("connected:phone-2"));
        assertTrue(events.toString(), MQTTClient.getInstance().isConnected());
    }

    /** Lets the main looper's delayed checks run while the client works on its own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15 s deadline; on timeout the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idleFor advances the main looper clock by 200 ms, which runs delayed tasks that a
            // plain idle would leave queued. The 50 ms sleep is real time for the client's
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
