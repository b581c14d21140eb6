/*
 * Service whose onBind returns null, so clients cannot bind to it.
 */
package com.lc.lib.mqtt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LCMQTTService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
