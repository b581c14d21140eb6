// Stand-in for the native device-login facade of the player SDK (P2P server, device
// connections, NetSDK handles); see GUIDE.md. Devices are kept in the Login stand-in; a device
// added there that the LAN stand-in lists (stubs/device/lan-devices.json) is online, and its
// NetSDK handle is a login to it with the user and password it was added with.
package com.lorreno.lcsdk;

import com.company.NetSDK.LanDeviceStandIn;
import com.lorreno.lcsdk.listener.LoginAdaptListener;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.login.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LCSDK_Login {
    private static final LCSDK_Login INSTANCE = new LCSDK_Login();

    /** Login results (getErrNo): wrong user or password; device not added or not reached. */
    private static final int ERR_PASSWORD = 1;
    private static final int ERR_UNREACHABLE = -1;
    private final Map<String, Integer> loginErrors = new HashMap<>();
    private LoginAdaptListener adaptListener;
    private int ahResult;
    private int maxDeviceNum;
    private String clientId;
    private String p2pServer;
    private int p2pServerPort;

    public static LCSDK_Login getInstance() {
        return INSTANCE;
    }

    public void initSDK() {
    }

    public synchronized void setListener(LCSDK_LoginListener listener) {
        if (adaptListener != null) {
            LoginListener.getInstance().deleteObserver(adaptListener);
        }
        adaptListener = new LoginAdaptListener(listener);
        LoginListener.getInstance().addObserver(adaptListener);
    }

    public void initP2PSeverAfterSDK(String p2pServer, int p2pServerPort, String reportServer, int reportServerPort,
                                     String reportKey1, String reportKey2, boolean reportLog) {
        this.p2pServer = p2pServer;
        this.p2pServerPort = p2pServerPort;
    }

    public void setMaxDeviceNum(int num) {
        maxDeviceNum = num;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void addDevices(String devicesJson) {
        Login.getInstance().addDevices(devicesJson);
    }

    public void delDevices(String deviceSn) {
        Login.getInstance().delDevices(deviceSn);
    }

    public void delAllDevices() {
        Login.getInstance().delAllDevices();
    }

    public void disConnectAll() {
    }

    public void reConnectAll() {
    }

    /** 1 = online: the device was added and the LAN stand-in reaches it; 0 = offline. */
    public int getDevState(String deviceSn) {
        return Login.getInstance().hasDevice(deviceSn) && LanDeviceStandIn.find(null, 0, deviceSn) != null ? 1 : 0;
    }

    /** The result of the device's last login: 0 = logged in, 1 = wrong user or password, -1 = not reached. */
    public synchronized int getErrNo(String deviceSn) {
        Integer errNo = loginErrors.get(deviceSn);
        return errNo != null ? errNo : getDevState(deviceSn) == 1 ? 0 : ERR_UNREACHABLE;
    }

    public String getDevLogInfo(String deviceSn) {
        return "{\"Sn\":\"" + deviceSn + "\",\"state\":" + getDevState(deviceSn) + "}";
    }

    public int getP2PLinkType(String deviceSn) {
        return Login.getInstance().getP2PLinkType(deviceSn);
    }

    /** Local P2P port for the device given as JSON ({"Sn": ...}); 0 = none. */
    public int getP2PPort(String deviceJson, int[] state, int timeout, int[] count) {
        String sn;
        try {
            sn = new JSONObject(deviceJson).optString("Sn");
        } catch (JSONException e) {
            sn = deviceJson;
        }
        return Login.getInstance().getP2PPort(sn, state, timeout, count, 0);
    }

    public long getNetSDKHandler(String deviceSn, int channelId, boolean job) {
        return tryNetSDKConnect(deviceSn, channelId, job, null);
    }

    /** Logs in to the added device with the user and password it was added with; 0 when refused (errNo says why). */
    public synchronized long tryNetSDKConnect(String deviceSn, int channelId, boolean job, int[] errNo) {
        JSONObject device = Login.getInstance().getDevice(deviceSn);
        long handle = 0;
        int error = ERR_UNREACHABLE;
        if (device != null && getDevState(deviceSn) == 1) {
            handle = LanDeviceStandIn.login(LanDeviceStandIn.find(null, 0, deviceSn), device.optString("User"), device.optString("Pwd"));
            error = handle != 0 ? 0 : ERR_PASSWORD;
        }
        loginErrors.put(deviceSn, error);
        if (errNo != null && errNo.length > 0) {
            errNo[0] = error;
        }
        return handle;
    }

    public boolean isRelay() {
        return false;
    }

    /** 1 = IPv4. */
    public int getNetIPType() {
        return 1;
    }

    public void initAHEncryptService() {
        ahResult = 1;
    }

    /** 1 once the AH encryption service is up. */
    public int getAhresult() {
        return ahResult;
    }

    public void setSessionInfo(short streamType, String password, short channel, String userName, String deviceSn) {
    }
}
