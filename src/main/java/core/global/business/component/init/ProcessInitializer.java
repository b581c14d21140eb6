/*
 * Gives the application a single entry for running the modules' start-up steps in one process:
 * initialize passes the application and process flag to the library process initializer's init.
 */
package core.global.business.component.init;

import android.app.Application;

/**
 * The application's entry to the modules' start-up steps.
 */
public final class ProcessInitializer {
    private static final ProcessInitializer INSTANCE = new ProcessInitializer();

    private ProcessInitializer() {
    }

    public static ProcessInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, int processFlag) {
        lib.common.base.startup.process.ProcessInitializer.getInstance().init(application, processFlag);
    }
}
