/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app or account, so no sign-in
 * completes; a login request is answered as cancelled and there is no current access token. */
package com.facebook;

public final class AccessToken {
    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    /** No one is signed in to Facebook on the host. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
