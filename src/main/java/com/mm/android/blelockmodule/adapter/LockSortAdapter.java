/*
 * Shows each lock as a row holding only its device name, starting from an empty ArrayList handed
 * to the base adapter.
 */
package com.mm.android.blelockmodule.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.ble.LockBean;

import java.util.ArrayList;

public class LockSortAdapter extends ListAdapterBase<LockBean> {
    public LockSortAdapter(Context context) {
        super(R.layout.item_sort_item, new ArrayList<>(), context);
    }

    /**
     * Entries must be non-null, because getDeviceName is called without a check.
     */
    @Override
    public void bindItem(ItemViewHolder itemViewHolder, LockBean data, int currentPosition, ViewGroup viewGroup) {
        ((TextView) itemViewHolder.getView(R.id.device_name)).setText(data.getDeviceName());
    }
}
