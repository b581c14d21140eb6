/*
 * Startup task that, when the guide manager has a callback, registers a step listener and a finish
 * listener on it and then reports success.
 */
package com.mm.android.easy4ip.init;

import android.app.Application;

import com.app.startup.task.base.BaseInitializer;
import com.lc.debug.guide.GuideManager;
import com.lc.debug.guide.listener.GuideFinishListener;
import com.lc.debug.guide.listener.GuideStepListener;
import com.lc.debug.guide.callback.GuideCallback;

/**
 * 配置调试导航
 */
public class DebugGuideInitializer extends BaseInitializer {

    @Override
    protected boolean init(Application application) {
        GuideCallback callback = GuideManager.getInstance().getCallback();
        // Without a callback nothing is registered, yet init still returns true, so startup goes
        // on either way.
        if(callback != null) {
            callback.onStepChanged(new GuideStepListener() {
            });
            callback.onGuideFinished(new GuideFinishListener() {
            });
        }
        return true;
    }

}
