/*
 * Keeps one process-wide map from device id to DHDevice. putDevice always replaces the cached
 * device with the incoming one. When called with a pid other than INVALID_VALUE, it also folds the
 * old device's channels and APs into the new one; addDevice skips that merge. A separate ready
 * flag is set and read by callers and does not affect lookups.
 */
package com.mm.android.devicedatamodule.devicecache;

import com.mm.android.devicedatamodule.cache.BaseCache;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceCache extends BaseCache<String, DHDevice> {
    private static volatile DeviceCache instance;
    private AtomicBoolean ready=new AtomicBoolean(false);

    private DeviceCache() {
    }

    /**
     * Lazy double-checked locking; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

    public DHDevice getDevice(String deviceId) {
        return map.get(deviceId);
    }

    public boolean isReady() {
        return this.ready.get();
    }

    /**
     * A null device is ignored. The new object always becomes the cache entry, so anyone holding
     * the old object sees no later updates through it.
     */
    public void putDevice(long pid, DHDevice DHDevice) {
        if(DHDevice==null){
            return;
        }
        DHDevice device=getDevice(DHDevice.getDeviceId());
        if(device==null){
            put(DHDevice.getDeviceId(),DHDevice);
        }else {
            put(DHDevice.getDeviceId(),DHDevice);
            // keep channels and aps of the cached device that the new one lacks
            if(pid!= DeviceDataModuleHelper.INVALID_VALUE){
                mergeChannels(device,DHDevice);
                mergeAps(device,DHDevice);
            }

        }
    }

    /**
     * Locks the old device and keys APs by ap id, adding the old ones first and then the new ones.
     * A new AP therefore replaces an old one with the same id but keeps its position, and ids
     * found only in the old list survive. The merged values are written back into the new device's
     * list in place, and nulls are dropped. Example: old [a1, a2] and new [a2', a3] give [a1, a2',
     * a3].
     */
    private void mergeAps(DHDevice device, DHDevice DHDevice) {
        synchronized (device){
            List<DHAp> aps=device.getAps();
            List<DHAp> dhAps=DHDevice.getAps();
            LinkedHashMap<String,DHAp> apMap=new LinkedHashMap();

            for (DHAp ap :
                    aps) {
                if(ap==null){
                    continue;
                }
                apMap.put(ap.getApId(),ap);
            }

            for (DHAp dhap :
                    dhAps) {
                if(dhap==null){
                    continue;
                }
                apMap.put(dhap.getApId(),dhap);
            }

            dhAps.clear();
            Collection<DHAp> dhApCollection=apMap.values();
            dhAps.addAll(dhApCollection);
        }

    }

    /**
     * Same merge as mergeAps, keyed by channel id: old [c1, c2] and new [c2'] give [c1, c2'].
     */
    private void mergeChannels(DHDevice device,DHDevice DHDevice) {
        synchronized (device){
            List<DHChannel> channels=device.getChannels();
            List<DHChannel> dhchannels=DHDevice.getChannels();
            LinkedHashMap<String,DHChannel> channelMap=new LinkedHashMap();

            for (DHChannel channel :
                    channels) {
                if(channel==null){
                    continue;
                }
                channelMap.put(channel.getChannelId(),channel);
            }

            for (DHChannel dhchannel :
                    dhchannels) {
                if(dhchannel==null){
                    continue;
                }
                channelMap.put(dhchannel.getChannelId(),dhchannel);
            }

            dhchannels.clear();
            Collection<DHChannel> dhchannelCollection=channelMap.values();
            dhchannels.addAll(dhchannelCollection);
        }

    }

    /**
     * Iterates over a copy of the given list and stores each device through putDevice with the
     * same pid; a null list throws NullPointerException.
     */
    public void addDevices(long pid,List<DHDevice> dhDevices) {
        List<DHDevice> list=new ArrayList<>();
        list.addAll(dhDevices);
        for (DHDevice dhDevice :
                list) {
            putDevice(pid,dhDevice);
        }

    }

    public void addDevice(DHDevice DHDevice) {
       putDevice(DeviceDataModuleHelper.INVALID_VALUE,DHDevice);
    }


    public void setReady(boolean b) {
        this.ready.set(b);
    }
}
