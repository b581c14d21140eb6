package com.mm.android.playmodule.utils;

import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

/** What a channel or device supports on the play screens. */
public class MediaPlayFuncSupportUtils {

    /** Video encryption is set by the device (ability CCSC). */
    public static boolean isSupportVideoEncrypt(DHDevice device) {
        return device != null && device.hasAbility("CCSC");
    }

    /** A record's sound plays where the channel or its device has an audio ability. */
    public static boolean isSoundSupported(DHChannel channel, DHDevice device) {
        if (channel != null && (channel.hasAbility("AudioEncode") || channel.hasAbility("AudioTalk"))) {
            return true;
        }
        return device != null && (device.hasAbility("AudioEncode") || device.hasAbility("AudioTalk"));
    }

    public static boolean hasAuthority(DHChannel channel, DHDevice.Function function) {
        return DeviceUtils.hasFunctionAuthority(channel, function.name());
    }

    /** Cloud storage can be bought where the app offers cloud storage. */
    public static boolean isCloudPurchaseSupported() {
        return OemConfigManager.getInstance().isCloudStorageEnabled();
    }

    public static boolean isRestrictedDevice(DHDevice device) {
        return device != null && DeviceUtils.isRestrictedDevice(device);
    }
}
