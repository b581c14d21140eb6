/*
 * Keeps channels in a map from device id to that device's list, plus a map of extra texts, both
 * held in one Data object. Load reads Data lazily from a JsonFile, and write saves it whole after
 * every change. Channels go in and come out as clones through DeviceLists. Field updates go
 * through update, which edits the held channel and rewrites the file only when the channel exists.
 * Deleting a channel or a device also drops the matching extras so the two maps stay in step.
 */
package com.mm.android.devicedatamodule.manager;

import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The channels of the user's devices, kept in a JSON file of the app's files directory and read
 * once into memory. Channel extras are kept beside them by "deviceId/channelId".
 */
public class ChannelStoreImpl implements ChannelStore {
    /**
     * Both maps are serialized together into the one file, so every write saves channels and
     * extras at once.
     */
    private static class Data {
        LinkedHashMap<String, List<DHChannel>> channels = new LinkedHashMap<>();
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
    }

    private final JsonFile file = new JsonFile("device_channels.json");
    private Data data;

    @Override
    public synchronized void clearChannels() {
        write(new Data());
    }

    @Override
    public synchronized void insertChannels(List<DHChannel> channels) {
        if (channels == null) {
            return;
        }
        Data all = load();
        // A channel with the same channel id is dropped from its device's list and a clone is
        // appended. Null channels are skipped.
        DeviceLists.insert(all.channels, channels, DHChannel::getDeviceId, DHChannel::getChannelId, channel -> (DHChannel) channel.clone());
        write(all);
    }

    @Override
    public void saveChannels(List<DHChannel> channels, long groupId) {
        insertChannels(channels);
    }

    @Override
    public synchronized DHChannel getChannel(String deviceId, String channelId) {
        DHChannel channel = find(deviceId, channelId);
        return channel == null ? null : (DHChannel) channel.clone();
    }

    @Override
    public synchronized List<DHChannel> getChannels(String deviceId) {
        // Returns null, not an empty list, when the device has no entry.
        return DeviceLists.copies(load().channels.get(deviceId), channel -> (DHChannel) channel.clone());
    }

    @Override
    public synchronized void deleteChannel(String deviceId, String channelId) {
        List<DHChannel> list = load().channels.get(deviceId);
        if (list != null) {
            DeviceLists.remove(list, channelId, DHChannel::getChannelId);
        }
        // The extra is dropped even when the device has no channel list, and the file is written
        // either way.
        load().extras.remove(deviceId + "/" + channelId);
        write(load());
    }

    @Override
    public synchronized void deleteChannels(String deviceId) {
        Data all = load();
        all.channels.remove(deviceId);
        Iterator<String> it = all.extras.keySet().iterator();
        while (it.hasNext()) {
            // The slash is part of the prefix, so deleting device A1 keeps the extras of device
            // A10: "A10/3" does not start with "A1/".
            if (it.next().startsWith(deviceId + "/")) {
                it.remove();
            }
        }
        write(all);
    }

    @Override
    public void removeChannels(String deviceId) {
        deleteChannels(deviceId);
    }

    @Override
    public synchronized void renameChannel(String deviceId, String channelId, String channelName) {
        update(deviceId, channelId, channel -> channel.setChannelName(channelName));
    }

    @Override
    public void saveChannelLite(DHChannelLite channelLite) {
        if (channelLite != null) {
            // Only the name is carried over, and a channel the store lacks is not created.
            renameChannel(channelLite.getDeviceId(), channelLite.getChannelId(), channelLite.getChannelName());
        }
    }

    @Override
    public void saveChannelLites(List<DHChannelLite> channelLites) {
        // A null list throws NullPointerException; null items are skipped by saveChannelLite.
        for (DHChannelLite lite : channelLites) {
            saveChannelLite(lite);
        }
    }

    @Override
    public synchronized void saveChannelExtra(String deviceId, String channelId, String extra) {
        // The extra is stored whether or not the channel exists. A null extra still leaves its key
        // in the map.
        load().extras.put(deviceId + "/" + channelId, extra);
        write(load());
    }

    @Override
    public synchronized DHChannelExtra getChannelExtra(String deviceId, String channelId) {
        // Only the presence of the key decides the result. The returned DHChannelExtra is newly
        // built and is not filled from the stored text.
        return load().extras.containsKey(deviceId + "/" + channelId) ? new DHChannelExtra() : null;
    }

    @Override
    public synchronized void saveChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec) {
        update(deviceId, channelId, channel -> {
            channel.setElectricType(electricType);
            channel.setElectric(electric);
            channel.setAlkElec(alkElec);
            channel.setLitElec(litElec);
        });
    }

    @Override
    public synchronized void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos) {
        if (infos == null) {
            return;
        }
        for (DeviceEletricInfo info : infos) {
            // The info's channel id is turned into text with String.valueOf to match the string
            // ids in the list. Null infos and unknown channels are skipped.
            DHChannel channel = info == null ? null : find(deviceId, String.valueOf(info.getChannelId()));
            if (channel != null) {
                channel.setElectricType(info.getType());
                channel.setElectric(info.getElectric());
                channel.setAlkElec(info.getAlkElec());
                channel.setLitElec(info.getLitElec());
                channel.setReportTime(info.getReportTime());
            }
        }
        // The file is written once after the loop, even when no channel matched.
        write(load());
    }

    @Override
    public synchronized void saveWifiStates(String deviceId, List<WifiStateInfo> infos) {
        if (infos == null) {
            return;
        }
        for (WifiStateInfo info : infos) {
            DHChannel channel = info == null ? null : find(deviceId, String.valueOf(info.getChannelId()));
            if (channel != null) {
                // The boolean is stored as the text "exist" or "noExist".
                channel.setWifiLinkEnable(info.isLinkEnable() ? "exist" : "noExist");
                channel.setWifiSsId(info.getSSID());
                // The intensity is stored as the text that String.valueOf gives for it.
                channel.setWifiIntensity(String.valueOf(info.getIntensity()));
            }
        }
        write(load());
    }

    @Override
    public synchronized void updateChannelWifi(String deviceId, String channelId, String linkEnable, String ssid, String intensity) {
        update(deviceId, channelId, channel -> {
            channel.setWifiLinkEnable(linkEnable);
            channel.setWifiSsId(ssid);
            channel.setWifiIntensity(intensity);
        });
    }

    @Override
    public synchronized void updateVasRight(String deviceId, String channelId, VasRight vasRight) {
        update(deviceId, channelId, channel -> channel.setVasRights(vasRight));
    }

    @Override
    public synchronized void updateChannelCover(String deviceId, String channelId, String picType, String picUrl) {
        update(deviceId, channelId, channel -> {
            channel.setPicType(picType);
            channel.setPicUrl(picUrl);
        });
    }

    @Override
    public synchronized void updateChannelStatus(String deviceId, String channelId, String status) {
        update(deviceId, channelId, channel -> channel.setStatus(status));
    }

    @Override
    public synchronized void updateChannelsStatus(String deviceId, String status) {
        // Nothing is written when the device has no list.
        List<DHChannel> list = load().channels.get(deviceId);
        if (list != null) {
            for (DHChannel channel : list) {
                channel.setStatus(status);
            }
            write(load());
        }
    }

    @Override
    public synchronized void updateCameraStatus(String deviceId, String channelId, String cameraStatus) {
        update(deviceId, channelId, channel -> channel.setCameraStatus(cameraStatus));
    }

    @Override
    public synchronized void updateRemindStatus(String deviceId, String channelId, String remindStatus) {
        update(deviceId, channelId, channel -> channel.setRemindStatus(remindStatus));
    }

    @Override
    public synchronized void updateShareFunctions(String deviceId, String channelId, String shareFunctions) {
        update(deviceId, channelId, channel -> channel.setShareFunctions(shareFunctions));
    }

    @Override
    public synchronized void updateShareToOthers(String deviceId, String channelId, String shareToOthers) {
        update(deviceId, channelId, channel -> channel.setShareToOthers(shareToOthers));
    }

    /**
     * Drops the channels held in memory; the next call reads the file again.
     */
    @Override
    public synchronized void release() {
        data = null;
    }

    /** Changes the channel, when the store has it, and writes the file. */
    private void update(String deviceId, String channelId, Consumer<DHChannel> change) {
        DHChannel channel = find(deviceId, channelId);
        if (channel != null) {
            change.accept(channel);
            write(load());
        }
    }

    private DHChannel find(String deviceId, String channelId) {
        return DeviceLists.find(load().channels.get(deviceId), channelId, DHChannel::getChannelId);
    }

    private Data load() {
        if (data == null) {
            // Gson fills the nested generic maps of Data from the declared types of its fields.
            data = file.read(new TypeToken<Data>() {
            }.getType());
            // When nothing is read the store starts empty, and the file is written only on the
            // next change.
            if (data == null) {
                data = new Data();
            }
        }
        return data;
    }

    private void write(Data all) {
        data = all;
        file.write(all);
    }
}
