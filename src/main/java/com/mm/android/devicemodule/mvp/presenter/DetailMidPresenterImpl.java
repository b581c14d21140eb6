/*
 * Builds the two-level list of a device's detail page: initArguments picks the device, and
 * getGroups turns its channels and its accessories into rows under at most two groups, channels
 * first. channelItem and apItem both read the shared device field to stamp every row with that
 * device's id and model name. initArguments has to run first; until then device is null and
 * getGroups returns an empty list.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceChildItem;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceGroupItem;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.devicemodule.mvp.contract.DetailMidPresenter;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The device of a detail page and its rows: one group of its channels and one of its accessories.
 * The cached device is preferred over the argument, so the page shows the latest state.
 */
public class DetailMidPresenterImpl<V extends MvpView> implements DetailMidPresenter {
    /**
     * Held weakly so this presenter does not keep the view alive.
     */
    private final WeakReference<V> view;
    private DHDevice device;

    public DetailMidPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void initArguments(Bundle arguments) {
        // A null Bundle or a missing "DEVICE_INFO" entry leaves given null, so the cache is not
        // asked and device ends up null.
        DHDevice given = arguments == null ? null : (DHDevice) arguments.getSerializable("DEVICE_INFO");
        DHDevice cached = given == null ? null : ProviderLocator.getDeviceCacheManager().getDevice(given.getDeviceId());
        // If the cache has no entry for the id, the deserialized argument is used as it came.
        device = cached != null ? cached : given;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public List<DeviceGroupItem> getGroups() {
        List<DeviceGroupItem> groups = new ArrayList<>();
        // With no resolved device the caller still gets a non-null, empty list.
        if (device == null) {
            return groups;
        }
        // A device without channels gets no channel group at all, rather than an empty one.
        if (device.getChannels() != null && !device.getChannels().isEmpty()) {
            List<DeviceChildItem> channels = new ArrayList<>();
            for (DHChannel channel : device.getChannels()) {
                channels.add(channelItem(channel));
            }
            groups.add(new DeviceGroupItem(DeviceMainPageHelper.ChildType.CHANNEL, channels));
        }
        // The accessory group is added even with no accessories when canAddAp allows adding one,
        // so it can hold zero rows.
        if (DeviceMainPageHelper.canAddAp(device) || (device.getAps() != null && !device.getAps().isEmpty())) {
            List<DeviceChildItem> aps = new ArrayList<>();
            if (device.getAps() != null) {
                for (DHAp ap : device.getAps()) {
                    aps.add(apItem(ap));
                }
            }
            groups.add(new DeviceGroupItem(DeviceMainPageHelper.ChildType.AP, aps));
        }
        return groups;
    }

    private DeviceChildItem channelItem(DHChannel channel) {
        DeviceChildItem item = new DeviceChildItem();
        item.setChildType(DeviceMainPageHelper.ChildType.CHANNEL);
        item.setDeviceId(device.getDeviceId());
        item.setDeviceModelName(device.getDeviceModelName());
        item.setChildId(channel.getChannelId());
        item.setName(channel.getChannelName());
        item.setOnlineStatus(channel.getStatus());
        item.setRemindStatus(channel.getRemindStatus());
        item.setShared(channel.isShared());
        item.setPowerState(channel.getElectricType());
        // Empty battery text leaves the power level untouched; non-numeric text such as "abc"
        // makes parseInt throw and stores -1.
        if (!TextUtils.isEmpty(channel.getElectric())) {
            try {
                item.setPowerLevel(Integer.parseInt(channel.getElectric()));
            } catch (NumberFormatException e) {
                item.setPowerLevel(-1);
            }
        }
        // Any non-empty Wi-Fi intensity marks the link as present and copies the intensity text
        // unchanged.
        if (!TextUtils.isEmpty(channel.getWifiIntensity())) {
            item.setLinkEnable(DHDevice.LinkEnable.exist.name());
            item.setSignalIntensity(channel.getWifiIntensity());
        }
        return item;
    }

    private DeviceChildItem apItem(DHAp ap) {
        DeviceChildItem item = new DeviceChildItem();
        item.setChildType(DeviceMainPageHelper.ChildType.AP);
        item.setDeviceId(device.getDeviceId());
        item.setDeviceModelName(device.getDeviceModelName());
        item.setChildId(ap.getApId());
        item.setName(ap.getApName());
        item.setOnlineStatus(ap.getApStatus());
        // The shared flag of an accessory row comes from the parent device's restriction check,
        // not from the accessory itself.
        item.setShared(DeviceUtils.isRestrictedDevice(device));
        item.setApInfo(ap);
        return item;
    }
}
