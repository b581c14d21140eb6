/*
 * Receives log lines, some of which carry HTML font tags.
 */
package com.lc.lib.mqtt.api;

public interface Logger2 {
    void log(String logStr);
}
