/*
 * Answers whether a container is on top. The containerKey string is parsed as an integer, looked
 * up with ContainerRegistry.findActivity and compared by reference with
 * ContainerRegistry.getTopActivity(), giving a boolean result.
 */
package com.lc.lib.rn.action.container;

import android.app.Activity;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.IsVisibleContainerParam;
import com.lc.lib.rn.react.helper.ContainerRegistry;

public class IsVisibleContainerAction extends BaseProtocolHandler<IsVisibleContainerParam> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, IsVisibleContainerParam param) {
        // A null param or an empty key fails before any parsing is attempted.
        if (param == null || TextUtils.isEmpty(param.containerKey)){
            fail(callback);
            return;
        }
        try {
            succeedWith(callback,
                    ContainerRegistry.findActivity(Integer.valueOf(param.containerKey))
                            ==ContainerRegistry.getTopActivity());
        }catch (Exception e){
            // A key that is not a decimal int, such as "12ab", throws NumberFormatException and
            // ends here as a failure.
            fail(callback);
        }
    }
}
