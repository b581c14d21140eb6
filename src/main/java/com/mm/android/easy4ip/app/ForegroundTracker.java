/*
 * Infers whether the app is in the foreground from activity resume and pause callbacks, using one
 * shared instance that install registers with the application once. A pause schedules a check 600
 * ms later. If no activity has resumed by then, the app is marked background, the time is recorded
 * and onBackground is called. A resume cancels any pending check. When the app is coming from the
 * background, the resume tells the listener how many whole seconds have passed since the
 * background mark. The Handler is bound to the looper of the thread that creates the instance, so
 * install should run on the main thread.
 */
package com.mm.android.easy4ip.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts false, so the first resume counts as a return from the background, and it reports 0
     * seconds because nothing was recorded.
     */
    private boolean foreground = false;
    private boolean paused = true;
    private Handler handler = new Handler();
    private ForegroundListener listener;
    private Runnable pendingCheck;
    private static ForegroundTracker instance = null;
    private long backgroundSince;
    private boolean backgroundPending;

    public interface ForegroundListener {

        void onResumed(long backgroundSeconds);

        void onBackground();
    }

    /**
     * Registers callbacks only on the first call; later calls return the same instance and ignore
     * their argument.
     */
    public static ForegroundTracker install(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancels a pending background check, so moving from one activity to another never counts
        // as going to the background.
        if (this.pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }
        if (wasBackground && listener != null) {
            long backgroundSeconds = 0;
            try {
                // A background time is used only when the delayed check actually marked one;
                // otherwise the listener receives 0.
                if (backgroundPending) {
                    backgroundPending = false;
                    // Integer division truncates the result; for example, 1999 ms in the
                    // background reports 1 second.
                    backgroundSeconds = (System.currentTimeMillis() - backgroundSince) / 1000;
                }
                listener.onResumed(backgroundSeconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        paused = true;
        if (this.pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }
        //延迟600毫秒后再判断是否进入后台并call onBackground
        handler.postDelayed(pendingCheck = new Runnable() {
            public void run() {
                // A resume within the 600 ms window sets paused to false; a tracker already marked
                // background also stops here.
                if (!foreground || !paused) {
                    return;
                }
                foreground = false;
                if (listener != null) {
                    try {
                        // The timestamp is recorded only when a listener is set; without one, the
                        // app is marked background but no time is kept.
                        backgroundPending = true;
                        backgroundSince = System.currentTimeMillis();
                        listener.onBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 600);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
