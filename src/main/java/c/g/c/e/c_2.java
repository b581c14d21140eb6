package c.g.c.e;

import android.content.Context;

/**
 * The maker's application-context holder (its name is the obfuscated one the callers use); it
 * reads the context the frameworks share.
 */
public final class c_2 {
    private c_2() {
    }

    public static Context b() {
        return core.global.context.env.AppContextProvider.getContext();
    }
}
