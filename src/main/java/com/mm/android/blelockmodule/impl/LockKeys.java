package com.mm.android.blelockmodule.impl;

import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;

import java.util.List;

/** Helpers over the keys of a lock as the cloud lists them. */
final class LockKeys {
    private LockKeys() {
    }

    /** The next user number no key of the lock holds yet (numbers start at 1). */
    static int nextUserNumber(List<?> keys) {
        int next = 1;
        for (Object key : keys) {
            if (key instanceof BleKeyInfo && ((BleKeyInfo) key).getUserNumber() >= next) {
                next = ((BleKeyInfo) key).getUserNumber() + 1;
            }
        }
        return next;
    }
}
