/*
 * Keeps live activities in push order in one shared instance, so any screen can reach the topmost
 * one or close the whole flow at once.
 */
package com.mm.android.iotdeviceadd.rely_encapsulation

import android.app.Activity
import java.util.Stack

class ActivityStack private constructor() {
    private var activityStack: Stack<Activity>? = null
    fun push(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack?.add(activity)
    }

    fun remove(activity: Activity) {
        activityStack?.remove(activity)
    }

    /**
     * Throws if push was never called or every activity was removed, since the stack is then null
     * or empty.
     */
    fun peek(): Activity {
        return activityStack!!.lastElement()
    }

    fun finishAll() {
        for (activity in activityStack!!) {
            if (activity == null) {
                continue
            }
            activity.finish()
        }
        activityStack!!.clear()
    }

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = instance
    }
}
