/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app or account, so no sign-in
 * completes; a login request is answered as cancelled and there is no current access token. */
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
