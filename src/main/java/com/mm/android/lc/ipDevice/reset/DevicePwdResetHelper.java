package com.mm.android.lc.ipDevice.reset;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.company.NetSDK.NET_OUT_DESCRIPTION_FOR_RESET_PWD;
import com.mm.android.lc.ipDevice.R;

/**
 * Opens the password reset of a LAN device and tells the reset's errors: 1104 no device with that
 * MAC answers, 1105 the device has no password yet, 1106 the safety code is wrong.
 */
public class DevicePwdResetHelper {

    public static void goToResetPassword(Fragment from, String mac, byte initStatus, byte pwdResetWay,
                                         NET_OUT_DESCRIPTION_FOR_RESET_PWD reset, boolean fromLogin) {
        if (from.getFragmentManager() == null) {
            return;
        }
        from.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left, R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .add(R.id.content, DevicePwdResetFragment.newInstance(mac, reset), DevicePwdResetFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    public static void handleErrorCode(Fragment from, int errorCode) {
        if (from.getActivity() == null) {
            return;
        }
        int resId = errorCode == 1104 ? R.string.device_pwd_reset_no_device
                : errorCode == 1105 ? R.string.device_pwd_reset_not_init : R.string.device_pwd_reset_wrong_code;
        Toast.makeText(from.getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
