package com.mm.android.playmodule.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler tied weakly to an activity: messages that arrive once the activity is gone
 * or finishing are dropped.
 */
public abstract class ActivityHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        onHandleMessage(msg);
    }

    public abstract void onHandleMessage(Message message);
}
