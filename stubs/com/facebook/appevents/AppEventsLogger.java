/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app, so the Facebook account on
 * this device is the one a test signs in (LoginManager.signInOnThisDevice); without one a login request is answered
 * as cancelled and there is no current access token. */
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
