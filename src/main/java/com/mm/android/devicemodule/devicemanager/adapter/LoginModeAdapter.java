/*
 * Fills in CheckedItemAdapter for device login modes. The label comes from the mode type, and the
 * check state lives in each DeviceLoginModeInfo. A picked mode goes to OnModeSelectListener after
 * the base class has made it the only checked one.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.DeviceLoginModeInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;

import java.util.List;

/**
 * The login modes of a device, the checked one ticked; a tapped mode becomes the checked one and
 * goes to the listener.
 */
public class LoginModeAdapter extends CheckedItemAdapter<DeviceLoginModeInfo> {
    public interface OnModeSelectListener {
        void onModeSelected(DeviceLoginModeInfo loginMode);
    }

    private final OnModeSelectListener listener;

    public LoginModeAdapter(int layoutRes, List<DeviceLoginModeInfo> modes, Context context, OnModeSelectListener listener) {
        super(layoutRes, modes, context);
        this.listener = listener;
    }

    @Override
    protected void showName(TextView name, DeviceLoginModeInfo mode) {
        // SafeMode shows the safe label; every other mode type shows the compatible label.
        name.setText(mode.getMode() == DHDeviceExtra.DeviceLoginType.SafeMode
                ? R.string.device_manager_login_mode_safe : R.string.device_manager_login_mode_compatible);
    }

    @Override
    protected boolean isChecked(DeviceLoginModeInfo mode) {
        return mode.isChecked();
    }

    @Override
    protected void setChecked(DeviceLoginModeInfo mode, boolean checked) {
        mode.setChecked(checked);
    }

    @Override
    protected void onPicked(DeviceLoginModeInfo mode) {
        // The listener must be set, since it is called without a null check.
        listener.onModeSelected(mode);
    }
}
