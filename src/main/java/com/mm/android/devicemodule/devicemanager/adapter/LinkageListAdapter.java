/*
 * Shows each linked camera under its channel name from the device cache, and lets the row's delete
 * button work only while the device is online.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * The cameras linked to a device, one row each with the camera's name; a row's delete (ll_menu)
 * goes to the listener while the device is online.
 */
public class LinkageListAdapter extends BaseListAdapter<LinkageInfo> {
    /**
     * False until setDeviceOnline is called, so the delete buttons start disabled.
     */
    private boolean deviceOnline;

    public LinkageListAdapter(int layoutId, List<LinkageInfo> data, Context context, OnItemOperationListener listener) {
        super(layoutId, data, context, listener);
    }

    public void setDeviceOnline(boolean deviceOnline) {
        this.deviceOnline = deviceOnline;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ItemViewHolder holder, final LinkageInfo item, final int position, ViewGroup parent) {
        // Falls back to the linked device id when the cache has no such channel or the channel's
        // name is empty.
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(item.getLinkDeviceId(), item.getLinkChannelId());
        ((TextView) holder.getView(R.id.nameTv)).setText(channel != null && !TextUtils.isEmpty(channel.getChannelName())
                ? channel.getChannelName() : item.getLinkDeviceId());
        // Both the disabled look here and the check in the click handler follow deviceOnline.
        holder.getView(R.id.ll_menu).setEnabled(deviceOnline);
        holder.getView(R.id.ll_menu).setOnClickListener(v -> {
            // Checked again at tap time because the flag can change after binding, and skipped
            // when there is no listener; R.id.ll_menu is reported as the operation, together with
            // the row's position.
            if (deviceOnline && listener != null) {
                listener.onItemOperation(R.id.ll_menu, 0, position);
            }
        });
    }
}
