/*
 * Adapts a start-up step to Init: startup passes the application to initComponent and ignores the
 * boolean it returns.
 */
package lib.framework.startup.component.base;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * Start-up step base whose hook is initComponent.
 */
public abstract class ComponentInitializer implements Init {

    @Override
    public void startup(Application application) {
        initComponent(application);
    }

    protected abstract boolean initComponent(Application component);
}
