package com.mm.android.mobilecommon.base;

/**
 * A pending request whose result may be dropped. The static helpers cancel a handler that may be
 * null, as screens do when they close.
 */
public interface Cancelable {
    void cancel();

    static void cancel(MessageHandler handler) {
        if (handler != null) {
            handler.cancel();
        }
    }

    static void cancel(LifecycleHandler<?> handler) {
        if (handler != null) {
            handler.cancel();
        }
    }

    static void release(MessageHandler handler) {
        if (handler != null) {
            handler.release();
        }
    }

    static void removeHandler(MessageHandler handler) {
        cancel(handler);
    }
}
