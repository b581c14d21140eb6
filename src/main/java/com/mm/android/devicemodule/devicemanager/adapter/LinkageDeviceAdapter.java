/*
 * Binds each linkable device row with its name and an offline label, and wires a click only for
 * devices that can be linked right now.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;

import java.util.List;

/** The cameras that can be linked; tapping an online, free one hands it to the listener. */
public class LinkageDeviceAdapter extends ListAdapterBase<LinkageDeviceInfo> {
    public interface OnLinkageDeviceClickListener {
        void onLinkageDeviceClick(LinkageDeviceInfo info, int index);
    }

    private final OnLinkageDeviceClickListener listener;

    public LinkageDeviceAdapter(int layoutId, List<LinkageDeviceInfo> data, Context context, OnLinkageDeviceClickListener listener) {
        super(layoutId, data, context);
        this.listener = listener;
    }

    @Override
    public void convert(ItemViewHolder holder, final LinkageDeviceInfo item, final int position, ViewGroup parent) {
        ((TextView) holder.getView(R.id.nameTv)).setText(item.getName());
        holder.getView(R.id.statusTv).setVisibility(item.isOnLine() ? View.GONE : View.VISIBLE);
        // A device is free only when it is online, enabled, not already linked and not at its link
        // limit; failing any one of these disables the row.
        boolean free = item.isOnLine() && item.isEnable() && !item.isLinkage() && !item.isLinkageMax();
        holder.getConvertView().setEnabled(free);
        // Setting null clears a listener left on a recycled row, so a busy device does nothing on
        // tap; the position passed is the one from bind time.
        holder.getConvertView().setOnClickListener(free ? v -> listener.onLinkageDeviceClick(item, position) : null);
    }
}
