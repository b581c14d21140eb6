/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app, so the Facebook account on
 * this device is the one a test signs in (LoginManager.signInOnThisDevice); without one a login request is answered
 * as cancelled and there is no current access token. */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
