// Stand-in for the native device-login facade of the player SDK (P2P server, device
// connections, NetSDK handles); see GUIDE.md. Devices are kept in the Login stand-in; no P2P
// server runs on this host, so no connection comes up.
package com.lorreno.lcsdk;

import com.lorreno.lcsdk.listener.LoginAdaptListener;
import com.lorreno.lcsdk.login.Login;
import com.lorreno.lcsdk.login.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LCSDK_Login {
    private static final LCSDK_Login INSTANCE = new LCSDK_Login();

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

    /** 0 = offline: no device connection comes up without a P2P server. */
    public int getDevState(String deviceSn) {
        return 0;
    }

    public int getErrNo(String deviceSn) {
        return Login.getInstance().hasDevice(deviceSn) ? 1 : -1;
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
        return 0;
    }

    public long tryNetSDKConnect(String deviceSn, int channelId, boolean job, int[] errNo) {
        if (errNo != null && errNo.length > 0) {
            errNo[0] = getErrNo(deviceSn);
        }
        return 0;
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
