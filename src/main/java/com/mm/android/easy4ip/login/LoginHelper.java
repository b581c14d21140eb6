/*
 * Turns a stored device record into login parameters and runs a blocking device login through
 * LoginManager2. login and loginAnonymous use its synchronous login; loginWithCredentials uses its
 * status-returning one, with force off. Both paths decrypt the stored device credentials, pick a
 * timeout by device type and return an empty result when parameters can't be built.
 */
package com.mm.android.easy4ip.login;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;

public class LoginHelper {

    private LoginHelper() {

    }

    private LoginResult2 loginWithStatus(DHDevice device, String username, String password, boolean force) {
        LoginParams params = buildLoginParams(device);
        if (params == null) {
            // The empty result has a null device id, handle 0 and status 0.
            return new LoginResult2();
        }
        char[] buffer = new char[256];
        // P2P devices get a timeout of 50000 and others 10000; the value is passed to the login
        // unchanged.
        int timeout = DeviceUtils.isP2pDevice(device) ? 50000 : 10000;

        LoginResult2 result = LoginManager2.getInstance().loginWithStatus(params, buffer, username, password, force, timeout);
        if (result == null || result.handle == 0l) {
            if (result != null) {
            }
        }
        return result;
    }

    private static LoginHelper instance;

    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public LoginResult2 login(DHDevice device, String username, String password, boolean force) {
        LoginParams params = buildLoginParams(device);
        // A device without LAN login data (no port) has no handle to log in for.
        if (params == null) {
            return new LoginResult2();
        }
        char[] buffer = new char[256];
        int timeout = DeviceUtils.isP2pDevice(device) ? 50000 : 10000;
        LoginResult2 result = LoginManager2.getInstance().loginSync(params, buffer, username, password, force, timeout);
        if (result == null || result.handle == 0l) {
            if (result != null) {
            }
        }
        return result;
    }

    public LoginResult2 loginAnonymous(DHDevice device, boolean force) {
        // Only the account username and password are empty; the device's own stored credentials
        // from buildLoginParams are still sent.
        return login(device, "", "", force);
    }

    public LoginResult2 loginWithCredentials(DHDevice device, String username, String password) {
        return loginWithStatus(device, username, password, false);
    }

    /**
     * Any exception yields null instead of partly filled params; a null then makes the login return
     * an empty result.
     */
    public LoginParams buildLoginParams(DHDevice device) {
        LoginParams params = null;
        try {
            params = new LoginParams();
            params.deviceId = device.getDeviceId();
            // The stored username and password are decrypted with the OEM encrypt key, with the
            // device id passed as the third argument.
            params.username = StringUtils2.decryptString(OemConfig.getInstance().getEncryptKey(), device.getDeviceUsername(), device.getDeviceId());
            params.password = StringUtils2.decryptString(OemConfig.getInstance().getEncryptKey(), device.getDevicePassword(), device.getDeviceId());
            params.port = Integer.valueOf(device.getPort()).intValue();
            params.loginType = 0;
            params.sn = device.getDeviceId();
            // sn repeats the device id, and the one server address is stored both as a one-element
            // array and on its own.
            params.serverAddresses = new String[]{OemConfig.getInstance().getServerAddress()};
            params.serverAddress = OemConfig.getInstance().getServerAddress();
        } catch (Exception e) {
            params = null;
        }
        return params;
    }
}
