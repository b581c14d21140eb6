/*
 * Drives the image-rotation switch row for a channel: the constructor decides visibility, enabled
 * and unavailable state and creates a DeviceSettingModel, refreshState queries the current flip
 * state, and a switch tap requests the opposite state. Both replies go through LifecycleHandler
 * instances held in fields, update the row's checked state and write Reverse or Normal into the
 * device cache so the cached channel matches the device. refreshState and a tap both rely on the
 * model the constructor creates, and release cancels both handlers and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.ability.DeviceUtils;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 类描述：image flip
 */
public class OverturnSettingPresenter<T extends ControlView,F extends DeviceModel> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    /**
     * Created only when the row is shown; release sets it to null.
     */
    protected F model;

    /**
     * Handlers for the toggle request and the status query; each is replaced on every call and
     * cancelled in release.
     */
    protected LifecycleHandler setCallback;
    protected LifecycleHandler statusCallback;

    public OverturnSettingPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if(channel == null)
            return;
        DHDevice localDevice = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        // Without a cached device the row's visibility and state are left as they are.
        if (localDevice == null) {
            return;
        }
        boolean hasItem = DeviceHelper.supportsOverturn(this.channel);
        builder.setVisible(hasItem);
        if(!hasItem)
            return;
        // Enabled follows channel availability on the device; unavailable is set separately below
        // for a shared channel lacking configure permission.
        boolean disabled = DeviceUtils.isChannelUnavailable(localDevice, this.channel);
        builder.setEnabled(!disabled);
        builder.setTitle(viewRef.get().getContext().getString(R.string.image_rotation));
        builder.setHint(viewRef.get().getContext().getString(R.string.image_rotation_hint));
        builder.setIconRes(R.drawable.dsetting_icon_erji_dswitch);
        model = (F) new DeviceSettingModel();
        disabled = this.channel.isShared()&&!DeviceUtils.hasChannelPermission(this.channel,DHDevice.Function.configure.name());
        builder.setUnavailable(disabled);

    }

    @Override
    public void release() {
        if (model != null) {
            model.release();
            model = null;
        }
        if (statusCallback != null) {
            statusCallback.cancel();
            statusCallback.removeCallbacksAndMessages(null);
            statusCallback = null;
        }
        if (setCallback != null) {
            setCallback.cancel();
            setCallback.removeCallbacksAndMessages(null);
            setCallback = null;
        }
    }
    @Override
    public void refreshState() {
        // A new handler is built on each refresh; a success (what 1) carries a Boolean where true
        // means reversed, so true is cached as Reverse and false as Normal.
        statusCallback = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean isOpen = (Boolean) msg.obj;
                    builder.setChecked(isOpen);
                    // Unavailable is recomputed so a shared channel without configure permission
                    // stays locked after a reload.
                    builder.setUnavailable(channel.isShared()&&!DeviceUtils.hasChannelPermission(channel,DHDevice.Function.configure.name()));
                    ProviderLocator.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(),channel.getChannelId(),isOpen? DHChannel.OverturnStatus.Reverse.name(): DHChannel.OverturnStatus.Normal.name());
                } else {
                    // A failed query shows the load-failed text and locks the row.
                    builder.setValue(viewRef.get().getContext().getString(R.string.device_manager_load_failed));
                    builder.setUnavailable(true);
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
        model.queryDeviceSn(channel.getDeviceId(),channel.getChannelId(),statusCallback);
    }
    @Override
    public void onSwitchClick(View v) {
        // The parent handler runs first; the toggle then reads builder.isChecked() as it stands
        // after that call.
        super.onSwitchClick(v);
        toggleOverturn();
    }

    private void toggleOverturn() {
        // The checked state changes only after the device confirms: success with true flips it, so
        // unchecked becomes checked and Reverse is cached; success with false or any failure keeps
        // it and shows a network toast.
        setCallback = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        builder.setChecked(!builder.isChecked());
                        ProviderLocator.getDeviceCacheManager().updateOverturnStatus(channel.getDeviceId(),channel.getChannelId(),builder.isChecked()? DHChannel.OverturnStatus.Reverse.name(): DHChannel.OverturnStatus.Normal.name());
                    } else {
                        viewRef.get().showToast(R.string.mobile_common_bec_common_network_unusual);
                    }
                } else {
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

        // Requests the opposite of the current checked state, which the reply then applies to the
        // switch.
        model.setDeviceEnabled(channel.getDeviceId(),channel.getChannelId(), !builder.isChecked(), setCallback);
    }


}
