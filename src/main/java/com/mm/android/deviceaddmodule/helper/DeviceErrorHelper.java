package com.mm.android.deviceaddmodule.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Checks of the phone's state that the add pages make before a step, and the help line the error
 * pages offer.
 */
public class DeviceErrorHelper {
    /** The model prefix of the home box (a hub) and of the devices that join it. */
    private static final String BOX_MODEL = "BOX";
    private static final String BOX_SUB_MODEL = "BOX-";

    private static String helpPhone = "";

    /** True when the phone's active network is a connected Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isBoxDevice(String deviceCodeModel) {
        return deviceCodeModel != null && deviceCodeModel.toUpperCase().equals(BOX_MODEL);
    }

    public static boolean isBoxSubDevice(String deviceCodeModel) {
        return deviceCodeModel != null && deviceCodeModel.toUpperCase().startsWith(BOX_SUB_MODEL);
    }

    /** The account has a box already. */
    public static boolean hasBoxDevice() {
        for (DHDevice device : ProviderLocator.getDeviceCacheManager().getDeviceList()) {
            if (isBoxDevice(device.getDeviceModel())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBoxExisted() {
        return hasBoxDevice();
    }

    /** Shows the help line (its text from tipRes with the number) when the app has one. */
    public static void setHelpPhone(int phoneRes, int tipRes, View.OnClickListener listener, TextView phoneView) {
        if (phoneView == null) {
            return;
        }
        if (phoneRes != 0) {
            helpPhone = phoneView.getContext().getString(phoneRes);
        }
        if (TextUtils.isEmpty(helpPhone)) {
            phoneView.setVisibility(View.GONE);
            return;
        }
        phoneView.setText(phoneView.getContext().getString(tipRes, helpPhone));
        phoneView.setVisibility(View.VISIBLE);
        phoneView.setOnClickListener(listener);
    }

    /** What a failed device login tells the user: a refused password, or the device not reached. */
    public static String getDeviceErrorTip(int errorCode, Context context) {
        return context == null ? "" : context.getString(DeviceAddHelper.isPwdError(errorCode)
                ? com.mm.android.deviceaddmodule.R.string.add_device_error_password
                : com.mm.android.deviceaddmodule.R.string.add_device_error_device_not_found);
    }

    public static void callHelpPhone(Fragment fragment) {
        if (fragment.getActivity() != null && !TextUtils.isEmpty(helpPhone)) {
            fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + helpPhone)));
        }
    }
}
