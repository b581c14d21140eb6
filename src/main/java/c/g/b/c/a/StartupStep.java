package c.g.b.c.a;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * The maker's start-up step base: the hook is onStartup(Application); isAsync() tells whether the step runs off
 * the main thread.
 */
public abstract class StartupStep implements Init {

    @Override
    public void startup(Application application) {
        onStartup(application);
    }

    @Override
    public boolean isAsyncInit() {
        return isAsync();
    }

    protected abstract boolean onStartup(Application application);

    public boolean isAsync() {
        return false;
    }
}
