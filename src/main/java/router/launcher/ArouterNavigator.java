/*
 * Builds and opens ARouter routes. build wraps the postcard for a path in a Builder, whose setters
 * add extras, intent flags or the green channel and return the same Builder. navigate or
 * navigateForResult then opens the route.
 */
package router.launcher;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens routes through ARouter.
 */
public final class ArouterNavigator {
    private static final ArouterNavigator INSTANCE = new ArouterNavigator();

    private ArouterNavigator() {
    }

    public static ArouterNavigator getInstance() {
        return INSTANCE;
    }

    public Builder build(String path) {
        return new Builder(ARouter.getInstance().build(path));
    }

    public static final class Builder {
        private final Postcard postcard;

        Builder(Postcard postcard) {
            this.postcard = postcard;
        }

        public Builder withInt(String key, int value) {
            postcard.withInt(key, value);
            return this;
        }

        public Builder withBoolean(String key, boolean value) {
            postcard.withBoolean(key, value);
            return this;
        }

        public Builder withFlags(int flags) {
            postcard.withFlags(flags);
            return this;
        }

        public Builder greenChannel() {
            // The green channel makes ARouter skip its interceptors for this route.
            postcard.greenChannel();
            return this;
        }

        public Object navigate(Context context) {
            return postcard.navigation(context);
        }

        public void navigateForResult(Activity activity, int requestCode) {
            // The result returns to the activity's onActivityResult under the request code.
            postcard.navigation(activity, requestCode);
        }
    }
}
