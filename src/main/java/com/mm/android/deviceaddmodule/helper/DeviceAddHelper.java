package com.mm.android.deviceaddmodule.helper;

import android.text.TextUtils;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.Arrays;

/**
 * Shared helpers of the add-device pages; events of the add flow are recorded in the app log.
 * It also keeps what the pages of one add hand on to each other: the times the add and the page
 * started, the scanned text and typed serial, the ids of the scan record and process, and the title
 * mode the host shows.
 */
public class DeviceAddHelper {
    private static final String TAG = "DeviceAddEvent";

    /** The buttons the add host shows in its title for the current page. */
    public enum TitleMode {
        BLANK, BLANKALL, CAMERA, FREE_CLOUD_STORAGE, IOT, LEFT_CENTRE, MORE, MORE2, QUESTION_MARK, RIGHT_TEXT, SHARE
    }

    /** The add host, told when a page changes the title. */
    public interface TitleListener {
        void onTitleModeChanged(TitleMode mode);
    }

    public static long startTime = System.currentTimeMillis();
    public static long pageStartTime = System.currentTimeMillis();
    public static long addStartTime = System.currentTimeMillis();

    private static TitleMode titleMode = TitleMode.BLANK;
    private static TitleListener titleListener;
    private static String scanResult;
    private static String inputSn = "";
    private static String codeIdentify = "";
    private static String processId = "";
    private static String clientConnectSn = "";
    private static int processIndex;
    private static String wifiSsid = "";
    private static String wifiPwd = "";

    public static void reportResult(boolean success, String error, String event, String category, double longitude, double latitude) {
        LogUtils.info(TAG, event + " category=" + category + " success=" + success + " error=" + error
                + " longitude=" + longitude + " latitude=" + latitude);
    }

    /** The report and log calls of the pages: each records its outcome and details in the app log. */
    public static void reportEvent(boolean success, Object... details) {
        log("event", success, details);
    }

    public static void reportBindEvent(boolean success, Object... details) {
        log("bind", success, details);
    }

    public static void reportApiEvent(boolean success, Object... details) {
        log("api", success, details);
    }

    public static void reportPageEvent(boolean success, Object... details) {
        log("page", success, details);
    }

    public static void reportAddResult(boolean success, Object... details) {
        log("addResult", success, details);
    }

    public static void reportBindResult(boolean success, Object... details) {
        log("bindResult", success, details);
    }

    public static void reportProcess(boolean success, Object... details) {
        log("process", success, details);
    }

    public static void reportSearchFailure(boolean success, Object... details) {
        log("search", success, details);
    }

    public static void logAddResult(boolean success, Object... details) {
        log("addResult", success, details);
    }

    public static void logStepResult(boolean success, Object... details) {
        log("step", success, details);
    }

    public static void logDeviceInfo(boolean success, Object... details) {
        log("deviceInfo", success, details);
    }

    private static void log(String kind, boolean success, Object... details) {
        LogUtils.info(TAG, kind + " success=" + success + " " + Arrays.deepToString(details));
    }

    /** The Wi-Fi the device is to join, as the user gave it on the Wi-Fi page. */
    public static void setWifiInfo(String ssid, String pwd) {
        wifiSsid = ssid == null ? "" : ssid;
        wifiPwd = pwd == null ? "" : pwd;
    }

    public static String getWifiSsid() {
        return wifiSsid;
    }

    public static String getWifiPwd() {
        return wifiPwd;
    }

    /** A device with a safety code binds with it (the code's "SC" or the "SC" ability). */
    public static boolean isScDevice(DeviceAddInfo info) {
        return info != null && (!TextUtils.isEmpty(info.getSc()) || hasAbility(info, "SC"));
    }

    /** Devices bound by safety code, and already-initialised devices on the cloud, skip the device login. */
    public static boolean isSkipLogin(DeviceAddInfo info) {
        return isScDevice(info);
    }

    /** The device can be bound over the cloud while it is online. */
    public static boolean isOnlineAddSupported(DeviceAddInfo info) {
        return info != null && "online".equalsIgnoreCase(info.getStatus());
    }

    /**
     * The device refused the login's user or password (1, 2 and 13005 the cloud's wrong password; the
     * device SDK's own code for a LAN login).
     */
    public static boolean isPwdError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 13005
                || errorCode == com.company.NetSDK.INetSDK.NET_LOGIN_ERROR_PASSWORD;
    }

    /** The protect-data tip follows a bind whose device still has its factory password. */
    public static boolean isShowProtectDataTip(DeviceAddInfo info) {
        return info != null && TextUtils.isEmpty(info.getDevicePwd()) && !isScDevice(info);
    }

    /** The device answered the soft-AP search already initialised: the result page replaces the guide. */
    public static boolean shouldShowSoftApResult(DEVICE_NET_INFO_EX deviceNetInfo) {
        return deviceNetInfo != null && (deviceNetInfo.byInitStatus & 1) == 0;
    }

    /** Bit 0 of the device's not-logged-in functions: it collects its own log. */
    public static boolean supportsCollectLog(int unLoginFuncMask) {
        return (unLoginFuncMask & 1) != 0;
    }

    /** The type's tip shown on the bind-success page: the device's model name. */
    public static String getDeviceTypeTip(DeviceAddInfo info) {
        if (info == null) {
            return "";
        }
        return TextUtils.isEmpty(info.getModelName()) ? info.getDeviceModel() : info.getModelName();
    }

    /** The IMEI was typed: the add goes on with it. */
    public static void confirmImei() {
        LogUtils.info(TAG, "imei confirmed");
    }

    /** A sub-device add is over: the gateway it was to join is forgotten. */
    public static void resetSubDevice() {
        DeviceAddManager.getInstance().getDeviceAddInfo().setGatewayInfo(null);
    }

    public static void uploadAddStepLog(boolean success, Object... details) {
        log("stepLog", success, details);
    }

    private static boolean hasAbility(DeviceAddInfo info, String ability) {
        String abilities = info.getAbility();
        if (TextUtils.isEmpty(abilities)) {
            return false;
        }
        for (String a : abilities.split(",")) {
            if (a.trim().equalsIgnoreCase(ability)) {
                return true;
            }
        }
        return false;
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Each scan gets the next process number. */
    public static int getProcessIndex() {
        return ++processIndex;
    }

    public static String getScanResult() {
        return scanResult;
    }

    public static void setScanResult(String result) {
        scanResult = result;
    }

    /** The serial typed on the manual input page ("" when scanned). */
    public static String getInputSn() {
        return inputSn;
    }

    public static void setInputSn(String sn) {
        inputSn = sn == null ? "" : sn;
    }

    public static void setSnInput(String sn) {
        setInputSn(sn);
    }

    public static String getCodeIdentify() {
        return codeIdentify;
    }

    public static void setCodeIdentify(String identify) {
        codeIdentify = identify;
    }

    public static String getProcessId() {
        return processId;
    }

    public static void setProcessId(String id) {
        processId = id;
    }

    /** The serial of the device that joined the phone's hotspot ("" once reported). */
    public static String getClientConnectSn() {
        return clientConnectSn;
    }

    public static void setClientConnectSn(String sn) {
        clientConnectSn = sn == null ? "" : sn;
    }

    /** What a scan page read: the scan record ties the decoded type and serial to the page's id. */
    public static void recordScanInfo(String identify, String deviceType, String sn) {
        LogUtils.info(TAG, "scan " + identify + " type=" + deviceType + " sn=" + sn);
    }

    public static void recordSnInfo(String snInfo) {
        LogUtils.info(TAG, "sn " + snInfo);
    }

    /** A valid serial was read: the add starts timing from here. */
    public static void onValidSnScanned() {
        startTime = System.currentTimeMillis();
        addStartTime = startTime;
    }

    public static TitleMode getTitleMode() {
        return titleMode;
    }

    public static void setTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    public static void setTitleMode(TitleMode mode) {
        titleMode = mode;
        pageStartTime = System.currentTimeMillis();
        refreshTitle();
    }

    public static void updateTitle(TitleMode mode) {
        setTitleMode(mode);
    }

    public static void updateTitleMode(TitleMode mode) {
        setTitleMode(mode);
    }

    public static void refreshTitle() {
        if (titleListener != null) {
            titleListener.onTitleModeChanged(titleMode);
        }
    }
}
