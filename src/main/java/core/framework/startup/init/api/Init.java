package core.framework.startup.init.api;

import android.app.Application;

/**
 * One start-up step of a module. The initializer bases of the modules implement it and call their own hook
 * (init, doInit, execute, initComponent ...), so startup is named apart from all of them.
 * getInitFlags names the processes it runs in (0: the main process); an async step runs off the main thread.
 */
public interface Init {
    void startup(Application application);

    default int[] getInitFlags() {
        return new int[]{0};
    }

    default boolean isAsyncInit() {
        return false;
    }
}
