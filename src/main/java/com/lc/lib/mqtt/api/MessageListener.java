/*
 * Receives each matching message with its topic and text payload.
 */
package com.lc.lib.mqtt.api;

public interface MessageListener {
    void onMessage(String topic, String msg);
}
