package com.lib.base.core.app;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * Start-up step base of a module whose hook is doInit; needAsyncInit moves it off the main thread.
 */
public abstract class BaseModuleInit implements Init {

    @Override
    public void startup(Application application) {
        doInit(application);
    }

    protected abstract boolean doInit(Application application);

    protected boolean needAsyncInit() {
        return false;
    }

    @Override
    public boolean isAsyncInit() {
        return needAsyncInit();
    }
}
