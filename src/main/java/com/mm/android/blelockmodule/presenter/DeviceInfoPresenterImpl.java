/*
 * Backs the device info page. `initData` finds the lock in the lock cache by the `DEVICE_MAC`
 * extra and shows its name, model, serial and shared flag. If the MAC is not cached, it reports
 * `onDialogResult(0)` instead. The other actions open the rename page for a result, copy the
 * serial to the clipboard, or open the label page, passing the MAC on. All of them expect
 * `initData` to have found the lock.
 */
package com.mm.android.blelockmodule.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.DeviceInfoPresenter;
import com.mm.android.blelockmodule.contract.DeviceInfoView;
import com.mm.android.blelockmodule.p_deviceInfo.label.BleLockLabelActivity;
import com.mm.android.blelockmodule.p_deviceInfo.name.ModifyBleLockNameActivity;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The lock of the page comes from the lock cache by the MAC the page was opened with. A shared lock
 * (not the user's own) keeps its name and shows no label.
 */
public class DeviceInfoPresenterImpl<T extends DeviceInfoView> implements DeviceInfoPresenter {
    private final T view;
    private LockBean lockBean;

    public DeviceInfoPresenterImpl(T view) {
        this.view = view;
    }

    @Override
    public void initData(Intent intent) {
        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(intent.getStringExtra("DEVICE_MAC"));
        if (lockBean == null) {
            // With no cached lock nothing is shown and `lockBean` stays null, so the other actions
            // must not be reached.
            view.onDialogResult(0);
            return;
        }
        view.showDeviceInfo(lockBean.getDeviceName(), lockBean.getDeviceModelName(), lockBean.getDeviceSN(), lockBean.isShared());
    }

    @Override
    public void modifyDeviceName() {
        Intent intent = new Intent(view.getContextInfo(), ModifyBleLockNameActivity.class);
        intent.putExtra("DEVICE_MAC", lockBean.getDeviceMac());
        // The rename page is opened for a result with request code 201 so its outcome comes back
        // to this page.
        view.startActivityForResult(intent, 201);
    }

    @Override
    public void copyDeviceSn() {
        ClipboardManager clipboard = (ClipboardManager) view.getContextInfo().getSystemService(Context.CLIPBOARD_SERVICE);
        // "sn" is only the clip's label; the copied text is the serial alone.
        clipboard.setPrimaryClip(ClipData.newPlainText("sn", lockBean.getDeviceSN()));
        view.showToastInfo(R.string.ble_lock_sn_copied);
    }

    @Override
    public void showDeviceLabel() {
        Intent intent = new Intent(view.getContextInfo(), BleLockLabelActivity.class);
        intent.putExtra("DEVICE_MAC", lockBean.getDeviceMac());
        view.startActivity(intent);
    }
}
