/*
 * Bridges BundleEventBus to the dispatch callbacks. When a container's result arrives, it reads
 * the session result string and passes it on as a success ActionResult.
 */
package com.lc.lib.rn.react.listener.adapter;

import android.os.Bundle;

import com.lc.lib.dispatch.bean.ActionResult;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.rn.react.session.BundleEventBus;

/**
 * Hands the result of a closed container (extra_rn_session_result) to the action's callback.
 */
public class ModuleLoadCallbackAdapter implements BundleEventBus.Listener {
    private final String key;
    private final NoOpCallback callback;

    public ModuleLoadCallbackAdapter(String key, NoOpCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle result) {
        if (callback != null) {
            // A null result bundle still reports success, with a null payload.
            callback.invoke(ActionResult.success(result == null ? null : result.getString("extra_rn_session_result")));
        }
    }
}
