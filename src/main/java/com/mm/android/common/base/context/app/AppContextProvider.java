package com.mm.android.common.base.context.app;

import android.content.Context;

/**
 * The application context, as set by the application at start (see core.global.context.env.AppContextProvider).
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getAppContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
