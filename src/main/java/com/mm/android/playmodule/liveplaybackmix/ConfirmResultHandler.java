/*
 * Finishes the confirm flow. If the fragment is still valid, it hides the progress dialog, reports
 * the stored operation index as done and refreshes the UI; the message's contents are not read.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.mobilecommon.base.MessageHandler;

class ConfirmResultHandler extends MessageHandler {
    final ConfirmDialogListener listener;
    ConfirmResultHandler(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(Message msg) {
        if (!listener.fragment.isFragmentValid()) {
            return;
        }
        listener.fragment.dismissProgressDialog();
        listener.fragment.onOperationDone(listener.index);
        listener.fragment.updateUi();
    }
}
