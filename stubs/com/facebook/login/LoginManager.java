/* A stand-in for the Facebook Android SDK (sign-in): the JVM host has no Facebook app or account, so no sign-in
 * completes; a login request is answered as cancelled and there is no current access token. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();
    private boolean pending;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks.put(manager, callback);
    }

    /** Starts a sign-in; its result comes through the activity result, where the host answers "cancelled". */
    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pending = true;
    }

    public synchronized void logOut() {
        pending = false;
    }

    /** Called by the CallbackManager with the activity result of a sign-in. */
    public boolean finishLogin(CallbackManager manager) {
        FacebookCallback<LoginResult> callback;
        synchronized (this) {
            if (!pending) {
                return false;
            }
            pending = false;
            callback = callbacks.get(manager);
        }
        if (callback != null) {
            callback.onCancel();
        }
        return true;
    }
}
