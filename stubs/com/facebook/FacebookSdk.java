/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app, so the Facebook account on
 * this device is the one a test signs in (LoginManager.signInOnThisDevice); without one a login request is answered
 * as cancelled and there is no current access token. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}
