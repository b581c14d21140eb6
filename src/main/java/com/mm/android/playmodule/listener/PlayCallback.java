package com.mm.android.playmodule.listener;

/** What PlayUtils.checkNetworkAndPlay found about the network before a record plays. */
public interface PlayCallback {
    void onMobileDataConfirmed();

    void onNetworkUnavailable();

    void onMobileNetwork();

    default void onCancelled() {
    }

    default void onDialogDismissed() {
    }

    void onDialogShown();

    void onWifiConnected();
}
