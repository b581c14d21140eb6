/*
 * Base adapter for the home device list. It holds the click listener that subclasses pass to their
 * item views, and refresh helpers the list screen can call. clearImageCache and setDoorLockState
 * change state held outside the adapter and then redraw every row; notifyIotItemChanged redraws
 * only one matching IoT row.
 */
package com.mm.android.devicehomemodule.adpater.home;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.p_home.b.IotEntity;
import com.mm.android.devicehomemodule.views.DeviceItemClickListener;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public abstract class BaseHomeListExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Stays null until setListener runs; subclasses pass it to item views and call it directly
     * from their click handlers.
     */
    protected DeviceItemClickListener listener;


    public BaseHomeListExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    public void clearImageCache(String deviceId, String moduleId) {
        // The same key is removed from both the memory and the disk cache, so the row must fetch
        // its image again when notifyDataSetChanged rebinds it.
        String imageUri = ProviderLocator.getAppProvider().getImageCacheKey(deviceId, moduleId);
        MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
        DiscCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
        this.notifyDataSetChanged();
    }

    public void notifyIotItemChanged(String deviceId, String productId) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(productId)) {
            List<MultiItemEntity> data = this.getData();

            for (int i = 0; i < data.size(); ++i) {
                // Only small IoT rows are checked, and each one is cast to IotEntity; the loop
                // stops at the first row whose device and product ids match, ignoring case.
                if (data.get(i).getItemType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal()) {
                    DHIot iot = ((IotEntity) data.get(i)).getIot();
                    if (iot != null && deviceId.equalsIgnoreCase(iot.getDeviceId()) && productId.equalsIgnoreCase(iot.getProductId())) {
                        this.notifyItemChanged(i);
                        break;
                    }
                }
            }

        }
    }

    public void setListener(DeviceItemClickListener listener) {
        this.listener = listener;
    }

    public void setDoorLockState(String devId, DHDoorLockState doorLockState) {
        // The state goes to the shared device cache, not to any list item, and no row is looked
        // up, so the whole list is redrawn.
        ProviderLocator.getDeviceCacheManager().updateDoorLockState(devId, doorLockState);
        this.notifyDataSetChanged();
    }
}
