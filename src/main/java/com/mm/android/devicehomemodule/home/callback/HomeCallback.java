/*
 * Single-method callback that reports whether something is enabled.
 */
package com.mm.android.devicehomemodule.home.callback;

public interface HomeCallback {

    void onResult(boolean enable);
}
