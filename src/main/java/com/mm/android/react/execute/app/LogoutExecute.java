/*
 * Handles logout by reporting success first and then finishing the calling activity, or logging
 * when there is none. CalendarUtils.report is called with 2027 in either case.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public class LogoutExecute extends BaseProtocolHandler {
    private final String name = "LogoutExecute";

    public LogoutExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, Object parameter) {
        this.succeed(callback);
        if(activity != null) {
            activity.finish();
        } else {
            LogUtils.info("29217", "doExecute(LogoutExecute.java:25)------->>Activity is null");
        }

        CalendarUtils.report(2027);
    }
}
