/*
 * Adapts a start-up step to Init: startup runs execute and drops the boolean it returns.
 */
package framework.module.startup.task.base;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * Start-up step whose work is execute(application).
 */
public abstract class StartupTask implements Init {
    protected abstract boolean execute(Application application);

    @Override
    public void startup(Application application) {
        execute(application);
    }
}
