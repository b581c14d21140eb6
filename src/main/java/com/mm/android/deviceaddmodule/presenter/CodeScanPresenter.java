/*
 * Drives the device-adding flow after a QR code is scanned or a code is typed in: it parses the
 * code, stores serial, model and product data in the shared DeviceAddInfo held by
 * DeviceAddManager, queries the server and then chooses which page, dialog or toast the view
 * shows. Most requests take a MessageHandler whose handleResult first drops the reply if the view
 * has been collected or is no longer active. There are two main paths: parseScanResult then
 * getDeviceInfo then dispatchResult for serial-based codes, and getProductInfo or checkProduct
 * then checkBindResult, prepareBind, bindDevice and openIotModule for product-id codes. All steps
 * read and write the same singleton DeviceAddInfo, so their order of calls decides which fields
 * are set when each step runs. Server outcomes are also reported through DeviceAddHelper, with
 * elapsed times measured from DeviceAddHelper.startTime.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.velvara.mobile.utility.audio.BeepPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.dispatch.util.StringFormatter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.ManualInputPresenter;
import com.mm.android.deviceaddmodule.contract.ManualInputView;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.scan.decode.DeviceSnInfo;
import com.mm.android.mobilecommon.scan.decode.SafetyCodeFactory;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

@SuppressLint({"HandlerLeak"})
public class CodeScanPresenter implements ManualInputPresenter {
    // Plays the scan beep; it is created in the constructor and released in finishScan.
    BeepPlayer beeper = null;
    // Weak so that the presenter does not keep the view alive; every handler checks get() for null
    // before using it.
    WeakReference<ManualInputView> viewRef;
    public CodeScanPresenter(ManualInputView view) {
        viewRef = new WeakReference<>(view);
        // The view must be non-null when the presenter is built, because its context is read at
        // once to build the beep player.
        this.beeper = new BeepPlayer(this.viewRef.get().getContextInfo(), false, true, R.raw.scan_code_beep);
        this.beeper.setEnabled(true);
    }

    // Wipes the shared DeviceAddInfo, so any later step that reads serial, model or status from it
    // sees the cleared values.
    @Override
    public void clearCache2() {
        //清空缓存数据
        DeviceAddManager.getInstance().getDeviceAddInfo().clearCache();
    }

    // Ends the scan session: it frees the beep player and reports an "end" result and a bind
    // event. Both carry the time elapsed since DeviceAddHelper.startTime.
    @Override
    public void finishScan() {
        if (this.beeper != null) {
            this.beeper.release();
        }

        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();

        // The elapsed time is sent as a decimal string of milliseconds. For example, a start time
        // 4500 ms earlier gives "4500".
        DeviceAddHelper.reportAddResult(false, 208, "end", String
                .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),deviceAddInfo);

        DeviceAddHelper.reportEvent(false, "codeScan",
                "deviceBind", "", "deviceBind", String
                        .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                deviceAddInfo.getSc(), deviceAddInfo.getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 32);
    }

    // Static, so it is shared by every presenter instance; checkProduct uses it to choose which
    // cached group lists of IoT items and devices to search.
    public static long groupId = -1L;
    // Raw text of the last scan, stored by parseScanResult. dispatchNewDevice and showDeviceInfo
    // parse it again to get the model and serial they display.
    private String scanText;
    // Accepts 10 to 32 ASCII letters and digits that are neither all digits nor all letters.
    // "AB12345678" passes; "1234567890" and "ABCDEFGHIJ" fail, and so does a 9-character mix.
    private boolean isLetterDigit (String str) {
        LogUtils.debug("isLetterDigit", "str.matches(regex)" + str.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{10,32}$"));
        return str.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{10,32}$");
    }
    // Case-insensitive check for "sn" or "dt" anywhere in the text, so "SN:..." and "xDTy" both
    // count. dispatchNewDevice uses it to tell plain codes apart from labelled ones.
    private boolean containsSnOrDt(String scanText) {
        boolean flag = false;
        if (scanText.toLowerCase().contains("sn")) {
            flag = true;
        } else if (scanText.toLowerCase().contains("dt")) {
            flag = true;
        }
        return flag;
    }
    // Treats a serial as unusable when it is empty or longer than 64 bytes in the platform default
    // encoding. Multi-byte characters therefore count more than once: 22 three-byte characters
    // make 66 bytes and are rejected. The argument must be non-null.
    @Override
    public boolean isSnInvalid(String str) {
        boolean canNotAdd = false;
        if (str.length() == 0 || str.getBytes().length > 64) {
            canNotAdd = true;
        }
        return canNotAdd;
    }

    // Binds the device whose serial, product id and request token were stored earlier by
    // fillProductInfo. The password is salted and encrypted with the serial before it is sent,
    // together with the phone's location. On success it opens the IoT template module for that
    // product.
    private void bindDevice(final String cid) {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();

        final String sn = deviceAddInfo.getDeviceSn();
        final String pid = deviceAddInfo.getProductId();
        String requestId = deviceAddInfo.getToken();

        String devicePwd = "DEVICE_PASSWORD_PLACEHOLDER";
        LogUtils.debug("225650","开始绑定设备");
        //生成盐值
        String salt = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE) + 1);
        LogUtils.debug("225650", "产生盐值" + salt);
        //加密
        String encryPwd = StringUtils2.encryptPassword(devicePwd, sn, salt);
        LogUtils.debug("225650", "密码已经加密 绑定设备");
        //获取定位
        double[] latLon = AppExitUtils.getLocation(this.viewRef.get().getContextInfo());
        final double lon =  latLon[0];
        final double lat = latLon[1];
        MessageHandler bindDeviceHandler = new MessageHandler() {
            @Override
            @SuppressLint({"HandlerLeak"})
            public void handleResult(Message msg) {
                if (viewRef.get()==null) {
                    return;
                }
                if (viewRef.get() != null) {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                }
                viewRef.get().hideProgressDialog();
                // what == 1 marks success. On failure, arg1 holds the server error code.
                if (msg.what == 1) {
                    openIotModule(pid, sn, cid);
                } else {
                    viewRef.get().hideProgressDialog();
                    int errorCode = msg.arg1;
                    // Codes 3036, 3035, 3031, 3032, 3030, 3019, 3048 and 3059 show no toast here;
                    // only other codes are turned into a message by ErrorMessageUtil.
                    if (errorCode == 3036) {
                        //超过设备已经被用户个数
                    } else if (errorCode == 3035) {
                        //密码错误次数达到上限
                        LogUtils.debug("225650", "密码错误次数达到上限");
                    } else if (errorCode == 3031 || errorCode == 3032 || errorCode == 3030 || errorCode == 3019 || errorCode == 3048|| errorCode == 3059) {
                        // 这些错误码不提示
                    }
                    else {
                        viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                    }
                }
            }
        };
        DeviceAddManager.getInstance().bindIotDevice(sn, pid, lat, lon, salt, encryPwd, requestId, bindDeviceHandler);
    }
    // Shows a progress dialog and fetches the introduction for a model name. isExist is passed
    // through to showDeviceInfo and becomes the first argument of showDeviceInfoDialog.
    @SuppressLint({"HandlerLeak"})
    private void queryIntroduction(final String name, final boolean isExist) {
        viewRef.get().showProgressDialog();
        MessageHandler introductionHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (viewRef.get()==null) {
                    return;
                }
                if (viewRef.get() != null) {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                }
                // A failed reply and a successful reply with a null object are handled the same
                // way: both go through loadDeviceInfo before the dialog is shown.
                final DeviceIntroductionInfo deviceIntroductionInfo = msg.what == 1 ? (DeviceIntroductionInfo) msg.obj : null ;
                if (deviceIntroductionInfo == null) {
                    loadDeviceInfo(name, isExist);
                } else {
                    showDeviceInfo(isExist);
                }
                // Reported as success (200) whichever branch runs, since either one ends with the
                // device dialog.
                DeviceAddHelper.reportAddResult(true, 200, "",String
                        .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),DeviceAddManager.getInstance().getDeviceAddInfo());
            }
        };
        DeviceAddManager.getInstance().queryDeviceIntroduction(name, introductionHandler);
    }

    // Handles a device the server cannot bind right away: not on the server, offline, or marked as
    // not bindable. It either shows a toast, shows a dialog built from the scan text, or, when a
    // model is known, queries its introduction.
    private void dispatchNewDevice() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        if (DeviceErrorHelper.isBoxSubDevice(deviceAddInfo
                .getDeviceCodeModel())) {// 搜索box子设备时候，不在box下
            DeviceAddHelper.reportAddResult(false, 209, "boxOffline", String
                    .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),deviceAddInfo);
            DeviceAddHelper.reportEvent(false, "codeScan",
                    "deviceBind", "", "deviceBind", String
                            .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                    deviceAddInfo.getDeviceSn(), deviceAddInfo
                            .getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 38);
            viewRef.get().showToastInfo(R.string.add_device_box_is_offline);
        } else if (TextUtils.isEmpty(deviceAddInfo.getDeviceCodeModel())
                && TextUtils.isEmpty(deviceAddInfo.getModelName()))  {
            // isSubDevice is false in this class, so in practice this branch depends only on a
            // stored scan with no "sn"/"dt" label.
            if (scanText != null && false == containsSnOrDt(scanText) && !isSubDevice()) {
                DeviceSnInfo snInfo = SafetyCodeFactory.parse(scanText.trim());
                viewRef.get().showDeviceInfoDialog(false, false, snInfo.getDeviceModel(), snInfo.getSn());
            } else if (scanText != null && false == isLetterDigit(deviceAddInfo.getDeviceSn()) && !isSubDevice()) {
                DeviceSnInfo snInfo = SafetyCodeFactory.parse(scanText.trim());
                viewRef.get().showDeviceInfoDialog(false, false, snInfo.getDeviceModel(), snInfo.getSn());
                LogUtils.debug("123", scanText + "isLetterDigit");
            }
            else if (!TextUtils.isEmpty(deviceAddInfo.getNc())) {
                DeviceSnInfo snInfo = SafetyCodeFactory.parse(scanText.trim());
                viewRef.get().showDeviceInfoDialog(false, true, snInfo.getDeviceModel(), snInfo.getSn());
            }
            else {
                DeviceSnInfo snInfo = SafetyCodeFactory.parse(scanText.trim());
                // The stored model is preferred, and the model parsed from the scan is used only
                // when the stored one is empty.
                viewRef.get().showDeviceInfoDialog(false, false, TextUtils.isEmpty(deviceAddInfo.getDeviceModel()) ? snInfo.getDeviceModel() : deviceAddInfo.getDeviceModel(), snInfo.getSn());
            }
        } else {
            // The model name takes priority, and the code model is used only when the name is
            // empty. For example, name "" and code model "X1" query "X1".
            String modeName = deviceAddInfo.getModelName();
            if(TextUtils.isEmpty(modeName)){
                modeName = deviceAddInfo.getDeviceCodeModel();
            }
            if("IPC Other".equalsIgnoreCase(modeName)){
                SafetyCodeFactory.parse(scanText.trim());
            }
            queryIntroduction(modeName, false);
        }
    }

    // Handles a device that is on the server and online, sleeping or upgrading. A box sub-device
    // is refused if the box already exists, and otherwise goes to the box sub-device page. A
    // device with no model data starts online adding. Any other device gets its introduction with
    // isExist set to true.
    private void handleExistingDevice() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        if (DeviceErrorHelper.isBoxSubDevice(deviceAddInfo
                .getDeviceCodeModel())) {
            if (DeviceErrorHelper.isBoxExisted()) {
                DeviceAddHelper.reportAddResult(false, 209, "boxExisted",String
                        .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),deviceAddInfo);
                DeviceAddHelper.reportEvent(false, "codeScan",
                        "deviceBind", "", "deviceBind", String
                                .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                        deviceAddInfo.getDeviceSn(), deviceAddInfo
                                .getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 39);
                viewRef.get().showToastInfo(R.string.add_device_box_existed);
            } else {
                viewRef.get().goBoxSubDevicePage();
            }
        } else if (TextUtils.isEmpty(deviceAddInfo.getDeviceCodeModel())
                && TextUtils.isEmpty(deviceAddInfo.getModelName()))  {
            startOnlineAdd();
        }  else {
            String modeName = deviceAddInfo.getModelName();
            if(TextUtils.isEmpty(modeName)){
                modeName = deviceAddInfo.getDeviceCodeModel();
            }
            queryIntroduction(modeName, true);
        }

    }


    // Hides the progress dialog and shows the device dialog. The name comes from the model parsed
    // out of the scan text, or from the stored model name when no scan text exists, and a
    // non-empty model alias replaces either one.
    private void showDeviceInfo(boolean flag) {
        viewRef.get().hideProgressDialog();
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();

        String showDeviceName = "";
        if (!TextUtils.isEmpty(scanText)) {
            String text = scanText.trim();
            DeviceSnInfo snInfo = SafetyCodeFactory.parse(text);
            showDeviceName = snInfo.getDeviceModel();

        } else {
            showDeviceName = deviceAddInfo.getModelName();
        }
        // 有型号别名时优先显示别名
        String finalName = !TextUtils.isEmpty(deviceAddInfo.getDeviceModelNameAlias()) ? deviceAddInfo.getDeviceModelNameAlias() : showDeviceName;
        viewRef.get().showDeviceInfoDialog(flag, true, finalName, deviceAddInfo.getDeviceSn());

    }

    // Routes after a successful product query, using the stored next step and status. Bound by the
    // user or by someone else ends the flow with a message; all other handled cases go to the IoT
    // config page. If the device is on the server with a status other than those listed and no
    // networkConfig step, nothing happens.
    private void handleNextStep() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        if(DeviceAddInfo.IotDeviceAddNextStep.bindByMe.name().equals(deviceAddInfo.getNextStep())) {
            viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
            return;
        } else if(DeviceAddInfo.IotDeviceAddNextStep.bindByOther.name().equals(deviceAddInfo.getNextStep())) {
            viewRef.get().showIotBindByOther();
            return;
        }else if (!deviceAddInfo.isDeviceInServer()) {
            viewRef.get().goIotConfigPage();
        } else if(DeviceAddInfo.IotDeviceAddNextStep.networkConfig.name().equals(deviceAddInfo.getNextStep())){
            viewRef.get().goIotConfigPage();
        } else if(DeviceAddInfo.Status.offline.name().equals(deviceAddInfo.getStatus())) {
            viewRef.get().goIotConfigPage();
        } else if (DeviceAddInfo.Status.online.name().equals(deviceAddInfo.getStatus())
                || DeviceAddInfo.Status.sleep.name().equals(deviceAddInfo.getStatus())
                || DeviceAddInfo.Status.upgrading.name().equals(deviceAddInfo.getStatus())) {
            viewRef.get().goIotConfigPage();
        }
    }


    // Always false here; it still gates the beep, the two scan-text branches in dispatchNewDevice
    // and the sub-device reset in dispatchResult.
    public boolean isSubDevice() {
        return false;
    }

    // Chooses the next step after getDeviceInfo's query, using the existence flag, bind status,
    // device type and status now stored in DeviceAddInfo.
    private void dispatchResult() {
        DeviceAddInfo deviceAddResultInfo = DeviceAddManager.getInstance().getDeviceAddInfo();

        LogUtils.info("dispatchResult - deviceAddInfo - getDeviceExist: " + deviceAddResultInfo.getDeviceExist() + " getBindStatus: " + deviceAddResultInfo.getBindStatus());
        // This report does not end the method; the bind-status checks below still run for a
        // "notExist" device.
        if("notExist".equals(deviceAddResultInfo.getDeviceExist())) {
            String costTime = String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime);
            DeviceAddHelper.reportEvent(false, "codeScan",
                    "deviceBind", "", "deviceBind", String
                            .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                    deviceAddResultInfo.getDeviceSn(), deviceAddResultInfo.getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 33);
            DeviceAddHelper.reportAddResult(false, 202, "notExist", costTime, deviceAddResultInfo);
        }
        if (DeviceAddInfo.BindStatus.bindByMe.name().equals(deviceAddResultInfo.getBindStatus())) {
            DeviceAddHelper.reportAddResult(false, 205, "bindByMe", String
                    .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime), deviceAddResultInfo);
            DeviceAddHelper.reportEvent(false, "codeScan",
                    "deviceBind", "", "deviceBind", String
                            .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                    deviceAddResultInfo.getDeviceSn(), deviceAddResultInfo.getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 34);
            viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
        } else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(deviceAddResultInfo.getBindStatus())) {
            String costTime = String.valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime);
            DeviceAddHelper.reportEvent(false, "codeScan",
                    "deviceBind", "", "deviceBind", String
                            .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                    deviceAddResultInfo.getDeviceSn(), deviceAddResultInfo.getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 35);
            viewRef.get().showBindByOther();
        } else if (DeviceAddInfo.DeviceType.ap.name().equals(deviceAddResultInfo.getType())) {// AP类型，不管状态
            queryIntroduction(deviceAddResultInfo.getModelName(), false);
        } else {
            // An NB-IoT config mode with no IMEI stored sends the user to IMEI entry before any
            // bind decision. The return also skips the sub-device reset at the end.
            if (TextUtils.isEmpty(deviceAddResultInfo.getImeiCode()) && deviceAddResultInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.NBIOT.name())) {
                viewRef.get().goImeiInputPage();
                return;
            }
            // The checks go in order: not bindable, then not on the server, then offline all lead
            // to dispatchNewDevice; online, sleep or upgrading lead to handleExistingDevice. Any
            // other status does nothing.
            if ("false".equalsIgnoreCase(deviceAddResultInfo.getCanBeBind())) {
                dispatchNewDevice();
            } else if (!deviceAddResultInfo.isDeviceInServer()) {
                dispatchNewDevice();
            } else if(DeviceAddInfo.Status.offline.name().equals(deviceAddResultInfo.getStatus())) {
                dispatchNewDevice();
            } else if (DeviceAddInfo.Status.online.name().equals(deviceAddResultInfo.getStatus())
                    || DeviceAddInfo.Status.sleep.name().equals(deviceAddResultInfo.getStatus()) || DeviceAddInfo.Status.upgrading.name().equals(deviceAddResultInfo.getStatus())) {
                handleExistingDevice();
            }
        }
        if (isSubDevice()) {
            DeviceAddHelper.resetSubDevice();
        }
    }
    // Runs after the bind check succeeds. It clears the manager's bind-checking flag and binds
    // only when the status allows it: online, sleep or upgrading always, offline only for a P2P
    // device that is on the server.
    private void prepareBind(String cid) {
        viewRef.get().hideProgressDialog();
        DeviceAddManager.getInstance().setBindChecking(false);
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        String status = deviceAddInfo.getStatus();
        // An empty status counts as offline, so a device with no status binds only under the P2P
        // and on-server rule.
        if (TextUtils.isEmpty(status)) {
            status = DeviceAddInfo.Status.offline.name();
        }
        if (DeviceAddInfo.Status.online.name().equals(status)
                || DeviceAddInfo.Status.sleep.name().equals(status)
                || DeviceAddInfo.Status.upgrading.name().equals(status)) {
            bindDevice(cid);
        } else if (DeviceAddInfo.Status.offline.name().equals(status) && deviceAddInfo.isDeviceInServer() && deviceAddInfo.isP2PDev()) {
            bindDevice(cid);
        }
    }

    // Fallback used when the introduction query returns nothing. It asks the manager to load the
    // introduction another way, then shows the device dialog whatever that reply holds.
    @SuppressLint({"HandlerLeak"})
    private void loadDeviceInfo(final String name, final boolean isExist) {
        MessageHandler infoiHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (viewRef.get()==null) {
                    return;
                }
                if (viewRef.get() != null) {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                }
                showDeviceInfo(isExist);

            }
        };
        DeviceAddManager.getInstance().loadDeviceIntroduction(name, infoiHandler);
    }

    // Stores the data decoded from a serial-based code. devModel is written as both the code model
    // and the model, which is what dispatchResult and its helpers branch on later.
    protected void fillDeviceInfo(String devId, String devModel, String regCode, String nc, String sc, String icc) {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        deviceAddInfo.setDeviceSn(devId);
        deviceAddInfo.setDeviceCodeModel(devModel);
        deviceAddInfo.setDeviceModel(devModel);
        deviceAddInfo.setRegCode(regCode);
        deviceAddInfo.setSc(sc);
        // setNc is wrapped so that an exception from it is only printed and the rest of the fields
        // still get stored.
        try {
            deviceAddInfo.setNc(nc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For devices that DeviceAddHelper counts as SC devices, the sc value from the code also
        // serves as the device password.
        if(DeviceAddHelper.isScDevice(deviceAddInfo)){
            deviceAddInfo.setDevicePwd(sc);
        }
        deviceAddInfo.setImeiCode(icc);
    }

    // Stores the data decoded from a product-id code; bindDevice and checkBindResult later read
    // the serial, product id and request token back from here.
    protected void fillProductInfo(String sn, String pid, String pcode, String requestId) {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        deviceAddInfo.setDeviceSn(sn);
        deviceAddInfo.setSc(pcode);
        deviceAddInfo.setProductId(pid);
        deviceAddInfo.setToken(requestId);
    }

    //解析二维码 返回序列号和型号反馈
    @Override
    public DeviceSnInfo parseScanResult(String barCode, String token) {
        // Beeps before parsing, so a beep is played even for a code that later turns out to be
        // unusable.
        if (!isSubDevice()) {
            this.beeper.play(false);
        }
        // Kept so that later dialog steps can parse the same text again.
        this.scanText = barCode;
        DeviceSnInfo snInfo =  SafetyCodeFactory.parse(barCode.trim());
        // A code with a product id takes the product path and ignores the token argument.
        // Otherwise the token argument replaces the parsed one only when non-empty, and device
        // fields are stored only if a serial was found.
        if (!TextUtils.isEmpty(snInfo.getProductId())) {
            fillProductInfo(snInfo.getSn().trim(), snInfo.getProductId(), snInfo.getSc(), snInfo.getToken());
        } else {
            if (!TextUtils.isEmpty(token)) {
                snInfo.setToken(token);
            }
            if (!TextUtils.isEmpty(snInfo.getSn())) {
                fillDeviceInfo(snInfo.getSn().trim(), snInfo.getDeviceModel(), snInfo.getRegCode(), snInfo.getNc(), snInfo.getSc(), snInfo.getImeiCode());
            }
        }
        LogUtils.trace("28140", "scanResult : " + snInfo);
        return snInfo;
    }

    // Checks the serial locally, then queries the server for it and hands the stored result to
    // dispatchResult.
    @SuppressLint({"HandlerLeak"})
    @Override
    public void getDeviceInfo(final String deviceSN, final String deviceCodeModel, final String result) {
        LogUtils.info("getDeviceInfo - deviceSn: "+ deviceSN + " deviceCodeModel: " +deviceCodeModel + " result: " + result);
        // An empty or too-long serial is rejected before any request: a failure (221) is reported
        // using the serial and model already stored, and a toast asks for a proper code.
        if(isSnInvalid(deviceSN)) {
            // 此时的sn可能会是空字符串，所以不能用参数中的sn来存埋点
            DeviceAddHelper.reportEvent(false, "codeScan",
                    "deviceBind", "", "deviceBind", String
                            .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 30);
            DeviceAddHelper.reportAddResult(false, 221, "error code", String.valueOf(System.currentTimeMillis()-DeviceAddHelper.startTime),DeviceAddManager.getInstance().getDeviceAddInfo());
            viewRef.get().showToastInfo(R.string.add_device_scan_lorreno_device_qr_code);
            return;
        }

        // A serial already in the local device cache counts as bound by this user, so no server
        // query is made.
        if (ProviderLocator.getDeviceCacheManager().getDeviceLiteById(deviceSN) != null) {// 设备已在本地缓存中
            LogUtils.info("getDeviceInfo - getDeviceCacheManager().getDeviceLiteById(deviceSn) - sn not null");
            viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
            DeviceAddHelper.reportAddResult(false, 205, "bindByMe", String
                    .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),DeviceAddManager.getInstance().getDeviceAddInfo());
            DeviceAddHelper.reportEvent(false, "codeScan",
                    "deviceBind", "", "deviceBind", String
                            .valueOf(System.currentTimeMillis() - DeviceAddHelper.startTime),
                    DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 31);
            return;
        }

        viewRef.get().showProgressDialog();
        // A non-null result turns on process reporting: a new id "scanProcess" plus the next index
        // is stored and reported before the query, and reported again with the reply.
        if (result != null) {
            String id = "scanProcess" + String.valueOf(DeviceAddHelper.getProcessIndex());
            DeviceAddHelper.setProcessId(id);
            DeviceAddHelper.reportProcess(true, -1, "", id, DeviceAddManager.getInstance().getDeviceAddInfo());
        }

        MessageHandler getDeviceHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (viewRef.get()==null) {
                    return;
                }
                if (viewRef.get() != null) {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                }
                // 隐藏加载页
                viewRef.get().hideProgressDialog();
                LogUtils.info("getDeviceInfo - getDeviceHandler = msg.what: " + msg.what + " msg.arg1: " + msg.arg1);
                if (msg.what == 1) {//查询成功
                    if (result != null) {
                        DeviceAddHelper.reportProcess(true, -1, "", DeviceAddHelper.getProcessId(), DeviceAddManager.getInstance().getDeviceAddInfo());
                    }
                } else {
                    if (result != null) {
                        DeviceAddHelper.reportProcess(false, msg.arg1, "", DeviceAddHelper.getProcessId(), DeviceAddManager.getInstance().getDeviceAddInfo());
                    }
                    // Codes 3062, 3059, 3063, 3064 and 3031 show their own message and end here
                    // without calling dispatchResult. Any other failure code shows a generic
                    // message and still falls through to dispatchResult.
                    if (msg.arg1 == 3062) {
                        viewRef.get().showToastInfo(R.string.mobile_common_bec_device_vendor_invalid);
                        return;
                    } else if (msg.arg1 == 3059) {
                        viewRef.get().showToastInfo(R.string.add_device_device_sn_or_imei_not_match);
                        return;
                    } else if (msg.arg1 == 3063) {
                        viewRef.get().showToastInfo(R.string.mobile_common_add_device_balck_list_error);
                        return;
                    } else if (msg.arg1 == 3064) {
                        viewRef.get().showToastInfo(R.string.mobile_common_add_device_model_balck_list_error);
                        return;
                    } else if (msg.arg1 == 3031) {
                        viewRef.get().showToastInfo(R.string.add_device_commom_dev_more_than_ten_tip);
                        return;
                    }

                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));

                }
                dispatchResult();
            }
        };
        // The stored model name goes with the request together with the serial and code model
        // passed in.
        final String model = DeviceAddManager.getInstance().getDeviceAddInfo().getModelName();

        DeviceAddManager.getInstance().queryDeviceInfo(deviceSN, deviceCodeModel, model, "", getDeviceHandler);

    }

    // Queries product data for a product-id code. On success handleNextStep routes by the stored
    // next step and status; on failure a message for the error code is shown.
    @SuppressLint({"HandlerLeak"})
    @Override
    public void getProductInfo(String deviceSn, final String pid, final String token) {
        viewRef.get().showProgressDialog();
        MessageHandler productInfoHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (viewRef.get() == null) {
                    return;
                } else if (!viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().hideProgressDialog();
                if (msg.what == 1) {//查询成功
                    handleNextStep();
                } else {
                    if (msg.arg1 == 3062) {
                        viewRef.get().showToastInfo(R.string.mobile_common_bec_device_vendor_invalid);
                    } else if (msg.arg1 == 3059) {
                        viewRef.get().showToastInfo(R.string.add_device_device_sn_or_imei_not_match);
                    } else if (msg.arg1 == 3063) {
                        viewRef.get().showToastInfo(R.string.mobile_common_add_device_balck_list_error);
                    } else if (msg.arg1 == 3064) {
                        viewRef.get().showToastInfo(R.string.mobile_common_add_device_model_balck_list_error);
                    } else if (msg.arg1 == 3031) {
                        viewRef.get().showToastInfo(R.string.add_device_commom_dev_more_than_ten_tip);
                    } else {
                        viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                    }
                }
            }
        };
        DeviceAddManager.getInstance().queryProductInfo(pid, deviceSn, "", productInfoHandler);

    }

    // Marks the shared info as an online add, reports success, and opens the SC page for SC
    // devices or the general online-add page otherwise.
    private void startOnlineAdd() {
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        deviceAddInfo.setCurDeviceAddType(DeviceAddInfo.DeviceAddType.ONLINE);
        DeviceAddHelper.reportAddResult(true, 200, "", String.valueOf(System
                .currentTimeMillis() - DeviceAddHelper.startTime),DeviceAddManager.getInstance().getDeviceAddInfo());
        if (DeviceAddHelper.isScDevice(deviceAddInfo)) {
            viewRef.get().goScDeviceAddPage();
        } else {
            viewRef.get().goOnlineAddPage();
        }
    }
    // Opens the IoT template module for one device. The ids are packed into a JSON object like
    // {"pid":"p1","did":"d1","cid":"c1"}, which is filled into the router template as its third
    // argument. On success the view's activity is finished, so the view's context must be an
    // Activity.
    private void openIotModule(String pid, String did, String cid) {
        //单点到设备模型
        JsonObject extendParams = new JsonObject();
        extendParams.addProperty("pid", pid);
        extendParams.addProperty("did", did);
        extendParams.addProperty("cid", cid);
        final String params = new Gson().toJson(extendParams);
        final String moduleKey = "iottemplate";
        final String moduleCode = "iottemplate";
        String router = "imou://common/startModule?debug=false&unpack=true&moduleKey=%s&moduleName=%s&extendParam=%s";
        // The placeholders are filled in order: module key, module name, then the JSON parameters.
        router = StringFormatter.format(router, moduleKey, moduleCode, params);
        ActionHelper.doAction((Activity) viewRef.get().getContextInfo(), router, new Callback<Bundle>() {
            @Override public void onSuccess(Bundle bundle) {
                ((Activity)viewRef.get().getContextInfo()).finish();
            }
            @Override public void onFail(String errorCode, String errorMessage) {
            }
        });
    }

    // Starts the product-id path. If a cached IoT item or device for this group already has the
    // product id, its module opens directly; otherwise the server check runs, and on success it
    // continues to checkBindResult.
    @SuppressLint({"HandlerLeak"})
    @Override
    public void checkProduct(final String pid, String code, final String cid) {
        viewRef.get().showProgressDialog();
        MessageHandler checkHandeler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (viewRef.get() == null) {
                    return;
                } else if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {//查询成功
                    checkBindResult(cid);
                } else {
                    (viewRef.get()).hideProgressDialog();
                    (viewRef.get()).showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                }
            }
        };
        boolean iotExist = false;
        String did = "";
        // This loop has no break, so when several IoT items share the product id, the last one's
        // device id is used.
        for (DHIot iot : ProviderLocator.getDeviceCacheManager().getIotList(groupId)) {
            if (iot.getProductId().equals(pid)) {
                did = iot.getDeviceId();
                iotExist = true;
            }
        }
        if (!iotExist) {
            // Searched only when no IoT item matched, and it stops at the first device with the
            // product id.
            for (DHDevice device : ProviderLocator.getDeviceCacheManager().getDeviceList(groupId)) {
                if (device.getProductId().equals(pid)) {
                    did = device.getDeviceId();
                    iotExist = true;
                    break;
                }
            }
        }
        if (iotExist) {
            openIotModule(pid, did, cid);
        } else {
            DeviceAddManager.getInstance().checkIotDevice(pid, code, cid, checkHandeler);
        }
    }

    // Polls the bind result for the stored serial and product id. Success goes to prepareBind.
    // Error 3059 stops polling and clears the bind-checking flag. Any other error sends the same
    // query again, so polling goes on until one of those two outcomes or until the view is gone or
    // inactive.
    public void checkBindResult(final String cid) {
        String sn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        String pid = DeviceAddManager.getInstance().getDeviceAddInfo().getProductId();
        String requestId = DeviceAddManager.getInstance().getDeviceAddInfo().getRequestId();

        MessageHandler checkBindHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (viewRef.get()==null) {
                    return;
                }
                if (viewRef.get() != null) {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                }
                if (msg.what == 1) {
                    //绑定准备工作
                    prepareBind(cid);
                } else {
                    if (msg.arg1 == 3059) {
                        DeviceAddManager.getInstance().setBindChecking(false);
                    } else {
                        checkBindResult(cid);
                    }
                }
            }
        };
        DeviceAddManager.getInstance().queryBindResult(sn, pid, "", false, checkBindHandler);
    }

    // Always false here, so this presenter claims no scanned text through this check.
    @Override public boolean canHandleScan(String text) {
        return false;
    }

}
