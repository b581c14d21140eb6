/*
 * The row is inflated from the head layout and shows only the device type of its
 * DeviceTypeCardInfo as its title.
 */
package com.mm.android.deviceaddmodule.views.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.entity.DeviceTypeCardInfo;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

/** The heading row of a device type in the type grid. */
public class DeviceTypeSimpleItem extends LcViewHolder<DeviceTypeCardInfo, Object> {
    private TextView titleTv;

    public DeviceTypeSimpleItem(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }

    public static DeviceTypeSimpleItem create(ViewGroup parent, LayoutInflater inflater, int viewType, Context context) {
        // Not attached to parent; the list adds the row.
        return new DeviceTypeSimpleItem(inflater.inflate(R.layout.item_dev_choose_lit_type_head_layout, parent, false), viewType, context);
    }

    @Override
    protected void findViews(View root) {
        titleTv = root.findViewById(R.id.mapTabTitleTv);
    }

    @Override
    protected void applyData(DeviceTypeCardInfo data) {
        refresh();
    }

    @Override
    protected boolean isSameData2(DeviceTypeCardInfo oldData, DeviceTypeCardInfo newData) {
        // Compares references, so a new object with the same type still rebinds.
        return oldData == newData;
    }

    @Override
    protected void refresh() {
        if (getData() != null) {
            // The type text is shown as is; null data leaves the old title.
            titleTv.setText(getData().getDeviceType());
        }
    }
}
