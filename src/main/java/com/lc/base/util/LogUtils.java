/*
 * Small feedback helpers: print writes an int to Logcat at debug level, while logInt and logString
 * show a short toast through the application context instead of writing a log, printing and
 * swallowing any exception.
 */
package com.lc.base.util;

import android.util.Log;
import android.widget.Toast;

import core.global.context.env.AppContextProvider;

public class LogUtils {

    /**
     * Writes the value to the log.
     */
    public static void print(int value) {
        Log.d("LogUtils", String.valueOf(value));
    }

    /**
     * Toast提示方法<br>
     * toast内容为int类型
     *
     * @param flag toast内容
     */
    public static void logInt(int flag) {
        try {
            // The int overload of Toast.makeText takes a string resource ID, so flag must name a
            // string resource.
            Toast.makeText(AppContextProvider.getContext(), flag, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toast提示方法<br>
     * toast内容为string类型
     *
     * @param flag toast内容
     */
    public static void logString(String flag) {
        try {

            Toast.makeText(AppContextProvider.getContext(), flag, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
