package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The answer to a lock call a page made: while the page is open its progress goes, a failure shows
 * that the setting failed, and a success goes on in onDone.
 */
abstract class LockCallHandler extends MessageHandler {
    private final MvpView view;

    LockCallHandler(MvpView view) {
        this.view = view;
    }

    @Override
    public void handleResult(Message msg) {
        if (!view.isViewActive()) {
            return;
        }
        view.dismissProgressDialog();
        if (msg.what != 1) {
            view.showToastInfo(R.string.ble_lock_set_failed);
            return;
        }
        onDone(msg);
    }

    abstract void onDone(Message msg);
}
