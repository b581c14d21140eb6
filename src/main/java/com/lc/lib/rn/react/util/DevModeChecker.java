package com.lc.lib.rn.react.util;

import com.lc.lib.rn.react.ReactConfig2;

/**
 * Developer mode is the React developer support switch.
 */
public class DevModeChecker {
    public static boolean isDevMode() {
        return ReactConfig2.getInstance().isDevSupport();
    }
}
