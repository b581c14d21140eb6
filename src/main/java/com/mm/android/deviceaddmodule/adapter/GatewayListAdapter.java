/*
 * Single-choice device list. Each row shows the device name, colored by online state, and a
 * checkbox. Only the row whose position equals `selectedPosition` is checked, so choosing a row
 * means calling `setSelectedPosition`, which redraws the list.
 */
package com.mm.android.deviceaddmodule.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public class GatewayListAdapter extends ListAdapterBase<DHDevice> {

    /**
     * -1 means no row is selected. It is a position in the list, so it does not follow a device if
     * the data order changes.
     */
    private int selectedPosition = -1;

    public GatewayListAdapter(List<DHDevice> data, Context context) {
        super(R.layout.gateway_list_item, data, context);
    }

    @Override
    public void convert(ItemViewHolder helper, DHDevice item, int position, ViewGroup parent) {

        CheckBox mBtCheckBox = (CheckBox) helper.getView(R.id.checkbox);

        TextView mTvDeviceName = (TextView) helper.getView(R.id.device_name);

        mTvDeviceName.setText(item.getName());

        // Offline devices get color c40 and online devices c41.
        if (!com.mm.android.mobilecommon.device.DeviceUtils.isOnline(item)) {
            mTvDeviceName.setTextColor(context.getResources().getColor(R.color.c40));
        } else {
            mTvDeviceName.setTextColor(context.getResources().getColor(R.color.c41));
        }

        // Both branches set the checkbox, so a recycled row never keeps an old check.
        if (selectedPosition == position) {
            mBtCheckBox.setChecked(true);
        } else {
            mBtCheckBox.setChecked(false);
        }

    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old choice is unchecked and the new one checked in one pass.
        notifyDataSetChanged();
    }
}
