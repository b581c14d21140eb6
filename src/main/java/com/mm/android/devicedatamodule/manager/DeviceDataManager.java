/*
 * Keeps an in-memory picture of the account's devices, channels, aps, groups and iots in step with
 * persistent stores, and serves it to other modules through DeviceCacheApi. Reads try the caches
 * first and fall back to the stores, often putting what they load back into the cache; device,
 * channel, ap and lite getters hand out clones, while iot getters return the cached objects. Most
 * writes change the cached object in place, write the same value to a store, and post a
 * BundleEvent carrying the device id on the default EventBus. Network syncs go to the
 * DevicePresenter built in init, and larger store writes run on BackgroundExecutor. init must run
 * before any other call, because every field it assigns is null until then.
 */
package com.mm.android.devicedatamodule.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.devicedatamodule.devicecache.DeviceLiteCache;
import com.mm.android.devicedatamodule.devicecache.GroupDeviceCache;
import com.mm.android.devicedatamodule.devicecache.IotCache;
import com.mm.android.devicedatamodule.presenter.DevicePresenter;
import com.mm.android.devicedatamodule.presenter.DevicePresenterImpl;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupChangedEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupsDeletedEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;
import com.mm.android.mobilecommon.entity.device.DHApState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceCacheApi;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DeviceDataManager implements DeviceCacheApi {
    /**
     * Stores are the persisted side that every write mirrors; the caches below hold the objects
     * that the update methods change in place.
     */
    private ApStore apStore;
    private ChannelStore channelStore;
    /**
     * Runs the network syncs; init builds it with this manager passed in.
     */
    private DevicePresenter requestHelper;
    /**
     * Full DHDevice objects looked up by device id, plus the ready flag behind setLoaded and
     * isLoaded.
     */
    private DeviceCache deviceCache;
    /**
     * Per-group lists of the entries a device page shows, built by
     * DeviceDataModuleHelper.toShowedDevices; getLastBindId reads the bind id of a group's last
     * entry to page further.
     */
    private DeviceLiteCache showedDeviceCache;
    /**
     * Per-group lists of BaseDeviceLite that name which channel ids and ap ids of a device belong
     * to the group. updateDeviceLite puts DHDeviceLite entries under DEFAULT_GROUP_ID, and the
     * group-move code casts entries of other groups to DHGroupDeviceLite.
     */
    private GroupDeviceCache deviceLiteCache;
    private DeviceStore deviceStore;
    private GroupStore groupStore;

    /**
     * Iot objects per group, with the store that persists them.
     */
    private IotCache iotCache;
    private IotStore iotStore;
    /**
     * Written by setLoading and read by isLoading and isDeviceListRefreshing; volatile, so a value
     * written on one thread is seen by readers on another.
     */
    private volatile boolean loading;


    /**
     * Obtains the shared cache and store instances through their getInstance methods and creates
     * the presenter. Any other method called before this throws NullPointerException on a null
     * field.
     */
    @Override
    public void init(Context context) {
        this.deviceLiteCache = GroupDeviceCache.getInstance();
        this.deviceCache = DeviceCache.getInstance();
        this.showedDeviceCache = DeviceLiteCache.getInstance();
        this.deviceStore = DeviceStoreFactory.getInstance();
        this.channelStore = ChannelStoreFactory.getInstance();
        this.apStore = ApStoreFactory.getInstance();
        this.groupStore = GroupStoreFactory.getInstance();
        this.requestHelper = new DevicePresenterImpl(this);
        this.iotCache = IotCache.getInstance();
        this.iotStore = IotStoreImpl.getInstance();
    }

    /**
     * Only flips the device cache's ready flag; isLoaded reads the same flag back.
     */
    public void setLoaded(boolean loaded) {
        this.deviceCache.setReady(loaded);
    }

    /**
     * Empties the three device caches. With clearStores true, stored devices, channels and aps are
     * cleared too, while groups and iots stay. clearCache passes false, and saveDeviceLites passes
     * true when the default group comes back empty.
     */
    public void clearAllCaches(boolean clearStores) {
        this.deviceCache.clear();
        this.deviceLiteCache.clear();
        this.showedDeviceCache.clear();
        if (clearStores) {
            this.deviceStore.clearDevices();
            this.channelStore.clearChannels();
            this.apStore.clearAps();
        }

    }

    @Override
    public void syncDeviceList(Handler handler) {
        // Delegates to the presenter; loadAllDevices, loadLiteDeviceList, refreshDevices and
        // refreshGroup all route here.
        this.requestHelper.syncDeviceList(handler);
    }

    @Override
    public void syncGroupDevices(long groupId, Handler handler) {
        // Loads one group's device list through the presenter; refreshGroup, updateDeviceGroup and
        // deleteDevice(long, Handler) route here.
        this.requestHelper.loadDeviceList(groupId, handler);
    }

    /**
     * Shows the pattern of the update methods below. The cached device is changed if present, so
     * later clones from getDevice carry the value. The store is written whether or not the device
     * is cached, and DEVICE_INFO_CHANGED is posted last, so listeners that reload find both copies
     * updated.
     */
    @Override
    public void updateLockState(String deviceId, DHDoorLockState state) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setLockState(state);
        }

        this.deviceStore.updateDoorLockState(deviceId, state);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * setPowerSaveState routes here with the state string.
     */
    public void updatePowerStatus(String deviceId, String powerStatus) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setPowerStatus(powerStatus);
        }

        this.deviceStore.updatePowerStatus(deviceId, powerStatus);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void updateSdcardStatus(String deviceId, String sdcardStatus) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setSdcardStatus(sdcardStatus);
        }

        this.deviceStore.updateSdcardStatus(deviceId, sdcardStatus);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * Follows the same cache-then-store pattern as its neighbours but posts no event, so screens
     * learn of the change only when they next reload.
     */
    public void updateEncryptMode(String deviceId, String encryptMode) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setEncryptMode(encryptMode);
        }

        this.deviceStore.updateEncryptMode(deviceId, encryptMode);
    }

    public void updateSceneMode(String deviceId, String sceneMode) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setSceneMode(sceneMode);
        }

        this.deviceStore.updateSceneMode(deviceId, sceneMode);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * Posts TLS_CHANGED before DEVICE_INFO_CHANGED, so listeners of the TLS action get an event of
     * their own as well as the general one.
     */
    @Override
    public void updateTlsEnable(String deviceId, boolean tlsEnable) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setTlsEnable(tlsEnable);
        }

        this.deviceStore.updateTlsEnable(deviceId, tlsEnable);
        this.postDeviceEvent(BundleEvent.TLS_CHANGED, deviceId);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * Stores only the encoded password; the cached device is not touched. storeDeviceNetInfo calls
     * this for devices with the TCM ability, and saveDevicePassword does when encoded is true.
     */
    @Override
    public void updateDeviceOnline(String deviceId, String encodedPassword) {
        this.deviceStore.saveEncodedPassword(deviceId, encodedPassword);
    }

    /**
     * Sets the password on the cached device and in the store without posting an event;
     * setDevicePassword, setEncryptPassword and saveDevicePassword with encoded false route here.
     */
    @Override
    public void updateDevicePassword(String deviceId, String password) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setDevicePassword(password);
        }

        this.deviceStore.updateDevicePassword(deviceId, password);
    }

    /**
     * Pages a group's device list. With refresh, the request starts from bind id -1; otherwise it
     * starts from the bind id of the group's last showed entry, so each call asks for the page
     * after the entries already cached.
     */
    @Override
    public void syncUserDevices(long groupId, boolean refresh, Handler handler) {
        long lastBindId = this.getLastBindId(groupId, refresh);
        this.requestHelper.loadDevicesOfGroup(groupId, lastBindId, handler);
    }

    @Override
    public void updateVasRight(String deviceId, String channelId, VasRight vasRight) {
        // The store is written first and the cached channel second, so the event posted at the end
        // finds both copies changed.
        this.channelStore.updateVasRight(deviceId, channelId, vasRight);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setVasRights(vasRight);
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void updateChannelCover(String deviceId, String channelId, String picType, String picUrl) {
        // Stores the picture type with the url, because getChannel replaces the url whenever the
        // type is auto. Posts no event.
        this.channelStore.updateChannelCover(deviceId, channelId, picType, picUrl);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setPicType(picType);
            channel.setPicUrl(picUrl);
        }

    }

    @Override
    public void updateChannelStatus(String deviceId, String channelId, String status) {
        // setChannelStatus and updateDeviceState(deviceId, channelId, state) route here.
        this.channelStore.updateChannelStatus(deviceId, channelId, status);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setStatus(status);
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void syncChannels(String deviceId, String channelId, String[] params, HashMap<String, Integer> indexMap, Handler handler) {
        // Hands the control request to the presenter's controlIot; handleBusiness does the same
        // with its own arguments.
        this.requestHelper.controlIot(deviceId, channelId, params, indexMap, handler);
    }

    public void updateChannelCameraStatus(String deviceId, String channelId, String cameraStatus) {
        // setCameraStatus routes here.
        this.channelStore.updateCameraStatus(deviceId, channelId, cameraStatus);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setCameraStatus(cameraStatus);
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void updateChannelName(String deviceId, String channelId, String remindStatus) {
        // Writes the given remind status for one channel in the store and on the cached channel;
        // no event is posted.
        this.channelStore.updateRemindStatus(deviceId, channelId, remindStatus);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setRemindStatus(remindStatus);
        }

    }

    @Override
    public void deleteGroup(String deviceId, String status) {
        // Sets one status on every channel of the device: in the store through
        // updateChannelsStatus, and on each non-null cached channel. setAllChannelStatus routes
        // here. No event is posted.
        this.channelStore.updateChannelsStatus(deviceId, status);
        List<DHChannel> channels = this.getChannels2(deviceId);
        if (channels != null) {
            for (DHChannel channel : channels) {
                if (channel != null) {
                    channel.setStatus(status);
                }
            }
        }

    }

    @Override
    public DHChannel getChannel(String deviceId, String channelId) {
        // Tries the cached channel and then the store. The result is cloned before any change, so
        // rewriting the url below never alters the cached or stored object.
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel == null) {
            channel = this.channelStore.getChannel(deviceId, channelId);
        }

        if (channel != null) {
            channel = (DHChannel) channel.clone();
        }

        if (channel == null) {
            return null;
        } else {
            // With pic type auto, compared ignoring case, the url is rebuilt from the app provider
            // for this device and channel; a custom type keeps its stored url.
            if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
                channel.setPicUrl(ProviderLocator.getAppProvider().getChannelCoverUrl(channel.getDeviceId(), channel.getChannelId()));
            }

            return channel;
        }
    }

    @Override
    public List<DHDevice> getGroupDevices(long groupId) {
        // Devices come from the group's showed entries, falling back to the stored ones; the lites
        // only decide whether the result is reordered by the stored sort.
        List<DHDevice> deviceList = this.loadGroupDevices(groupId);
        List<BaseDeviceLite> deviceLites = loadDeviceLites(groupId);
        // Reordering only happens with two to PAGE_SIZE lites; with zero or one, or more than a
        // page, the loaded order is kept.
        if (deviceLites != null && deviceLites.size() <= DeviceDataModuleHelper.PAGE_SIZE && deviceLites.size() > 1) {
            List<String> sortDeviceIds = getSortedDeviceIds(groupId);
            // LinkedHashMap keeps the loaded order and folds devices that share an id into one
            // entry.
            Map<String,DHDevice> deviceMap = new LinkedHashMap<>();
            for(DHDevice device : deviceList){
                deviceMap.put(device.getDeviceId(),device);
            }
            // Drops every device the sort list names, leaving the unsorted ones in their loaded
            // order in front. Example: loaded A, B, C and sort ids C, A leave B, and the sorted
            // part appends C, A, giving B, C, A.
            for(String sort : sortDeviceIds){
                if(deviceMap.containsKey(sort)){
                    deviceMap.remove(sort);
                }
            }
            deviceList = new ArrayList<>();
            deviceList.addAll(deviceMap.values());
            // Sorted devices are rebuilt from the group lite cache, not taken from the loaded
            // list, so a sorted id with no lite in the group disappears from the result.
            deviceList.addAll(getSortedDevices(groupId));
        }
        return deviceList;
    }

    public List<DHDevice> getSortedDevices(long groupId){
        // Builds devices in the stored sort order of the group. Ids without a lite in the group
        // cache, or without a device in cache or store, are skipped, so the result can be shorter
        // than the id list.
        List<String> orderList = getSortedDeviceIds(groupId);
        List<DHDevice> deviceList = new ArrayList<>();
        if(orderList != null){
            for(String deviceId:orderList){
                DHDevice device = buildDevice(groupId, deviceId);
                if(device != null){
                    deviceList.add(device);
                }
            }
        }
        return deviceList;

    }

    /**
     * Replaces a group's lite list in cache and store. For the default group it also purges
     * devices missing from the new list. A null or empty list clears the group, and for the
     * default group clears all caches and device, channel and ap stores.
     */
    public void saveDeviceLites(final long groupId, final List<BaseDeviceLite> deviceLites) {
        if (deviceLites != null && !deviceLites.isEmpty()) {
            if (groupId == DeviceDataModuleHelper.DEFAULT_GROUP_ID) {
                // Must be read before clearDeviceCache below, which removes the very entries this
                // snapshot needs.
                final List<BaseDeviceLite> oldLites = this.loadDeviceLites(groupId);
                BackgroundExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // drop the stored data of devices missing from the new list
                        for (BaseDeviceLite oldLite : oldLites) {
                            boolean found = false;
                            for (BaseDeviceLite newLite : deviceLites) {
                                // Ids are compared ignoring case. Example: old A, B, C and new b,
                                // C, D mark only A as gone.
                                if (oldLite.getDeviceId().equalsIgnoreCase(newLite.getDeviceId())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                // A dropped device loses its stored row, aps and channels, and its
                                // entries in both lite caches across all groups.
                                DeviceDataManager.this.deviceStore.deleteDeviceById(oldLite.getDeviceId());
                                DeviceDataManager.this.apStore.deleteAps(oldLite.getDeviceId());
                                DeviceDataManager.this.channelStore.deleteChannels(oldLite.getDeviceId());
                                DeviceDataManager.this.deviceLiteCache.removeDeviceFromAll(oldLite.getDeviceId());
                                DeviceDataManager.this.showedDeviceCache.removeDeviceFromAll(oldLite.getDeviceId());
                            }
                        }
                    }
                });
            }

            // Drops the cached group list and the stored group rows before the new ones go in, so
            // no entry of the old list survives.
            this.clearDeviceCache(groupId);
            // The cache keeps clones, so later changes the caller makes to its own lites do not
            // reach the cache.
            final List<BaseDeviceLite> clones = new ArrayList<>();
            for (BaseDeviceLite lite : deviceLites) {
                clones.add((BaseDeviceLite) lite.clone());
            }

            this.deviceLiteCache.put(groupId, clones);
            BackgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Persists on BackgroundExecutor; until it finishes, the cache already holds
                    // the new list while the store may still be empty for this group.
                    DeviceDataManager.this.deviceStore.saveDevicesOfGroup(groupId, clones);
                }
            });
        } else {
            this.clearDeviceCache(groupId);
            if (groupId == DeviceDataModuleHelper.DEFAULT_GROUP_ID) {
                this.clearAllCaches(true);
            }

        }
    }

    public void saveIots(final long groupId, final List<DHIot> iots) {
        // A new iot without a product icon takes the non-empty icon of the iot already known for
        // the same device and product. This has to happen before clearIotCache, which removes the
        // entries it reads from.
        if (iots != null && !iots.isEmpty()) {
            for (DHIot iot : iots) {
                if (TextUtils.isEmpty(iot.getProductIcon())) {
                    DHIot existing = this.queryIot(iot.getDeviceId(), iot.getProductId());
                    if (existing != null && !TextUtils.isEmpty(existing.getProductIcon())) {
                        iot.setProductIcon(existing.getProductIcon());
                    }
                }
            }

            // Removes the group's iots from cache and store, then caches the new list and writes
            // it to the store in the background.
            this.clearIotCache(groupId);
            this.iotCache.putIots(groupId, iots);
            BackgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    DeviceDataManager.this.iotStore.saveIotsOfGroup(groupId, iots);
                }
            });
        } else {
            // A null or empty list leaves the group with no iots in cache or store.
            this.clearIotCache(groupId);
        }
    }

    public void renameChannel(String deviceId, String channelId, String channelName) {
        // Renames the channel in the store and on the cached channel, then in the default group's
        // DHDeviceLite.
        this.channelStore.renameChannel(deviceId, channelId, channelName);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setChannelName(channelName);
        }

        BaseDeviceLite lite = this.findDeviceLite(DeviceDataModuleHelper.DEFAULT_GROUP_ID, deviceId);
        if (lite != null && lite instanceof DHDeviceLite) {
            for (DHChannelLite channelLite : ((DHDeviceLite) lite).getChannelLites()) {
                // The channel lite is matched by exact id; the first match is renamed and
                // persisted, and the method returns right away.
                if (channelLite != null && channelId != null && channelId.equals(channelLite.getChannelId())) {
                    channelLite.setChannelName(channelName);
                    this.channelStore.saveChannelLite(channelLite);
                    return;
                }
            }
        }

    }

    @Override
    public void deleteChannel(String deviceId, String shareFunctions) {
        // Sets the device's share functions on the cached device and in the store.
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setShareFunctions(shareFunctions);
        }

        this.deviceStore.updateShareFunctions(deviceId, shareFunctions);
        // When DeviceUtils does not report the device as multi-channel, the same value is written
        // to channel "0" in store and cache. The device passed in is null when it is not cached.
        if (!DeviceUtils.isMultiChannelDevice(device)) {
            this.channelStore.updateShareFunctions(deviceId, "0", shareFunctions);
            DHChannel channel = this.findChannel(deviceId, "0");
            if (channel != null) {
                channel.setShareFunctions(shareFunctions);
            }
        }

    }

    @Override
    public void deleteDevice(String deviceId, String apId) {
        // With a non-empty apId, only that ap and its latest message are removed. With null or
        // empty, every ap of the device and their latest messages go. The device itself stays;
        // updateDeviceStatus decides whether to delete it too.
        if (apId != null && apId.length() != 0) {
            this.removeAp(deviceId, apId);
            ProviderLocator.getMessageProvider().clearLatestMessage(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId, apId);
        } else {
            this.removeAllAps(deviceId);
            ProviderLocator.getMessageProvider().clearLatestMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId);
        }

        // Posted on either path, after the removal.
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_device_deleted"));
    }

    @Override
    public void clearAll() {
        // Calls the device store's clearAll only; the caches are untouched.
        this.deviceStore.clearAll();
    }

    /**
     * Keeps the default group's DHDeviceLite in step with a full device. A cached DHDeviceLite is
     * reused; otherwise an empty one is added to the group cache first, so the fills below land in
     * the cache. Name and model fields, then the channel lites and ap lites are copied, and each
     * step persists its part.
     */
    private void updateDeviceLite(DHDevice device) {
        BaseDeviceLite lite = this.findDeviceLite(DeviceDataModuleHelper.DEFAULT_GROUP_ID, device.getDeviceId());
        DHDeviceLite deviceLite;
        if (lite != null && lite instanceof DHDeviceLite) {
            deviceLite = (DHDeviceLite) lite;
        } else {
            deviceLite = new DHDeviceLite();
            this.deviceLiteCache.addDevice(DeviceDataModuleHelper.DEFAULT_GROUP_ID, deviceLite);
        }

        this.fillDeviceLite(deviceLite, device);
        this.syncChannelLites(deviceLite, device);
        this.syncApLites(deviceLite, device);
    }

    private void saveDeviceAsync(DHDevice device) {
        // The clone is cached at once, so readers see the new device before the store write on
        // BackgroundExecutor finishes; the caller's object stays separate from the cache.
        final DHDevice clone = device.clone();
        this.deviceCache.addDevice(clone);
        List<DHDevice> devices = new ArrayList<>();
        devices.add(clone);
        // Reports the login params of this single device, just as updateUserDevices does for a
        // whole page.
        DeviceDataModuleHelper.reportLoginParams(devices);
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                DeviceDataManager.this.storeDeviceNetInfo(clone);
            }
        });
    }

    /**
     * Records whether an upgrade is available and the version, in cache and store; no event is
     * posted.
     */
    @Override
    public void setDeviceOnline(String deviceId, boolean canBeUpgrade, String version) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setCanBeUpgrade(canBeUpgrade);
            device.setVersion(version);
        }

        this.deviceStore.updateUpgradeInfo(deviceId, canBeUpgrade, version);
    }

    @Override
    public List<DHDevice> queryDevices(String key) {
        // Goes straight to the store; cached changes not yet written would not show up here.
        return this.deviceStore.queryDevices(key);
    }

    /**
     * Releases the device's login through LoginProxy with its params as JSON, then removes local
     * data. The device must resolve through getDevice, because its catalog is read from the
     * result.
     */
    @Override
    public void removeDevice(String deviceId) {
        DHDevice device = this.getDevice(deviceId);
        List<DHDevice> devices = new ArrayList<>();
        devices.add(device);
        List<DeviceLoginParams> loginParams = DeviceDataModuleHelper.buildLoginParams(devices);
        LoginProxy.getInstance().releaseDevices(new Gson().toJson(loginParams));
        // Catalog ARC, compared ignoring case: the channels go only when channel num is 1, then
        // the device row and all its aps. Any other catalog removes the device and all channels,
        // and its aps stay in their store.
        if (DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(device.getCatalog())) {
            if (device.getChannelNum() == 1) {
                this.removeAllChannels(deviceId);
            }

            this.deleteDeviceLocally(deviceId);
            this.removeAllAps(deviceId);
        } else {
            this.deleteDeviceLocally(deviceId);
            this.removeAllChannels(deviceId);
        }

    }

    /**
     * Marks the upgrade as done: the cached device gets canBeUpgrade false and status "online",
     * and the store's finishUpgrade does the stored side. onDeviceUpgraded routes here.
     */
    public void finishUpgrade(String deviceId) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setCanBeUpgrade(false);
            device.setStatus("online");
        }

        this.deviceStore.finishUpgrade(deviceId);
    }

    /**
     * Reads the iot from the store and puts that same object into the default group's iot cache,
     * so the returned iot is the cached one.
     */
    public DHIot reloadIot(String deviceId, String productId) {
        DHIot iot = this.iotStore.getIot(deviceId, productId);
        if (iot != null) {
            this.iotCache.addIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID, iot);
        }

        return iot;
    }

    /**
     * Renames the cached iot if present, then the stored one; no event is posted.
     */
    public void renameIot(String deviceId, String productId, String name) {
        DHIot iot = this.getIotByProduct(deviceId, productId);
        if (iot != null) {
            iot.setName(name);
        }

        this.iotStore.renameIot(deviceId, productId, name);
    }

    @Override
    public List<BaseDeviceLite> getDeviceLites(long groupId) {
        // Clones each lite of the group, so callers can change the returned list and its items
        // without touching the cache. An empty group gives an empty list.
        List<BaseDeviceLite> lites = loadDeviceLites(groupId);
        List<BaseDeviceLite> clones = new ArrayList<>();
        for (BaseDeviceLite lite : lites) {
            clones.add((BaseDeviceLite) lite.clone());
        }
        return clones;
    }

    @Override
    public void updateDeviceFlag(String deviceId, String apId, boolean canBeUpgrade) {
        // Store first, then the cached ap; setApUpgrading routes here.
        this.apStore.updateApUpgrade(deviceId, apId, canBeUpgrade);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            ap.setCanBeUpgrade(canBeUpgrade);
        }

    }

    @Override
    public void updateChannelFlag(String deviceId, String apId, boolean canBeUpgrade, String version) {
        // Sets both the upgrade flag and the ap version.
        this.apStore.updateApVersion(deviceId, apId, canBeUpgrade, version);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            ap.setCanBeUpgrade(canBeUpgrade);
            ap.setApVersion(version);
        }

    }

    /**
     * Replaces the group's sort rows with one row per id, in the order given. A null or empty list
     * leaves the existing sort untouched, because deleteSortsOfGroup only runs inside the check.
     */
    @Override
    public void updateUserDeviceIds(long groupId, List<String> deviceIds) {
        if (deviceIds != null && !deviceIds.isEmpty()) {
            this.deviceStore.deleteSortsOfGroup(groupId);
            List<DHDeviceSort> sorts = new ArrayList<>();
            for (String deviceId : deviceIds) {
                DHDeviceSort sort = new DHDeviceSort();
                sort.setDeviceId(deviceId);
                sort.setGroupId(groupId);
                sorts.add(sort);
            }

            this.deviceStore.saveDeviceSorts(sorts);
        }

    }

    /**
     * A null ap is ignored. The ap gets a clone of the cached device and is stored.
     */
    @Override
    public void addAp(DHAp ap) {
        if(ap == null){
            return;
        }
        String deviceId = ap.getDeviceId();
        DHDevice dhDevice = getCachedDevice(deviceId);
        if(dhDevice != null){
            ap.setDhDevice(dhDevice.clone());
        }
        // The stored device is read before apStore.addAp, and the new ap is appended to its list
        // by hand; that list then becomes the cached device's net aps. Nothing is set when either
        // the cached or the stored device is missing.
        DHDevice ddmDevice = this.deviceStore.getDevice(deviceId);
        apStore.addAp(ap);
        if(dhDevice != null && ddmDevice != null){
            List<DHAp> apList = ddmDevice.getAps();
            apList.add(ap);
            dhDevice.setNetAps(apList);
        }
    }

    @Override
    public DHAp getAp(String dhDeviceId, String apId) {
        // Cached ap first, then the store; the result is cloned, and null comes back when both
        // miss.
        DHAp aps = findAp(dhDeviceId,apId);
        if(aps == null){
            aps = apStore.getAp(dhDeviceId,apId);
        }
        return aps != null ? (DHAp) aps.clone() : aps;
    }

    /**
     * Applies a group membership change to the lite caches and the stores. Ids in toRemove leave
     * the group, entries in toAdd are merged in, and any channel or ap that remove2GroupMap ties
     * to another group leaves that group. The group name is stored and a GroupChangedEvent posted
     * last. A null group returns at once; null entries are skipped.
     */
    @Override
    public void updateGroupDevices(DHGroup group, List<BaseDeviceLite> toAdd, List<BaseDeviceLite> toRemove, Map<String, Long> remove2GroupMap) {
        if(group == null){
            return;
        }
        long groupId = group.getGroupId();
        if(toRemove != null){
            // For each removed lite, its channel ids and ap ids are subtracted from the cached
            // group lite's lists. Example: cached channels 0, 1 and no aps, minus channel 1,
            // leaves 0, so the device stays shown.
            for(BaseDeviceLite deviceLite : toRemove){
                if(deviceLite == null){
                    continue;
                }
                BaseDeviceLite reomveLite = findDeviceLite(groupId,deviceLite.getDeviceId());
                if(reomveLite != null){
                    List<String> channelIdList = deviceLite.getChannelIdList();
                    List<String> originList = reomveLite.getChannelIdList();
                    originList.removeAll(channelIdList);

                    List<String> apIdList = deviceLite.getApIdList();
                    List<String> oldDeviceLiteList = reomveLite.getApIdList();
                    oldDeviceLiteList.removeAll(apIdList);

                    // Once neither channels nor aps are left, the device leaves the group's showed
                    // cache; the group lite cache is still updated with the emptied lists.
                    if(oldDeviceLiteList.isEmpty() && originList.isEmpty()){
                        showedDeviceCache.removeDevice(groupId,deviceLite.getDeviceId());
                    }
                    this.deviceLiteCache.updateDevice(groupId,deviceLite.getDeviceId(),originList,oldDeviceLiteList);

                }

                // Same subtraction against the stored group lite; here a null id list from the
                // removed lite subtracts nothing.
                BaseDeviceLite deviceLiteDb = deviceStore.getGroupDeviceLite(groupId,deviceLite.getDeviceId());
                if(deviceLiteDb != null){
                    List<String> channelIdList = deviceLite.getChannelIdList();
                    List<String> originList = deviceLiteDb.getChannelIdList();
                    if(channelIdList != null){
                        originList.removeAll(channelIdList);
                    }
                    List<String> apIdList = deviceLite.getApIdList();
                    List<String> oldDeviceLiteList = deviceLiteDb.getApIdList();
                    if(apIdList != null){
                        oldDeviceLiteList.removeAll(apIdList);
                    }
                    // A stored entry left with no channels and no aps is deleted, and the
                    // remaining id lists are written to both the group and the showed tables.
                    if(oldDeviceLiteList.isEmpty() && originList.isEmpty()){
                        deviceStore.deleteGroupDevice(groupId,deviceLite.getDeviceId());
                    }
                    this.deviceStore.updateGroupDeviceIds(groupId,deviceLite.getDeviceId(),originList,oldDeviceLiteList);
                    this.deviceStore.updateShowedDeviceIds(groupId,deviceLite.getDeviceId(),originList,oldDeviceLiteList);
                }
            }
        }

        if(toAdd != null){
            for(BaseDeviceLite deviceLite : toAdd){
                if(deviceLite == null){
                    continue;
                }
                // Merges the added ids into the cached group lite and adds a showed entry only
                // when the group lacks one for the device, so a second add does not duplicate it.
                deviceLiteCache.addOrMergeDevice(groupId,deviceLite.getDeviceId(),deviceLite.getChannelIdList(),deviceLite.getApIdList());
                if(!showedDeviceCache.containsDevice(groupId,deviceLite.getDeviceId())){
                    showedDeviceCache.addDevice(groupId,deviceLite);
                }
                deviceStore.addGroupDeviceIds(groupId,deviceLite.getDeviceId(),deviceLite.getChannelIdList(),deviceLite.getApIdList());
                deviceStore.addShowedDeviceIds(groupId,deviceLite.getDeviceId(),deviceLite.getChannelIdList(),deviceLite.getApIdList());
                // A device new to the group gets a sort row, so getSortedDeviceIds and
                // getGroupDevices include it.
                if(deviceStore.getDeviceSort(groupId,deviceLite.getDeviceId()) == null){
                    DHDeviceSort sort = new DHDeviceSort();
                    sort.setGroupId(groupId);
                    sort.setDeviceId(deviceLite.getDeviceId());
                    deviceStore.saveDeviceSort(sort,groupId);
                }
            }
            // Each channel or ap can carry a key deviceId + "_" + id in remove2GroupMap that names
            // the group it came from; that group loses it. remove2GroupMap must be non-null
            // whenever toAdd is; saveGroupDevice passes an empty map.
            for(BaseDeviceLite deviceLite : toAdd){
                List<String> channels = deviceLite.getChannelIdList();
                // a channel moved into this group is removed from its previous group
                for(String channelId :channels){
                    // Example: device D1 channel 2 moved in from group 7 gives key "D1_2" mapped
                    // to 7, so group 7's cached lite drops "2" and has its channel ids rewritten
                    // as a comma-joined string.
                    String redisKey = deviceLite.getDeviceId()+"_"+channelId;
                    if(remove2GroupMap.containsKey(redisKey)){
                        long removeGroupId = remove2GroupMap.get(redisKey).longValue();
                        BaseDeviceLite removeLite = findDeviceLite(removeGroupId,deviceLite.getDeviceId());
                        if(removeLite != null){
                            List<String> removeChannels = removeLite.getChannelIdList();
                            removeChannels.remove(channelId);
                            ((DHGroupDeviceLite)removeLite).setChannelIds(DeviceDataModuleHelper.joinWithComma(removeChannels));

                            List<String> removeAps = removeLite.getApIdList();
                            // With no channels and no aps left, the device also leaves group 7's
                            // showed list.
                            if(removeAps.isEmpty() && removeChannels.isEmpty()){
                                showedDeviceCache.removeDevice(removeGroupId,deviceLite.getDeviceId());
                            }
                            deviceLiteCache.updateDevice(removeGroupId,deviceLite.getDeviceId(),removeChannels,removeAps);
                        }
                    }
                }
                // an ap moved into this group is removed from its previous group
                List<String> aps = deviceLite.getApIdList();
                // Same handling for aps, rewriting the ap ids of the previous group's lite.
                for(String apId : aps){
                    String redisKey = deviceLite.getDeviceId()+"_"+apId;
                    if(remove2GroupMap.containsKey(redisKey)){
                        long removeGroupId = remove2GroupMap.get(redisKey).longValue();
                        BaseDeviceLite removeLite = findDeviceLite(removeGroupId,deviceLite.getDeviceId());
                        if(removeLite != null){
                            List<String> removeAps = removeLite.getApIdList();
                            removeAps.remove(apId);
                            ((DHGroupDeviceLite)removeLite).setApIds(DeviceDataModuleHelper.joinWithComma(removeAps));
                            List<String> removeChannels = removeLite.getChannelIdList();
                            if(removeAps.isEmpty() && removeChannels.isEmpty()){
                                showedDeviceCache.removeDevice(removeGroupId,deviceLite.getDeviceId());
                            }
                            deviceLiteCache.updateDevice(removeGroupId,deviceLite.getDeviceId(),removeChannels,removeAps);
                        }
                    }
                }

                // The next two loops repeat the moves against the stores. A stored entry left
                // empty is deleted, and the new id lists go to the group and showed tables.
                for(String channelId :channels){
                    String redisKey = deviceLite.getDeviceId()+"_"+channelId;
                    if(remove2GroupMap.containsKey(redisKey)){
                        long removeGroupId = remove2GroupMap.get(redisKey).longValue();
                        BaseDeviceLite removeLite = deviceStore.getGroupDeviceLite(removeGroupId,deviceLite.getDeviceId());
                        if(removeLite != null){
                            List<String> removeChannels = removeLite.getChannelIdList();
                            removeChannels.remove(channelId);
                            List<String> removeAps = removeLite.getApIdList();
                            // delete this removeLite of old group
                            if(removeAps.isEmpty() && removeChannels.isEmpty()){
                                deviceStore.deleteGroupDevice(removeGroupId,deviceLite.getDeviceId());
                            }
                            this.deviceStore.updateGroupDeviceIds(removeGroupId,deviceLite.getDeviceId(),removeChannels,removeAps);
                            this.deviceStore.updateShowedDeviceIds(removeGroupId,deviceLite.getDeviceId(),removeChannels,removeAps);
                        }
                    }
                }

                for(String apId :aps){
                    String redisKey = deviceLite.getDeviceId()+"_"+apId;
                    if(remove2GroupMap.containsKey(redisKey)){
                        long removeGroupId = remove2GroupMap.get(redisKey).longValue();
                        BaseDeviceLite removeLite = deviceStore.getGroupDeviceLite(removeGroupId,deviceLite.getDeviceId());
                        if(removeLite != null){
                            List<String> removeAps = removeLite.getApIdList();
                            removeAps.remove(apId);
                            List<String> removeChannels = removeLite.getChannelIdList();
                            // delete this removeLite of old group
                            if(removeAps.isEmpty() && removeChannels.isEmpty()){
                                deviceStore.deleteGroupDevice(removeGroupId,deviceLite.getDeviceId());
                            }
                            this.deviceStore.updateGroupDeviceIds(removeGroupId,deviceLite.getDeviceId(),removeChannels,removeAps);
                            this.deviceStore.updateShowedDeviceIds(removeGroupId,deviceLite.getDeviceId(),removeChannels,removeAps);
                        }
                    }
                }

            }

        }
        // The name and event come after all cache and store changes, so listeners of
        // GroupChangedEvent see the final membership.
        updateGroupName(groupId,group.getGroupName());
        EventBus.getDefault().post(new GroupChangedEvent(group));

    }

    @Override
    public void syncDevice(String deviceId, Handler handler) {
        // Refreshes one device through the presenter; queryDevice, refreshDevice and both
        // refreshDeviceInfo overloads route here.
        this.requestHelper.refreshDevice(deviceId, handler);
    }

    /**
     * Sets link enable, ssid and intensity together on the cached device and in the store.
     * insertDevice routes here, and so does updateWifiState, with a null intensity.
     */
    public void updateDeviceWifi(String deviceId, String linkEnable, String ssid, String intensity) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setWifiLinkEnable(linkEnable);
            device.setWifiSsId(ssid);
            device.setWifiIntensity(intensity);
        }

        this.deviceStore.updateDeviceWifi(deviceId, linkEnable, ssid, intensity);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * Deletes one channel, or the whole device when channelId is empty, and cleans its pictures.
     * The device and its channel clones are read before anything is removed, because the cleanup
     * loop below needs the channel ids after the stores lost them.
     */
    @Override
    public void updateDeviceTitle(String deviceId, String channelId) {
        DHDevice device = this.getDevice(deviceId);
        List<DHChannel> channels = this.getChannels(deviceId);
        boolean multiChannel = DeviceUtils.isMultiChannelDevice(device);
        int apCount = 0;
        // Counts come from the device before removal; a device not found counts zero channels and
        // zero aps.
        int channelCount = device != null && device.getChannels() != null ? device.getChannels().size() : 0;
        if (device != null && device.getAps() != null) {
            apCount = device.getAps().size();
        }
        List<DHDevice> devices = new ArrayList<>();
        devices.add(device);
        List<DeviceLoginParams> loginParams = DeviceDataModuleHelper.buildLoginParams(devices);
        // The device's login is released before its data goes, as removeDevice does.
        LoginProxy.getInstance().releaseDevices(new Gson().toJson(loginParams));
        if (TextUtils.isEmpty(channelId)) {
            this.removeAllChannels(deviceId);
            this.deleteDeviceLocally(deviceId);
        } else if (multiChannel && channelCount > 1 || apCount > 0) {
            this.updateChannelExtra(deviceId, channelId);
        } else {
            this.updateChannelExtra(deviceId, channelId);
            this.deleteDeviceLocally(deviceId);
        }

        // The device provider hears of the deletion with the channelId as given, which may be
        // empty.
        ProviderLocator.getDeviceProvider().onChannelDeleted(deviceId, channelId);
        if (channels != null && !channels.isEmpty()) {
            // Loops over every channel read before the removal, not only the deleted one. Channels
            // whose id is not numeric are skipped, because the thumbnail path needs an int index.
            for (DHChannel channel : channels) {
                int channelIndex;
                try {
                    channelIndex = Integer.valueOf(channel.getChannelId());
                } catch (NumberFormatException e) {
                    continue;
                }

                String thumbPath = ProviderLocator.getAppProvider().getChannelThumbPath(deviceId, channelIndex);
                if (!TextUtils.isEmpty(thumbPath)) {
                    FileUtils.deleteFile(thumbPath);
                }

                // Drops the cover url from ImageLoader's memory and disk caches, so a reused url
                // does not show the old picture.
                String coverUrl = ProviderLocator.getAppProvider().getChannelCoverUrl(deviceId, channel.getChannelId());
                MemoryCacheUtils.removeFromCache(coverUrl, ImageLoader.getInstance().getMemoryCache());
                DiscCacheUtils.removeFromCache(coverUrl, ImageLoader.getInstance().getDiskCache());
            }
        }
    }

    /**
     * Removes ap(s) through deleteDevice, and deletes the whole device as well when it has no
     * channels and at most one ap, counted before the removal. Example: 0 channels and 1 ap lose
     * the ap and the device; 0 channels and 2 aps with an apId given lose only that ap. deleteAp
     * routes here.
     */
    @Override
    public void updateDeviceStatus(String deviceId, String apId) {
        DHDevice result = getDevice(deviceId);
        int apCount = result != null && result.getAps() != null ? result.getAps().size() : 0;
        int channelCount = result != null && result.getChannels() != null ? result.getChannels().size() : 0;
        if(channelCount < 1 && apCount <=1){
            deleteDevice(deviceId,apId);
            deleteDeviceLocally(deviceId);
        }else{
            deleteDevice(deviceId,apId);
        }
    }

    /**
     * Order matters: the default lite is updated first, then a clone goes to the cache with the
     * store write in the background, and the showed entry is refreshed last. updateDevice runs the
     * same three steps.
     */
    @Override
    public void saveDevice(DHDevice dhDevice) {
        updateDeviceLite(dhDevice);
        saveDeviceAsync(dhDevice);
        updateShowedDevice(dhDevice);
    }

    /**
     * Deletes every stored group before saving the new list, so groups missing from it disappear.
     * setGroups routes here.
     */
    public void resetGroups(List<DHGroup> groups) {
        this.groupStore.deleteAll();
        this.groupStore.saveGroups(groups);
    }

    @Override
    public void syncChannel(String deviceId, String channelId, String param, Handler handler) {
        // Passes the param to the presenter's addIot; updateGroupControlFlag and
        // updateIotDeviceState route here.
        this.requestHelper.addIot(deviceId, channelId, param, handler);
    }

    /**
     * Renames the ap in the store and on the cached ap, then on the matching ap lite of the
     * default group's DHDeviceLite, persisting it. The first match with an exactly equal id ends
     * the method.
     */
    public void renameAp(String deviceId, String apId, String apName) {
        this.apStore.renameAp(deviceId, apId, apName);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            ap.setApName(apName);
        }

        BaseDeviceLite lite = this.findDeviceLite(DeviceDataModuleHelper.DEFAULT_GROUP_ID, deviceId);
        if (lite != null && lite instanceof DHDeviceLite) {
            for (DHApLite apLite : ((DHDeviceLite) lite).getApLites()) {
                if (apLite != null && apId != null && apId.equals(apLite.getApId())) {
                    apLite.setApName(apName);
                    this.apStore.saveApLite(apLite);
                    return;
                }
            }
        }

    }

    /**
     * Changes the door lock value only when the cached ap already has a state object; none is
     * created. setDoorStatus routes here.
     */
    public void updateApDoorlock(String deviceId, String apId, String doorlock) {
        this.apStore.updateApDoorlock(deviceId, apId, doorlock);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            DHApState apState = ap.getApState();
            if (apState != null) {
                apState.setDoorlock(doorlock);
                ap.setApState(apState);
            }
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public List<DHGroup> getGroups() {
        // Read from the store on each call; groups are not cached.
        return this.groupStore.getGroups();
    }

    @Override
    public boolean isLoaded(){
        return this.deviceCache.isReady();
    }

    /**
     * Like updateApDoorlock, this changes only an existing cached ap state.
     */
    public void updateApSignal(String deviceId, String apId, String sigIntensity) {
        this.apStore.updateApSignal(deviceId, apId, sigIntensity);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            DHApState apState = ap.getApState();
            if (apState != null) {
                apState.setSigIntensity(sigIntensity);
                ap.setApState(apState);
            }
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * Updates the ap enable value in store and cache; no event is posted.
     */
    public void updateApEnable(String deviceId, String apId, String apEnable) {
        this.apStore.updateApEnable(deviceId, apId, apEnable);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            ap.setApEnable(apEnable);
        }

    }

    @Override
    public List<DHAp> getAps(String deviceId) {
        // A cached device yields clones of its aps. The store is used only when the device is not
        // cached or its ap list is null, so a cached empty list gives an empty result.
        List<DHAp> aps = this.getAps2(deviceId);
        if (aps != null) {
            aps = this.cloneAps(aps);
        }

        return aps == null ? this.apStore.getAps(deviceId) : aps;
    }

    @Override
    public List<DHChannel> getChannels(String deviceId) {
        // Same rule as getAps: clones of cached channels, with the store used only when the device
        // or its channel list is absent.
        List<DHChannel> channels = this.getChannels2(deviceId);
        if (channels != null) {
            channels = this.cloneChannels(channels);
        }

        return channels == null ? this.channelStore.getChannels(deviceId) : channels;
    }

    /**
     * Writes wifi link enable, ssid and intensity for one channel in the store and on the cached
     * channel, then posts DEVICE_INFO_CHANGED.
     */
    @Override
    public void saveDeviceExtra(String deviceId, String channelId, String linkEnable, String ssid, String intensity) {
        this.channelStore.updateChannelWifi(deviceId, channelId, linkEnable, ssid, intensity);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setWifiLinkEnable(linkEnable);
            channel.setWifiSsId(ssid);
            channel.setWifiIntensity(intensity);
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void updateApShareState(String deviceId, String apId, boolean shareToOthers) {
        // The boolean becomes the name of DHAp.ShareToOthersState.shareToOthers or .none on the
        // cached ap; the store takes the boolean.
        this.apStore.updateApShareState(deviceId, apId, shareToOthers);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            ap.setShareToOthers(shareToOthers ? DHAp.ShareToOthersState.shareToOthers.name() : DHAp.ShareToOthersState.none.name());
        }

    }

    public void updateChannelShareState(String deviceId, String channelId, String shareToOthers) {
        // Writes the share state string for one channel to store and cache; no event.
        this.channelStore.updateShareToOthers(deviceId, channelId, shareToOthers);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setShareToOthers(shareToOthers);
        }

    }

    @Override
    public void saveChannelExtra(String deviceId, String channelId, String extra) {
        // Store only. setChannelPrivacyMode and updateOverturnStatus pass their value here as the
        // extra and post the event themselves.
        this.channelStore.saveChannelExtra(deviceId, channelId, extra);
    }

    @Override
    public void saveChannels(List<DHChannel> channels, long groupId) {
        this.channelStore.saveChannels(channels, groupId);
    }

    @Override
    public DHDeviceExtra getDeviceExtra(String deviceId) {
        return this.deviceStore.getDeviceExtra(deviceId);
    }

    @Override
    public DHIot queryIot(String deviceId, String productId) {
        // Cache first; on a miss, the iot read from the store goes into the default group's cache
        // so the next lookup hits. The object returned is the cached one, not a clone, so a
        // caller's changes reach the cache.
        DHIot iot = this.getIotByProduct(deviceId, productId);
        if (iot == null) {
            iot = this.iotStore.getIot(deviceId, productId);
            this.iotCache.addIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID, iot);
        }

        if (iot != null) {
            return iot;
        } else {
            return null;
        }
    }

    @Override
    public List<DHIot> getIots(long groupId) {
        return loadIotList(groupId);
    }

    @Override
    public List<DHIot> getSingleIots() {
        // Keeps non-null iots whose group control flag is not "1", compared ignoring case;
        // getHomePageIots routes here.
        List<DHIot> iots = getIotList();
        List<DHIot> resultIots = new ArrayList<>();
        for(DHIot iot : iots){
            if(iot != null && !"1".equalsIgnoreCase(iot.getGroupControlFlg())){
                resultIots.add(iot);
            }
        }
        return resultIots;

    }

    @Override
    public List<DHDevice> getAllDevices() {
        // Both getAllDevices and getDeviceList read the default group through getGroupDevices.
        return this.getGroupDevices(DeviceDataModuleHelper.DEFAULT_GROUP_ID);
    }

    @Override
    public List<DHDevice> getDeviceList() {
        return this.getGroupDevices(DeviceDataModuleHelper.DEFAULT_GROUP_ID);
    }

    @Override
    public void saveIot(DHIot iot) {
        saveIot2(iot);
    }

    /**
     * Renames the cached device, then the default group's DHDeviceLite with its stored copy, and
     * finally the stored device row. setDeviceName and updateDeviceName(deviceId, name) route
     * here.
     */
    public void renameDevice(String deviceId, String deviceName) {
        DHDevice result = getCachedDevice(deviceId);
        if(result != null){
            result.setName(deviceName);
        }
        BaseDeviceLite lite = findDeviceLite(DeviceDataModuleHelper.DEFAULT_GROUP_ID, deviceId);
        if (lite != null && lite instanceof DHDeviceLite) {
            DHDeviceLite deviceLite = (DHDeviceLite) lite;
            deviceLite.setDeviceName(deviceName);
            this.deviceStore.updateDeviceLite(deviceLite);
        }
        this.deviceStore.renameDevice(deviceId,deviceName);
    }

    public void updateDeviceProperty(String deviceId, String value) {
        this.deviceStore.updateDeviceProperty(deviceId, value);
    }

    @Override
    public List<DHIot> getIotList() {
        return this.getIotsList(DeviceDataModuleHelper.DEFAULT_GROUP_ID);
    }

    @Override
    public DHDeviceLite getDeviceLite(String id) {
        // A clone of the default group's DHDeviceLite, or null when the entry is missing or of
        // another lite type.
        BaseDeviceLite lite = this.findDeviceLite(DeviceDataModuleHelper.DEFAULT_GROUP_ID, id);
        if (lite != null && lite instanceof DHDeviceLite) {
            return (DHDeviceLite) lite.clone();
        } else {
            return null;
        }
    }

    @Override
    public List<DHDeviceLite> getDeviceLiteList() {
        // Keeps only DHDeviceLite entries of the default group; they are already clones from
        // getDeviceLites.
        List<BaseDeviceLite> baseDeviceLites = getDeviceLites(DeviceDataModuleHelper.DEFAULT_GROUP_ID);
        List<DHDeviceLite> deviceLites = new ArrayList<>();
        for (BaseDeviceLite lite : baseDeviceLites) {
            if (lite instanceof DHDeviceLite) {
                deviceLites.add((DHDeviceLite) lite);
            }
        }
        return deviceLites;
    }

    @Override
    public DHDevice getDevice(String deviceId) {
        // A store hit is put into the device cache, so the next lookup and the in-place updates
        // find it. A clone is returned, and null when cache and store both miss.
        DHDevice device = getCachedDevice(deviceId);
        if(device == null){
            device = deviceStore.getDevice(deviceId);
            deviceCache.addDevice(device);
        }
        if(device != null){
            return device.clone();
        }
        return null;
    }

    /**
     * Posts a BundleEvent with the given action, carrying device_id and product_id in its bundle;
     * notifyDeviceEvent and sendDeviceEvent route here.
     */
    @Override
    public void updateDeviceName(String action, String deviceId, String productId) {
        BundleEvent event = new BundleEvent(action);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("product_id", productId);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }

    @Override
    public void saveNetworkSignal(String deviceId, DHNetworkSignal signal) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setNetworkSignal(signal);
        }

        // Stores the whole signal object for the device, then posts DEVICE_INFO_CHANGED.
        this.deviceStore.updateNetworkSignal(deviceId, signal);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void saveChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec, String reportTime) {
        // Writes the four electric values for one channel to store and cache.
        this.channelStore.saveChannelElectric(deviceId, channelId, electricType, electric, alkElec, litElec);
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setElectricType(electricType);
            channel.setElectric(electric);
            channel.setAlkElec(alkElec);
            channel.setLitElec(litElec);
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * Stored aps and ap ids in the device lite and group lite tables go first, because
     * refreshApLiteInfo then re-reads those stores into the caches.
     */
    public void removeAllAps(String deviceId) {
        this.apStore.deleteAps(deviceId);
        this.deviceStore.removeAllApsFromDeviceLite(deviceId);
        this.deviceStore.removeAllApsFromGroupLites(deviceId);
        this.refreshApLiteInfo(deviceId);
    }

    /**
     * Same order as removeAllAps, for channels.
     */
    public void removeAllChannels(String deviceId) {
        this.channelStore.deleteChannels(deviceId);
        this.deviceStore.removeAllChannelsFromDeviceLite(deviceId);
        this.deviceStore.removeAllChannelsFromGroupLites(deviceId);
        this.refreshChannelLiteInfo(deviceId);
    }

    @Override
    public void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos) {
        // Stores the list, then copies each info's values onto the cached channel whose id matches
        // String.valueOf(info.getChannelId()) ignoring case. Example: an info with channel id 0
        // updates cached channel "0".
        this.channelStore.saveElectricInfo(deviceId, infos);
        List<DHChannel> channels = this.getChannels2(deviceId);
        if (infos != null && channels != null) {
            for (DeviceEletricInfo info : infos) {
                if (info != null) {
                    for (DHChannel channel : channels) {
                        if (channel != null && channel.getChannelId().equalsIgnoreCase(String.valueOf(info.getChannelId()))) {
                            channel.setElectricType(info.getType());
                            channel.setElectric(info.getElectric());
                            channel.setAlkElec(info.getAlkElec());
                            channel.setLitElec(info.getLitElec());
                            channel.setReportTime(info.getReportTime());
                        }
                    }
                }
            }
        }
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void saveWifiStates(String deviceId, List<WifiStateInfo> infos) {
        // Link enable true becomes "exist" and false "noExist", and the intensity is turned into a
        // string, before the values are set on the matching cached channel.
        this.channelStore.saveWifiStates(deviceId, infos);
        List<DHChannel> channels = this.getChannels2(deviceId);
        if (infos != null && channels != null) {
            for (WifiStateInfo info : infos) {
                if (info != null) {
                    for (DHChannel channel : channels) {
                        if (channel != null && channel.getChannelId().equalsIgnoreCase(String.valueOf(info.getChannelId()))) {
                            channel.setWifiLinkEnable(info.isLinkEnable() ? "exist" : "noExist");
                            channel.setWifiSsId(info.getSSID());
                            channel.setWifiIntensity(String.valueOf(info.getIntensity()));
                        }
                    }
                }
            }
        }
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void saveChannel(String deviceId, String apId, String electric) {
        // Writes the electric value of one ap to the store, and to the cached ap's state when that
        // state exists.
        this.apStore.updateApElectric(deviceId, apId, electric);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            DHApState apState = ap.getApState();
            if (apState != null) {
                apState.setElectric(electric);
                ap.setApState(apState);
            }
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void saveDeviceDetail(String dhDeviceId, String electricType, String electric, String alkElec, String litElec, String reportTime) {
        // Sets the device's electric values and report time in cache and store; setElectricity
        // routes here.
        DHDevice device = this.getCachedDevice(dhDeviceId);
        if (device != null) {
            device.setElectric(electric);
            device.setElectricType(electricType);
            device.setAlkElec(alkElec);
            device.setLitElec(litElec);
            device.setReportTime(reportTime);
        }

        this.deviceStore.saveElectric(dhDeviceId, electricType, electric, alkElec, litElec, reportTime);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, dhDeviceId);
    }

    @Override
    public void updateDeviceExtra(String deviceId, String extra) {
        // Store only; no cached object changes and no event is posted.
        this.deviceStore.updateDeviceExtra(deviceId, extra);
    }

    /**
     * Removes one channel: the stored channel, its id in the device lite and group lite tables,
     * then the caches through refreshChannelLiteInfo. Then its latest message is cleared and
     * ExitEditModeEvent posted.
     */
    @Override
    public void updateChannelExtra(String deviceId, String channelId) {
        this.channelStore.deleteChannel(deviceId, channelId);
        this.deviceStore.removeChannelFromDeviceLite(deviceId, channelId);
        this.deviceStore.removeChannelFromGroupLites(deviceId, channelId);
        this.refreshChannelLiteInfo(deviceId);
        ProviderLocator.getMessageProvider().clearLatestMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, channelId);
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_device_deleted"));
    }

    @Override
    public void removeChannel(String deviceId, int channelIndex) {
        // The index becomes the channel id string, so index 3 removes channel "3".
        this.updateChannelExtra(deviceId, String.valueOf(channelIndex));
    }

    @Override
    public void deleteIot(String deviceId, String apStatus) {
        // Sets one status on every ap of the device, in the store and on each non-null cached ap.
        this.apStore.updateApStatuses(deviceId, apStatus);
        List<DHAp> aps = this.getAps2(deviceId);
        if (aps != null) {
            for (DHAp ap : aps) {
                if (ap != null) {
                    ap.setApStatus(apStatus);
                }
            }
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void replaceGroups(List<DHGroup> groups) {
        // An empty list deletes every stored group. Otherwise the list is saved without deleting
        // first, unlike resetGroups. saveGroups routes here.
        if (groups.isEmpty()) {
            this.groupStore.deleteAll();
        } else {
            this.groupStore.saveGroups(groups);
        }
    }

    @Override
    public void updateUserDevices(final long groupId, final boolean refresh, List<DHDevice> devices) {
        // Clones are cached and stored, so the caller keeps its own objects.
        final List<DHDevice> clones = new ArrayList<>();
        for (DHDevice device : devices) {
            clones.add(device.clone());
        }
        // On refresh, exactly PAGE_SIZE + 1 devices are cut to PAGE_SIZE by dropping the last one;
        // any other count is kept whole.
        if (refresh && clones.size() == DeviceDataModuleHelper.PAGE_SIZE + 1) {
            clones.remove(clones.size() - 1);
        }

        // A refresh first drops the group's showed list, so the new page replaces what was shown.
        // Without refresh, the entries go into the existing list through putDevices, and
        // getLastBindId later reads the last of them.
        if (refresh) {
            this.showedDeviceCache.remove(groupId);
        }

        final List deviceLites = DeviceDataModuleHelper.toShowedDevices(groupId, clones);
        this.showedDeviceCache.putDevices(groupId, deviceLites);
        this.deviceCache.addDevices(groupId, clones);
        DeviceDataModuleHelper.reportLoginParams(clones);
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The stored showed rows are replaced only on refresh; each device is then stored
                // through storeDeviceNetInfo on the background thread.
                if (refresh) {
                    DeviceDataManager.this.deviceStore.deleteShowedDevices(groupId);
                    DeviceDataManager.this.deviceStore.saveShowedDevices(deviceLites);
                }

                for (DHDevice device : clones) {
                    DeviceDataManager.this.storeDeviceNetInfo(device);
                }
            }
        });
    }

    @Override
    public List<DHDeviceExtra> getDeviceExtras() {
        return this.deviceStore.getDeviceExtras();
    }

    @Override
    public List<DHDevice> getDevicesByGroup(String userName) {
        return this.deviceStore.getDevicesByGroup(userName);
    }

    @Override
    public void updateDevice(DHDevice dhDevice) {
        updateDeviceLite(dhDevice);
        saveDeviceAsync(dhDevice);
        updateShowedDevice(dhDevice);
    }

    @Override
    public void removeDeviceIots(String deviceId) {
        // Removes every iot of the device from the store and from every cached group.
        this.iotStore.deleteDeviceIots(deviceId);
        this.iotCache.removeDeviceFromAll(deviceId);
    }

    @Override
    public void removeIot(String deviceId, String productId) {
        // Removes one iot, by device and product, from the store and from every cached group.
        this.iotStore.deleteIot(deviceId, productId);
        this.iotCache.removeIotFromAll(deviceId, productId);
    }

    public DHIot queryIotByDevice(String deviceId) {
        // Cache lookup by device id, falling back to the store and caching that result under the
        // default group.
        DHIot iot = this.getIot(deviceId);
        if (iot == null) {
            iot = this.iotStore.getIotByDevice(deviceId);
            this.iotCache.addIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID, iot);
        }

        if (iot != null) {
            return iot;
        }
        return null;
    }

    @Override
    public DHChannelExtra getChannelExtra(String deviceId, String channelId) {
        return this.channelStore.getChannelExtra(deviceId, channelId);
    }

    @Override
    public void updateApStatus(String deviceId, String apId, String apStatus) {
        // setApStatus routes here.
        this.apStore.updateApStatus(deviceId, apId, apStatus);
        DHAp ap = this.findAp(deviceId, apId);
        if (ap != null) {
            ap.setApStatus(apStatus);
        }

        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    /**
     * setDeviceEnabledFlag, setDeviceStatus, setNoChannelDeviceStatus and
     * updateDeviceState(boolean, deviceId) route here.
     */
    public void updateOnlineStatus(String deviceId, String status) {
        DHDevice device = this.getCachedDevice(deviceId);
        if (device != null) {
            device.setStatus(status);
        }

        this.deviceStore.updateDeviceStatus(deviceId, status);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void removeUsers(final List<Long> groupIds) {
        // The caches drop the groups at once; the store deletions and GroupsDeletedEvent follow on
        // BackgroundExecutor, so the event is posted from that thread after the rows are gone.
        this.showedDeviceCache.removeGroups(groupIds);
        this.deviceLiteCache.removeGroups(groupIds);
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                DeviceDataManager.this.groupStore.deleteGroups(groupIds);
                DeviceDataManager.this.deviceStore.deleteShowedDevicesOfGroups(groupIds);
                DeviceDataManager.this.deviceStore.deleteDeviceLitesOfGroups(groupIds);
                DeviceDataManager.this.deviceStore.deleteSortsOfGroups(groupIds);
                EventBus.getDefault().post(new GroupsDeletedEvent(groupIds));
            }
        });
    }

    @Override
    public List<DHDevice> getDevicesByUser(long groupId) {
        // Uses the showed cache only, with no store fallback; each entry becomes a device copy
        // limited to the channels and aps it names.
        List<DHDevice> devices = new ArrayList<>();
        List<BaseDeviceLite> lites = this.showedDeviceCache.getDevices(groupId);
        if(lites != null && !lites.isEmpty()){
            devices.addAll(buildDeviceListSafe(lites));
        }
        return devices;

    }

    /**
     * Clears the caches, releases the stores and the presenter, and clears the iot cache.
     */
    public void release() {
        this.deviceLiteCache.clear();
        this.deviceCache.clear();
        this.showedDeviceCache.clear();
        this.deviceStore.release();
        this.channelStore.release();
        this.apStore.release();
        this.groupStore.release();
        this.requestHelper.release();
        this.iotCache.clear();
        this.iotStore.release();
    }

    /**
     * A new list holding the same iot objects that loadIotList returns.
     */
    public List<DHIot> getIotsList(long groupId) {
        List<DHIot> iots = loadIotList(groupId);
        List<DHIot>  resultList = new ArrayList<>();
        for(DHIot iot : iots){
            resultList.add(iot);
        }
        return resultList;
    }

    public List<String> getSortedDeviceIds(long groupId) {
        // Device ids of the group's stored sort rows, skipping null rows; an empty list when there
        // are none.
        List<DHDeviceSort> sorts = this.deviceStore.getDeviceSorts(groupId);
        List<String> deviceIds = new ArrayList<>();
        if (sorts != null) {
            for (DHDeviceSort sort : sorts) {
                if (sort != null) {
                    deviceIds.add(sort.getDeviceId());
                }
            }
        }

        return deviceIds;
    }

    /**
     * Cache first; on an empty result the store is read, and its list is cached only when
     * non-empty, so an empty group goes to the store on each call.
     */
    private List<DHIot> loadIotList(long groupId) {
        List<DHIot> iots = new ArrayList<>();
        List<DHIot> iotList = this.iotCache.getIots(groupId);
        if(iotList != null){
            iots.addAll(iotList);
        }
        if(iots.isEmpty()){
            iots.addAll(this.iotStore.getIotsOfGroup(groupId));
            if(!iots.isEmpty()){
                this.iotCache.putIots(groupId,iots);
            }

        }
        return iots;
    }

    private void updateGroupName(long groupId, String groupName) {
        this.groupStore.updateGroupName(groupId, groupName);
    }

    /**
     * The bundle carries the device id under "device_id".
     */
    private void postDeviceEvent(String action, String deviceId) {
        BundleEvent event = new BundleEvent(action);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Re-reads channel data into the caches after a store removal. Group lites are refreshed
     * before the showed entries, because the showed pass copies its ids from them.
     */
    private void refreshChannelLiteInfo(String deviceId) {
        Set<Map.Entry<Long, List<BaseDeviceLite>>> entries = this.deviceLiteCache.getMap().entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<BaseDeviceLite>> entry : entries) {
                if (entry != null) {
                    long groupId = entry.getKey().longValue();
                    BaseDeviceLite lite = this.deviceLiteCache.getDevice(groupId, deviceId);
                    // A DHDeviceLite takes the channel lites of the stored device lite; a
                    // DHGroupDeviceLite takes the stored group lite's channel ids joined with
                    // commas.
                    if (lite != null && lite instanceof DHDeviceLite) {
                        DHDeviceLite deviceLite = (DHDeviceLite) lite;
                        DHDeviceLite storedLite = this.deviceStore.getDeviceLite(deviceId);
                        if (storedLite != null) {
                            deviceLite.setNetChannelLites(storedLite.getChannelLites());
                        }
                        continue;
                    }
                    if (lite != null && lite instanceof DHGroupDeviceLite) {
                        DHGroupDeviceLite groupLite = (DHGroupDeviceLite) lite;
                        BaseDeviceLite storedLite = this.deviceStore.getGroupDeviceLite(groupId, deviceId);
                        if (storedLite != null) {
                            groupLite.setChannelIds(DeviceDataModuleHelper.joinWithComma(storedLite.getChannelIdList()));
                        }
                    }
                }
            }
        }

        // Each showed entry of the device takes the channel ids of the group lite of the same
        // group, both as joined string and as list.
        Set<Map.Entry<Long, List<BaseDeviceLite>>> showedEntries = this.showedDeviceCache.getMap().entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<BaseDeviceLite>> entry : showedEntries) {
                if (entry != null) {
                    long groupId = entry.getKey().longValue();
                    BaseDeviceLite lite = this.showedDeviceCache.getDevice(groupId, deviceId);
                    if (lite != null && lite instanceof DHShowedDevice) {
                        DHShowedDevice showedDevice = (DHShowedDevice) lite;
                        BaseDeviceLite groupLite = this.deviceLiteCache.findDevice(groupId, deviceId);
                        if (groupLite != null) {
                            showedDevice.setChannelIds(DeviceDataModuleHelper.joinWithComma(groupLite.getChannelIdList()));
                            showedDevice.setChannelIdList(groupLite.getChannelIdList());
                        }
                    }
                }
            }
        }

        // The cached full device takes the stored device's channels.
        DHDevice device = this.getCachedDevice(deviceId);
        DHDevice storedDevice = this.deviceStore.getDevice(deviceId);
        if (device != null && storedDevice != null) {
            device.setNetChannels(storedDevice.getChannels());
        }

    }

    /**
     * Mirror of refreshChannelLiteInfo for aps, with the same order of group lites, then showed
     * entries, then the cached device.
     */
    private void refreshApLiteInfo(String deviceId) {
        Set<Map.Entry<Long, List<BaseDeviceLite>>> entries = this.deviceLiteCache.getMap().entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<BaseDeviceLite>> entry : entries) {
                if (entry != null) {
                    long groupId = entry.getKey().longValue();
                    BaseDeviceLite lite = this.deviceLiteCache.getDevice(groupId, deviceId);
                    if (lite != null && lite instanceof DHDeviceLite) {
                        DHDeviceLite deviceLite = (DHDeviceLite) lite;
                        DHDeviceLite storedLite = this.deviceStore.getDeviceLite(deviceId);
                        if (storedLite != null) {
                            deviceLite.setNetApLites(storedLite.getApLites());
                        }
                        continue;
                    }
                    if (lite != null && lite instanceof DHGroupDeviceLite) {
                        DHGroupDeviceLite groupLite = (DHGroupDeviceLite) lite;
                        BaseDeviceLite storedLite = this.deviceStore.getGroupDeviceLite(groupId, deviceId);
                        if (storedLite != null) {
                            groupLite.setApIds(DeviceDataModuleHelper.joinWithComma(storedLite.getApIdList()));
                        }
                    }
                }
            }
        }

        Set<Map.Entry<Long, List<BaseDeviceLite>>> showedEntries = this.showedDeviceCache.getMap().entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<BaseDeviceLite>> entry : showedEntries) {
                if (entry != null) {
                    long groupId = entry.getKey().longValue();
                    BaseDeviceLite lite = this.showedDeviceCache.getDevice(groupId, deviceId);
                    if (lite != null && lite instanceof DHShowedDevice) {
                        DHShowedDevice showedDevice = (DHShowedDevice) lite;
                        BaseDeviceLite groupLite = this.deviceLiteCache.getDevice(groupId, deviceId);
                        if (groupLite != null) {
                            showedDevice.setApIds(DeviceDataModuleHelper.joinWithComma(groupLite.getApIdList()));
                            showedDevice.setApIdList(groupLite.getApIdList());
                        }
                    }
                }
            }
        }

        DHDevice device = this.getCachedDevice(deviceId);
        DHDevice storedDevice = this.deviceStore.getDevice(deviceId);
        if (device != null && storedDevice != null) {
            device.setNetAps(storedDevice.getAps());
        }

    }

    /**
     * Clears and refills the cached lite's own ap lite list in place rather than setting a new
     * list, then persists the new lites.
     */
    private void syncApLites(DHDeviceLite deviceLite, DHDevice device) {
        List<DHApLite> apLites = this.toApLites(device);
        List<DHApLite> cachedApLites = deviceLite.getApLites();
        cachedApLites.clear();
        cachedApLites.addAll(apLites);
        this.apStore.saveApLites(apLites);
    }

    /**
     * Same in-place replacement as syncApLites, for channel lites.
     */
    private void syncChannelLites(DHDeviceLite deviceLite, DHDevice device) {
        List<DHChannelLite> channelLites = this.toChannelLites(device);
        List<DHChannelLite> cachedChannelLites = deviceLite.getChannelLites();
        cachedChannelLites.clear();
        cachedChannelLites.addAll(channelLites);
        this.channelStore.saveChannelLites(channelLites);
    }

    /**
     * Merges only when both the new and the previous device exist; aps first, then channels.
     */
    private void mergeNetInfo(DHDevice device, DHDevice previous) {
        if (device != null && previous != null) {
            this.mergeAps(device, previous);
            this.mergeChannels(device, previous);
        }
    }

    /**
     * Runs on the background thread from saveDeviceAsync and updateUserDevices. A device the store
     * lacks is saved with its net channels and net aps inserted.
     */
    private void storeDeviceNetInfo(DHDevice device) {
        DHDevice storedDevice = this.deviceStore.getDevice(device.getDeviceId());
        if (storedDevice == null) {
            this.deviceStore.saveDevice(device);
            this.channelStore.insertChannels(device.getNetChannels());
            this.apStore.insertAps(device.getNetAps());
        } else {
            // For a known device, the stored version is cloned before saveDevice overwrites it, so
            // the merge still sees the old aps and channels.
            DHDevice previous = storedDevice.clone();
            this.deviceStore.saveDevice(device);
            this.mergeNetInfo(device, previous);
        }

        // For a device with the TCM ability, its password is encoded with the OEM password key and
        // the device id, and saved through updateDeviceOnline.
        if (device.hasAbility("TCM")) {
            this.updateDeviceOnline(device.getDeviceId(),
                    StringUtils2.encodePassword(OemConfig.getInstance().getPasswordKey(), device.getDevicePassword(), device.getDeviceId()));
        }

    }

    /**
     * Copies name, id, catalog, model name, model and channel num onto the lite and persists it.
     */
    private void fillDeviceLite(DHDeviceLite deviceLite, DHDevice device) {
        deviceLite.setDeviceName(device.getName());
        deviceLite.setDeviceId(device.getDeviceId());
        deviceLite.setCatalog(device.getCatalog());
        deviceLite.setDeviceModelName(device.getDeviceModelName());
        deviceLite.setDeviceModel(device.getDeviceModel());
        deviceLite.setChannelNum(device.getChannelNum());
        this.deviceStore.saveDeviceLite(deviceLite);
    }

    /**
     * For the default group, a new showed entry is added when none exists. An existing
     * DHShowedDevice gets only its ap and channel id lists, keeping its other fields. The store
     * receives the freshly built entry in both cases.
     */
    private void updateShowedDevice(DHDevice device) {
        DHShowedDevice showedDevice = DeviceDataModuleHelper.toShowedDevice(device);
        BaseDeviceLite lite = this.showedDeviceCache.getDevice(DeviceDataModuleHelper.DEFAULT_GROUP_ID, device.getDeviceId());
        if (lite == null) {
            this.showedDeviceCache.addDevice(DeviceDataModuleHelper.DEFAULT_GROUP_ID, showedDevice);
        } else if (lite instanceof DHShowedDevice) {
            DHShowedDevice cachedDevice = (DHShowedDevice) lite;
            cachedDevice.setApIdList(showedDevice.getApIdList());
            cachedDevice.setChannelIdList(showedDevice.getChannelIdList());
        }
        this.deviceStore.saveShowedDevice(showedDevice);
    }

    private DHDevice buildDevice(long groupId, String deviceId) {
        // Uses the group's lite to filter, and returns a further clone of the filtered copy; null
        // when the group has no lite or no device exists.
        BaseDeviceLite lite = this.findDeviceLite(groupId, deviceId);
        if (lite != null) {
            DHDevice device = buildFilteredDevice(lite);
            if (device != null) {
                return device.clone();
            }
        }

        return null;
    }

    // copy of the device holding only the channels and aps listed in the lite
    private DHDevice buildFilteredDevice(BaseDeviceLite deviceLite) {
        if (deviceLite != null) {
            // Cache, then store; a store hit is cached for later lookups.
            DHDevice device = this.getCachedDevice(deviceLite.getDeviceId());
            if (device == null) {
                device = this.deviceStore.getDevice(deviceLite.getDeviceId());
                this.deviceCache.addDevice(device);
            }

            if (device != null) {
                DHDevice copy = device.clone();
                // Channels whose id is not in the lite's list are removed from the clone's list.
                // Example: channels 0, 1, 2 with list "0", "2" leave 0 and 2. Null entries stay,
                // and an empty list removes every non-null channel.
                List<String> channelIdList = deviceLite.getChannelIdList();
                List<DHChannel> channels = copy.getChannels();
                if (channels != null) {
                    List<DHChannel> removed = new ArrayList<>();
                    for (DHChannel channel : channels) {
                        if (channel != null && !channelIdList.contains(channel.getChannelId())) {
                            removed.add(channel);
                        }
                    }

                    channels.removeAll(removed);
                }

                // Same filtering for aps by ap id.
                List<String> apIdList = deviceLite.getApIdList();
                List<DHAp> aps = copy.getAps();
                if (aps != null) {
                    List<DHAp> removed = new ArrayList<>();
                    for (DHAp ap : aps) {
                        if (ap != null && !apIdList.contains(ap.getApId())) {
                            removed.add(ap);
                        }
                    }

                    aps.removeAll(removed);
                }
                return copy;
            }
        }

        return null;
    }

    private BaseDeviceLite findDeviceLite(long groupId, String deviceId) {
        return this.deviceLiteCache.findDevice(groupId, deviceId);
    }

    /**
     * A null or empty id returns null without touching the cache. Otherwise the cached object
     * itself is returned, which the update methods change in place.
     */
    private DHDevice getCachedDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        } else {
            return this.deviceCache.getDevice(deviceId);
        }
    }

    /**
     * Cache first, else the store's lites of the group, which are cached when non-empty. The list
     * returned is the same one put into the cache.
     */
    private List<BaseDeviceLite> loadDeviceLites(long groupId) {
        List<BaseDeviceLite> lites = new ArrayList<>();
        List<BaseDeviceLite> cachedLites = this.deviceLiteCache.getDevices(groupId);
        if(cachedLites != null){
            lites.addAll(cachedLites);
        }
        if(lites.isEmpty()){
            lites.addAll(this.deviceStore.getDeviceBasesOfGroup(groupId));
            if(!lites.isEmpty()){
                this.deviceLiteCache.put(groupId,lites);
            }

        }
        return lites;
    }

    /**
     * Built from the group's showed cache. When that yields nothing, the stored showed list is
     * used: clones of it fill the showed cache, and devices are built from the stored lites. The
     * result is cloned once more.
     */
    private List<DHDevice> loadGroupDevices(long groupId) {
        List<DHDevice> devices = new ArrayList<>();
        devices.addAll(getDevicesByUser(groupId));
        if (devices.isEmpty()) {
            List storedLites = this.deviceStore.getDeviceBaseList(groupId);
            if (!storedLites.isEmpty()) {
                List<BaseDeviceLite> clones = new ArrayList<>();
                for (BaseDeviceLite lite : (List<BaseDeviceLite>) storedLites) {
                    clones.add((BaseDeviceLite) lite.clone());
                }
                this.showedDeviceCache.putDevices(groupId, clones);
                LogUtils.debug("28140", "requestParams : " + storedLites);
                List<DHDevice> nextPageDevices = buildDeviceList(storedLites);
                LogUtils.debug("28140", "nextPageDevices : " + nextPageDevices);
                devices.addAll(nextPageDevices);
            }
        }
        return cloneDevices(devices);
    }

    /**
     * A null or empty id returns null without a cache lookup.
     */
    private DHIot getIotOfDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        } else {
            return this.iotCache.getIotByDevice(deviceId);
        }
    }

    private DHIot getIotByProduct(String deviceId, String productId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        } else {
            return this.iotCache.getIotByProduct(deviceId, productId);
        }
    }

    /**
     * Previous aps go in first, then net aps replace entries with the same id. LinkedHashMap keeps
     * each id at the place it was first seen. Example: previous a1, a2 and net a2', a3 give a1,
     * a2', a3, which then replace the device's stored aps.
     */
    private void mergeAps(DHDevice device, DHDevice previous) {
        List<DHAp> aps = previous.getAps();
        List<DHAp> netAps = device.getNetAps();
        Map<String, DHAp> apMap = new LinkedHashMap<>();
        for (DHAp ap : aps) {
            if (ap != null) {
                apMap.put(ap.getApId(), ap);
            }
        }

        for (DHAp ap : netAps) {
            if (ap != null) {
                apMap.put(ap.getApId(), ap);
            }
        }

        List<DHAp> merged = new ArrayList<>();
        merged.addAll(apMap.values());
        this.apStore.removeAps(device.getDeviceId());
        this.apStore.insertAps(merged);
    }

    /**
     * Same merge for channels: previous first, net ones override by id, first-seen order kept.
     */
    private void mergeChannels(DHDevice device, DHDevice previous) {
        List<DHChannel> channels = previous.getChannels();
        List<DHChannel> netChannels = device.getNetChannels();
        Map<String, DHChannel> channelMap = new LinkedHashMap<>();
        for (DHChannel channel : channels) {
            if (channel != null) {
                channelMap.put(channel.getChannelId(), channel);
            }
        }

        for (DHChannel channel : netChannels) {
            if (channel != null) {
                channelMap.put(channel.getChannelId(), channel);
            }
        }

        List<DHChannel> merged = new ArrayList<>();
        merged.addAll(channelMap.values());
        this.channelStore.removeChannels(device.getDeviceId());
        this.channelStore.insertChannels(merged);
    }

    /**
     * Null devices are left out. Unlike buildDeviceListSafe, a null list is not accepted.
     */
    private List<DHDevice> buildDeviceList(List<BaseDeviceLite> deviceLites) {
        List<DHDevice> devices = new ArrayList<>();
        for (BaseDeviceLite lite : deviceLites) {
            DHDevice device = this.buildFilteredDevice(lite);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Only name, ap id and device id go into each ap lite.
     */
    private List<DHApLite> toApLites(DHDevice device) {
        List<DHAp> aps = device.getAps();
        List<DHApLite> apLites = new ArrayList<>();
        if (aps != null) {
            for (DHAp ap : aps) {
                DHApLite apLite = new DHApLite();
                apLite.setApName(ap.getApName());
                apLite.setApId(ap.getApId());
                apLite.setDeviceId(ap.getDeviceId());
                apLites.add(apLite);
            }
        }

        return apLites;
    }

    /**
     * Only name, channel id and device id go into each channel lite.
     */
    private List<DHChannelLite> toChannelLites(DHDevice device) {
        List<DHChannel> channels = device.getChannels();
        List<DHChannelLite> channelLites = new ArrayList<>();
        if (channels != null) {
            for (DHChannel channel : channels) {
                DHChannelLite channelLite = new DHChannelLite();
                channelLite.setChannelName(channel.getChannelName());
                channelLite.setChannelId(channel.getChannelId());
                channelLite.setDeviceId(channel.getDeviceId());
                channelLites.add(channelLite);
            }
        }

        return channelLites;
    }

    /**
     * Same store-then-refresh order as removeAllAps, for a single ap.
     */
    private void removeAp(String deviceId, String apId) {
        this.apStore.deleteAp(deviceId, apId);
        this.deviceStore.removeApFromDeviceLite(deviceId, apId);
        this.deviceStore.removeApFromGroupLites(deviceId, apId);
        this.refreshApLiteInfo(deviceId);
    }

    /**
     * Removes the group's iots from both cache and store.
     */
    private void clearIotCache(long groupId) {
        this.iotCache.remove(groupId);
        this.iotStore.deleteIotsOfGroup(groupId);
    }

    /**
     * Removes the group's cached lite list and its stored device rows.
     */
    private void clearDeviceCache(long groupId) {
        this.deviceLiteCache.remove(groupId);
        this.deviceStore.deleteDevicesOfGroup(groupId);
    }

    /**
     * Refresh always starts at -1. Otherwise the last showed entry's bind id is returned, e.g. 42
     * when the last DHShowedDevice has bind id 42; an empty group or a last entry of another type
     * also gives -1.
     */
    private long getLastBindId(long groupId, boolean refresh) {
        if (refresh) {
            return -1L;
        }
        List<BaseDeviceLite> lites = this.showedDeviceCache.getDevices(groupId);
        if (lites != null && lites.size() != 0) {
            BaseDeviceLite lastLite = lites.get(lites.size() - 1);
            if (lastLite != null && lastLite instanceof DHShowedDevice) {
                return ((DHShowedDevice) lastLite).getBindId();
            }
        }
        return -1L;
    }

    private void saveIot2(DHIot iot) {
        if(iot == null){
            return;
        }
        // An iot without a product icon takes the non-empty icon of the one already known for the
        // same device and product.
        if(TextUtils.isEmpty(iot.getProductIcon())){
            DHIot exist = queryIot(iot.getDeviceId(), iot.getProductId());
            if(exist != null && !TextUtils.isEmpty(exist.getProductIcon())){
                iot.setProductIcon(exist.getProductIcon());
            }

        }
        // The cache is checked by device id in the default group. A device not cached yet goes
        // through addFirstIot when its group control flag is "1", or insertIot otherwise; a known
        // one is passed to addIot. The store is written in every case.
        if(this.iotCache.getIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID,iot.getDeviceId()) == null){
            if("1".equals(iot.getGroupControlFlg())){
                this.iotCache.addFirstIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID,iot);
            }else {
                this.iotCache.insertIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID,iot);
            }
        }else {
            this.iotCache.addIot(DeviceDataModuleHelper.DEFAULT_GROUP_ID,iot);
        }
        this.iotStore.saveIot(iot);
    }

    /**
     * Case-insensitive ap id match on the cached device; returns the cached ap itself, or null
     * when the device, its aps or a match are missing.
     */
    private DHAp findAp(String dhDeviceId, String apId) {
        DHAp result = null;
        DHDevice dhDevice = getCachedDevice(dhDeviceId);
        if(dhDevice == null || dhDevice.getAps() == null){
            return result;
        }
        List<DHAp> apList = dhDevice.getAps();
        for (DHAp ap : apList) {
            if (ap != null && apId != null && apId.equalsIgnoreCase(ap.getApId())) {
                return ap;
            }
        }

        return result;

    }

    /**
     * Case-insensitive channel id match on the cached device; the cached channel is returned, not
     * a copy.
     */
    private DHChannel findChannel(String dhDeviceId, String channelId) {
        DHDevice dhDevice = getCachedDevice(dhDeviceId);
        if(dhDevice == null || dhDevice.getChannels() == null){
            return null;
        }
        for (DHChannel channel : dhDevice.getChannels()) {
            if (channel != null && channelId != null && channelId.equalsIgnoreCase(channel.getChannelId())) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The cached device's own ap list, or null when the device is not cached or has none.
     */
    private List<DHAp> getAps2(String deviceId){
        List<DHAp> result = null;
        DHDevice dhDevice = getCachedDevice(deviceId);
        if(dhDevice == null || dhDevice.getAps() == null){
            return result;
        }
        return dhDevice.getAps();
    }

    /**
     * The cached device's own channel list, or null when unavailable.
     */
    private List<DHChannel> getChannels2(String deviceId){
        List<DHChannel> result = null;
        DHDevice dhDevice = getCachedDevice(deviceId);
        if(dhDevice == null || dhDevice.getChannels() == null){
            return result;
        }
        return dhDevice.getChannels();
    }

    private List<DHAp> cloneAps(List<DHAp> aps){
        List<DHAp> clones  = new ArrayList<>();
        for(DHAp ap : aps){
            clones.add((DHAp) ap.clone());
        }
        return clones;
    }

    private List<DHChannel> cloneChannels(List<DHChannel> channels){
        List<DHChannel> clones  = new ArrayList<>();
        for(DHChannel channel : channels){
            clones.add((DHChannel) channel.clone());
        }
        return clones;
    }

    private List<DHDevice> cloneDevices(List<DHDevice> devices){
        List<DHDevice> clones  = new ArrayList<>();
        for(DHDevice device : devices){
            clones.add(device.clone());
        }
        return clones;
    }

    /**
     * Same as buildDeviceList but returns an empty list for a null input.
     */
    private List<DHDevice> buildDeviceListSafe(List<BaseDeviceLite> deviceLites) {
        List<DHDevice> resultList = new ArrayList<>();
        if(deviceLites != null){
            for (BaseDeviceLite lite : deviceLites) {
                DHDevice device = this.buildFilteredDevice(lite);
                if (device != null) {
                    resultList.add(device);
                }
            }
        }

        return resultList;
    }

    /**
     * Removes the device from the three caches and its stored row, clears latest messages of its
     * channels and aps, and posts ExitEditModeEvent. Stored channels and aps are not touched here;
     * callers pair it with removeAllChannels or removeAllAps.
     */
    private void deleteDeviceLocally(String deviceId) {
        deviceLiteCache.removeDeviceFromAll(deviceId);
        deviceCache.remove(deviceId);
        showedDeviceCache.removeDeviceFromAll(deviceId);
        deviceStore.deleteDeviceById(deviceId);
        ProviderLocator.getMessageProvider().clearLatestMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId);
        ProviderLocator.getMessageProvider().clearLatestMessages(UniChannelLatestMessageInfo.ChildType.Ap.ordinal(), deviceId);
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_device_deleted"));
    }

    // ---- Interface names other modules call, pointed at the members above.

    @Override
    public void clearDeviceCache(String deviceId) {
        // Drops only the full device from the device cache; the next getDevice reloads it from the
        // store.
        this.deviceCache.remove(deviceId);
    }

    @Override
    public void deleteAp(String deviceId, String apId) {
        this.updateDeviceStatus(deviceId, apId);
    }

    @Override
    public void deleteDeviceById(String deviceId) {
        this.deleteDeviceLocally(deviceId);
    }

    @Override
    public void deleteDeviceExtra(String deviceId, String key) {
        this.deviceStore.deleteDeviceExtra(deviceId);
    }

    @Override
    public void deleteDeviceGroup(String deviceId, String groupId) {
        // The group id string is parsed with Long.parseLong, so a non-numeric id throws
        // NumberFormatException before anything changes.
        this.deviceStore.removeGroupMember(Long.parseLong(groupId), deviceId);
        this.deviceLiteCache.removeDevice(Long.parseLong(groupId), deviceId);
    }

    @Override
    public DHDevice getDeviceByUid(String deviceId) {
        return this.getDevice(deviceId);
    }

    @Override
    public List<DHDevice> getDevicesByOwner(long ownerId) {
        // The owner id is used as the group id.
        return this.getGroupDevices(ownerId);
    }

    @Override
    public DHIot getIot(String deviceId, String productId) {
        return this.queryIot(deviceId, productId);
    }

    @Override
    public DHIot getIotByChannel(String deviceId, String channelId) {
        // Looks up the iot with the channel id in the product id position.
        return this.queryIot(deviceId, channelId);
    }

    @Override
    public DHIot getIotById(String deviceId) {
        return this.queryIotByDevice(deviceId);
    }

    @Override
    public List<DHDeviceLite> getLiteDevices() {
        return this.getDeviceLiteList();
    }

    @Override
    public List<DHDevice> getOnlineDevices() {
        // Keeps default group devices whose status equals "online" ignoring case.
        List<DHDevice> online = new ArrayList<>();
        for (DHDevice device : this.getDeviceList()) {
            if ("online".equalsIgnoreCase(device.getStatus())) {
                online.add(device);
            }
        }
        return online;
    }

    @Override
    public void insertDevice(String deviceId, String linkEnable, String ssid, String intensity) {
        this.updateDeviceWifi(deviceId, linkEnable, ssid, intensity);
    }

    @Override
    public void saveChannelCover(String deviceId, String channelId, String coverUrl) {
        // Saves the url with cover mode custom, so getChannel returns it as stored.
        this.updateChannelCover(deviceId, channelId, DHChannel.CoverMode.custom.name(), coverUrl);
    }

    @Override
    public void saveGroupDevice(String groupId, String deviceId, String channelId, String apId) {
        // Builds a one-entry add for the group; null channel or ap ids become empty strings. The
        // group carries only its id, and the empty map means nothing is taken from other groups.
        DHGroupDeviceLite lite = new DHGroupDeviceLite();
        lite.setGroupId(Long.parseLong(groupId));
        lite.setDeviceId(deviceId);
        lite.setChannelIds(channelId == null ? "" : channelId);
        lite.setApIds(apId == null ? "" : apId);
        List<BaseDeviceLite> toAdd = new ArrayList<>();
        toAdd.add(lite);
        DHGroup group = new DHGroup();
        group.setGroupId(lite.getGroupId());
        this.updateGroupDevices(group, toAdd, null, new HashMap<String, Long>());
    }

    @Override
    public void saveGroupMembers(DHGroup group, List<BaseDeviceLite> addedDevices, List<BaseDeviceLite> removedDevices, Map<String, Long> orders) {
        // The orders map is used as the map of previous groups for moved channels and aps.
        this.updateGroupDevices(group, addedDevices, removedDevices, orders);
    }

    @Override
    public void saveGroups(List<DHGroup> groups) {
        this.replaceGroups(groups);
    }

    @Override
    public void saveIotDevice(String deviceId, String productId, String key, String value) {
        // Nothing happens when queryIot finds no iot; a found one is saved again through saveIot.
        DHIot iot = this.queryIot(deviceId, productId);
        if (iot != null) {
            this.saveIot(iot);
        }
    }

    @Override
    public void saveIotState(String deviceId, String productId, String state) {
        // Only a cached iot is changed; when it is not cached, the store is not updated either.
        DHIot iot = this.getIotByProduct(deviceId, productId);
        if (iot != null) {
            iot.setStatus(state);
            this.iotStore.updateIotStatus(deviceId, productId, state);
        }
    }

    @Override
    public void setDeviceEnabledFlag(String deviceId, boolean enable) {
        // true becomes "online", false "offline".
        this.updateOnlineStatus(deviceId, enable ? "online" : "offline");
    }

    @Override
    public void setDeviceTag(String deviceId, String tag) {
        this.deviceStore.updateDeviceTag(deviceId, tag);
    }

    @Override
    public void syncGroup(String groupId, String deviceId, String channelId) {
        this.saveGroupDevice(groupId, deviceId, channelId, null);
    }

    @Override
    public void updateDeviceCache(String deviceId, String key, String value) {
        this.deviceStore.updateDeviceField(deviceId, value);
    }

    @Override
    public void updateDeviceCover(String deviceId, String coverUrl) {
        // Writes a custom cover for channel "0".
        this.saveChannelCover(deviceId, "0", coverUrl);
    }

    @Override
    public void updateDeviceInfo(String deviceId, String key, String value) {
        this.deviceStore.updateDeviceInfo(deviceId, value);
    }

    @Override
    public void updateDeviceRemark(String deviceId, String remark) {
        this.deviceStore.updateDeviceRemark(deviceId, remark);
    }

    @Override
    public void updateDeviceState(String deviceId, String channelId, String state) {
        this.updateChannelStatus(deviceId, channelId, state);
    }

    @Override
    public void updateGroupName(String groupId, String name) {
        // Parses the id with Long.parseLong; a non-numeric id throws NumberFormatException.
        this.updateGroupName(Long.parseLong(groupId), name);
    }

    /**
     * extra is the iot as JSON; the stored copy of the device's iot is replaced by it.
     */
    @Override
    public void updateIotExtra(String deviceId, String productId, String extra) {
        this.iotStore.updateIotProperty(deviceId, extra);
    }

    @Override
    public void updateIotState(String deviceId, String state) {
        // Finds the cached iot by device and sets the state under its own product id.
        DHIot iot = this.getIot(deviceId);
        if (iot != null) {
            this.saveIotState(deviceId, iot.getProductId(), state);
        }
    }

    @Override
    public void updateWifiState(String deviceId, String ssid, String state) {
        // The state is stored as link enable, and the intensity as null.
        this.updateDeviceWifi(deviceId, state, ssid, null);
    }

    @Override
    public void clearCache() {
        // Clears the caches while keeping stored data.
        this.clearAllCaches(false);
    }

    @Override
    public List<DHIot> getAllIots() {
        return this.getIotList();
    }

    @Override
    public DHAp getApById(String deviceId, String apId) {
        return this.getAp(deviceId, apId);
    }

    @Override
    public List<DHDevice> getCachedDevices() {
        return this.getDeviceList();
    }

    @Override
    public List<DHIot> getCachedIots() {
        return this.getIotList();
    }

    @Override
    public DHChannel getChannelById(String deviceId, String channelId) {
        return this.getChannel(deviceId, channelId);
    }

    @Override
    public List<DHChannel> getChannelList(String deviceId) {
        return this.getChannels(deviceId);
    }

    /**
     * Despite the return type of its siblings, this overload returns the iot for the device and
     * product.
     */
    @Override
    public DHIot getDevice(String deviceId, String productId) {
        return this.queryIot(deviceId, productId);
    }

    /**
     * The scan code of a device is its serial number.
     */
    @Override
    public DHDevice getDeviceByCode(String scanCode) {
        return this.getDevice(scanCode);
    }

    @Override
    public DHDevice getDeviceById(String deviceId) {
        return this.getDevice(deviceId);
    }

    @Override
    public DHDevice getDeviceBySn(String sn) {
        return this.getDevice(sn);
    }

    @Override
    public DHDeviceLite getDeviceLiteById(String deviceSN) {
        return this.getDeviceLite(deviceSN);
    }

    @Override
    public String getDeviceName(String deviceSnCode) {
        // An unknown device gives an empty name rather than null.
        DHDevice device = this.getDevice(deviceSnCode);
        return device == null ? "" : device.getName();
    }

    @Override
    public String getDevicePassword(String deviceId) {
        DHDevice device = this.getDevice(deviceId);
        // An unknown device gives null.
        return device == null ? null : device.getDevicePassword();
    }

    @Override
    public List<DHDevice> getDevices() {
        return this.getDeviceList();
    }

    @Override
    public List<DHGroup> getGroupList() {
        return this.getGroups();
    }

    @Override
    public List<DHIot> getHomePageIots() {
        return this.getSingleIots();
    }

    @Override
    public DHIot getIotDevice(String deviceId, String productId) {
        return this.queryIot(deviceId, productId);
    }

    @Override
    public DHIot getIotDevice(String deviceId) {
        return this.getIot(deviceId);
    }

    @Override
    public DHIot getIotDeviceById(String deviceId) {
        return this.queryIotByDevice(deviceId);
    }

    @Override
    public List<DHIot> getIots() {
        return this.getIotList();
    }

    @Override
    public List<DHIot> getIotsByGroup(long groupId) {
        return this.getIots(groupId);
    }

    @Override
    public void handleBusiness(String iotId, String property, String[] keys, HashMap<String, Integer> values, Handler handler) {
        // Hands the arguments to the presenter's controlIot.
        this.requestHelper.controlIot(iotId, property, keys, values, handler);
    }

    @Override
    public boolean isDeviceListRefreshing() {
        return this.loading;
    }

    /**
     * Whether a sync of the device list runs now (the presenter sets it around the sync).
     */
    public boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void loadAllDevices(Handler handler) {
        this.syncDeviceList(handler);
    }

    @Override
    public void loadDevicePage(long groupId, boolean refresh, Handler handler) {
        this.syncUserDevices(groupId, refresh, handler);
    }

    @Override
    public void loadLiteDeviceList(Handler handler) {
        this.syncDeviceList(handler);
    }

    @Override
    public void notifyDeviceEvent(String action, String deviceId, String productId) {
        this.updateDeviceName(action, deviceId, productId);
    }

    @Override
    public void sendDeviceEvent(String action, String deviceId, String productId) {
        this.updateDeviceName(action, deviceId, productId);
    }

    /**
     * Tells the device list that one channel (or, with an empty channelId, the device) is gone.
     */
    @Override
    public void onChannelDeleted(String deviceId, String channelId) {
        this.postDeviceEvent(BundleEvent.DEVICE_DELETED, deviceId);
    }

    @Override
    public void onDeviceUpgraded(String deviceId) {
        this.finishUpgrade(deviceId);
    }

    @Override
    public DHChannel queryChannel(String deviceId, String channelId) {
        return this.getChannel(deviceId, channelId);
    }

    @Override
    public void queryDevice(String deviceId, boolean fromCloud, Handler handler) {
        this.syncDevice(deviceId, handler);
    }

    @Override
    public void refreshDevice(String deviceId, Handler handler) {
        this.syncDevice(deviceId, handler);
    }

    @Override
    public void refreshDeviceInfo(String deviceId) {
        this.syncDevice(deviceId, null);
    }

    @Override
    public void refreshDeviceInfo(String deviceId, Handler handler) {
        this.syncDevice(deviceId, handler);
    }

    /**
     * Refreshes each listed device from the cloud; the handler hears of the last one.
     */
    @Override
    public void refreshDevices(List<String> deviceIds, List<String> apIds, Handler handler) {
        // Only the last device's sync gets the handler. Example: three ids give null, null,
        // handler. An empty list starts no sync, and the handler is never called.
        for (int i = 0; i < deviceIds.size(); i++) {
            this.syncDevice(deviceIds.get(i), i == deviceIds.size() - 1 ? handler : null);
        }
    }

    @Override
    public void refreshDevices() {
        // Syncs the whole list with no handler.
        this.syncDeviceList(null);
    }

    /**
     * INVALID_VALUE is the account's own list ("my" group), which syncDeviceList loads and keeps under that
     * id; a custom group's members come from the group list. The group list of INVALID_VALUE holds only the
     * devices a group names, and saving it there dropped the others from the list the tab shows.
     */
    @Override
    public void refreshGroup(long groupId, Handler handler) {
        if (groupId == DeviceDataModuleHelper.INVALID_VALUE) {
            this.syncDeviceList(handler);
        } else {
            this.syncGroupDevices(groupId, handler);
        }
    }

    @Override
    public void refreshIot(String deviceId, String productId) {
        this.reloadIot(deviceId, productId);
    }

    @Override
    public void removeGroups(List groupIds) {
        // The list is cast unchecked; its elements must be Long.
        this.removeUsers((List<Long>) groupIds);
    }

    @Override
    public void removeIotDevice(String deviceId, String productId) {
        this.removeIot(deviceId, productId);
    }

    @Override
    public void renameDevice(String deviceId, String productId, String newName) {
        // An empty product id renames the device, any other renames that iot.
        if (TextUtils.isEmpty(productId)) {
            this.renameDevice(deviceId, newName);
        } else {
            this.renameIot(deviceId, productId, newName);
        }
    }

    @Override
    public void saveDevicePassword(String deviceSn, String password, boolean encoded) {
        // Encoded passwords go through updateDeviceOnline and are stored only; plain ones update
        // cache and store.
        if (encoded) {
            this.updateDeviceOnline(deviceSn, password);
        } else {
            this.updateDevicePassword(deviceSn, password);
        }
    }

    @Override
    public void saveGroupDevices(long groupId, List deviceIds) {
        // The sort screens hand over device ids in their new order; devices they did not list
        // (Bluetooth locks) keep their place after them.
        List<BaseDeviceLite> lites = this.loadDeviceLites(groupId);
        // Example: lites A, B, C, D with ids c, a give C, A, B, D, matched ignoring case. An id
        // with no lite is ignored, and an id given twice puts its lite in twice. saveDeviceLites
        // then replaces the group; since every old lite is kept, the default group purges nothing.
        List<BaseDeviceLite> ordered = new ArrayList<>();
        for (Object deviceId : deviceIds) {
            for (BaseDeviceLite lite : lites) {
                if (lite.getDeviceId().equalsIgnoreCase((String) deviceId)) {
                    ordered.add(lite);
                }
            }
        }
        for (BaseDeviceLite lite : lites) {
            if (!ordered.contains(lite)) {
                ordered.add(lite);
            }
        }
        this.saveDeviceLites(groupId, ordered);
    }

    @Override
    public void setAllChannelStatus(String deviceId, String status) {
        this.deleteGroup(deviceId, status);
    }

    @Override
    public void setApStatus(String deviceId, String apId, String apStatus) {
        this.updateApStatus(deviceId, apId, apStatus);
    }

    @Override
    public void setApUpgrading(String deviceId, String apId, boolean canBeUpgrade) {
        this.updateDeviceFlag(deviceId, apId, canBeUpgrade);
    }

    @Override
    public void setCameraStatus(String deviceId, String channelId, String cameraStatus) {
        this.updateChannelCameraStatus(deviceId, channelId, cameraStatus);
    }

    @Override
    public void setChannelOverturnStatus(String deviceId, String channelId, String overturnStatus) {
        this.updateOverturnStatus(deviceId, channelId, overturnStatus);
    }

    @Override
    public void setChannelPrivacyMode(String deviceId, String channelId, String privacyMode) {
        // The privacy mode string is stored as the channel's extra, then DEVICE_INFO_CHANGED is
        // posted.
        this.saveChannelExtra(deviceId, channelId, privacyMode);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void setChannelStatus(String deviceId, String channelId, String status) {
        this.updateChannelStatus(deviceId, channelId, status);
    }

    @Override
    public void setDeviceCache(String deviceId, String value) {
        this.deviceStore.updateDeviceField(deviceId, value);
    }

    @Override
    public void setDeviceFunctions(String deviceId, String functions) {
        this.deleteChannel(deviceId, functions);
    }

    @Override
    public void setDeviceName(String deviceId, String name) {
        this.renameDevice(deviceId, name);
    }

    @Override
    public void setDevicePassword(String deviceId, String password) {
        this.updateDevicePassword(deviceId, password);
    }

    @Override
    public void setDeviceStatus(String deviceId, String status) {
        this.updateOnlineStatus(deviceId, status);
    }

    @Override
    public void setDeviceTlsEncrypt(String deviceId, boolean enabled) {
        this.updateTlsEnable(deviceId, enabled);
    }

    @Override
    public void setDoorStatus(String deviceId, String apId, String doorStatus) {
        this.updateApDoorlock(deviceId, apId, doorStatus);
    }

    @Override
    public void setElectricity(String deviceId, String electricType, String electric, String alkElec, String litElec, String reportTime) {
        this.saveDeviceDetail(deviceId, electricType, electric, alkElec, litElec, reportTime);
    }

    @Override
    public void setEncryptMode(String deviceId, String encryptMode) {
        this.updateEncryptMode(deviceId, encryptMode);
    }

    @Override
    public void setEncryptPassword(String deviceId, String password) {
        this.updateDevicePassword(deviceId, password);
    }

    @Override
    public void setGroups(List groups) {
        this.resetGroups(groups);
    }

    @Override
    public void setNoChannelDeviceStatus(String deviceId, String status) {
        this.updateOnlineStatus(deviceId, status);
    }

    @Override
    public void setPowerSaveState(String deviceId, String state) {
        this.updatePowerStatus(deviceId, state);
    }

    @Override
    public void updateDeviceGroup(String groupId, String productId) {
        // Parses the group id and loads the group with no handler.
        this.syncGroupDevices(Long.parseLong(groupId), null);
    }

    @Override
    public void updateDoorLockState(String deviceId, DHDoorLockState state) {
        this.updateLockState(deviceId, state);
    }

    @Override
    public void updateGroupControlFlag(String deviceId, String productId, String groupControlFlg, Handler handler) {
        this.syncChannel(deviceId, productId, groupControlFlg, handler);
    }

    @Override
    public void updateHumanStrategyStatus(String deviceId, String channelId, String status, String expireTime) {
        // Changes only the cached channel and writes nothing to a store, so a channel reloaded
        // from the store lacks these values.
        DHChannel channel = this.findChannel(deviceId, channelId);
        if (channel != null) {
            channel.setHumanStrategyStatus(status);
            channel.setHumanStrategyExpireTime(expireTime);
        }
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void updateIotDevice(DHIot iot) {
        this.saveIot(iot);
    }

    @Override
    public void updateIotDeviceName(String deviceId, String productId, String newName) {
        this.renameIot(deviceId, productId, newName);
    }

    @Override
    public void updateIotDeviceState(String deviceId, String productId, String flag, Handler handler) {
        this.syncChannel(deviceId, productId, flag, handler);
    }

    @Override
    public void updateOverturnStatus(String deviceId, String channelId, String overturnStatus) {
        // The overturn status is stored as the channel's extra, then DEVICE_INFO_CHANGED is
        // posted.
        this.saveChannelExtra(deviceId, channelId, overturnStatus);
        this.postDeviceEvent(BundleEvent.DEVICE_INFO_CHANGED, deviceId);
    }

    @Override
    public void updateDeviceState(boolean online, String deviceId) {
        this.updateOnlineStatus(deviceId, online ? "online" : "offline");
    }

    @Override
    public DHIot getIot(String deviceId) {
        return this.getIotOfDevice(deviceId);
    }

    @Override
    public List<DHIot> getIotList(long groupId) {
        return this.getIotsList(groupId);
    }

    @Override
    public List<DHDevice> getDeviceList(long groupId) {
        return this.getGroupDevices(groupId);
    }

    @Override
    public void updateDeviceName(String deviceId, String name) {
        this.renameDevice(deviceId, name);
    }

    @Override
    public List<DHDevice> getDevicesByGroup(long groupId) {
        return this.getGroupDevices(groupId);
    }

    /**
     * The alarm messages of the channel up to msgTime are read: its latest message is cleared.
     */
    @Override
    public void updateMessageState(String deviceId, String channelId, String msgTime, Handler handler) {
        ProviderLocator.getMessageProvider().clearLatestMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, channelId);
    }

    @Override
    public void updateDeviceState(long groupId, boolean refresh, Handler handler) {
        this.syncUserDevices(groupId, refresh, handler);
    }

    @Override
    public void deleteDevice(long groupId, Handler handler) {
        this.syncGroupDevices(groupId, handler);
    }

    /** transfer.device.SearchLightWorkModeGet */
    @Override
    public void getSearchLightMode(final String deviceId, Handler handler) {
        // RequestDispatcher runs doRequest through ResponseObserver, and the result reaches the
        // handler as message what 1.
        new RequestDispatcher().submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                getHandler().obtainMessage(1, ProviderLocator.getSaasProvider().getSearchLightWorkMode(deviceId, LIGHT_TIMEOUT)).sendToTarget();
            }
        });
    }

    /** transfer.device.LightTimeGet */
    @Override
    public void getSearchLightTime(final String deviceId, Handler handler) {
        // Same pattern: the light time result is sent to the handler as message what 1.
        new RequestDispatcher().submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                getHandler().obtainMessage(1, ProviderLocator.getSaasProvider().getLightTime(deviceId, LIGHT_TIMEOUT)).sendToTarget();
            }
        });
    }

    /** transfer.device.SearchLightWorkModeSet, the mode by its index */
    @Override
    public void setSearchLightMode(final String deviceId, final int index, Handler handler) {
        // Sends the chosen index and passes the result to the handler as message what 1.
        new RequestDispatcher().submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // DeviceApi names the SearchLightWorkModeSet call setSearchLightWorkMode.
                getHandler().obtainMessage(1, ProviderLocator.getSaasProvider().setSearchLightWorkMode(deviceId, index, LIGHT_TIMEOUT)).sendToTarget();
            }
        });
    }

    /** transfer.device.LightTimeSet, the duration by its index */
    @Override
    public void setSearchLightTime(final String deviceId, final int index, Handler handler) {
        // Sends the chosen index and reports the result as message what 1.
        new RequestDispatcher().submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                getHandler().obtainMessage(1, ProviderLocator.getSaasProvider().setLightTime(deviceId, index, LIGHT_TIMEOUT)).sendToTarget();
            }
        });
    }

    /**
     * Passed as the timeout argument to all four search light calls above.
     */
    private static final int LIGHT_TIMEOUT = 10000;
}
