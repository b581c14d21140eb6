/*
 * Callbacks that report connection changes with the MQTT client id.
 */
package com.lc.lib.mqtt.api;

public interface ConnectionListener {
    void onConnectionLost(String clientId);
    void onConnected(String clientId);
}
