/*
 * Tracks whether the app is in the foreground through one instance registered for activity
 * lifecycle callbacks. A pause schedules a delayed check that marks the app as backgrounded and
 * records the time, and any resume cancels that check. On the first resume after the app was
 * backgrounded, the time spent away is stored in backgroundDuration.
 */
package com.mm.android.mobilecommon.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import com.mm.android.mobilecommon.utils.LogUtils

class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    /**
     * paused follows the latest callback, while resumed stays true until the delayed check
     * confirms that no activity came back.
     */
    private var paused = true
    private var resumed = false
    private var backgroundStartTime: Long = 0
    var backgroundDuration: Long = 0
        private set
    val isResumed: Boolean
        get() = resumed
    /**
     * Handler() binds to the Looper of the thread that builds the tracker, so init must run on a
     * thread with a Looper, and the delayed checks run there.
     */
    private val handler = Handler()
    private var pendingBackgroundTask: Runnable? = null

    companion object {
        private var instance: ForegroundTracker? = null

        @JvmStatic
        fun getInstance(): ForegroundTracker? {
            return instance
        }

        /**
         * Registers only once; later calls return the existing instance and do not register again.
         */
        fun init(application: Application): ForegroundTracker? {
            if (instance == null) {
                instance = ForegroundTracker()
                application.registerActivityLifecycleCallbacks(instance)
            }
            return instance
        }
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true
        // Removing the earlier task keeps at most one check pending.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask!!)
        }
        // Treat the app as backgrounded only if no activity resumes within the delay
        pendingBackgroundTask = Runnable {
            if (isResumed && paused) {
                resumed = false
                backgroundStartTime = System.currentTimeMillis()
                LogUtils.log("onActivityPaused", "enterBecameBackTime:" + backgroundStartTime)
            }
        }
        // Switching activities pauses one and resumes the next well within 600 ms, so the check is
        // cancelled and resumed stays true. After leaving the app no resume arrives, so the check
        // sets resumed to false.
        handler.postDelayed(pendingBackgroundTask!!, 600)
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        val wasBackground = !resumed
        resumed = true
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask!!)
        }
        // On the very first resume backgroundStartTime is still 0, which gives a duration of 0. If
        // the app went to the background at 10,000 ms and resumed at 25,000 ms, the duration is
        // 15,000.
        if (wasBackground) {
            backgroundDuration =
                if (backgroundStartTime == 0L) 0L else System.currentTimeMillis() - backgroundStartTime
            LogUtils.log("onActivityResumed", "enterBecameBackDuration:$backgroundDuration")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
