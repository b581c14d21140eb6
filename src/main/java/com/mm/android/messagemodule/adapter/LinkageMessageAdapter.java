/*
 * Lists the camera channels linked to an alarm and shows each channel's name and time. Each row
 * has a play button that sends its position to an OnItemActionListener supplied by the caller. The
 * base adapter is given no operation listener, so this callback is the adapter's only path back to
 * its owner.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;

import java.util.List;

/**
 * The camera channels linked to an alarm: name and time of each, and a button that opens the
 * channel's video.
 */
public class LinkageMessageAdapter extends BaseListAdapter<UniLinkageMessageInfo> {

    /** The video button of a row was pressed. */
    public interface OnItemActionListener {
        void onItemActionClick(int position);
    }

    /**
     * Can be null, in which case the play button does nothing.
     */
    private final OnItemActionListener actionListener;

    public LinkageMessageAdapter(int layoutId, List<UniLinkageMessageInfo> data, Context context, OnItemActionListener listener) {
        // The base adapter gets a null operation listener, so button presses reach the owner only
        // through actionListener.
        super(layoutId, data, context, null);
        this.actionListener = listener;
    }

    @Override
    public void bindView(ItemViewHolder holder, UniLinkageMessageInfo item, final int position, ViewGroup parent) {
        TextView nameView = holder.findViewById(R.id.channel_name_tv);
        TextView timeView = holder.findViewById(R.id.time_tv);
        nameView.setText(item.getName());
        timeView.setText(item.getTimeStr());
        // A fresh click listener is set on every bind, which replaces the one from whatever item
        // the recycled row showed before. The position captured is therefore the index bound now.
        holder.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemActionClick(position);
                }
            }
        });
    }
}
