/*
 * A process-wide singleton that reconnects a lock by its MAC. It takes the lock's serial from the
 * lock cache and starts `BleNotifyManager`'s connect chain, reacting only to step 0. A step-0
 * error goes to the caller's listener. A step-0 success marks connect state 2 in the cache and
 * posts `reconnectionBleSuccess` on the default `EventBus`, so every subscriber hears it.
 */
package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

/**
 * Connects a lock again after its link dropped: the connect chain runs, a failure goes to the
 * listener, a success to every page as the reconnectionBleSuccess event (with the MAC).
 */
public class BleConnectManager {
    public interface BleConnectListener {
        void onConnectError(int errorCode);
    }

    private static BleConnectManager instance;
    private final Context context;

    private BleConnectManager(Context context) {
        // The application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BleConnectManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleConnectManager(context);
        }
        return instance;
    }

    public void connect(final String mac, final BleConnectListener listener) {
        // The MAC must be in the lock cache, because the bean is dereferenced for its serial
        // without a check.
        LockBean lock = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(mac);
        BleNotifyManager.connect(context, mac, lock.getDeviceSN(), new BleNotifyListener() {
            @Override
            public void onNotify(String deviceMac, int errorCode, int step) {
                // Notifications for any step other than 0 are ignored here; neither the listener
                // nor the event bus hears them.
                if (step != 0) {
                    return;
                }
                if (errorCode != 0) {
                    listener.onConnectError(errorCode);
                    return;
                }
                // Connect state 2 is written before the event is posted, so subscribers reading
                // the cache see the new state.
                ProviderLocator.getBleLockCacheManager().setConnectState(deviceMac, 2);
                Bundle bundle = new Bundle();
                bundle.putString("ble_mac_address", deviceMac);
                EventBus.getDefault().post(new BleActionEvent(BleActionEvent.reconnectionBleSuccess, bundle));
            }
        });
    }
}
