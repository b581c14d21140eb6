package com.lc.debug.guide;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.debug.guide.callback.GuideCallback;

import java.lang.ref.WeakReference;

/** The debug guide: it follows the activity now in front, which base activities register while resumed. */
public class GuideManager {
    private static final GuideManager INSTANCE = new GuideManager();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public synchronized void unregisterActivity(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    /** The registered (resumed) activity, or null. */
    public synchronized Activity getCurrentActivity() {
        return current.get();
    }

    /** The debug tool's guide callback, when a module provides one; else null. */
    public GuideCallback getCallback() {
        return ARouter.getInstance().navigation(GuideCallback.class);
    }
}
