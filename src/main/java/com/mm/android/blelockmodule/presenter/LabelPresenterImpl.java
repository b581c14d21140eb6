/*
 * Gives the label page the lock's model name and serial, found in the lock cache by the
 * `DEVICE_MAC` extra in `initData`. A lock missing from the cache yields empty strings instead of
 * errors. The picture name is built from the serial.
 */
package com.mm.android.blelockmodule.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mm.android.blelockmodule.contract.LabelPresenter;
import com.mm.android.blelockmodule.contract.LabelView;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** The label of the lock the page was opened with (by MAC), from the lock cache. */
public class LabelPresenterImpl<T extends LabelView> implements LabelPresenter {
    private final T view;
    private LockBean lockBean;

    public LabelPresenterImpl(T view) {
        this.view = view;
    }

    @Override
    public void initData(Intent intent) {
        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(intent.getStringExtra("DEVICE_MAC"));
    }

    @Override
    public Bitmap getDeviceCodeBitmap() {
        return null;
    }

    @Override
    public String getDeviceType() {
        // A missing lock yields an empty model name instead of an exception.
        return lockBean == null ? "" : lockBean.getDeviceModelName();
    }

    @Override
    public String getDeviceSn() {
        return lockBean == null ? "" : lockBean.getDeviceSN();
    }

    @Override
    public String getPictureName() {
        // For example, serial "ABC" gives "label_ABC"; a missing lock gives "label_".
        return "label_" + getDeviceSn();
    }
}
