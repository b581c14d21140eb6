/*
 * Tracks Handlers handed out to callers so that their pending work can be cancelled together.
 * register wraps each Handler in a TrackedHandler, which forwards messages to it and then removes
 * itself from the registry's list through a weak reference. releaseAll cancels every still-listed
 * target that implements Cancelable and empties the list.
 */
package com.mm.android.mobilecommon.common;

import android.os.Handler;
import android.os.Message;

import com.mm.android.mobilecommon.base.Cancelable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HandlerRegistry {

    private List<TrackedHandler> trackedHandlers = new ArrayList<>();

    /**
     * 注册Handler
     */
    public Handler register(Handler handler) {
        TrackedHandler trackedHandler = wrapHandler(handler);
        trackedHandlers.add(trackedHandler);
        return trackedHandler;
    }

    private TrackedHandler wrapHandler(Handler handler) {
        return new TrackedHandler(handler, new WeakReference<>(trackedHandlers));
    }

    /**
     * 移除所有可以取消的请求
     */
    public void releaseAll() {
        for (TrackedHandler trackedHandler : trackedHandlers) {
            Handler handler = trackedHandler.getTarget();
            // Targets that are not Cancelable are only dropped from the list by the clear below.
            if (handler instanceof Cancelable) {
                Cancelable cancelable = (Cancelable) handler;
                cancelable.cancel();
            }
        }
        trackedHandlers.clear();
    }

    /**
     * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that calls
     * register.
     */
    public static class TrackedHandler extends Handler {

        private Handler target;
        private WeakReference<List<TrackedHandler>> registryRef;

        public TrackedHandler(Handler target, WeakReference<List<TrackedHandler>> registryRef) {
            this.target = target;
            this.registryRef = registryRef;
        }

        public Handler getTarget() {
            return target;
        }

        @Override
        public void handleMessage(Message msg) {
            if (target != null) {
                target.handleMessage(msg);
            }
            // A wrapper leaves the list after the first message it handles, so releaseAll no
            // longer cancels that target. Posted Runnables bypass handleMessage and do not trigger
            // this removal.
            List<TrackedHandler> trackedHandlers = registryRef.get();
            if (trackedHandlers != null) {
                trackedHandlers.remove(this);
            }
        }
    }
}
