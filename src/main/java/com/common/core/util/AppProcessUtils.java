/*
 * Debug flag, read from the core process utilities' isDebug.
 */
package com.common.core.util;

public final class AppProcessUtils {
    private AppProcessUtils() {
    }

    public static boolean isDebug() {
        return core.common.base.app.AppProcessUtils.isDebug();
    }
}
