package com.mm.android.blelockmodule.lockcontrol;

import android.app.Activity;
import android.os.Message;

import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.callback.CommonCallback;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** The lock main page's work: opening the door over Bluetooth and removing a lock reset by its owner. */
public class LockMainPresenter {
    private final Activity activity;
    private final LockBean lockBean;
    private MessageHandler openHandler;

    public LockMainPresenter(Activity activity, LockBean lockBean) {
        this.activity = activity;
        this.lockBean = lockBean;
    }

    /** The lock opens in the user's name and keeps an unlock record; the callback says whether it opened. */
    public void openDoor(LockBean lock, final CommonCallback<Boolean> callback) {
        openHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (msg.what != 1) {
                    android.widget.Toast.makeText(activity, BleErrorMapper.toMessageRes(msg.arg1), android.widget.Toast.LENGTH_SHORT).show();
                }
                callback.onCallback(msg.what == 1);
            }
        };
        ProviderLocator.getBleProvider().openDoor(lock.getDeviceMac(), ProviderLocator.getUserProvider().getUserName(), openHandler);
    }

    /** The lock was reset: it is forgotten on this phone and the page closes. */
    public void removeDevice() {
        BleDeviceUtils.unbindDevice(activity, lockBean.getDeviceMac());
        activity.finish();
    }

    public void release() {
        if (openHandler != null) {
            openHandler.cancel();
            openHandler = null;
        }
    }
}
