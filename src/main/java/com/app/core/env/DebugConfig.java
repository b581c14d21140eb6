/*
 * Debug flag, taken from the core process utilities' isDebug check.
 */
package com.app.core.env;

import core.common.base.app.AppProcessUtils;

public final class DebugConfig {
    private DebugConfig() {
    }

    public static boolean isDebug() {
        return AppProcessUtils.isDebug();
    }
}
