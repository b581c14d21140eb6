/*
 * Binds each selected scene device to a row showing its name, an icon and an online or offline
 * look. The constructor builds three image-loading option sets once. bindItem picks one set by the
 * item's device type, looks the device up in the shared device cache from ProviderLocator, and
 * uses the cached status and image URL. Status only changes the state icon, the name's alpha and
 * an overlay view. The name comes from the adapter's data list.
 */
package com.mm.android.inteligentscene.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectedDeviceAdapter extends BaseRecyclerAdapter<SceneDeviceInfo> {
    /**
     * Option set for accessory icons; the three option sets differ only in the placeholder
     * drawable shown while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions apOptions;

    private DisplayImageOptions defaultDeviceOptions;

    private DisplayImageOptions iotOptions;

    /**
     * Builds the three option sets once, so every bind reuses them instead of building new ones.
     */
    public SelectedDeviceAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.seleceted_device_item);
        // Images are cached in memory and on disk, decoded as ARGB_8888, with EXIF orientation
        // honoured and no scaling (ImageScaleType.NONE).
        this
                .defaultDeviceOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice).showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice).showImageOnFail(R.drawable.devicedetail_icon_defaultdevice).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
        this
                .iotOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.iot_icon_default).showImageForEmptyUri(R.drawable.iot_icon_default).showImageOnFail(R.drawable.iot_icon_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
        this
                .apOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice_accessories).showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice_accessories).showImageOnFail(R.drawable.devicedetail_icon_defaultdevice_accessories).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
    }

    /**
     * Called for each row. The name and apId are read from getData() at position, while the type
     * and device id come from item, so both must refer to the same entry.
     */
    @Override
    public void bindItem(RecyclerViewHolder holder, SceneDeviceInfo item, int position) {
        TextView textView = (TextView) holder.getView(R.id.seleceted_device_item_name);
        ImageView iconView = (ImageView) holder.getView(R.id.seleceted_device_item_icon);
        View view = holder.getView(R.id.selected_device_item_view);
        ImageView stateIcon = (ImageView) holder.getView(R.id.seleceted_device_item_state_iv);
        {
            SceneDeviceInfo sceneDeviceInfo = getData().get(position);
            String name = "";
            // A null entry at position yields an empty name.
            if (sceneDeviceInfo != null)
                name = sceneDeviceInfo.getName();
            textView.setText(name);
            // 0 = IPC device, 1 = AP accessory, 2 = IoT device; offline entries are dimmed and overlaid
            int i;
            if ((i = item.getDeviceType()) == 0) {
                DHDevice dHDevice = ProviderLocator.getDeviceCacheManager().getDevice(item.getDeviceId());
                // Status is compared case-insensitively, so "OFFLINE" also counts as offline; any
                // other value, including null, takes the online branch.
                if ("offline".equalsIgnoreCase(dHDevice.getStatus())) {
                    stateIcon.setImageResource(R.drawable.device_offline_state_background);
                    textView.setAlpha(0.5F);
                    view.setVisibility(View.VISIBLE);
                } else {
                    // Every branch sets the state icon, alpha and overlay, because recycled
                    // holders would otherwise keep the dimmed look of a previously bound offline
                    // row.
                    stateIcon.setImageResource(R.drawable.device_online_state_background);
                    textView.setAlpha(1.0F);
                    view.setVisibility(View.GONE);
                }
                // The HD image URL goes through the device placeholder options, so a null or empty
                // URL shows the placeholder.
                ImageLoader.getInstance().displayImage(dHDevice.getHDImage(), iconView, this.defaultDeviceOptions);
            } else if (i == 1) {
                // Accessories are looked up by the device id together with the apId.
                DHAp dHAp = ProviderLocator.getDeviceCacheManager().getAp(item.getDeviceId(), getData().get(position).getApId());
                if ("offline".equalsIgnoreCase(dHAp.getApStatus())) {
                    stateIcon.setImageResource(R.drawable.device_offline_state_background);
                    textView.setAlpha(0.5F);
                    view.setVisibility(View.VISIBLE);
                } else {
                    stateIcon.setImageResource(R.drawable.device_online_state_background);
                    textView.setAlpha(1.0F);
                    view.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(dHAp.getApImageURI(), iconView, this.apOptions);
            } else if (i == 2) {
                DHIot dHIot = ProviderLocator.getDeviceCacheManager().getIot(item.getDeviceId());
                if ("offline".equalsIgnoreCase(dHIot.getStatus())) {
                    stateIcon.setImageResource(R.drawable.device_offline_state_background);
                    textView.setAlpha(0.5F);
                    view.setVisibility(View.VISIBLE);
                } else {
                    stateIcon.setImageResource(R.drawable.device_online_state_background);
                    textView.setAlpha(1.0F);
                    view.setVisibility(View.GONE);
                }
                // IoT entries use the product icon URL with the IoT placeholder.
                ImageLoader.getInstance().displayImage(dHIot.getProductIcon(), iconView, this.iotOptions);
            }
            return;
        }
    }
}
