/*
 * Keeps one Paho MQTT connection alive and routes incoming messages to listeners by topic filter.
 * getInstance loads the config off the main thread, connect builds the client and options and
 * moves connectState to 3, and a main-looper handler then retries startConnect until the client
 * reports connected. A lost connection re-enters the same handler loop, and each successful
 * connect resubscribes every recorded filter. Log output and message dispatch are posted to the
 * main thread, while config loading and connecting run on TaskExecutor threads, so connectState,
 * config and mqttClient are shared across threads.
 */
package com.lc.lib.mqtt.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lc.lib.mqtt.api.ConnectionListener;
import com.lc.lib.mqtt.api.Logger2;
import com.lc.lib.mqtt.api.MQTTConfig;
import com.lc.lib.mqtt.api.MQTTConfigLoader;
import com.lc.lib.mqtt.api.MessageListener;
import com.lc.lib.mqtt.exeception.MQTTInitException;
import com.lc.lib.mqtt.log.LogcatLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttTopic;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import lib.task.thread.pool.executor.TaskExecutor;
import lib.toolkit.core.util.HtmlUtils;
import lib.toolkit.core.util.text.StringUtils;

public class MQTTClient {
    /**
     * Shared by the singleton; getInstance refuses to create or return an instance while this is
     * null.
     */
    private static MQTTConfigLoader configLoader;
    /**
     * Called from the handler on the main thread for onConnected, and from the Paho callback
     * thread for onConnectionLost.
     */
    private static ConnectionListener connectionListener;
    private MQTTConfig config;
    /**
     * Maps each subscribed topic filter, wildcards included, to its listeners; subscribe and
     * resubscribeAll lock on this map itself.
     */
    private Map<String, List<MessageListener>> topicListeners = new HashMap<>();
    private static volatile MQTTClient instance;
    // 0: nothing loaded, 2: loading the config, 3: client created, ready to connect
    private int connectState = 0;
    /**
     * Both options and client are replaced together by connect; startConnect reuses them for every
     * retry.
     */
    private MqttConnectOptions connectOptions;
    private MqttClient mqttClient;
    // message 291 checks the connection and reconnects, message 292 is the heartbeat
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 291) {
                // Already connected, whether by a queued attempt or otherwise: pending checks are
                // dropped and the client id is reported once.
                if (isConnected()) {
                    handler.removeMessages(291);
                    if (connectionListener != null && mqttClient != null) {
                        connectionListener.onConnected(mqttClient.getClientId());
                    }
                    return true;
                }
                // The client is built, so another connect attempt is queued. startConnect works on
                // a TaskExecutor thread, so this check can run before that attempt ends; the
                // 2-second repost then sees the result.
                if (connectState == 3) {
                    instance.startConnect();
                    if (!instance.isConnected()) {
                        handler.sendEmptyMessageDelayed(291, 2000);
                    } else {
                        handler.removeMessages(291);
                        if (connectionListener != null && mqttClient != null) {
                            connectionListener.onConnected(mqttClient.getClientId());
                        }
                    }
                } else {
                    // State 0 starts a config load; in state 2 the load is still running, so the
                    // loop only waits and checks again in 1 second.
                    if (connectState == 0) {
                        loadConfigAndConnect();
                    }
                    handler.sendEmptyMessageDelayed(291, 1000);
                }
            } else if (msg.what == 292) {
                // The heartbeat re-arms itself every 10 seconds only while connected, and stops on
                // the first tick that finds no connection.
                if (isConnected()) {
                    sendHeartbeat();
                } else {
                    handler.removeMessages(292);
                }
            }
            return true;
        }
    });

    /**
     * MQTTSdk.init calls this once the loader is set. Further calls only post more 291 messages,
     * and all pending ones are removed once connected.
     */
    public void checkConnection() {
        handler.sendEmptyMessageDelayed(291, 1000);
    }

    public void resubscribeAll() {
        try {
            // The filter array is built under the map lock so a concurrent subscribe cannot change
            // the key set mid-copy; all filters then go out in one call outside the lock. A null
            // client or any failure is printed and ignored.
            Set<String> keys = topicListeners.keySet();
            String[] topic;
            int i = 0;
            StringBuilder buffer = new StringBuilder();
            buffer.append("subscribe--->topic=");
            synchronized (topicListeners) {
                topic = new String[keys.size()];
                for (String key : keys) {
                    topic[i++] = key;
                    buffer.append(key).append(",");
                }
            }
            mqttClient.subscribe(topic);
            log(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void startConnect() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips when no client has been built yet or it is already connected, so
                    // repeated 291 retries never reconnect a live session.
                    if (mqttClient != null && !mqttClient.isConnected()) {
                        log("startConnect--->");
                        // the password is left out of the log
                        MQTTConfig current = config;
                        log(HtmlUtils.escape(current == null ? "null" : "clientId=" + current.getClientId() + ", username=" + current.getUsername()));
                        // Blocks this executor thread for up to the 30-second timeout set in
                        // connect.
                        mqttClient.connect(connectOptions);

                        if (mqttClient.isConnected()) {
                            log("<font color=#0000dd>连接成功!</fontSW>");
                        } else {
                            log("<font color=red>连接失败!</font>");
                        }

                        // With a clean session the broker keeps no subscriptions, so every filter
                        // in topicListeners is sent again after each connect, and then the
                        // 10-second heartbeat starts.
                        resubscribeAll();
                        sendHeartbeat();
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                    // 4: bad user name or password, the config has to be loaded again
                    if (e.getReasonCode() == 4) {
                        // Clearing config makes loadConfigAndConnect ask the loader again on the
                        // next 291 tick instead of reusing the rejected credentials.
                        config = null;
                        connectState = 0;
                    }
                }
            }
        });
    }

    /**
     * Replaces any pending heartbeat with one due in 10 seconds, so calls from startConnect and
     * from the 292 tick never stack up.
     */
    private void sendHeartbeat() {
        handler.removeMessages(292);
        handler.sendEmptyMessageDelayed(292, 1000 * 10);
        try {
            mqttClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setConfigLoader(MQTTConfigLoader configLoader) {
        MQTTClient.configLoader = configLoader;
    }

    public static void setConnectionListener(ConnectionListener connectionListener) {
        MQTTClient.connectionListener = connectionListener;
    }

    /**
     * Sends one filter to the broker right away. When no client exists yet it does nothing, and
     * resubscribeAll sends the filter later because subscribe has already recorded it.
     */
    public void subscribeTopic(String topic) {
        if (mqttClient == null) {
            return;
        }
        try {
            mqttClient.subscribe(new String[]{topic});
            log("subscribe--->topic=" + topic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MQTTClient() {
    }

    /**
     * Throws until setConfigLoader has run. Each call made while connectState is 0 starts a config
     * load, so it also restarts loading after a failed load or a rejected login.
     */
    public static MQTTClient getInstance() throws MQTTInitException {
        if (configLoader == null) {
            throw new MQTTInitException("Mqtt sdk未初始化，请先调用  MQTTSdk.init(IMQTTConfigLoader)");
        }

        if (instance == null) {
            synchronized (MQTTClient.class) {
                if (instance == null) {
                    instance = new MQTTClient();
                }
            }
        }

        if (instance.connectState == 0) {
            instance.loadConfigAndConnect();
        }

        return instance;
    }

    private Logger2 logger;
    private final Logger2 defaultLogger = new LogcatLogger();

    /**
     * Logger calls always run on the main thread; a null logger falls back to the Logcat one.
     */
    private void log(String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logger != null) {
                    logger.log(msg);
                } else {
                    defaultLogger.log(msg);
                }
            }
        });

    }


    /**
     * On the main thread, delivers the payload to every listener whose filter matches the topic by
     * MQTT wildcard rules: the filter "room/+" matches topic "room/1", while "room/1" matches only
     * itself. A topic that matches two filters reaches both lists.
     */
    private void dispatchMessage(String topic, String payload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, List<MessageListener>>> entrySet = topicListeners.entrySet();
                for (Map.Entry<String, List<MessageListener>> entry : entrySet) {
                    if (entry == null || entry.getValue() == null || entry.getValue().isEmpty()
                            || !MqttTopic.isMatched(entry.getKey(), topic)) {
                        continue;
                    }
                    for (MessageListener listener : entry.getValue()) {
                        listener.onMessage(topic, payload);
                    }
                }

            }
        });

    }

    /**
     * With no config yet, the loader is called on a TaskExecutor thread, and connect runs there
     * too; an exception resets the state to 0 so the next 291 tick or getInstance call retries.
     * When a config is already held, the client is rebuilt at once on the caller's thread.
     */
    private void loadConfigAndConnect() {
        if (config == null) {
            connectState = 2;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        connectState = 2;
                        MQTTConfig config_ = configLoader.getConfig();
                        if (config_ != null) {
                            config = config_;
                            connect();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        connectState = 0;
                    }
                }
            });

        } else {
            connect();
        }
    }

    private void connect() {
        try {
            if (mqttClient != null) {
                try {
                    mqttClient.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
            mqttClient = new MqttClient(config.getMqttServer().getTcpHost(), config.getClientId(), new MemoryPersistence());
            connectOptions = new MqttConnectOptions();
            connectOptions.setUserName(config.getUsername());
            connectOptions.setPassword(config.getPassword().toCharArray());
            // The connect timeout is 30 seconds, the keep-alive ping runs every 60 seconds, and
            // the clean session drops server-side state on each connect.
            connectOptions.setConnectionTimeout(30);
            connectOptions.setKeepAliveInterval(60);
            connectOptions.setCleanSession(true);
            connectOptions.getDebug();

            mqttClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable throwable) {
                    log("<font color=red><---connectionLost---></font>");
                    if (connectionListener != null && mqttClient != null) {
                        connectionListener.onConnectionLost(mqttClient.getClientId());
                    }

                    // Posts 291 at once; connectState is still 3, so the loop retries startConnect
                    // on the existing client.
                    scheduleReconnect();
                }

                @Override
                public void messageArrived(String s, MqttMessage message) throws Exception {
                    // message Arrived!
                    String payload = new String(message.getPayload());
                    log(StringUtils.format("Topic : %s <br>   message : %s", s, payload));
                    dispatchMessage(s, payload);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

                }
            });
            // Reached only when the client was built; a MqttException here leaves the previous
            // state in place.
            connectState = 3;
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void scheduleReconnect() {
        log("<font color=gray>重连接----></font>");
        handler.sendEmptyMessage(291);

    }

    /**
     * Appends without checking for duplicates, so a listener added twice for a filter is called
     * twice per message, and the broker subscription is sent again each time.
     */
    public void subscribe(String topic, MessageListener listener) {
        synchronized (topicListeners) {
            List<MessageListener> listeners = topicListeners.get(topic);
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
            topicListeners.put(topic, listeners);
        }
        subscribeTopic(topic);
    }

    /**
     * False until connect has built a client.
     */
    public boolean isConnected() {
        if (mqttClient != null) {
            return mqttClient.isConnected();
        }

        return false;
    }
}
