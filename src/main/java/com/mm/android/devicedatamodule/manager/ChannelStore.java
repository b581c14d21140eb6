/*
 * Declares the operations on channels, each kept under its device id and found by device id and
 * channel id, plus an extra text for each channel. Besides adding, reading and deleting channels,
 * it sets single fields: name, power readings, Wi-Fi state, value-added rights, cover picture,
 * statuses and sharing. The lite methods carry names over from a lighter channel record.
 */
package com.mm.android.devicedatamodule.manager;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.List;

/**
 * 通道存取数据层: channels by device id and channel id.
 */
public interface ChannelStore {

    void clearChannels();

    void insertChannels(List<DHChannel> channels);

    void saveChannels(List<DHChannel> channels, long groupId);

    DHChannel getChannel(String deviceId, String channelId);

    List<DHChannel> getChannels(String deviceId);

    void deleteChannel(String deviceId, String channelId);

    void deleteChannels(String deviceId);

    void removeChannels(String deviceId);

    void renameChannel(String deviceId, String channelId, String channelName);

    /**
     * Takes the name of the lite over to the stored channel.
     */
    void saveChannelLite(DHChannelLite channelLite);

    void saveChannelLites(List<DHChannelLite> channelLites);

    void saveChannelExtra(String deviceId, String channelId, String extra);

    DHChannelExtra getChannelExtra(String deviceId, String channelId);

    /**
     * The power reading comes as four separate texts that are written together to one channel.
     */
    void saveChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec);

    void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos);

    void saveWifiStates(String deviceId, List<WifiStateInfo> infos);

    void updateChannelWifi(String deviceId, String channelId, String linkEnable, String ssid, String intensity);

    void updateVasRight(String deviceId, String channelId, VasRight vasRight);

    void updateChannelCover(String deviceId, String channelId, String picType, String picUrl);

    void updateChannelStatus(String deviceId, String channelId, String status);

    /**
     * Sets one status on every channel of the device rather than on a single channel.
     */
    void updateChannelsStatus(String deviceId, String status);

    void updateCameraStatus(String deviceId, String channelId, String cameraStatus);

    void updateRemindStatus(String deviceId, String channelId, String remindStatus);

    void updateShareFunctions(String deviceId, String channelId, String shareFunctions);

    void updateShareToOthers(String deviceId, String channelId, String shareToOthers);

    void release();
}
