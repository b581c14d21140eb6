package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;
import android.os.Message;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one connect chain (BleLockController) per lock MAC and hands its notifications to the page
 * that started it: (mac, error code, step) as BleLockController reports them.
 */
public class BleNotifyManager {
    /** A page that hears a lock's connect chain. */
    public interface BleNotifyListener extends com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener {
    }

    private static final int AREAS_TIMEOUT = 10000;
    private static final Map<String, BleLockController> CONTROLLERS = new HashMap<>();

    public static synchronized void connect(Context context, final String mac, final String sn,
                                            final com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener listener) {
        release(mac);
        final BleLockController controller = BleLockController.create(context, mac);
        CONTROLLERS.put(mac, controller);
        if (!CityHelper.getHelper().getCityList(context).isEmpty()) {
            controller.start(listener, sn);
            return;
        }
        // The chain looks the lock's city up in the area list, which the devices tab loads: a lock
        // page opened before that load has answered asks the cloud for the areas first.
        final MessageHandler areasHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (msg.what == 1 && !((List<?>) msg.obj).isEmpty()) {
                    CityHelper.getHelper().cloudCityList = (List<CityHelper.City>) msg.obj;
                }
                synchronized (BleNotifyManager.class) {
                    if (CONTROLLERS.get(mac) == controller) {
                        controller.start(listener, sn);
                    }
                }
            }
        };
        new BaseCallbackTask(areasHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<CityHelper.City> areas = ProviderLocator.getSaasProvider().getAvailableAreas(
                        ProviderLocator.getAppProvider().getAvailableAreasDir(), "available_areas.json", "", AREAS_TIMEOUT);
                areasHandler.obtainMessage(1, areas).sendToTarget();
            }
        };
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
