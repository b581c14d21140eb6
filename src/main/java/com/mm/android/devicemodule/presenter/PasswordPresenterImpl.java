/*
 * Changes the password of a device's admin user from a password page. dispatchIntentData stores
 * the device id. modifyPassword first checks the new and confirm passwords with PasswordRules and
 * shows the rule's message if one is broken. Otherwise it sends the change with the old password
 * through CloudCalls while a progress dialog shows. Success shows a toast and calls the view's
 * onPasswordModified; failure shows the message for the error code. onDestroy disposes pending
 * calls.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceLoginView;
import com.mm.android.devicemodule.devicemanager.constract.PasswordView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PasswordRules;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * Changes the login password of a device ("device_id" extra) for its "admin" user
 * (device.password.PasswordModify), once the new password keeps the device password rules.
 */
public class PasswordPresenterImpl<V extends PasswordView> implements DeviceLoginView {
    private static final int TIMEOUT = 20000;
    private static final String USER = "admin";

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;

    public PasswordPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    /** The owner of the device may reset a forgotten password on it; who shares it may not. */
    @Override
    public boolean isShowForgetPwdTip() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // A device missing from the cache shows no tip.
        return device != null && !device.isShare();
    }

    @Override
    public void modifyPassword(final String oldPassword, final String newPassword, String confirmPassword) {
        final V v = view.get();
        if (v == null) {
            return;
        }
        // The old password is not checked here; only the device can reject it, and that rejection
        // comes back through failed with its error code.
        int rule = PasswordRules.check(newPassword, confirmPassword, v.getContextInfo());
        if (rule != PasswordRules.OK) {
            v.showToastInfo(ErrorMessageUtil.getErrorMessage(rule, v.getContextInfo()));
            return;
        }
        // Both outcomes dismiss this dialog, but only if the view is still alive when the reply
        // arrives.
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().modifyDevicePassword(deviceId, USER, oldPassword, newPassword, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_success);
                    v.onPasswordModified();
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(ErrorMessageUtil.getErrorMessage(e.errorCode, v.getContextInfo()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
