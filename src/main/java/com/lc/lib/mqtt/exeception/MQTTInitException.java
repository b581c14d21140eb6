package com.lc.lib.mqtt.exeception;

/**
 * Thrown when the MQTT client is used before MQTTSdk.init gave it a config loader.
 */
public class MQTTInitException extends Exception {
    public MQTTInitException(String message) {
        super(message);
    }
}
