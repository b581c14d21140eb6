/*
 * Fills one device-list row per lock with a fixed lock icon, the lock's name and an optional share
 * badge. It also hides the connecting vertical line on the first row.
 */
package com.mm.android.blelockmodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.entity.ble.LockBean;

import java.util.List;

public class BluetoothListAdapter extends BaseQuickAdapter<LockBean, BaseViewHolder> {
    public BluetoothListAdapter(int layoutResId, List<LockBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockBean item) {
        ImageView imageView = helper.getView(R.id.device_manager_group_image);
        TextView deviceNameText = helper.getView(R.id.device_manager_group_textview);
        ImageView tipImage = helper.getView(R.id.group_status);
        View leftLine = helper.getView(R.id.group_vertical_line);

        // Only adapter position 0 hides the left line; the line is set both ways because views are
        // reused.
        if (helper.getAdapterPosition() == 0) {
            leftLine.setVisibility(View.GONE);
        } else {
            leftLine.setVisibility(View.VISIBLE);
        }
        imageView.setImageResource(R.drawable.devicemanage_icon_smart_lock);
        deviceNameText.setText(item.getDeviceName());
        // A lock with isShared() true shows the share-in badge even if it has also shared to
        // others. Otherwise hasSharedToOthers() shows the share badge, and with neither the badge
        // is hidden.
        if (item.isShared()) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.ble_devicemanage_icon_share_in);
        } else {
            if (item.hasSharedToOthers()) {
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.ble_devicemanage_icon_share);
            } else {
                tipImage.setVisibility(View.GONE);
            }
        }
    }
}
