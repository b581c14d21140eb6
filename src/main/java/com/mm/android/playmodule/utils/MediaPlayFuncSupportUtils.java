package com.mm.android.playmodule.utils;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.LCChannel;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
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
        return isRecordSupported(channel, device)
                || channel != null && channel.hasAbility("AudioTalk") || device != null && device.hasAbility("AudioTalk");
    }

    /** The channel's records carry sound: the channel or its device encodes audio into them. */
    public static boolean isRecordSupported(DHChannel channel, DHDevice device) {
        return channel != null && channel.hasAbility("AudioEncode") || device != null && device.hasAbility("AudioEncode");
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

    /** A device record plays by its time range, not by a file name on the card. */
    public static boolean isRecordTypeSupported(DHDevice device, RecordInfo.RecordType type) {
        return device != null && type == RecordInfo.RecordType.DeviceLocal;
    }

    public static boolean shouldClearFileName(DHDevice device, RecordInfo.RecordType type) {
        return isRecordTypeSupported(device, type);
    }

    /** A record played by its file keeps its stream between plays; one played by time is stopped. */
    public static boolean isPlaybackReusable(DHChannel channel, DHDevice device, ChannelBase source) {
        return source instanceof DevRecordCamera && !android.text.TextUtils.isEmpty(((DevRecordCamera) source).getFileName());
    }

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
}
