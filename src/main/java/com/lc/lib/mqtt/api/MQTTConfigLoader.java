/*
 * Supplies the connection config; MQTTClient calls it on an executor thread.
 */
package com.lc.lib.mqtt.api;

public interface MQTTConfigLoader {
    MQTTConfig getConfig();
}
