package c.g.b.c.a;

import android.app.Application;

import core.framework.startup.init.api.Init;

/**
 * The maker's start-up step base (its name is the obfuscated one the callers use): the hook is d(Application);
 * c() tells whether the step runs off the main thread.
 */
public abstract class a_2 implements Init {

    @Override
    public void startup(Application application) {
        d(application);
    }

    @Override
    public boolean isAsyncInit() {
        return c();
    }

    protected abstract boolean d(Application application);

    public boolean c() {
        return false;
    }
}
