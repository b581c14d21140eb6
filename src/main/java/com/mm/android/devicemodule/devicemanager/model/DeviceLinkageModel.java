/*
 * Runs each LinkageModel operation on a new thread and reports it as a message on the caller's
 * Handler through run(). The cloud calls sit in three protected hooks, fetch, link and unlink, so
 * a subclass can aim them at another target while the public methods stay the same.
 * saveLinkagesForChannel writes nothing. It builds the candidate cameras from the device cache,
 * marks the ones already in the given linkage list and the ones whose link count is exceeded, and
 * sends that list back.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras linked to a device's channel 0 (a doorbell or camera): device.linkage.DeviceLinkagesGet
 * lists them, DeviceLinkageSet links one, DeviceLinkagesDel unlinks; the cameras that can be linked
 * are the channels of the account's other devices, each with how many devices it is already linked
 * to (DeviceChnLinkNumGet).
 */
public class DeviceLinkageModel implements LinkageModel {
    /**
     * The wait passed to every cloud call here and in the subclasses.
     */
    protected static final int TIMEOUT = 20000;

    protected final String deviceId;

    public DeviceLinkageModel(String deviceId) {
        this.deviceId = deviceId;
    }

    protected static DeviceApi saas() {
        return ProviderLocator.getSaasProvider();
    }

    protected List<LinkageInfo> fetch() throws BusinessException {
        // Each base hook sends channel "0"; subclasses replace the whole hook rather than the
        // channel.
        return saas().getLinkages(deviceId, "0", TIMEOUT);
    }

    protected boolean link(LinkageInfo info) throws BusinessException {
        return saas().addLinkage(deviceId, "0", info, TIMEOUT);
    }

    protected boolean unlink(List<LinkageInfo> infos) throws BusinessException {
        return saas().deleteDeviceLinkages(deviceId, "0", infos, TIMEOUT);
    }

    /** The device the cameras are linked to, which is no candidate itself. */
    protected String ownerDeviceId() {
        return deviceId;
    }

    @Override
    public void queryLinkages(Handler target) {
        run(target, new Call() {
            @Override
            public Object run() throws BusinessException {
                return fetch();
            }
        });
    }

    @Override
    public void saveLinkage(final LinkageInfo linkageInfo, Handler target) {
        run(target, new Call() {
            @Override
            public Object run() throws BusinessException {
                // obj is the Boolean that link returns, so a false result still arrives as what 1.
                return link(linkageInfo);
            }
        });
    }

    @Override
    public void saveLinkages(final List<LinkageInfo> linkageInfos, Handler target) {
        run(target, new Call() {
            @Override
            public Object run() throws BusinessException {
                // A false result from unlink becomes BusinessException(9), so the caller sees what
                // 0 with 9 in arg1 instead of a success carrying false.
                if (!unlink(linkageInfos)) {
                    throw new BusinessException(9);
                }
                return true;
            }
        });
    }

    @Override
    public void saveLinkagesForChannel(final List<LinkageInfo> linkageInfos, int channelIndex, Handler target) {
        run(target, new Call() {
            @Override
            public Object run() throws BusinessException {
                // A null list is treated as empty, so every candidate then comes back unlinked.
                return candidates(linkageInfos == null ? new ArrayList<LinkageInfo>() : linkageInfos);
            }
        });
    }

    private List<LinkageDeviceInfo> candidates(List<LinkageInfo> linked) throws BusinessException {
        List<DHChannel> channels = new ArrayList<>();
        // Every cached device except the owner contributes all its channels; devices with a null
        // channel list are skipped.
        for (DHDevice device : ProviderLocator.getDeviceCacheManager().getDeviceList()) {
            if (!TextUtils.equals(device.getDeviceId(), ownerDeviceId()) && device.getChannels() != null) {
                channels.addAll(device.getChannels());
            }
        }
        // One cloud call fetches the link counts of all candidate channels at once, and it is
        // skipped when there are none.
        List<LinkageInfo> counts = channels.isEmpty() ? new ArrayList<LinkageInfo>() : saas().getChannelLinkageList(channels, TIMEOUT);
        List<LinkageDeviceInfo> result = new ArrayList<>();
        for (DHChannel channel : channels) {
            LinkageDeviceInfo info = new LinkageDeviceInfo();
            info.setDeviceId(channel.getDeviceId());
            info.setChannelId(channel.getChannelId());
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
            // The name falls back from the channel name to the cached device name, and to "" when
            // the device is not in the cache.
            info.setName(!TextUtils.isEmpty(channel.getChannelName()) ? channel.getChannelName() : device == null ? "" : device.getName());
            info.setOnLine(channel.isOnlineOrSleep());
            // Shared channels are listed but disabled.
            info.setEnable(!channel.isShared());
            info.setPTZ(channel.hasAbilityInDevice("PT") || channel.hasAbilityInDevice("PTZ"));
            // If several linkages match the same channel, the actionId of the last one is kept.
            for (LinkageInfo l : linked) {
                if (TextUtils.equals(l.getLinkDeviceId(), channel.getDeviceId()) && TextUtils.equals(l.getLinkChannelId(), channel.getChannelId())) {
                    info.setIsLinkage(true);
                    info.setActionId(l.getActionId());
                }
            }
            for (LinkageInfo count : counts) {
                if (TextUtils.equals(count.getLinkDeviceId(), channel.getDeviceId()) && TextUtils.equals(count.getLinkChannelId(), channel.getChannelId())) {
                    // Set only when the counts list has an entry for this exact device and
                    // channel; otherwise the flag keeps its default.
                    info.setLinkageMax(count.getIsExceed());
                }
            }
            result.add(info);
        }
        return result;
    }

    protected interface Call {
        Object run() throws BusinessException;
    }

    /** Runs the call off the main thread: what 1 with its result, else what 0 with the exception (its code in arg1). */
    protected static void run(final Handler target, final Call call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same message carries either outcome; only a BusinessException is turned into
                // what 0 here.
                Message message = target.obtainMessage();
                try {
                    message.obj = call.run();
                    message.what = 1;
                } catch (BusinessException e) {
                    message.what = 0;
                    message.arg1 = e.errorCode;
                    message.obj = e;
                }
                // Sent from the worker thread; the Handler delivers it on its own looper.
                target.sendMessage(message);
            }
        }).start();
    }
}
