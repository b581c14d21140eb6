/*
 * Bare started service: on creation it obtains the app's LocalBroadcastManager, and on destruction
 * it writes a log line.
 */
package com.mm.android.blelockmodule.p_cloudupgrade;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mm.android.mobilecommon.utils.LogUtils;

@Deprecated
public class BleCloudUpgradeService extends Service {

    private LocalBroadcastManager contextHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        contextHelper = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("acme", "销毁了");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }


}
