/*
 * Opens the intelligent scene screen, passing the param's index as the integer SCENE_TYPE in a
 * bundle attached to the ARouter request.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.OpenGroupControlInfo;

/**
 * 打开场景设置
 */
public class IntelligentSceneExecute extends BaseProtocolHandler<OpenGroupControlInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, OpenGroupControlInfo param) {
        super.handle(activity, callback, param);

        // A null param fails with code 997; a null activity is skipped silently, with no log and
        // no callback.
        if (param == null) {
            failCode997(callback);
        } else if (activity != null) {
            // The index is passed as is, with no range check.
            int type = param.getIndex();
            Bundle bundle = new Bundle();
            bundle.putInt("SCENE_TYPE", type);
            ARouter.getInstance()
                    .build("/inteligentscene/activity/IntelligentSceneActivity")
                    .with(bundle)
                    .navigation(activity);
        }
    }
}
