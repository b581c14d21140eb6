/*
 * One-shot listener registry keyed by request id. post removes the listener before calling it, so
 * each registration fires at most once. A later register with the same key replaces the earlier
 * listener.
 */
package com.lc.lib.rn.react.session;

import android.os.Bundle;

import com.lc.lib.rn.react.bean.BundleRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers a closed container's result to the listener registered under its request id, once.
 */
public class BundleEventBus {
    public interface Listener {
        void onResult(Bundle result);
    }

    private static final Map<String, Listener> LISTENERS = new HashMap<>();

    public static synchronized void register(String key, Listener listener) {
        LISTENERS.put(key, listener);
    }

    public static void post(BundleRecord record) {
        Listener listener;
        synchronized (BundleEventBus.class) {
            listener = LISTENERS.remove(record.requestId);
        }
        // The listener runs outside the lock, on the thread that posted.
        if (listener != null) {
            listener.onResult(record.result);
        }
    }
}
