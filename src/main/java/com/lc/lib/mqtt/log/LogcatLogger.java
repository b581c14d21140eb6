/*
 * Forwards each log line to the shared mqtt logger.
 */
package com.lc.lib.mqtt.log;

import com.lc.lib.mqtt.api.Logger2;

public class LogcatLogger implements Logger2 {

    @Override
    public void log(String logStr) {
        MQTTLog.LOG.log(logStr);
    }
}
