package com.lc.lib.dispatch.debug;

public class DebugFlag {
    /**
     * Volatile so a read on any thread sees the latest value.
     */
    private static volatile boolean debug=false;
    static boolean isDebug(){
        return debug;
    }
}
