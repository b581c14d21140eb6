/*
 * Finds the name of a running process from its pid through ActivityManager. It returns null when
 * the service is missing, when the process list is missing, or when no entry matches.
 */
package com.mm.android.mobilecommon.jjevent.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessNameFinder {

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = null;
        if (manager != null) {
            processInfos = manager.getRunningAppProcesses();
        }
        if (processInfos == null) {
            return null;
        }
        // The first entry whose pid matches gives the name.
        for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

}
