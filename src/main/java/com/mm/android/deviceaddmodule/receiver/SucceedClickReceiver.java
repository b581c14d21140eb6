/*
 * Brings this app's task back to the foreground when a broadcast arrives. It scans the recent
 * tasks for the first one whose base intent belongs to the app's own package, then moves that task
 * to the front together with the home screen.
 */
package com.mm.android.deviceaddmodule.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SucceedClickReceiver extends BroadcastReceiver {
    public static final String TAG = SucceedClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // -1 means no matching task was found, and in that case nothing is moved.
        int mainTaskId = -1;
        List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager.getRecentTasks(
                Integer.MAX_VALUE, 2);
        if (recentTaskInfos != null) {
            for (ActivityManager.RecentTaskInfo info : recentTaskInfos) {
                // An entry whose base intent has no component throws here; the catch skips that
                // entry and the scan goes on to the next task.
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
            activityManager.moveTaskToFront(mainTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }
}
