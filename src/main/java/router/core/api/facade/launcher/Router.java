/*
 * Wraps ARouter route building. build starts a postcard for the path and returns a Card, whose
 * setters put extras on that postcard and return the same Card. navigation or navigationForResult
 * ends the chain by opening the route.
 */
package router.core.api.facade.launcher;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The maker's router entry: builds a route and hands it to ARouter.
 */
public final class Router {
    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Card build(String path) {
        return new Card(ARouter.getInstance().build(path));
    }

    /** One route being built; the extras go to the ARouter postcard. */
    public static final class Card {
        private final Postcard postcard;

        Card(Postcard postcard) {
            this.postcard = postcard;
        }

        public Card withString(String key, String value) {
            postcard.withString(key, value);
            return this;
        }

        public Card withBoolean(String key, boolean value) {
            postcard.withBoolean(key, value);
            return this;
        }

        public Object navigation(Context context) {
            return postcard.navigation(context);
        }

        public void navigationForResult(Activity activity, int requestCode) {
            // Opens the route from the activity, so the result comes back to that activity's
            // onActivityResult under this request code.
            postcard.navigation(activity, requestCode);
        }
    }
}
