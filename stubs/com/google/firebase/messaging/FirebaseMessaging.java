/*
 * A stand-in for FirebaseMessaging of Firebase Cloud Messaging. A JVM host has no Google Play services and no
 * FCM connection, so asking for a registration token fails the way FCM does on a device without them.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Task.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
