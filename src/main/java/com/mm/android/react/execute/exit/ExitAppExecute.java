/*
 * Handles an exit-app protocol call. It reports success to the callback first, then finishes the
 * activity only when it is one of the two React activity types. Success is reported even when the
 * activity is null or of another type; in those cases the handler only writes a log line.
 */
package com.mm.android.react.execute.exit;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.ImouReactActivity;
import com.mm.android.react.ImouUnpackReactActivity;

public class ExitAppExecute extends BaseProtocolHandler<Object> {
    @Override
    public void handle(Activity activity, NoOpCallback callback, Object data) {
        succeed(callback);
        if (activity == null) {
            LogUtils.log("29217", "doExecute(ExitAppExecute.java:21)------->>Activity is null");
            return;
        }
        if(activity instanceof ImouUnpackReactActivity ||activity instanceof ImouReactActivity) {
            LogUtils.log("29217", "doExecute(ExitAppExecute.java:29)------->>ImouUnpackReactActivity");
            activity.finish();
        }else{
            LogUtils.log("29217", "doExecute(ExitAppExecute.java:32)------->>" + activity.toString());
        }
    }

}
