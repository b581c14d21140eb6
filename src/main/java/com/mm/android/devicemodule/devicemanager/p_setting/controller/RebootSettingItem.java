/*
 * Restart row for an own channel or device: a tap asks for confirmation in a dialog, and the
 * confirm button runs the restart request through CloudCalls. Progress shows from the request
 * start until it ends either way, and a toast then reports the request as sent or a network error.
 * release() disposes the CloudCalls instance when the page goes.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** Restarts the device (transfer.device.RestartDevice) once the user confirms it. */
public class RebootSettingItem<T extends MvpView> extends DeviceSection<T> {
    /**
     * Passed unchanged as the restart call's timeout argument.
     */
    private static final int TIMEOUT = 20000;
    /**
     * Field initialisers run after DeviceSection's constructor, so this is not yet set while setUp
     * runs; it is first used on a tap.
     */
    private final CloudCalls calls = new CloudCalls();

    public RebootSettingItem(T view, DHChannel channel) {
        super(view, channel);
    }

    public RebootSettingItem(T view, DHDevice device) {
        super(view, device);
    }

    @Override
    protected boolean isShown() {
        return !isShared();
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_reboot))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setEnabled(!isOffline());
    }

    @Override
    public void onClick(View view) {
        // A disabled row, e.g. for an offline device, or a gone view ends the tap without a
        // dialog.
        if (!builder.isEnabled() || viewRef.get() == null) {
            return;
        }
        showAlertDialog(viewRef.get().getContextInfo().getString(R.string.device_manager_reboot),
                viewRef.get().getContextInfo().getString(R.string.device_manager_reboot_tip),
                viewRef.get().getContextInfo().getString(R.string.device_manager_reboot), true, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {
                        reboot();
                    }
                });
    }

    private void reboot() {
        showProgress();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().restartDevice(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                hideProgress();
                if (viewRef.get() != null) {
                    viewRef.get().showToastInfo(R.string.device_manager_reboot_sent);
                }
            }

            @Override
            public void failed(BusinessException e) {
                // A BusinessException from restartDevice ends here with a network toast.
                hideProgress();
                if (viewRef.get() != null) {
                    viewRef.get().showToastInfo(R.string.mobile_common_bec_common_network_unusual);
                }
            }
        });
    }

    @Override
    public void release() {
        // Disposes the CloudCalls instance that runs restart requests.
        calls.dispose();
    }
}
