/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app, so the Facebook account on
 * this device is the one a test signs in (LoginManager.signInOnThisDevice); without one a login request is answered
 * as cancelled and there is no current access token. */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    /** Hands an activity result to the login that waits for it; true when one was waiting. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return LoginManager.getInstance().finishLogin(this);
                }
            };
        }
    }
}
