package com.lc.lib.dispatch.debug;

/**
 * Public read access to the package-private debug flag, which starts as false.
 */
public class DebugMode {
    public static boolean isEnabled(){
        return DebugFlag.isDebug();
    }
}
