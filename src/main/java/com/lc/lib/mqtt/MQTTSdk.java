/*
 * Front door of the library: it stores the Application in AppContext, hands the config loader and
 * connection listener to MQTTClient's static fields, and starts connecting.
 */
package com.lc.lib.mqtt;

import android.app.Application;

import lib.toolkit.core.app.AppContext;

import com.lc.lib.mqtt.api.ConnectionListener;
import com.lc.lib.mqtt.api.MQTTConfigLoader;
import com.lc.lib.mqtt.client.MQTTClient;
import com.lc.lib.mqtt.exeception.MQTTInitException;

public class MQTTSdk {
    private volatile static MQTTSdk instance;

    private MQTTSdk() {
    }

    public static MQTTSdk getInstance() {
        if (instance==null){
            synchronized (MQTTSdk.class){
                if (instance==null){
                    instance = new MQTTSdk();
                }
            }
        }
        return instance;
    }

    public MQTTSdk setApplication(Application application) {
        AppContext.setApplication(application);
        return this;
    }

    public void init(MQTTConfigLoader IMQTTConfigLoader)throws MQTTInitException {
        // The loader must be set first, because getInstance throws without it; getInstance then
        // starts loading the config, and checkConnection begins the retry loop.
        MQTTClient.setConfigLoader(IMQTTConfigLoader);
        MQTTClient.getInstance().checkConnection();
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        MQTTClient.setConnectionListener(connectionListener);
    }
}
