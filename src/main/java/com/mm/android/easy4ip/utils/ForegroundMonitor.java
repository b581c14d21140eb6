/*
 * Watches screen on/off broadcasts and activity lifecycles. When the app comes back into view,
 * notification 1002 is cancelled unless the app was on top when a screen broadcast arrived. The
 * screen receiver sets the shared static foreground flag. The lifecycle callbacks count started
 * activities, and on the first start after the count reaches zero they either consume that flag or
 * cancel the notification on BackgroundExecutor. Activities recreated from saved state also force
 * a fresh task from SplashActivity.
 */
package com.mm.android.easy4ip.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.mm.android.easy4ip.SplashActivity;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.liveplaybackmix.bean.StringHolder;
import com.mm.android.react.ImouUnpackReactActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForegroundMonitor {
    /**
     * Set true by screenReceiver when a screen broadcast arrives while this app's task is on top.
     * It is cleared when the app is not on top, or when onActivityStarted consumes it.
     */
    private static boolean foreground = false;
    /**
     * Built on the first register call and reused on later calls.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;


    /**
     * Registers the screen receiver on every call, but creates the lifecycle callbacks object only
     * once.
     */
    public static void register(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(screenReceiver, intentFilter);
        }

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                // Counts activities started but not yet stopped; foregroundNotified marks that the
                // current visible stretch has already been handled.
                int aliveCount = 0;
                boolean foregroundNotified = false;
                @Override
                public void onActivityCreated(final Activity activity, Bundle bundle) {
                    LogUtils.debug("App.ForeGroundMonitor", "onActivityCreated:Activity=" + activity.getLocalClassName());
                    // A non-null bundle means the activity is being recreated from saved state.
                    // Except for ImouUnpackReactActivity, the app is relaunched at SplashActivity
                    // in a new, cleared task, and the creation is still posted below.
                    if (bundle != null) {
                        if (activity instanceof ImouUnpackReactActivity) {
                            return;
                        }
                        LogUtils.debug("App.ForeGroundMonitor", "onActivityCreated:重启应用" );
                        Intent restartIntent = new Intent(activity, SplashActivity.class);
                        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(restartIntent);
                    }
                    // The full class name of each created activity is posted on the default
                    // EventBus as a StringHolder.
                    EventBus.getDefault().post(new StringHolder(activity.getClass().getName()));
                }

                @Override
                public void onActivityStarted(final Activity activity) {
                    aliveCount++;
                    // Runs once per visible stretch. Example: the screen turns off with the app on
                    // top, so foreground becomes true, and the stopped activities bring aliveCount
                    // to 0. When the screen turns on, the first start clears foreground and
                    // returns without cancelling. Reopening from the background finds foreground
                    // false and cancels notification 1002 instead.
                    if (!foregroundNotified) {
                        foregroundNotified = true;
                        if (foreground) {
                            foreground = false;
                            // This return also skips the debug log below.
                            return;
                        } else {
                           BackgroundExecutor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                                    nm.cancel(1002);
                                }
                            });
                        }
                    }
                    LogUtils.debug("App.ForeGroundMonitor", "Activity onStart aliveCount=" + aliveCount + "\n\r" + "Activity=" + activity.getLocalClassName());
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LogUtils.debug("App.ForeGroundMonitor", "onActivityResumed:Activity=" + activity.getLocalClassName());
                }


                @Override
                public void onActivityStopped(final Activity activity) {
                    aliveCount--;
                    // The stretch ends only when no activity remains started, so the next start
                    // counts as a return to view.
                    if (aliveCount == 0) {
                        foregroundNotified = false;
                    }
                    LogUtils.debug("App.ForeGroundMonitor", "Activity onStop aliveCount=" + aliveCount + "\n\r" + "Activity=" + activity.getLocalClassName());
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LogUtils.debug("App.ForeGroundMonitor", "onActivityPaused:Activity="+activity.getLocalClassName());
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    LogUtils.debug("App.ForeGroundMonitor", "onActivitySaveInstanceState:Activity="+activity.getLocalClassName());
                }

                @Override
                public void onActivityDestroyed(final Activity activity) {
                    LogUtils.debug("App.ForeGroundMonitor", "onActivityDestroyed:Activity="+activity.getLocalClassName());
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    private static BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())) {
                LogUtils.debug("32752 broadcast", "ACTION_SCREEN_OFF");
            }
            if ( Intent.ACTION_SCREEN_ON.equalsIgnoreCase(intent.getAction())) {
                LogUtils.debug("32752 broadcast", "ACTION_SCREEN_ON");
            }
            // Both screen actions reach this check; the flag records whether this app's task was
            // on top at that moment.
            if (!isAppForeground(context)) {
                LogUtils.debug("App.ForeGroundMonitor", "receive a screen off broadcast in background");
                foreground = false;
                return;
            }
            foreground = true;

            LogUtils.debug("App.ForeGroundMonitor", "receive a screen off broadcast in forwground");

        }
    };

    /**
     * 判断app程序是否处于前台状态
     *
     * @param context Context
     * @return boolean
     */
    private static boolean isAppForeground(Context context) {
        // Checks only the first running task. Returns true when its top activity belongs to this
        // package, and false when the list is null or empty.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return context.getPackageName().equals(topActivity.getPackageName());
        }
        return false;
    }
}
