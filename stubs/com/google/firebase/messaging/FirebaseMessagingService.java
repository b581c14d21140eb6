/*
 * A stand-in for FirebaseMessagingService of Firebase Cloud Messaging: the service FCM delivers pushes and new
 * tokens to. With no FCM connection on a JVM host nothing calls it but the app's own code or a test.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
