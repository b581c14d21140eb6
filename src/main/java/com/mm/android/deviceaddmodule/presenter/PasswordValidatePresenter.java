/*
 * Binds a device from the safety-code step. validate accepts a code of at least six characters and
 * passes it as the bind option. bindWithDevicePassword binds with an empty option. Both call
 * bindWithPassword, which encrypts "admin" and the stored device password with the OEM key and
 * serial, adds GPS coordinates and routes the result. Error 3036 clears the stored password and
 * sends the user to the device-password page.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.velvara.mobile.utility.network.DHWifiUtil;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.DevSecCodePresenter;
import com.mm.android.deviceaddmodule.contract.DevSecCodeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.BindStatus;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.GPSInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;

import java.lang.ref.WeakReference;

public class PasswordValidatePresenter implements DevSecCodePresenter {

    DHWifiUtil wifiUtil;
    /**
     * Serial read at construction; bindWithPassword reads it again into a local of the same name.
     */
    String deviceSn;
    boolean offlineMode;
    WeakReference<DevSecCodeView> viewRef;

    public PasswordValidatePresenter(DevSecCodeView devSecCodeView) {
        viewRef = new WeakReference<>(devSecCodeView);
        deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        offlineMode = DeviceAddManager.getInstance().getDeviceAddInfo().isWifiOfflineMode();
        wifiUtil = new DHWifiUtil(viewRef.get().getContextInfo());
    }

    private void bindWithPassword(String optionStr) {
        final DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        String deviceSn = deviceAddInfo.getDeviceSn();
        String devicePwd = deviceAddInfo.getDevicePwd();
        // An empty stored password is sent as "" without encryption; otherwise it is encrypted
        // with the OEM key and the serial.
        if (TextUtils.isEmpty(devicePwd)) {
            devicePwd = "";
        } else {
            String keyValue = OemConfig.getInstance().getEncryptKey();
            devicePwd = StringUtils2.encrypt(keyValue, devicePwd,deviceSn);
        }
        // The user name is always "admin", encrypted the same way as the password.
        String userName = "admin";
        String keyValue = OemConfig.getInstance().getEncryptKey();
        userName = StringUtils2.encrypt(keyValue, userName,deviceSn);
        GPSInfo gpsInfo = deviceAddInfo.getGpsInfo(viewRef.get().getContextInfo());
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (null == viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();
                // On success the bind status picks the page; only a new bind updates the device
                // info and notifies the manager, in that order.
                if (msg.what == 1) {
                    if (BindStatus.bindByMe.name().equals(deviceAddInfo.getBindStatus())) {
                        viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
                        viewRef.get().completeAdd();
                    } else if (BindStatus.bindByOther.name().equals(deviceAddInfo.getBindStatus())) {
                        viewRef.get().goOtherUserBindTipPage();
                    } else {
                        viewRef.get().goBindSuccessPage();
                        DeviceAddManager.getInstance().updateDeviceInfo(deviceAddInfo);
                        DeviceAddManager.getInstance().notifyDeviceBound(deviceAddInfo);
                    }
                } else {
                    if (msg.arg1 == 3031) {
                        viewRef.get().goErrorTipPage(7009);
                    } else if (msg.arg1 == 3032) {
                        viewRef.get().goErrorTipPage(7010);
                    } else if (msg.arg1 == 3019) {
                        viewRef.get().goErrorTipPage(7012);
                    } else if (msg.arg1 == 3030) {
                        viewRef.get().goErrorTipPage(7011);
                    } else if (msg.arg1 == 3018) {
                        viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1, viewRef.get().getContextInfo()));
                    } else if (msg.arg1 == 3036) {
                        // A rejected device password clears the stored one, so the next bind sends
                        // "" unless the password page stores a new value.
                        viewRef.get().showToastInfo(R.string.add_device_verify_device_pwd_failed);
                        viewRef.get().goInputDevicePasswordPage();
                        deviceAddInfo.setDevicePwd("");
                    }else if (msg.arg1 == 3059) {
                        viewRef.get().goErrorTipPage(7013);
                    } else {
                        viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1, viewRef.get().getContextInfo()));
                    }
                }
            }
        };
        DeviceAddManager.getInstance().bindDevice(deviceSn, optionStr, "", "",
                gpsInfo.getLongitude(), gpsInfo.getLatitude(), userName, devicePwd,
                messageHandler);
    }

    private boolean isPasswordValid(String password) {
        // Null or empty fails, as does anything under six characters; for example "12345" is
        // rejected and "123456" passes.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }


    /** A device without a safety code binds with the admin password the add logged in with. */
    @Override
    public void bindWithDevicePassword() {
        // The progress dialog is closed by the bind handler in bindWithPassword.
        viewRef.get().showProgressDialog();
        bindWithPassword("");
    }

    @Override
    public void validate() {
        boolean isValid = isPasswordValid(viewRef.get().getSecurityCode());
        if (!isValid) {
            viewRef.get().showToastInfo(R.string.mobile_common_bec_add_device_valid_error);
            return;
        }
        viewRef.get().showProgressDialog();
        // The security code is read from the view again and passed unencrypted as the bind option.
        bindWithPassword(viewRef.get().getSecurityCode());
    }
}
