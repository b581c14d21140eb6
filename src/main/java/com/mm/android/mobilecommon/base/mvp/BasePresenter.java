package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;

/** A presenter contract: the screen hands it the extras it was started with. */
public interface BasePresenter {
    default void dispatchIntentData(Intent intent) {
    }

    default void parseIntent(Intent intent) {
        dispatchIntentData(intent);
    }

    default void loadIntent(Intent intent) {
        dispatchIntentData(intent);
    }

    default void onDestroy() {
    }

    default void handleIntent(Intent intent) {
    }

    /** Drops the results of requests still in flight. */
    default void cancelTasks() {
    }
}
