/*
 * Singleton front for the LCSDK_Login P2P engine. It starts the SDK, sets the servers and the
 * device limit, and adds or removes devices given as JSON lists of DeviceLoginParams. It also
 * reads back NetSDK handles, link types, states and error numbers. A device must be added before
 * its NetSDK handle is asked for, and loginWithStatus does both in that order. Disconnect,
 * reconnect, delAllDevices2 and delDevices2 run later on BackgroundExecutor; the other calls reach
 * the SDK on the caller's thread.
 */
package com.mm.android.mobilecommon.lcsdk;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;

public class LoginProxy {

    private static final String TAG = "29217";

    /**
     * volatile stops the double-checked creation in getInstance from handing another thread a
     * half-built object.
     */
    private static volatile LoginProxy instance;

    /**
     * The first check skips locking once the instance exists, and the second check inside the lock
     * ensures that only one instance is ever made.
     */
    public static LoginProxy getInstance() {
        if (instance == null) {
            synchronized (LoginProxy.class) {
                if (instance == null) {
                    instance = new LoginProxy();
                }
            }
        }
        return instance;
    }

    // 初始化SDK
    public void init2(LCSDK_LoginListener listener) {
        LogUtils.log(TAG, "init(LCSDK_LoginProxy.java:32)------->>initSDK");
        LCSDK_Login.getInstance().initSDK();//初始化sdk
        // A null listener leaves in place whatever listener the SDK already has.
        if(listener != null){
            LCSDK_Login.getInstance().setListener(listener);//设置sdk监听
        }
    }

    public String getDevLogInfo2(String deviceId){
        return LCSDK_Login.getInstance().getDevLogInfo(deviceId);
    }

    public long getNetSdkHandle(String deviceId, int channelId, boolean job) {
        return LCSDK_Login.getInstance().getNetSDKHandler(deviceId, channelId, job);
    }

    /**
     * errNo is handed to the SDK as an out-array; loginWithStatus relies on its first element
     * receiving the device's error number.
     */
    public long tryNetSdkConnect(String deviceId, int channelId, boolean job, int[] errNo) {
        return LCSDK_Login.getInstance().tryNetSDKConnect(deviceId, channelId, job, errNo);
    }

    // 连接设备
    public void addDevices2(String devicesString) {
        LogUtils.log(TAG, "addDevices(LCSDK_LoginProxy.java:62)------->>Thread=" + Thread.currentThread().getName() + "    " + devicesString);
        LCSDK_Login.getInstance().addDevices(devicesString);
    }

    public void disconnectAll() {
        // The work is queued on BackgroundExecutor, so this method returns before the links are
        // dropped, and callers can't assume the SDK is disconnected on return.
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "run(LCSDK_LoginProxy.java:74)------->>disConnectAll" + "  Thread=" + Thread.currentThread().getName());
                LCSDK_Login.getInstance().disConnectAll();//断开所有连接
            }
        });

    }

    // 连接所有设备
    public void reconnectAll() {
        // Queued like disconnectAll, so reconnection may not have started when this returns.
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LCSDK_Login.getInstance().reConnectAll();

            }
        });

    }


    //断开所有连接
    public void delAllDevices2() {
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "run(LCSDK_LoginProxy.java:113)------->>delAllDevices" + "  Thread=" + Thread.currentThread().getName());
                LCSDK_Login.getInstance().delAllDevices();//断开所有连接
            }
        });

    }

    //断开指定设备连接
    public void delDevices2(final String deviceId) {
        // deviceId is final so the Runnable can capture it; the removal happens later on the
        // executor.
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "run(LCSDK_LoginProxy.java:113)------->>delDevices=" + deviceId + "   Thread=" + Thread.currentThread().getName());
                LCSDK_Login.getInstance().delDevices(deviceId);
            }
        });
    }


    // 初始化服务器
    public void initP2pServerAfterSdk(String p2pServer, int p2pServerPort, String reportServer, int reportServerPort, String reportKey1, String reportKey2, boolean reportLog) {
        //释放所有设备
        LogUtils.log(TAG, "initP2PSeverAfterSDK(LCSDK_LoginProxy.java:99)------->>Thread=" + Thread.currentThread().getName());
        // This runs synchronously on the caller's thread, unlike delAllDevices2, so every device
        // is released before the servers are reconfigured.
        LCSDK_Login.getInstance().delAllDevices();//断开所有连接

        //最大设备限制为100
        LCSDK_Login.getInstance().initP2PSeverAfterSDK(p2pServer, p2pServerPort, reportServer, reportServerPort, reportKey1, reportKey2, reportLog);//reportLog是否上报p2p连接情况日志 true为上报
        LCSDK_Login.getInstance().setMaxDeviceNum(100);
    }

    public int getP2pLinkType(String deviceId){
        return LCSDK_Login.getInstance().getP2PLinkType(deviceId);
    }

    public void setClientId2(String clientId){
        LCSDK_Login.getInstance().setClientId(clientId);
    }

    public int getDevState2(String deviceId){
        return LCSDK_Login.getInstance().getDevState(deviceId);
    }

    public int getErrNo2(String deviceId){
        return LCSDK_Login.getInstance().getErrNo(deviceId);
    }

    /** Adds the devices (a JSON list of DeviceLoginParams) to the P2P login. */
    public void saveDevices(String devicesJson) {
        addDevices2(devicesJson);
    }

    /** Removes the devices of the JSON list of DeviceLoginParams from the P2P login. */
    public void releaseDevices(String devicesJson) {
        // The anonymous TypeToken subclass keeps the List element type for Gson. Null JSON gives a
        // null list, which ends the method with nothing removed.
        java.util.List<DeviceLoginParams> list = new Gson().fromJson(devicesJson, new TypeToken<java.util.List<DeviceLoginParams>>() { }.getType());
        if (list == null) {
            return;
        }
        for (DeviceLoginParams p : list) {
            // Entries without an sn are skipped. Each removal runs on the calling thread, unlike
            // delDevices2.
            if (p != null && p.getSn() != null) {
                LCSDK_Login.getInstance().delDevices(p.getSn());
            }
        }
    }

    /**
     * Adds the device (DeviceLoginParams as JSON) to the P2P login and asks for its NetSDK login
     * handle; 0 when the device can't be reached. anonymous logs in without the account.
     */
    public long login(String deviceJson, int timeout, boolean anonymous) {
        // A fresh one-element array receives the status, which is then thrown away.
        return loginWithStatus(deviceJson, timeout, anonymous, new int[1]);
    }

    /** As login; status[0] gets the device's error number. */
    public long loginWithStatus(String deviceJson, int timeout, boolean anonymous, int[] status) {
        DeviceLoginParams params = new Gson().fromJson(deviceJson, DeviceLoginParams.class);
        // Wraps the single object in brackets so addDevices2 gets a one-element JSON list: {...}
        // becomes [{...}].
        addDevices2("[" + deviceJson + "]");
        // Uses the sn parsed from the same JSON as the device id. It always asks for channel 0 and
        // passes anonymous as the job flag.
        return tryNetSdkConnect(params.getSn(), 0, anonymous, status);
    }

    /** The error number of the device's last login. */
    public int getLoginStatus(String deviceId) {
        // Reads the SDK's current error number for the device; nothing is stored in this class.
        return getErrNo2(deviceId);
    }

    /** The phone lost its network: P2P links are dropped. */
    public void onNetworkLost() {
        // Queued like disconnectAll, so it returns at once.
        disconnectAll();
    }

    /** The network is back: P2P links are made again. */
    public void onNetworkConnected() {
        // Queued like reconnectAll, so it returns at once.
        reconnectAll();
    }
}
