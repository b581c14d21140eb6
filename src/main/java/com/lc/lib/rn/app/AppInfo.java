package com.lc.lib.rn.app;

/**
 * A React Native app (bundle) to open: its id and whether it runs in the shared unpack runtime.
 */
public interface AppInfo {
    String getAppId();

    boolean isUnpack();
}
