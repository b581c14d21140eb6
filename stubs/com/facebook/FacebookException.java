/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app or account, so no sign-in
 * completes; a login request is answered as cancelled and there is no current access token. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
