package core.global.context.env;

import android.content.Context;

/**
 * Holds the application context for the whole process; the application sets it first thing in onCreate.
 * The other context holders of the frameworks read it from here.
 */
public final class AppContextProvider {
    private static Context context;

    private AppContextProvider() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}
