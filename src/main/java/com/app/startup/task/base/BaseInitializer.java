package com.app.startup.task.base;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * Start-up step base whose hook is init.
 */
public abstract class BaseInitializer implements Init {

    @Override
    public void startup(Application application) {
        init(application);
    }

    protected abstract boolean init(Application application);
}
