package com.mm.android.playmodule.utils;

import com.lorreno.videoview.LCChannel;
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

    // part play2
    /** A shared channel may turn the camera only with the owner's configure function. */
    public static boolean isPtzRestricted(DHChannel channel, DHDevice device) {
        return channel != null && channel.isShared() && !DeviceUtils.hasFunctionAuthority(channel, DHDevice.Function.configure.name());
    }

    /** The camera turns (ability PT or PTZ of the device or the channel). */
    public static boolean isRudderSupported(DHChannel channel, DHDevice device) {
        return device != null && (device.hasAbility("PT") || device.hasAbility("PTZ"))
                || channel != null && (channel.hasAbility("PT") || channel.hasAbility("PTZ"));
    }

    /** The live source opens the channel's main stream, encrypted the way the channel's stream is. */
    public static void configureChannel(DHChannel channel, DHDevice device, LCChannel source) {
        source.getResolutionsElement().setStreamType(0);
        source.setEncryptMode(channel.isStreamEncrypt() ? (PlayUtils.isUnifiedPassword(device) ? 3 : 1) : 0);
    }
    // end part play2
}
