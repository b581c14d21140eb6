/*
 * Runs the device-password step of adding a device. submit checks the network and the password,
 * then picks one of three login paths from the add type and the device state. The SoftAP Wi-Fi
 * login and the P2P add-by-code both report back to handleBindResult. That method reads the
 * channel count and remaining login attempts for non-SoftAP types, then routes success or failure
 * to the view. The registration-code path encrypts the user name and password with the OEM key and
 * serial, binds through DeviceAddManager and handles its own error codes. State is shared through
 * the DeviceAddInfo held by DeviceAddManager, and the view is held weakly so callbacks can detect
 * that it is gone.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.velvara.mobile.utility.network.DHWifiUtil;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.DevLoginPresenter;
import com.mm.android.deviceaddmodule.contract.DevLoginView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.BindStatus;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.DeviceAddType;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.GPSInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAddPasswordPresenter implements DevLoginPresenter {

    DHWifiUtil wifiUtil;
    /**
     * Serial captured once at construction; requestDeviceLogin and handleBindResult use this copy,
     * while the registration-code path reads the serial from DeviceAddInfo at call time.
     */
    String deviceSn;
    /**
     * Captured at construction; on a successful non-SoftAP login it makes handleBindResult save
     * the password and return to the home page instead of continuing to the next step.
     */
    boolean offlineMode;
    WeakReference<DevLoginView> viewRef;
    /**
     * Start time for the failure step logs in handleBindResult; requestDeviceLogin resets it,
     * otherwise it still holds the construction time.
     */
    long lastActionTime = System.currentTimeMillis();
    /**
     * Counts registration-code bind failures for codes 3018 and 3036, is reset to 0 on a
     * successful bind, and is reported with every failed bind log.
     */
    int failedAttempts = 0;

    /**
     * The view must be non-null here because it is dereferenced at once; the serial and offline
     * flag are read now, so later changes to DeviceAddInfo do not reach these fields.
     */
    public DeviceAddPasswordPresenter(DevLoginView devLoginView) {
        viewRef = new WeakReference<>(devLoginView);
        deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        offlineMode = DeviceAddManager.getInstance().getDeviceAddInfo().isWifiOfflineMode();
        wifiUtil = new DHWifiUtil(viewRef.get().getContextInfo().getApplicationContext());
    }

    @Override
    public void submit(boolean isCanOffLine) {
        // Without a network the step stops, unless the caller allows offline submission by passing
        // true.
        boolean isNetWorkAlive = NetworkUtils.isNetworkAvailable();
        if (!isNetWorkAlive && !isCanOffLine) {
            viewRef.get().showToastInfo(R.string.mobile_common_bec_common_network_exception);
            return;
        }

        // The view's password must be non-null, since the emptiness check calls length() on it.
        boolean passwordValidate = isPasswordNotEmpty(viewRef.get().getPassword());

        if (!passwordValidate) {
            viewRef.get().showToastInfo(R.string.device_manager_password_error);
            return;
        }
        // The dialog shown here is closed by the result handler of whichever path runs below.
        viewRef.get().showProgressDialog();

        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceAddInfo.DeviceAddType deviceAddType = deviceAddInfo.getCurDeviceAddType();
        // In SoftAP mode an empty status counts as offline. For example, status "" becomes
        // "offline" and leads to the Wi-Fi login, as does a canBeBind of "false"; any other status
        // binds with the registration code.
        if (DeviceAddInfo.DeviceAddType.SOFTAP.equals(deviceAddType)) {
            String status = deviceAddInfo.getStatus();
            if (TextUtils.isEmpty(status)) {
                status = DeviceAddInfo.Status.offline.name();
            }
            if (DeviceAddInfo.Status.offline.name().equals(status)
                    || "false".equals(deviceAddInfo.getCanBeBind())) {
                connectWifiWithPassword();
            } else {
                // The fixed user name "admin" is encrypted inside bindDeviceWithRegCode together
                // with the typed password.
                bindDeviceWithRegCode(deviceAddInfo.getDeviceSn(), "admin", viewRef.get().getPassword());//binding device
            }
        } else {
            // Devices that report the "Auth" ability and are not Easy4ip P2P bind by registration
            // code; all others log in through the P2P provider using the serial captured at
            // construction.
            if (!deviceAddInfo.isEasy4ipP2PDev() && deviceAddInfo.hasAbility("Auth")) {
                bindDeviceWithRegCode(deviceAddInfo.getDeviceSn(), "admin", viewRef.get().getPassword());//binding device
            } else {
                requestDeviceLogin(deviceSn, viewRef.get().getPassword());
            }
        }
    }

    /**
     * Determine if a password is not empty
     *
     * @param password device password
     * @return true if the password is not empty
     */
    private boolean isPasswordNotEmpty(String password) {
        // Any non-zero length passes, so a password of only spaces counts as not empty.
        if (0 != password.length()) {
            return true;
        }
        return false;
    }

    /**
     * Device login over the Wi-Fi connection
     */
    private void connectWifiWithPassword() {
        // The current Wi-Fi name is read here and passed as the first argument to loginByWifi.
        String passwrod = wifiUtil.getCurrentWifiName();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (null == viewRef.get()) {
                    return;
                }
                if (null != viewRef.get() && !viewRef.get().isViewActive()) {
                    return;
                }
                // Only what == 1 carries a result; any other message just closes the dialog.
                viewRef.get().cancelProgressDialog();
                if (msg.what == 1) {
                    // The error code arrives boxed in msg.obj, so it must be an Integer or the
                    // unboxing cast throws.
                    int error_code = (int) msg.obj;
                    handleBindResult(error_code, false);
                }
            }
        };
        DeviceAddManager.getInstance().loginByWifi(passwrod, viewRef.get().getPassword(), messageHandler);
    }

    /**
     * P2P device login
     */
    private void requestDeviceLogin(String deviceSn, String password) {
        // Resets the timer so that failure logs for this login measure from this request.
        lastActionTime = System.currentTimeMillis();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                // There is no view check here because handleBindResult does it; messages other
                // than what == 1 are ignored and leave the progress dialog open.
                if (msg.what == 1) {
                    int error_code = (int) msg.obj;
                    handleBindResult(error_code, false);
                }
            }
        };
        ProviderLocator.getP2pProvider().addDeviceByCode(deviceSn,password,  messageHandler);
    }

    /**
     * Handles the device login result
     */
    private void handleBindResult(int error_code, boolean isFromRegCode) {
        if (null == viewRef.get()) {
            return;
        }
        if (null != viewRef.get() && !viewRef.get().isViewActive()) {
            return;
        }
        viewRef.get().cancelProgressDialog();
        // SoftAP keeps the defaults of 1 channel and -1 remaining attempts; other types read both
        // from the login-info JSON.
        DeviceAddType deviceAddType = DeviceAddManager.getInstance().getDeviceAddInfo().getCurDeviceAddType();
        int nChannelNum = 1;
        int nLeftLoginTimes = -1;
        if (!DeviceAddType.SOFTAP.equals(deviceAddType)) {
            String deviceLoginInfo =  LoginProxy.getInstance().getDevLogInfo2(deviceSn);//Get the number of available login times from the login information
            // If parsing fails partway, the values already read stay. For example, JSON with
            // "ChanNum" 4 but no "LeftLogTimes" gives 4 channels and -1 attempts.
            try {
                JSONObject devLogInfo = new JSONObject(deviceLoginInfo);
                nChannelNum = devLogInfo.getInt("ChanNum");
                nLeftLoginTimes = devLogInfo.getInt("LeftLogTimes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On success the typed password is stored in DeviceAddInfo and the channel count is
        // recorded before the next page is chosen.
        if (error_code == 0) {
            DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
            deviceAddInfo.setDevicePwd(viewRef.get().getPassword());
            DeviceAddManager.getInstance().setChannelNum(nChannelNum);
            if (offlineMode) {
                if (DeviceAddType.SOFTAP.equals(deviceAddType)) {
                    viewRef.get().goSoftApNextStep();
                } else {
                    // Offline non-SoftAP success saves the password through the net provider, logs
                    // the add as successful, posts WIFI_CONFIG_SUCCESS_ACTION and returns to the
                    // home page.
                    ProviderLocator.getDeviceNetProvider().saveDevicePassword(deviceAddInfo.getDeviceSn(), deviceAddInfo.getDevicePwd(), null);
                    DeviceAddHelper.logAddResult(true, "","deviceBind","","deviceBind",  String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(),28);
                    viewRef.get().showToastInfo(R.string.add_device_wifi_config_success);
                    EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.WIFI_CONFIG_SUCCESS_ACTION));
                    ProviderLocator.getAppProvider().goHomePage(viewRef.get().getContextInfo());

                }

            } else {
                if (DeviceAddType.SOFTAP.equals(deviceAddType)) {
                    viewRef.get().goSoftApNextStep();
                } else {
                    viewRef.get().goNextStep();
                }
            }

        } else {
            // The order of the checks matters. A password error with 1 to 5 attempts left shows
            // the count, so 3 left gives the formatted tip with 3. With 0, 6 or -1 left (-1 being
            // the SoftAP default), the error falls through to the later branches.
            if (DeviceAddHelper.isPwdError(error_code) && nLeftLoginTimes > 0 && nLeftLoginTimes < 6) {
                //tips for the remaining time
                String remind_time = viewRef.get().getContextInfo().getResources().getString(R.string.add_device_login_error_count);
                viewRef.get().showErrorTip(String.format(remind_time, nLeftLoginTimes));
            } else if (205 == error_code || -2147483544 == error_code) {
                viewRef.get().goErrorTipPage(7005);
            } else if (isFromRegCode) {
                viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(error_code));
            } else if (DeviceAddHelper.isPwdError(error_code)) {
                if (null != DeviceAddManager.getInstance().getDeviceAddInfo()) {
                    DeviceAddHelper.logStepResult(false, "pwdInput", "", "deviceBind", String.valueOf(System.currentTimeMillis() - lastActionTime), nLeftLoginTimes,  DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode());
                    DeviceAddHelper.logAddResult(false, "pwdInput","deviceBind","","deviceBind",  String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(),26);
                }
                viewRef.get().showToastInfo(R.string.add_device_password_error_and_will_lock);
            } else {
                // Any other error logs with a step count of 1 and shows a tip chosen by
                // DeviceErrorHelper.
                if (null != DeviceAddManager.getInstance().getDeviceAddInfo()) {
                    DeviceAddHelper.logStepResult(false, "pwdInput", "", "deviceBind", String.valueOf(System.currentTimeMillis() - lastActionTime), 1,  DeviceAddManager.getInstance().getDeviceAddInfo().getConfigMode());
                    DeviceAddHelper.logAddResult(false, "pwdInput","deviceBind","","deviceBind",  String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(),27);
                }
                viewRef.get().showErrorTip(DeviceErrorHelper.getDeviceErrorTip(error_code, viewRef.get().getContextInfo()));
            }
        }
    }


    /**
     * Binds the device with the encrypted user name and password
     */
    private void bindDeviceWithRegCode(final String deviceSn, String userName, String password) {
        // Start time for the step-duration logs written by this bind's handler.
        final long lStartTime = System.currentTimeMillis();
        // Both credentials are encrypted with the OEM key and the device serial. Only the local
        // parameters are reassigned, so the caller's strings are unchanged.
        String keyValue = OemConfig.getInstance().getEncryptKey();
        userName = StringUtils2.encrypt(keyValue, userName,deviceSn);
        password = StringUtils2.encrypt(keyValue, password,deviceSn);
        final DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        GPSInfo gpsInfo = deviceAddInfo.getGpsInfo(viewRef.get().getContextInfo());
        // The registration code is read now; clearing it on error 3018 affects later binds, not
        // this one.
        String regCode = deviceAddInfo.getRegCode();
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
                if (msg.what == 1) {
                    // Success routing depends on the bind status in DeviceAddInfo, read when the
                    // callback runs. Bound by me completes the add, bound by another user shows a
                    // tip, and anything else shows the success page and notifies the manager.
                    if (BindStatus.bindByMe.name().equals(deviceAddInfo.getBindStatus())) {
                        viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
                        viewRef.get().completeAdd();
                    } else if (BindStatus.bindByOther.name().equals(deviceAddInfo.getBindStatus())) {
                        viewRef.get().goOtherUserBindTipPage();
                    } else {
                        viewRef.get().goBindSuccessPage();
                        DeviceAddManager.getInstance().notifyDeviceBound(deviceAddInfo);
                    }
                    failedAttempts = 0;
                    DeviceAddHelper.logStepResult(true , "pwdInput", "", "deviceBind", String.valueOf(System.currentTimeMillis() - lStartTime), 1,  DeviceAddManager.getInstance().getDeviceAddInfo().getConfigMode());
                } else {
                    // Failure codes arrive in msg.arg1; some go to fixed error pages, and unlisted
                    // codes show the mapped message.
                    if (msg.arg1 == 3031) {
                        viewRef.get().goErrorTipPage(7009);
                    } else if (msg.arg1 == 3032) {
                        viewRef.get().goErrorTipPage(7010);
                    }else if (msg.arg1 == 3030) {
                        viewRef.get().goErrorTipPage(7011);
                    } else if (msg.arg1 == 3019) {
                        viewRef.get().goErrorTipPage(7012);
                    } else if (msg.arg1 == 3048) {
                        viewRef.get().goErrorTipPage(7005);
                    } else if (msg.arg1 == 3018) {
                        // After counting the attempt, the user is sent to the security-code page
                        // and the stored registration code is cleared, so a later bind reads an
                        // empty code unless a new one is set.
                        failedAttempts++;
                        viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                        viewRef.get().goInputSecurityCodePage();
                        deviceAddInfo.setRegCode("");
                    } else if (msg.arg1 == 3036) {
                        viewRef.get().showToastInfo(R.string.invalid_password_tip);
                        // Unlike 3018, this error only counts the attempt and stays on the current
                        // page.
                        failedAttempts++;
                    } else if (msg.arg1 == 3059) {
                        viewRef.get().goErrorTipPage(7013);
                    } else {
                        viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                    }
                    if (null != DeviceAddManager.getInstance().getDeviceAddInfo()) {
                        // Each failure is logged with the current failedAttempts total, which only
                        // codes 3018 and 3036 increase.
                        DeviceAddHelper.logStepResult(false, "pwdInput", "", "deviceBind", String.valueOf(System.currentTimeMillis() - lStartTime), failedAttempts,  DeviceAddManager.getInstance().getDeviceAddInfo().getConfigMode());
                        DeviceAddHelper.logAddResult(false, "pwdInput","deviceBind", "" ,"deviceBind", String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(),DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(),DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(),23);
                    }
                }
            }
        };
        DeviceAddManager.getInstance().bindDevice(deviceSn, regCode, "", "", gpsInfo.getLongitude(), gpsInfo.getLatitude(), userName, password, messageHandler);
    }
}
