package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.DownloadTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Rules of playback and download shared by the play screens.
 */
public class PlayUtils {
    /** Device ability of devices that take one password for login and video ("TCM"). */
    private static final String ABILITY_UNIFIED_PASSWORD = "TCM";

    /** Codes of a wrong video (decryption) key. */
    private static final String[] KEY_ERROR_CODES = {"7", "11", "14", "15", "1000005"};
    /** Codes of a wrong device password. */
    private static final String[] DEVICE_PASSWORD_ERROR_CODES = {"3", "401000"};

    public static boolean isKeyError(String code) {
        for (String c : KEY_ERROR_CODES) {
            if (TextUtils.equals(c, code)) {
                return true;
            }
        }
        return false;
    }

    /** A wrong video key or a wrong device password. */
    public static boolean isPasswordErrorCode(String code) {
        if (isKeyError(code)) {
            return true;
        }
        for (String c : DEVICE_PASSWORD_ERROR_CODES) {
            if (TextUtils.equals(c, code)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUnifiedPassword(DHDevice device) {
        return device != null && device.hasAbility(ABILITY_UNIFIED_PASSWORD);
    }

    /** Devices with one password for login and video encrypt their streams the new way (mode 3). */
    public static boolean isNewEncryptDevice(String deviceId) {
        return isUnifiedPassword(ProviderLocator.getDeviceProvider().getDevice(deviceId));
    }

    /** The default key a channel's video is encrypted with: the device's serial. */
    public static String getChannelPassword(DHChannel channel, DHDevice device) {
        return channel != null ? channel.getDeviceId() : device != null ? device.getDeviceId() : "";
    }

    /** Deletes the file at path. */
    public static void clearFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new java.io.File(path).delete();
        }
    }

    /** Sets the saved state of the download task of the record with this id. */
    public static void updateFileState(String recordId, int state) {
        DownloadTask task = DownloadManager.getInstance().findById(recordId);
        if (task != null) {
            task.setState(state);
            DownloadManager.getInstance().save(task);
        }
    }
}
