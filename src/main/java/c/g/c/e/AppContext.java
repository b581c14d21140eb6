package c.g.c.e;

import android.content.Context;

/**
 * The maker's application-context holder; it reads the context the frameworks share.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
