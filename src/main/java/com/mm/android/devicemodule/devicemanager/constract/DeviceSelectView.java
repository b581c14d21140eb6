package com.mm.android.devicemodule.devicemanager.constract;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface DeviceSelectView extends BasePresenter {
    DHDevice getDevice();

    boolean isPirV3Supported();

    void loadPirArea();

    /**
     * Radius comes before the array here, the reverse of ChannelSelectView.setSelection.
     * SparseBooleanArray reports false for keys never set.
     */
    void setPirArea(int radius, SparseBooleanArray checkedStates);
}
