/*
 * Start-up step whose startup passes the application to doInit; startup discards the boolean that
 * doInit returns.
 */
package common.lib.base.core.init;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * Start-up step base whose hook is doInit.
 */
public abstract class BaseInitializer implements Init {

    @Override
    public void startup(Application application) {
        doInit(application);
    }

    protected abstract boolean doInit(Application application);
}
