package com.mm.android.lc.ipDevice;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.eventbus.event.ipdevice.ExitEditModeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Gives a device that waits for its first password its admin password (at least 8 characters):
 * the first admin login sets it. The page then leaves and hands the device to the search page,
 * which opens its login (ExitEditModeEvent coded with IPDeviceLoginFragment's name).
 */
public class InitDeviceFragment extends AdminPasswordFragment {

    public static InitDeviceFragment newInstance(DEVICE_NET_INFO_EX device) {
        return withDevice(new InitDeviceFragment(), device);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_device_init;
    }

    @Override
    protected int titleText() {
        return R.string.me_tools_device_init;
    }

    @Override
    protected int passwordId() {
        return R.id.et_pwd_new;
    }

    @Override
    protected int confirmId() {
        return R.id.tv_init;
    }

    @Override
    protected void confirm(CharSequence password) {
        if (password.length() < 8) {
            showToast(R.string.ip_device_init_password_rule);
            return;
        }
        login(password.toString(), null, R.string.me_tools_device_init_failed, new LoggedIn() {
            @Override
            public void atLogin(long handle) {
                if (handle != 0) {
                    INetSDK.Logout(handle);
                }
            }

            @Override
            public void loggedIn(long handle) {
                device.byInitStatus &= ~1;
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new ExitEditModeEvent(IPDeviceLoginFragment.class.getSimpleName(), device));
            }
        });
    }
}
