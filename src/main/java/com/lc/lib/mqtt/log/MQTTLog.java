/*
 * Shared logger registered under the name mqtt for this library.
 */
package com.lc.lib.mqtt.log;

import lib.toolkit.core.log.Logger;
import lib.toolkit.core.log.LogManager;

public interface MQTTLog {
    Logger LOG = LogManager.getLogger("mqtt");
}
