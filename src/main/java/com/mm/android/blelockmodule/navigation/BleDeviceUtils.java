/*
 * Clears saved lock state and holds small device and navigation helpers. Unbinding one lock and
 * resetting every cached lock follow the same steps for each device. Each device is marked logged
 * out through the BLE provider, its stored lock info is removed, and then BleLockDeviceCleaner
 * cleans it. The other methods build image-loading options, open the main screen through ARouter
 * and check the Bluetooth adapter.
 */
package com.mm.android.blelockmodule.navigation;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.lockcontrol.BleLockDeviceCleaner;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BleDeviceUtils {

    /** 清除锁保存的信息 **/
    public static void unbindDevice(Context context, String devId) {
        ProviderLocator.getBleProvider().updateLoginState(false, devId);
        ProviderLocator.getBleProvider().removeLockInfo(devId);
        BleLockDeviceCleaner.cleanDevice(context, devId);
    }

    /** 清除所有锁保存的信息 **/
    public static void resetAllDevices(Context context) {
        resetDevices(context, false);
    }
    /**
     * Locks are keyed by MAC address. keepLogin true skips only the logout step, and lock info is
     * still removed and each device cleaned.
     */
    public static void resetDevices(Context context, boolean keepLogin) {
        List<LockBean> lockBeans = ProviderLocator.getBleLockCacheManager().getLockBeans();
        for (LockBean lockBean : lockBeans) {
            String deviceMac = lockBean.getDeviceMac();
            if (keepLogin == false) {
                ProviderLocator.getBleProvider().updateLoginState(false, deviceMac);
            }
            ProviderLocator.getBleProvider().removeLockInfo(deviceMac);
            BleLockDeviceCleaner.cleanDevice(context, deviceMac);
        }
    }

    /**
     * Images are cached on disk and in memory, turned according to their EXIF data, and stretched
     * to fill the target exactly.
     */
    public static DisplayImageOptions buildDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    /**
     * greenChannel skips any ARouter interceptors for this route. The lint suppression covers the
     * combined flag value passed to withFlags.
     */
    @SuppressLint("WrongConstant")
    public static void openMainActivity(Context context) {
        // Route to the main screen in a new task, clearing the activities above it
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
    }


    public static boolean checkBluetoothEnabled(Context context) {
        // The context is not used, so the result is the same as isBluetoothEnabled.
        return isBluetoothEnabled();
    }

    public static boolean isBluetoothEnabled() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, which counts as disabled
        // here.
        return adapter != null && adapter.isEnabled();
    }


    /** A lock page closing: the locks it was connecting to are no longer waited for. */
    public static void unregister(Context context) {
        // The connecting flag is cleared for every cached lock, whether or not it was set.
        for (LockBean lockBean : ProviderLocator.getBleLockCacheManager().getLockBeans()) {
            ProviderLocator.getBleProvider().setConnecting(false, lockBean.getDeviceMac());
        }
    }
}
