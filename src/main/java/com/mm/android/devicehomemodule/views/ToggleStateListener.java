/*
 * Callback reporting changes in whether something is shown and whether it is enabled.
 */
package com.mm.android.devicehomemodule.views;

public interface ToggleStateListener {
    void onShownChanged(boolean isShow);
    void onEnabledChanged(boolean isEnabled);
}
