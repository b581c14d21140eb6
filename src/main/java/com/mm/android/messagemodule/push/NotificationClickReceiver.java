/*
 * Turns a click on a push notification, or a broadcast-only push, into app navigation. It first
 * scans recent tasks for this app's own task. If the app is active and the intent is tagged as a
 * push, it re-broadcasts the extras inside the app. It then brings the found task to the front,
 * posting a PushEvent when the app is not active, or starts PushDispatcherActivity in a new task
 * when no task exists.
 */
package com.mm.android.messagemodule.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.eventbus.event.push.PushEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 means no task of this package was found, and it selects the else branch below.
        int launchTaskId = -1;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first task in list order whose base component belongs to this package wins; an entry
        // with a null baseIntent or component throws and is skipped by the catch.
        List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (recentTaskInfos != null) {
            for (ActivityManager.RecentTaskInfo taskInfo : recentTaskInfos) {
                try {
                    String packageName = context.getApplicationContext().getPackageName();
                    if (packageName.equals(taskInfo.baseIntent.getComponent().getPackageName())) {
                        launchTaskId = taskInfo.id;
                        break;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }

        // Defaults to false, so only intents built with "isPush" set to true by the push handlers
        // are forwarded.
        Boolean isPush = intent.getBooleanExtra("isPush", false);
        if (ProviderLocator.getAppProvider().isAppActive() && isPush) {
            Intent newIntent = new Intent();
            newIntent.putExtras(intent);
            newIntent.setAction("com.mm.android.easy4ip.NotificationClickReceiver");
            // Restricting the package keeps the forwarded broadcast inside this app.
            newIntent.setPackage(context.getPackageName());
            context.sendBroadcast(newIntent);
        }

        if (-1 != launchTaskId) {
            activityManager.moveTaskToFront(launchTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
            // Task exists but the app is not active, so the extras reach subscribers through the
            // event bus with "isPushStart" marked.
            if (!ProviderLocator.getAppProvider().isAppActive()) {
                intent.putExtra("isPushStart", true);
                EventBus.getDefault().post(new PushEvent(PushEvent.PUSH_START,intent.getExtras()));
            }
        } else {
            intent.putExtra("isPushStart", true);
            // The incoming intent is reused and redirected; FLAG_ACTIVITY_NEW_TASK is required
            // because a receiver's Context is not an Activity.
            intent.setClass(context, PushDispatcherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

}
