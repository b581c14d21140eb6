/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app, so the Facebook account on
 * this device is the one a test signs in (LoginManager.signInOnThisDevice); without one a login request is answered
 * as cancelled and there is no current access token. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();
    private boolean pending;
    private String deviceAccountToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks.put(manager, callback);
    }

    /** The Facebook account signed in on this device, by the access token the cloud knows it by; null for none. */
    public synchronized void signInOnThisDevice(String accessToken) {
        deviceAccountToken = accessToken;
    }

    /** Starts a sign-in; its result comes through the activity result: the device's account, or "cancelled". */
    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pending = true;
    }

    public synchronized void logOut() {
        pending = false;
        AccessToken.setCurrentAccessToken(null);
    }

    /** Called by the CallbackManager with the activity result of a sign-in. */
    public boolean finishLogin(CallbackManager manager) {
        FacebookCallback<LoginResult> callback;
        String token;
        synchronized (this) {
            if (!pending) {
                return false;
            }
            pending = false;
            callback = callbacks.get(manager);
            token = deviceAccountToken;
        }
        if (callback == null) {
            return true;
        }
        if (token == null) {
            callback.onCancel();
        } else {
            AccessToken.setCurrentAccessToken(new AccessToken(token));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
        return true;
    }
}
