// Stand-in for the native utility entry of the player SDK (log level, stream dump, context);
// see GUIDE.md.
package com.lorreno.lcsdk;

import android.content.Context;

public class LCSDK_Utils {
    private static int logLevel;
    private static boolean saveStream;
    private static Context context;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setSaveStreamFlag(boolean flag) {
        saveStream = flag;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The context given to setContext, else the application's. */
    public static Context getContext() {
        return context != null ? context : core.global.context.env.AppContextProvider.getContext();
    }
}
