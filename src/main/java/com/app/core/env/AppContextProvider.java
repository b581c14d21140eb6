/*
 * Reads the application context from the core context provider, for callers in this package.
 */
package com.app.core.env;

import android.content.Context;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
