package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler for request results (what 1 success, 2 failure with the BusinessException in
 * obj). A subclass overrides one of the result hooks; after cancel() no result is delivered.
 */
public class MessageHandler extends Handler implements Cancelable {
    private volatile boolean canceled;

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (canceled) {
            return;
        }
        handleBusiness(msg);
    }

    public void handleBusiness(Message msg) {
        handleResult(msg);
    }

    public void handleResult(Message msg) {
        onHandleMessage(msg);
    }

    public void onHandleMessage(Message msg) {
        onMessage(msg);
    }

    public void onMessage(Message msg) {
        onResult(msg);
    }

    public void onResult(Message msg) {
        handleBusinessMessage(msg);
    }

    public void handleBusinessMessage(Message msg) {
    }

    @Override
    public void cancel() {
        canceled = true;
        removeCallbacksAndMessages(null);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Cancels and drops queued results. */
    public void release() {
        cancel();
    }
}
