package com.mm.android.blelockmodule.impl;

import android.content.Intent;

import com.mm.android.blelockmodule.contract.BleLockAddView;

/** Starts the lock add flow from the intent the host was opened with. */
public class BleAddHelper {
    private final BleLockAddView view;

    public BleAddHelper(BleLockAddView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        view.showLockAddStep1();
    }
}
