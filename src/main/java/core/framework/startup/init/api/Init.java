package core.framework.startup.init.api;

import android.app.Application;

/**
 * One start-up step of a module. The initializer bases of the modules implement it and call their own hook.
 */
public interface Init {
    void init(Application application);
}
