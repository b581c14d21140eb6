/*
 * Static switches over ARouter's setup. enableLog and enableDebug turn on its logging and debug
 * mode, and they are meant to be called before init.
 */
package lib.router.core.api.entry;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets up the router.
 */
public final class ArouterNavigator {
    private ArouterNavigator() {
    }

    public static void enableLog() {
        ARouter.openLog();
    }

    public static void enableDebug() {
        ARouter.openDebug();
    }

    public static void init(Application application) {
        ARouter.init(application);
    }
}
