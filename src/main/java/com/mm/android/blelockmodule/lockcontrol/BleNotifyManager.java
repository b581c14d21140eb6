package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one connect chain (BleLockController) per lock MAC and hands its notifications to the page
 * that started it: (mac, error code, step) as BleLockController reports them.
 */
public class BleNotifyManager {
    /** A page that hears a lock's connect chain. */
    public interface BleNotifyListener extends com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener {
    }

    private static final Map<String, BleLockController> CONTROLLERS = new HashMap<>();

    public static synchronized void connect(Context context, String mac, String sn,
                                            com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener listener) {
        release(mac);
        BleLockController controller = BleLockController.create(context, mac);
        CONTROLLERS.put(mac, controller);
        controller.start(listener, sn);
    }

    /** Stops telling the page; the chain's pending steps are cancelled. */
    public static synchronized void release(String mac) {
        BleLockController controller = CONTROLLERS.remove(mac);
        if (controller != null) {
            controller.clearListener(null);
            controller.release();
        }
    }
}
