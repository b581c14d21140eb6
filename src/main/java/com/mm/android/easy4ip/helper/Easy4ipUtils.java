package com.mm.android.easy4ip.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.messagemodule.ModuleActionEvent;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.client.TelberenClientEnvironment;

import core.global.context.env.AppContextProvider;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small app-wide helpers: the app version, the login state, the client info the cloud calls carry, MD5 of a
 * device key.
 */
public class Easy4ipUtils {

    /** versionName of the installed app; empty when the package manager does not know it. */
    public static String getVersionName() {
        Context context = AppContextProvider.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The cloud calls carry the app version of this install. */
    public static void updateClientInfo() {
        TelberenClientEnvironment.setClientVersion(getVersionName());
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(ProviderLocator.getUserProvider().getToken());
    }

    /**
     * Ends the session without asking the user: the third-party sign-in and the stored login go; with goToLogin the
     * login screen opens after it.
     */
    public static void logoutSilently(Context context, boolean goToLogin) {
        ProviderLocator.getUserProvider().logout();
        ProviderLocator.getUserProvider().clearAccountCache();
        if (goToLogin) {
            goToLogin(context, false);
        }
    }

    /** Opens the login screen in a new task; with clearTask the screens before it close. */
    public static void goToLogin(Context context, boolean clearTask) {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0);
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withFlags(flags).navigation(context);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of value. */
    public static String md5Hex(String value) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The password stored for a device, the key its cloud pictures are encrypted with. */
    public static String getCloudPassword(String deviceSn) {
        return ProviderLocator.getDeviceCacheManager().getDevicePassword(deviceSn);
    }

    /** A device left the account: its P2P entry and its cache entry go, and the device list reloads. */
    public static void onDeviceRemoved(DHDevice device) {
        LoginProxy.getInstance().delDevices2(device.getDeviceId());
        ProviderLocator.getDeviceCacheManager().deleteDeviceById(device.getDeviceId());
        EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_LIST_CHANGED));
    }

    /** Shows the tip a module asked for; "I know" tells the main screen, which goes on with its start-up prompts. */
    public static void showTip(FragmentActivity activity, String tip) {
        if (!"showSettingAccountTip".equals(tip)) {
            return;
        }
        new LCAlertDialog.Builder(activity)
                .setMessageRes(R.string.setting_account_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.common_i_know, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isNeverRemind) {
                        EventBus.getDefault().post(new ModuleActionEvent("iKnow"));
                    }
                })
                .create()
                .show(activity.getSupportFragmentManager(), "showSettingAccountTip");
    }
}
