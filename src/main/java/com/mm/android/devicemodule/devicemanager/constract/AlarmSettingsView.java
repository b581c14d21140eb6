package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface AlarmSettingsView extends BasePresenter {

    boolean isAlarmEnabled();

    /**
     * Each alarm item pairs a resource id with a packetName string.
     */
    void showAlarmItem(int id, String packetName);

    void onAlarmChanged();
}
