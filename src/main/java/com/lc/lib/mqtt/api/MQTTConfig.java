/*
 * Broker hosts and credentials that a connection is built from.
 */
package com.lc.lib.mqtt.api;

import com.lc.lib.mqtt.bean.MQTTHosts;

public interface MQTTConfig {
    MQTTHosts getMqttServer();

    String getClientId();


    String getUsername();

    String getPassword();

}
