package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.ArrayList;

public interface ChannelSelectView2 extends BasePresenter {

    void goTimeScheduleSetup();

    DHChannel getChannel();

    /** Asks the device to switch an ability (DHDevice.AbilitysSwitch) on or off. */
    void setAbilitySwitch(String name, boolean flag);

    /** The record streams the channel may store (InterfaceConstant.RecordStreamType names). */
    ArrayList<String> getStreamTypes();

    void onStreamTypeClick();

    void setChannelAbilitySwitch(String name, boolean flag);

    void onStreamTypeSelected(int position);
}
