/*
 * Handles a broadcast by finding this app's task among the recent tasks, taking the first one
 * whose base intent's package matches the app's package. It posts a BackToAppEvent on the default
 * EventBus and then brings that task to the front along with the home screen.
 */
package com.mm.android.deviceaddmodule.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.eventbus.event.BackToAppEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeoutClickReceiver extends BroadcastReceiver {
    public static final String TAG = TimeoutClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        int mainTaskId = -1;
        List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager.getRecentTasks(
                Integer.MAX_VALUE, 2);
        if (recentTaskInfos != null) {
            // The first match wins, and an entry that throws, such as one whose base intent has no
            // component, is skipped by the catch below.
            for (ActivityManager.RecentTaskInfo info : recentTaskInfos) {
                try {
                    if (context.getApplicationContext().getPackageName().equals(
                            info.baseIntent.getComponent().getPackageName())) {
                        mainTaskId = info.id;
                        break;
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        if (mainTaskId != -1) {
            // The event is posted only when a matching task exists, so a scan that finds nothing
            // sends no event.
            EventBus.getDefault().post(new BackToAppEvent());
            activityManager.moveTaskToFront(mainTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }
}
