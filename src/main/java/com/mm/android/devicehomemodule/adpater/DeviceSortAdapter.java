/*
 * List adapter for the device sort screen: it binds each DHDevice to a dev_sort_item row showing
 * the device name and an icon chosen from its catalog and channel count.
 */
package com.mm.android.devicehomemodule.adpater;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.deviceutil.DeviceUtils;

import java.util.ArrayList;

public class DeviceSortAdapter extends ListAdapterBase<DHDevice> {

    /**
     * Starts with an empty list; the rows come from data supplied later through ListAdapterBase.
     */
    public DeviceSortAdapter(Context context) {
        super(R.layout.dev_sort_item, new ArrayList<DHDevice>(), context);
    }

    @Override
    public void convert(ItemViewHolder viewHolder, final DHDevice item, final int position, ViewGroup parent) {
        TextView deviceName = (TextView) viewHolder.getView(R.id.device_name);
        ImageView deviceImage = (ImageView) viewHolder.getView(R.id.device_image);

        deviceName.setText(item.getName());

        // Icons are checked in order. The IHG catalog (exact case) gets the box icon, then NVR
        // devices get the NVR icon, then the ARC catalog (any case) with zero channels gets the
        // gateway icon. Anything left gets the NVR icon with zero channels and the IPC icon
        // otherwise. Example: ARC with 2 channels falls through to the IPC icon.
        Integer image = R.drawable.devicemanage_icon_ipc;
        if (DHDevice.DeviceCatalog.IHG.name().equals(item.getCatalog())) {
            image = R.drawable.devicemange_icon_box;
        } else if (DeviceUtils.isNvrDevice(item)) {
            image = R.drawable.devicemanage_icon_nvr;
        } else if (DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(item.getCatalog()) && item.getChannelNum() == 0) {
            image = R.drawable.devicemanage_icon_gateway;
        } else {

            if (item.getChannelNum() == 0) {
                image = R.drawable.devicemanage_icon_nvr;
            } else {
                image = R.drawable.devicemanage_icon_ipc;
            }
        }
        deviceImage.setImageResource(image);
        deviceName.setText(item.getName());
    }
}
