/*
 * Sets the lock's time zone over Bluetooth and renames the lock in the cloud. Each step shows a
 * progress dialog and hands a LockCallHandler whose onDone carries the next step. setTimeZone
 * records its success in timeZoneSet, and isTimeZoneSet exposes that flag so the page can tell
 * whether the lock step already ran. Once the cloud accepts the name, modifyDeviceName copies it
 * into the local lock cache under the bound MAC and ends the add flow.
 */
package com.mm.android.blelockmodule.impl;

import android.app.Activity;
import android.os.Message;

import com.mm.android.blelockmodule.contract.AddSuccessPresenter;
import com.mm.android.blelockmodule.contract.AddSuccessView;
import com.mm.android.blelockmodule.entity.bleEntity.BleBindInfo;
import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The success page of the lock add flow: the time zone goes to the lock over Bluetooth first,
 * then the name to the cloud.
 */
public class AddSuccessPresenterImpl implements AddSuccessPresenter {
    private final AddSuccessView view;
    private final BleBindInfo bindInfo;
    private final BleLoginInfo loginInfo;
    private final Activity activity;
    /**
     * False until the lock confirms the time zone; it is never reset here, so it stays true after
     * the first success.
     */
    private boolean timeZoneSet;

    public AddSuccessPresenterImpl(AddSuccessView view, BleBindInfo bindInfo, BleLoginInfo loginInfo, Activity activity) {
        this.view = view;
        this.bindInfo = bindInfo;
        this.loginInfo = loginInfo;
        this.activity = activity;
    }

    @Override
    public void setTimeZone(String mac, int timeZoneIndex, int dstType, int cityId, long startTime, long endTime, float timeZone) {
        view.showProgressDialog();
        ProviderLocator.getBleProvider().setSummerTime(mac, timeZoneIndex, dstType, cityId, startTime, endTime, new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                timeZoneSet = true;
                view.onNameCheckResult(true);
            }
        });
    }

    @Override
    public boolean isTimeZoneSet() {
        return timeZoneSet;
    }

    @Override
    public void modifyDeviceName(String sn, final String name) {
        view.showProgressDialog();
        // The name is final because the handler's onDone reads it after this call has returned.
        ProviderLocator.getBleLockProvider().setLockName(sn, name, new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                // the phone's lock list names the lock as the cloud now does
                ProviderLocator.getBleLockCacheManager().setLockName(bindInfo.getMacAddress(), name);
                view.onFinishAdd();
            }
        });
    }
}
