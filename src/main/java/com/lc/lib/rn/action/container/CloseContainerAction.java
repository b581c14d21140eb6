/*
 * Resets the calling container. When the activity is a ReactHost, reset() is queued on the UI
 * thread and the call succeeds; otherwise the call fails.
 */
package com.lc.lib.rn.action.container;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.react.ReactHost;

public class CloseContainerAction extends BaseProtocolHandler {

    @Override
    public void handle(final Activity activity, final NoOpCallback callback, Object o) {
        if (activity instanceof ReactHost) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactHost) activity).reset();
                }
            });
            // Success is reported right after reset() is queued, before it has run.
            succeed(callback);
            return;
        }
        fail(callback);
    }
}
