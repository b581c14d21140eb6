/*
 * Two log channels fetched by name once, when the interface initializes.
 */
package com.lc.base.config;

import com.common.core.log.LogManager;

public interface DefaultLogChannels {
    LogManager defaultChannel = LogManager.get("default");
    LogManager globalBaseChannel = LogManager.get("global-base");

}
