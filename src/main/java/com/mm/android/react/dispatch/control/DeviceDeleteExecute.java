/*
 * Removes a device from the app after a delete request and tells the rest of the app through
 * EventBus. Devices whose gray flag is the string "true" are cleared locally: the record and cache
 * entry go, and each channel's saved picture file and image-loader cache entries are dropped. The
 * device list is then refreshed and a GRAY_DEVICE_DELETED event carries the device id. Every other
 * device, including one the provider does not return, goes through removeIotDevice and a
 * DEVICE_DELETED notification. Both paths end in succeed; only a null parameter fails.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.react.param.DeviceDeletInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceDeleteExecute extends BaseProtocolHandler<DeviceDeletInfo> {
    private final String name = "DeviceDeleteExecute";

    public DeviceDeleteExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceDeletInfo param){
        if(param == null) {
            this.failCode997(callback);
        } else {
            DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(param.getDeviceId());
            // Comparing with "true".equals keeps a null gray flag on the non-gray path instead of
            // throwing.
            if(dhDevice != null && "true".equals(dhDevice.getGrayFlag())) {
                // The channel list is fetched before the device is removed, and the cleanup loop
                // below still works from it afterwards.
                List devRemoteLifeInfos = ProviderLocator.getDeviceProvider().getChannels(param.getDeviceId());
                ProviderLocator.getDeviceProvider().removeDevice(param.getDeviceId());
                ProviderLocator.getDeviceCacheProvider().setDeviceCache(param.getDeviceId(), "");
                if(devRemoteLifeInfos != null && !devRemoteLifeInfos.isEmpty()) {
                    Iterator channelIterator = devRemoteLifeInfos.iterator();

                    while(channelIterator.hasNext()) {
                        DHChannel devRemoteLifeInfo = (DHChannel)channelIterator.next();

                        // A channel id that is not a decimal integer skips that channel entirely,
                        // leaving its file and cache entries in place; an id of "2" gives channel
                        // 2.
                        int channelNum;
                        try {
                            channelNum = Integer.parseInt(devRemoteLifeInfo.getChannelId());
                        } catch (NumberFormatException e) {
                            continue;
                        }

                        String pictureLocalPath = ProviderLocator.getAppProvider().getPictureLocalPath(param.getDeviceId(), channelNum);
                        if(!TextUtils.isEmpty(pictureLocalPath)) {
                            FileUtils.deleteFile(pictureLocalPath);
                        }

                        // The cache key is built from the string channel id, not the parsed
                        // number, and one key clears both the memory and the disk cache of the
                        // shared ImageLoader.
                        String cachekey = ProviderLocator.getAppProvider().getPictureCacheKey(param.getDeviceId(), devRemoteLifeInfo.getChannelId());
                        MemoryCacheUtils.removeFromCache(cachekey, ImageLoader.getInstance().getMemoryCache());
                        DiscCacheUtils.removeFromCache(cachekey, ImageLoader.getInstance().getDiskCache());
                    }
                }

                // The device is removed again once channel cleanup is done, then refreshDevices
                // runs before the deletion event is posted.
                ProviderLocator.getDeviceProvider().removeDevice(param.getDeviceId());
                ProviderLocator.getDeviceCacheProvider().refreshDevices();
                BundleEvent event = new BundleEvent(BundleEvent.GRAY_DEVICE_DELETED);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", param.getDeviceId());
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
            } else {
                // Non-gray devices are removed by device and product id. After the DEVICE_DELETED
                // notification, an event_exit_robot_middle_page event is posted.
                ProviderLocator.getDeviceProvider().removeIotDevice(param.getDeviceId(), param.getProductId());
                ProviderLocator.getDeviceProvider().notifyDeviceEvent(BundleEvent.DEVICE_DELETED, param.getDeviceId(), param.getProductId());
                EventBus.getDefault().post(new BundleEvent("event_exit_robot_middle_page"));
            }

            this.succeed(callback);
        }

    }
}
