/*
 * Adds P2P devices, logs them in and checks a user's rights on a logged-in device, with the logins
 * done by the LoginHelper and LoginManager2 singletons. addDeviceByCode saves one device and
 * fetches its ports. It then logs in on the base executor, using encrypted credentials and P2P
 * keys from the user's server list, and sends an error code to the given Handler. loginP2pDevice
 * logs in anonymously and passes the handle to checkUserRight, which writes its outcome into a
 * ConnectionFlags object that the caller reads back.
 */
package com.mm.android.easy4ip.service;

import android.os.Handler;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.android.easy4ip.login.LoginHelper;
import com.mm.android.easy4ip.login.LoginManager2;
import com.mm.android.easy4ip.login.LoginResult2;
import com.mm.android.easy4ip.model.ConnectionFlags;
import com.mm.android.easy4ip.model.LoginCredentials;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.p2pDevice.entity.P2pDeviceInfo;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.ExtP2PInfo;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device.DeviceAddService;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceP2pService extends BaseService implements DeviceAddService {
    /**
     * Decrypts Base64 AES/CBC/PKCS5 text. The key is the bytes of the lowercased HashUtils digest
     * of original, and the IV is the raw bytes of restores. An empty password returns an empty
     * string without decrypting. Any failure, such as bad Base64, a wrong key or IV length or bad
     * padding, is logged and also returns an empty string, so callers cannot tell a failure from
     * an empty result.
     */
    private String decryptPassword(String original, String restores, String password) {
        if (TextUtils.isEmpty(password)) return "";
        byte[] keys = HashUtils.digest(original).toLowerCase().getBytes();
        byte[] ivs = restores.getBytes();
        byte[] decodeByte = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivs);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encodedByte = Base64Utils.decode(password + "\n");
            decodeByte = cipher.doFinal(encodedByte);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (decodeByte != null) ? new String(decodeByte) : "";
    }

    public DeviceP2pService() {
    }

    @Override
    public long getDeviceHandle(DHDevice dhDevice) {
        LoginResult2 deviceHandle = LoginHelper.getInstance().loginAnonymous(dhDevice, true);
        return deviceHandle.handle;
    }

    @Override
    public void loginDevices(List<DeviceLoginParams> deviceList) {
        LoginManager2.getInstance().saveDevices(deviceList);
    }

    /**
     * Queries the device's users and rights with a 10000 ms timeout and reports whether
     * loginCredentials.username holds the matching right. If the query fails, connectionFlags.port
     * gets the SDK's last error and false is returned. If it succeeds, port is set to 0, so
     * callers use port to tell a query error from a missing right. connectionFlags.secure always
     * ends equal to the returned value on success.
     */
    public boolean checkUserRight(long loginHandle, LoginCredentials loginCredentials, ConnectionFlags connectionFlags) {
        USER_MANAGE_INFO_NEW info = new USER_MANAGE_INFO_NEW();
        boolean result = INetSDK.QueryUserInfoNew(loginHandle, info, 10000);
        if (!result) {
            connectionFlags.port = INetSDK.GetLastError();
            return false;
        } else {
            connectionFlags.port = 0;
            int id = -1;
            int[] rights = null;
            OPR_RIGHT_NEW[] rightList = info.rightList;
            int count = rightList.length;

            int index;
            OPR_RIGHT_NEW right;
            // Keeps the dwID of the first right whose name contains deviceId, or, when address is
            // non-empty, contains either deviceId or address; with no match id stays -1. Example
            // from loginP2pDevice: deviceId MPTZ and address AuthManuCtr match a right whose name
            // contains either text.
            for (index = 0; index < count; ++index) {
                right = rightList[index];
                if (TextUtils.isEmpty(loginCredentials.address)) {
                    if (String.valueOf(right.name).contains(loginCredentials.deviceId)) {
                        id = right.dwID;
                        break;
                    }
                } else if (!String.valueOf(right.name).contains(loginCredentials.deviceId) && !String.valueOf(right.name).contains(loginCredentials.address)) {
                    continue;
                } else {
                    id = right.dwID;
                    break;
                }
            }

            count = info.userList.length;

            // Takes the rights of the first user whose trimmed name equals username exactly; if
            // there is none, rights stays null and the result is false.
            for (index = 0; index < count; ++index) {
                if ((new String(info.userList[index].name)).trim().equals(loginCredentials.username)) {
                    rights = info.userList[index].rights;
                    break;
                }
            }

            // Reset first so a true left by an earlier call on the same flags object is not
            // returned.
            connectionFlags.secure = false;
            if (rights != null) {
                count = rights.length;

                for (index = 0; index < count; ++index) {
                    if (id == rights[index]) {
                        connectionFlags.secure = true;
                        break;
                    }
                }
            }

            return connectionFlags.secure;
        }
    }

    @Override
    public void addDeviceByCode(final String deviceId, final String password, Handler handler) {
        List<DeviceLoginParams> deviceList = new ArrayList<>();
        // Fixed login settings: port 25001, user admin, and one extra P2P entry whose destination
        // port is 554.
        DeviceLoginParams deviceLoginParams = new DeviceLoginParams(deviceId, 0, 25001, "admin", password);
        ExtP2PInfo p2PInfo = new ExtP2PInfo();
        p2PInfo.setDstPort(554);
        List<ExtP2PInfo> p2pInfoList = new ArrayList<>();
        p2pInfoList.add(p2PInfo);
        deviceLoginParams.setExtP2PInfo(p2pInfoList);
        deviceList.add(deviceLoginParams);
        LoginManager2.getInstance().saveDevices(deviceList);
        LoginManager2.getInstance().fetchPorts(deviceList);
        ResponseObserver deviceLoginTask = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                DHDevice dhDevice = new DHDevice();
                dhDevice.setDeviceId(deviceId);
                // Credentials are encrypted with the OEM crypto key and the device ID, the same
                // pair loginP2pDevice uses to decrypt the username.
                dhDevice.setDeviceUsername(StringUtils2.encrypt(OemConfig.getInstance().getCryptoKey(), "admin", deviceId));
                dhDevice.setDevicePassword(StringUtils2.encrypt(OemConfig.getInstance().getCryptoKey(), password, deviceId));
                dhDevice.setPort(String.valueOf(25001));
                List<ServerInfo> listServerInfo = ProviderLocator.getUserProvider().getServerInfoList();
                String p2PAK = "";
                String p2PSK = "";
                if (listServerInfo != null) {
                    // Each server of type p2p overwrites the AK and SK, so the last such entry
                    // wins; with a null list or no match both stay empty. The SK is decrypted with
                    // the OEM crypto key as IV.
                    for (ServerInfo serverInfo : listServerInfo) {
                        if (serverInfo.getType().equals("p2p")) {
                            p2PAK = serverInfo.getP2pAK();
                            p2PSK = decryptPassword("P2P_SECRET_KEY", OemConfig.getInstance().getCryptoKey(), serverInfo.getP2pSK());
                        }
                    }
                }
                LoginResult2 deviceHandle = LoginHelper.getInstance().loginWithCredentials(dhDevice, p2PAK, p2PSK);
                // A non-zero handle means success (0). Otherwise the login status is sent, and a
                // zero status is replaced by the fixed code -2147483540 so a failure never reads
                // as 0.
                int errorCode = (deviceHandle.handle != 0) ? 0 : (deviceHandle.status == 0) ? -2147483540 : deviceHandle.status;
                handler.obtainMessage(1, errorCode).sendToTarget();
            }
        };
        getExecutor().submit(deviceLoginTask);
    }

    @Override
    public String[] getDeviceChannels(DHDevice dhDevice) {
        LoginResult2 deviceHandle = LoginHelper.getInstance().loginAnonymous(dhDevice, false);
        return new String[]{deviceHandle.handle + "", deviceHandle.status + ""};
    }

    @Override
    public void addDevice(final DeviceAddInfo deviceAddInfo, int channelCount) {
        if (!deviceAddInfo.isP2PDev()) {
            return;
        }
        final JSONObject data = new JSONObject();
        try {
            data.put("PreferStreamReal", "sub");
            data.put("PreferStreamPlayback", "main");
            data.put("AlarmSubscription", true);
            boolean hasChannels = channelCount > 0;
            JSONArray Channels = new JSONArray();
            // A positive channelCount gives that many channels with empty names and IDs from 0 up;
            // zero or a negative count still gives one channel, ID 0. Example: channelCount 4
            // gives IDs 0, 1, 2, 3.
            for (int i = 0; i < (hasChannels ? channelCount : 1); ++i) {
                JSONObject channel = new JSONObject();
                channel.put("ChannelID", i);
                channel.put("Name", "");
                Channels.put(i, channel);
            }
            data.put("Channels", Channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseObserver responseObserver = new ResponseObserver(null) {
            @Override
            public void doRequest() throws BusinessException {
                Easy4IpComponentApi.instance().ModifyDeviceInfo(deviceAddInfo.getDeviceSn(), data.toString());
            }
        };
        getExecutor().submit(responseObserver);
    }

    @Override
    public void loginP2pDevice(final P2pDeviceInfo p2pDeviceInfo, final Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doWork() throws BusinessException {
                try {
                    DHDevice dhDevice;
                    // The device must already be cached; a null result makes the next line throw,
                    // which ends in the catch below.
                    dhDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(p2pDeviceInfo.deviceId);

                    String username = StringUtils2.decrypt(OemConfig.getInstance().getCryptoKey(), dhDevice.getDeviceUsername(), dhDevice.getDeviceId());
                    LoginCredentials login = new LoginCredentials();
                    login.username = username;
                    login.deviceId = "MPTZ";
                    login.address = "AuthManuCtr";
                    ConnectionFlags connection = new ConnectionFlags();
                    LoginResult2 deviceHandle = LoginHelper.getInstance().loginAnonymous(dhDevice, false);
                    // The return value is ignored because the outcome is read from connection:
                    // port 0 means the query worked and secure holds the answer.
                    DeviceP2pService.this.checkUserRight(deviceHandle.handle, login, connection);
                    // Replies what 1 with obj true or false, or what 2 with the SDK error code as
                    // obj.
                    if (connection.port == 0) {
                        if (connection.secure) {
                            handler.obtainMessage(1, true).sendToTarget();
                        } else {
                            handler.obtainMessage(1, false).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(2, connection.port).sendToTarget();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On any exception replies what 2 with the code in arg1, not obj, and with
                    // arg2 set to 1. A BusinessException supplies its errorCode; any other
                    // exception gives 1.
                    int statusCode = 1;
                    if (ex instanceof BusinessException) {
                        statusCode = ((BusinessException) ex).errorCode;
                    }
                    handler.obtainMessage(2, statusCode, 1).sendToTarget();
                }

            }
        };
    }
}
