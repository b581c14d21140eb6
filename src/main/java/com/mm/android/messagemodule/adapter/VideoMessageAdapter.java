/*
 * Lists video messages with their channel name and time, plus a mark on each unread one. The
 * unread state is not read during binding. refreshItemState builds a set of unread ids from the
 * stored read marks, and bindView only looks ids up in that set. The owner therefore has to call
 * refreshItemState after the data changes and before the list is redrawn. Delete buttons report
 * their row through notifyOperation unless the base adapter is busy.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Video messages: channel name and time of each, a mark on the unread ones, and a delete button
 * that reports the row to the listener.
 */
public class VideoMessageAdapter extends BaseListAdapter<VideoMessageInfo> {
    /**
     * This set is filled only by refreshItemState, and bindView shows marks from it. Until the
     * first refresh it is empty, so no marks appear.
     */
    private final Set<Long> unreadIds = new HashSet<>();
    private final Context context;

    public VideoMessageAdapter(int layoutId, List<VideoMessageInfo> data, Context context, OnItemOperationListener listener) {
        super(layoutId, data, context, listener);
        this.context = context;
    }

    /** Takes the read state of each message from the stored read marks. */
    public void refreshItemState() {
        // The set is cleared first so that ids of removed or now-read messages drop out. With no
        // data it stays empty and every mark is hidden.
        unreadIds.clear();
        if (getData() == null) {
            return;
        }
        for (VideoMessageInfo info : getData()) {
            // Read state is looked up by message type name and id, so the same id used by another
            // message type does not count here.
            if (AlarmMessageUtils.isUnread(UniMessageInfo.MsgType.VideoMessage.name(), info.getId(), context)) {
                unreadIds.add(info.getId());
            }
        }
    }

    @Override
    public void bindView(ItemViewHolder holder, VideoMessageInfo item, final int position, ViewGroup parent) {
        ((TextView) holder.findViewById(R.id.channel_name_tv)).setText(item.mChannelName);
        ((TextView) holder.findViewById(R.id.time_tv)).setText(item.getTimeStr());
        // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows line up.
        holder.findViewById(R.id.mark_img).setVisibility(unreadIds.contains(item.getId()) ? View.VISIBLE : View.INVISIBLE);
        holder.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isBusy() is true the tap is dropped. Otherwise the row's position goes to
                // the operation listener.
                if (!isBusy()) {
                    notifyOperation(0, 0, position);
                }
            }
        });
    }
}
