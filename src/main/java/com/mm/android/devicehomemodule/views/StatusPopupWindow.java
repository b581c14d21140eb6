package com.mm.android.devicehomemodule.views;

import android.view.View;

import com.mm.android.devicemodule.devicemainpage.views.popwindow.DeviceStatusPopWindow;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Bottom pop-up with one status of a card (network, power, signal, SIM or lock) for the device,
 * channel or accessory it belongs to: the device module's DeviceStatusPopWindow, which queries the
 * status when the pop-up is attached.
 */
public class StatusPopupWindow extends DeviceStatusPopWindow {

    public StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHAp ap) {
        super(contentView, width, height, type, ap);
    }

    public StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHChannel channel) {
        super(contentView, width, height, type, channel);
    }

    public StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHDevice device) {
        super(contentView, width, height, type, device);
    }
}
