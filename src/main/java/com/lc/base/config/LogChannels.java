/*
 * Named log channels, each fetched once by name when the interface initializes; ErrorHandlingTask
 * writes to globalBaseChannel from here.
 */
package com.lc.base.config;

import com.common.core.log.LogManager;

public interface LogChannels {
    /**
     * global 全局基础channel
     */
    LogManager globalBaseChannel = LogManager.get("global-base");
    LogManager defaultChannel = LogManager.get("default");
    LogManager serverChannel = LogManager.get("server");
    LogManager pushChannel = LogManager.get("push");
    LogManager h5Channel = LogManager.get("h5");


}
