/*
 * Shows tip text from the dispatch layer as a short toast. handle logs and drops the request when
 * the activity is null, ignores a null or empty tip, and otherwise posts showToast to the UI
 * thread.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.ShowTipsInfo;

public class ShowTipsExecute extends BaseProtocolHandler<ShowTipsInfo> {
    /**
     * A single toast is kept per handler instance and reused, so later tips update that same toast
     * object.
     */
    private Toast toast;

    public ShowTipsExecute() {
    }

    private void showToast(Activity activity, String text) {
        // The toast is created from the activity of the first call. Later calls only change its
        // text and set duration 0, which equals Toast.LENGTH_SHORT.
        if(this.toast == null) {
            this.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(text);
            this.toast.setDuration(0);
        }

        this.toast.show();
    }

    @Override
    public void handle(final Activity activity, NoOpCallback callback, final ShowTipsInfo param){
        if(activity == null) {
            LogUtils.info("29217", "doExecute(ShowTipsExecute.java:23)------->>Activity is null");
        } else if(param != null && !TextUtils.isEmpty(param.getTips())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowTipsExecute.this.showToast(activity, param.getTips());
                }
            });
        }

    }
}
