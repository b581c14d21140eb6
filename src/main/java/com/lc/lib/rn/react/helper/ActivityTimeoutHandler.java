package com.lc.lib.rn.react.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lc.lib.rn.react.ReactHost;

import java.lang.ref.WeakReference;

/**
 * Calls reset on the host when message 257 (start timeout) arrives, unless the host was collected.
 */
public class ActivityTimeoutHandler extends Handler {
    private final WeakReference<ReactHost> hostRef;

    public ActivityTimeoutHandler(ReactHost host) {
        super(Looper.getMainLooper());
        hostRef = new WeakReference<>(host);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 257) {
            ReactHost host = hostRef.get();
            if (host != null) {
                host.reset();
            }
        }
    }
}
