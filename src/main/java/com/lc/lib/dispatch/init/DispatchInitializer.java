/*
 * Runs protocol loading through ProtocolLoader as a startup task, handing it the Application.
 */
package com.lc.lib.dispatch.init;

import android.app.Application;

import framework.module.startup.task.base.StartupTask;

public class DispatchInitializer extends StartupTask {
    @Override
    protected boolean execute(Application application) {
        ProtocolLoader.getInstance().initialize(application);
        return false;
    }
}
