/*
 * Shared helpers for the device log flow. Network helpers check whether the phone is on the device
 * hotspot named "DAP-" plus the device id, bind the whole process to a non-VPN Wi-Fi network and
 * undo that binding, and forget the saved hotspot. Navigation helpers put each screen into
 * R.id.content with the same slide animations and a back stack entry. The "soft_ap_connect" entry
 * name is what UploadDeviceLogActivity pops to return to the connection page. The last group zips
 * log files and builds paths under the app log directory. State is shared through the
 * DeviceLogManager singleton: the device id, pendingSoftApSsid and useCurrentWifi.
 */
package com.mm.android.devicelogmodule.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import common.global.context.env.AppContextProvider;

import com.velvara.mobile.utility.network.DHWifiUtil;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.p_devicelog.CollectDeviceLogFragment;
import com.mm.android.devicelogmodule.p_devicelog.DeviceLogErrorFragment;
import com.mm.android.devicelogmodule.p_devicelog.DeviceLogResultFragment;
import com.mm.android.devicelogmodule.p_devicelog.DeviceLogScanFragment;
import com.mm.android.devicelogmodule.p_devicelog.DownloadOrUploadLogFragment;
import com.mm.android.devicelogmodule.p_deviceoperation.DeviceInitFragment;
import com.mm.android.devicelogmodule.p_deviceoperation.DeviceLoginFragment;
import com.mm.android.devicelogmodule.p_deviceoperation.SearchDeviceFragment;
import com.mm.android.devicelogmodule.p_softap.AboutApPasswordFragment;
import com.mm.android.devicelogmodule.p_softap.SecurityCheckFragment;
import com.mm.android.devicelogmodule.p_softap.SoftApConnectWifiFragment;
import com.mm.android.devicelogmodule.p_softap.SoftApGuildFragment;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DeviceLogUtils {

    /**
     * Returns true only while the supplicant is associated or completed and the current SSID
     * matches the hotspot name. getDapSsid is wrapped in double quotes because WifiInfo.getSSID
     * returns a UTF-8 SSID in quotes. For example, a device id "X1" is compared as "\"DAP-X1\"".
     */
    public static boolean isConnectedToDeviceWifi(Context context) {
        DHWifiUtil wifiUtil = new DHWifiUtil(context);
        WifiInfo wifiInfo = wifiUtil.getCurrentWifiInfo();
        // Logs the supplicant state, or notes that no Wi-Fi info was returned.
        LogUtils.debug("bz", " " + (wifiInfo == null ? "wifiInfo == null" : wifiInfo.getSupplicantState()));

        if (wifiInfo != null
                && (SupplicantState.ASSOCIATED == wifiInfo.getSupplicantState()
                || SupplicantState.COMPLETED == wifiInfo.getSupplicantState())) {
            String currentSsid = "\"" + DeviceLogUtils.getDapSsid() + "\"";
            return wifiInfo.getSSID().equals(currentSsid);
        } else {
            return false;
        }
    }

    /**
     * 请求非VPN的Wifi网络，可用后将进程绑定到该网络
     */
    public static void requestWifiNetwork(final NetworkReadyListener callback) {
        // Uses the application context, so the request and the callback do not hold on to any
        // activity.
        final Context appContext = AppContextProvider.getContext();
        final ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkRequest request;
        // Below API 21 no request is made, and the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            request = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();
            // The request stays open until a matching Wi-Fi network becomes available, and the
            // callback fires once for that network.
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onAvailable(Network network) {
                    //要与process绑定
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Clears any earlier binding first, then binds the process, so sockets
                        // opened afterwards go through this Wi-Fi even when it has no internet
                        // access.
                        connectivityManager.bindProcessToNetwork(null);
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                      ConnectivityManager.setProcessDefaultNetwork(null);
                      ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // Unregisters itself after the first available network, which makes the
                    // request one-shot. A later network change does not rebind the process.
                    connectivityManager.unregisterNetworkCallback(this);
                    if (callback != null) {
                        callback.onNetworkReady();
                    }
                }
            });
        }
    }

    /**
     * 释放socket绑定
     * */
    public static void unbindNetwork() {
        // Removes the binding set by requestWifiNetwork, using the same API-level split. Below API
        // 21 there is nothing to undo.
        ConnectivityManager maanger = ((ConnectivityManager) AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            maanger.bindProcessToNetwork(null);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    public static void disconnectSoftApWifi() {
        String ssid = DeviceLogManager.getInstance().pendingSoftApSsid;
        // The stored SSID is emptied before the network is removed, so a second call does nothing.
        // An empty or null SSID skips the removal entirely.
        if (!TextUtils.isEmpty(ssid)) {
            DeviceLogManager.getInstance().pendingSoftApSsid = "";
            DHWifiUtil wifiUtil = new DHWifiUtil(AppContextProvider.getContext());
            wifiUtil.removeNetwork(ssid, "");
        }
    }

    public interface NetworkReadyListener {
        void onNetworkReady();
    }

    /**
     * 设备热点的SSID：DAP-设备ID
     */
    public static String getDapSsid() {
        // The hotspot name is built from the device id held in the manager's device info. The
        // local variable is named scCode, but it holds the device id.
        String scCode = DeviceLogManager.getInstance().getDeviceInfo().getDeviceId();
        if (TextUtils.isEmpty(scCode)) {
            return "";
        } else {
            return "DAP-" + scCode;
        }
    }

    /**
     * Splits the value into eight bits, most significant first. bits[7] is bit 0 and bits[0] is
     * bit 7. The first step reads the full int, and each shift is cut back to a byte, so only the
     * low eight bits of the input reach the array. For example, 5 gives 0,0,0,0,0,1,0,1.
     */
    private static byte[] intToBits(int dataByte) {
        byte[] bits = new byte[8];
        for (int i = bits.length - 1; i >= 0; i--) {
            bits[i] = (byte) (dataByte & 1);
            dataByte = (byte) (dataByte >> 1);
        }
        return bits;
    }

    public static boolean isLowBitSet(byte dataByte) {
        byte[] bits = intToBits(dataByte);
        // Reads the last array slot, which is bit 0. For example, 5 gives true and 4 gives false.
        return bits[bits.length - 1] == 1;
    }

    public static boolean isThirdBitUnset(int dataByte) {
        byte[] bits = intToBits(dataByte);
        // bits[5] holds bit 2, the value-4 bit. For example, 4 or 12 gives false, and 3 gives
        // true.
        return bits[bits.length - 3] != 1;
    }

    public static boolean isEightCharString(String str) {
        // Null and empty strings fail the first check, so only a string of exactly eight
        // characters passes.
        return !TextUtils.isEmpty(str) && str.length() == 8;
    }

    public static void showLogScan(Fragment fragment, boolean isScanSoftAp) {
        if (fragment == null) {
            return;
        }
        // Uses add rather than replace, so the calling page stays in the container underneath the
        // scan page.
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .add(R.id.content, DeviceLogScanFragment.newScanInstance(isScanSoftAp))
                .addToBackStack(null)
                .commit();
    }

    public static void showResultFragment(DeviceLogResult result, Fragment fragment) {
        if (fragment == null || fragment.getFragmentManager() == null) {
            return;
        }
        // Only the StartDownload result gets a named back stack entry, which lets that page be
        // found or popped by name. Every other result gets an unnamed entry.
        String tag = null;
        if (DeviceLogResult.StartDownload == result) {
            tag = "start_download_page_tag";
        }
        // Uses the fragment's getFragmentManager, unlike the other helpers, which use
        // getParentFragmentManager. The null check above covers a fragment that is no longer
        // attached.
        fragment.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, DeviceLogResultFragment.newResultInstance(result))
                .addToBackStack(tag)
                .commit();
    }

    public static void showErrorFragment(DeviceLogResult result, FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // Goes through the activity's fragment manager, so it can be called without a live
        // fragment.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, DeviceLogErrorFragment.newErrorInstance(result))
                .addToBackStack(null)
                .commit();
    }

    public static void showSecurityCheck(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, SecurityCheckFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public static void showSoftApGuild(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, SoftApGuildFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * 显示连接Wifi的界面
     */
    public static void showSoftApConnectWifiFragment(Fragment fragment, boolean isDefaultConnectView) {
        if (fragment == null) {
            return;
        }
        // The entry is named "soft_ap_connect" so that UploadDeviceLogActivity.handleWifiReconnect
        // can pop back to this page.
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, SoftApConnectWifiFragment.newInstance(isDefaultConnectView))
                .addToBackStack("soft_ap_connect")
                .commit();
    }

    public static void showSoftApConnectWifiFromActivity(FragmentActivity activity, boolean isDefaultConnectView) {
        if (activity == null) {
            return;
        }
        // Same page and same "soft_ap_connect" entry as the fragment version, but committed on the
        // activity's own fragment manager. handleWifiReconnect uses it after popping.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, SoftApConnectWifiFragment.newInstance(isDefaultConnectView))
                .addToBackStack("soft_ap_connect")
                .commit();
    }

    public static void showDeviceLogin(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Adds the login page over the current one instead of replacing it.
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .add(R.id.content, DeviceLoginFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The type is passed unchanged to DownloadOrUploadLogFragment, which decides whether it
     * downloads or uploads.
     */
    public static void showDownloadOrUpload(int type, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, DownloadOrUploadLogFragment.newTransmitInstance(type))
                .addToBackStack(null)
                .commit();
    }

    public static void showSearchDevice(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, SearchDeviceFragment.newInstance(false))
                .addToBackStack(null)
                .commit();
    }

    public static void showDeviceInit(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, DeviceInitFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public static void showCollectLog(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .replace(R.id.content, CollectDeviceLogFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /** On the device hotspot: the device is checked through that Wi-Fi. */
    public static void showNextAfterConnected(Fragment fragment) {
        // The flag is set even when fragment is null and no page is shown.
        DeviceLogManager.getInstance().useCurrentWifi = true;
        showSecurityCheck(fragment);
    }

    public static void showAboutApPassword(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Added over the current page, like the login and scan pages.
        fragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left,
                        R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out)
                .add(R.id.content, AboutApPasswordFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }


    /**
     * Entry names are relative to the source's parent folder. For example, "/logs/dev" produces
     * entries such as "dev/a.txt", and a source file "/logs/a.txt" produces the single entry
     * "a.txt". Exceptions reach the caller. The stream is closed in every case, and a partly
     * written zip file stays on disk.
     */
    public static void zipFile(String srcFilePath, String zipFilePath) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            File srcFile = new File(srcFilePath);
            String basePath = srcFile.getParent() + File.separator;
            String entryPath = srcFile.getName();
            addFilesToZip(basePath, entryPath, zos);
            // finish writes the zip central directory. close in the finally block runs even when
            // adding files fails.
            zos.finish();
        } finally {
            zos.close();
        }
    }

    /**
     * Recurses through folders and builds each entry name as entryPath joined to the child name
     * with "/". It copies each file in 4 KB chunks into one entry. Each input stream is closed
     * even when a write fails.
     */
    private static void addFilesToZip(String basePath, String entryPath, ZipOutputStream zos) throws Exception {
        if (zos == null) {
            return;
        }
        File file = new File(basePath + entryPath);
        if (file.isFile()) {
            ZipEntry entry = new ZipEntry(entryPath);
            FileInputStream fis = new FileInputStream(file);
            try {
                zos.putNextEntry(entry);
                int len;
                byte[] buffer = new byte[1024 * 4];
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            } finally {
                fis.close();
            }
        } else {
            // list returns null for anything that is not a readable directory. A path that does
            // not exist therefore also ends up as an empty directory entry.
            String fileList[] = file.list();
            if (fileList != null && fileList.length > 0) {
                for (String subFile : fileList) {
                    addFilesToZip(basePath + entryPath + "/", subFile, zos);
                }
            } else {
                // Create an empty directory
                ZipEntry entry = new ZipEntry(entryPath + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
        }
    }

    /**
     * Both date parts come from the same Date object, so the date and time in the name always
     * match. The name has the form fileName-yyyyMMddTHHmmssZ.zip, placed in the app log directory.
     * The "T" and "Z" are literal text, and the time zone is whatever DateUtils.formatDate uses.
     */
    public static String getZipFilePath(String fileName) {
        Date date = new Date();
        String firstTime = DateUtils.formatDate(date, "yyyyMMdd");
        String secondTime = DateUtils.formatDate(date, "HHmmss");
        String dateTime = firstTime + "T" + secondTime + "Z";
        String zipFileName = fileName + "-" + dateTime + ".zip";

        String filePath = ProviderLocator.getAppProvider().getLogDirPath() + File.separator + zipFileName;
        return filePath;

    }

    public static String getAddingLogDir() {
        // Only builds the path under the app log directory. The folder is not created here.
        String filePath = ProviderLocator.getAppProvider().getLogDirPath() + File.separator + "addingLog";
        return filePath;
    }

    public static String getOfflineLogDir() {
        // Builds the path only, like getAddingLogDir, but for the "offlineLog" folder.
        String filePath = ProviderLocator.getAppProvider().getLogDirPath() + File.separator + "offlineLog";
        return filePath;
    }

}
