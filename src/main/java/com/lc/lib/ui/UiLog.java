package com.lc.lib.ui;

import core.base.common.log.LogManager;

/**
 * a global log definition for the ui module
 */
public interface UiLog {
    /**
     * Interface fields are static and final, so all users share this one logger.
     */
    LogManager logger = LogManager.getLogger("ui");
}
