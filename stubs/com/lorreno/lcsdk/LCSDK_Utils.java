// Stand-in for the native utility entry of the player SDK (log level, stream dump, context);
// see GUIDE.md.
package com.lorreno.lcsdk;

import android.content.Context;

public class LCSDK_Utils {
    private static int logLevel;
    private static boolean saveStream;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setSaveStreamFlag(boolean flag) {
        saveStream = flag;
    }

    /** The application's context. */
    public static Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
