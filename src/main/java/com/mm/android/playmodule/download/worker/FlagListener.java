/*
 * Single callback that hands a boolean outcome back to its caller.
 */
package com.mm.android.playmodule.download.worker;

public interface FlagListener {
    void onResult(boolean result);
}
