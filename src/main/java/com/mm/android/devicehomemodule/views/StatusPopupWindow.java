package com.mm.android.devicehomemodule.views;

import android.view.View;
import android.widget.TextView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Bottom pop-up explaining one status icon of a card (network, power, signal, SIM or lock) for the
 * device, channel or accessory it belongs to. A tap anywhere closes it.
 */
public class StatusPopupWindow extends BasePopupWindow {

    public StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHAp ap) {
        this(contentView, width, height, type, ap.getApName());
    }

    public StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHChannel channel) {
        this(contentView, width, height, type, channel.getChannelName());
    }

    public StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHDevice device) {
        this(contentView, width, height, type, device.getName());
    }

    private StatusPopupWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, String name) {
        super(contentView, width, height);
        ((TextView) contentView.findViewById(R.id.status_pop_title)).setText(name);
        ((TextView) contentView.findViewById(R.id.status_pop_content)).setText(tipOf(type));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static int tipOf(PopWindowFactory.PopWindowType type) {
        switch (type) {
            case WIFI:
            case WIFI_SIGNAL:
                return R.string.device_status_tip_wifi;
            case POWER:
                return R.string.device_status_tip_power;
            case SIGNAL:
                return R.string.device_status_tip_signal;
            case SIMCARD:
                return R.string.device_status_tip_simcard;
            case NO_SIMCARD:
                return R.string.device_status_tip_no_simcard;
            case LAN:
                return R.string.device_status_tip_lan;
            case LOCK:
                return R.string.device_status_tip_lock;
            default:
                return R.string.device_status_tip_options;
        }
    }
}
