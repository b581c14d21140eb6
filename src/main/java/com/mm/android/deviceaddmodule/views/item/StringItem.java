/*
 * Shows one string as a list row: create inflates the row layout, findViews keeps its title view,
 * and applyData sends every new value through refresh, which writes getData() into that view.
 */
package com.mm.android.deviceaddmodule.views.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

/** A tab of the device type list: the type's name. */
public class StringItem extends LcViewHolder<String, Object> {
    private TextView titleTv;

    public StringItem(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }

    public static StringItem create(ViewGroup parent, LayoutInflater inflater, int viewType, Context context) {
        return new StringItem(inflater.inflate(R.layout.item_dev_choose_main_type, parent, false), viewType, context);
    }

    @Override
    protected void findViews(View root) {
        titleTv = root.findViewById(R.id.mainTypeTitleTv);
    }

    @Override
    protected void applyData(String data) {
        refresh();
    }

    @Override
    protected boolean isSameData2(String oldData, String newData) {
        // A null old string counts as different from anything, even from a null new one.
        return oldData != null && oldData.equals(newData);
    }

    @Override
    protected void refresh() {
        titleTv.setText(getData());
    }
}
