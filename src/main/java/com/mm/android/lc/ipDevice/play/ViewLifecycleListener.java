/*
 * Receives a fragment's simple class name when its view is created or destroyed.
 */
package com.mm.android.lc.ipDevice.play;

public interface ViewLifecycleListener {
    void onViewDestroyed(String viewName);
    void onViewCreated(String viewName);
}
