/*
 * Thin entry to the shared context holder: setApplication stores the application there and
 * getContext reads it back, giving null until it is set.
 */
package lib.toolkit.core.app;

import android.app.Application;
import android.content.Context;

import core.global.context.env.AppContextProvider;

public final class AppContext {
    private AppContext() {
    }

    public static void setApplication(Application application) {
        AppContextProvider.init(application);
    }

    public static Context getContext() {
        return AppContextProvider.getContext();
    }
}
