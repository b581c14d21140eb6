/*
 * Fills in the base page's hooks with this page's layout, title, password box and confirm button,
 * and hands a non-empty password to the shared admin login. The login writes the device's details
 * into a fresh NET_DEVICEINFO_Ex. Its channel count then goes to the play screen together with the
 * handle, the user name, the password and the device.
 */
package com.mm.android.lc.ipDevice;

import android.content.Intent;
import android.text.TextUtils;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.mm.android.lc.ipDevice.play.IPPlayParams;

/**
 * Logs in as admin to the device picked on the search page; on success the device's live preview
 * opens with the login in IPPlayActivityParams, on failure the page stays with a toast.
 */
public class IPDeviceLoginFragment extends AdminPasswordFragment {

    public static IPDeviceLoginFragment newInstance(DEVICE_NET_INFO_EX device) {
        return withDevice(new IPDeviceLoginFragment(), device);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_device_login;
    }

    @Override
    protected int titleText() {
        return R.string.me_tools_device_login;
    }

    @Override
    protected int passwordId() {
        return R.id.device_password;
    }

    @Override
    protected int confirmId() {
        return R.id.btn_confirm;
    }

    @Override
    protected void confirm(CharSequence password) {
        // An empty password does nothing here, with no toast shown.
        if (!TextUtils.isEmpty(password)) {
            login(password.toString());
        }
    }

    private void login(final String password) {
        // The object starts empty, is filled by the login call off the main thread, and is read
        // only in loggedIn, which the base class posts to the main thread after that call.
        final NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
        login(password, deviceInfo, R.string.me_tools_device_login_failed, new LoggedIn() {
            @Override
            public void loggedIn(long handle) {
                IPPlayParams params = new IPPlayParams();
                params.username = USER_NAME;
                params.password = password;
                params.channelNum = deviceInfo.nChanNum;
                // The open login handle passes to the play screen, and this page does not log it
                // out.
                params.loginSuccessHandle = handle;
                params.ex = device;
                Intent intent = new Intent().setClassName(getActivity(), "com.mm.android.lc.ipDevice.play.IPDevicePlayActivity");
                intent.putExtra("IPPlayActivityParams", params);
                startActivity(intent);
            }
        });
    }
}
