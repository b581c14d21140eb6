package com.mm.android.playmodule.presenter;

/** A helper that follows the play screen's life: created with it, destroyed with it. */
public interface LifecycleListener {
    void onCreate();

    void onDestroy();
}
