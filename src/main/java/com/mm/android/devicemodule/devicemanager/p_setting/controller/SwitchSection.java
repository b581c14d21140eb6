package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * A row with a switch for one of the device's ability switches (a channel's or the device's): its
 * state is read from the cloud when the row is bound, and a tap sets the other state; the switch
 * follows once the cloud took it.
 */
public abstract class SwitchSection<T extends MvpView> extends DeviceSection<T> {
    private LifecycleHandler<T> statusHandler;
    private LifecycleHandler<T> setHandler;

    protected SwitchSection(T view, DHChannel channel) {
        super(view, channel);
    }

    protected SwitchSection(T view, DHDevice device) {
        super(view, device);
    }

    protected SwitchSection(T view, DHAp ap) {
        super(view, ap);
    }

    /** The ability switch the row shows. */
    protected abstract String getSwitchType();

    protected String getChannelId() {
        return channel == null ? "" : channel.getChannelId();
    }

    /** What the switch shows for the ability's state (a cover shuts the camera while it is on). */
    protected void onState(boolean on) {
        builder.setChecked(on);
    }

    @Override
    public void refreshState() {
        if (!builder.isVisible() || isOffline()) {
            return;
        }
        statusHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1 && msg.obj instanceof Boolean) {
                    onState((Boolean) msg.obj);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().getAbilitySwitch(deviceId, getChannelId(), getSwitchType(), statusHandler);
    }

    @Override
    public void onSwitchClick(View view) {
        if (!builder.isEnabled() || builder.isUnavailable()) {
            return;
        }
        final boolean checked = !builder.isChecked();
        if (statusHandler != null) {
            // The tap decides the state: a read still on its way would turn the switch back.
            statusHandler.cancel();
        }
        setHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    onState(checked);
                } else if (viewRef.get() != null) {
                    viewRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                }
            }

            @Override
            protected void onRequestStart() {
                showProgress();
            }

            @Override
            public void onRequestFinish() {
                hideProgress();
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setAbilitySwitch(deviceId, getChannelId(), getSwitchType(), checked, setHandler);
    }

    @Override
    public void release() {
        if (statusHandler != null) {
            statusHandler.cancel();
        }
        if (setHandler != null) {
            setHandler.cancel();
        }
    }
}
