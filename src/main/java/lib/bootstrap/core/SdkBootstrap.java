package lib.bootstrap.core;

import android.app.Application;

import core.global.context.env.AppContextProvider;

/**
 * Gives the frameworks the application they run in.
 */
public final class SdkBootstrap {
    private SdkBootstrap() {
    }

    public static void install(Application application) {
        AppContextProvider.init(application);
    }
}
