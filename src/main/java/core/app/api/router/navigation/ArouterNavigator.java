package core.app.api.router.navigation;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets up the router for the application.
 */
public final class ArouterNavigator {
    private ArouterNavigator() {
    }

    public static void init(Application application) {
        ARouter.init(application);
    }
}
