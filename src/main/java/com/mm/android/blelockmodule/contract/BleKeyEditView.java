package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;

/** The page that names a key and sets when it may open the lock. */
public interface BleKeyEditView extends MvpView {
    BleKeyInfo getKeyInfo();

    void onSubmitSuccess();

    void onDeleteSuccess();

    void onUseTimeChanged(String useTime);

    void finish();
}
