/*
 * Lists personal and system messages. For each row it shows the title, a body text picked by the
 * message's concrete type, and the time. Each delete button reports its row through the base
 * adapter's notifyOperation to the OnItemOperationListener given in the constructor. A tap is
 * dropped while the base adapter reports busy.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.List;

/**
 * Personal and system messages: title, text and time of each, and a delete button that reports
 * the row to the listener.
 */
public class SystemMessageAdapter<T extends UniMessageInfo> extends BaseListAdapter<T> {

    /**
     * The listener goes to BaseListAdapter, which is where notifyOperation delivers the delete
     * taps.
     */
    public SystemMessageAdapter(int layoutId, List<T> data, Context context, OnItemOperationListener listener) {
        super(layoutId, data, context, listener);
    }

    @Override
    public void bindView(ItemViewHolder holder, T item, final int position, ViewGroup parent) {
        ((TextView) holder.findViewById(R.id.title_tv)).setText(item.getTitle());
        // The alert body is the fallback. User push messages and system messages show their own
        // getContent() instead, and they are checked in that order.
        String content = item.getAlertBody();
        if (item instanceof UniUserPushMessageInfo) {
            content = ((UniUserPushMessageInfo) item).getContent();
        } else if (item instanceof UniSystemMessageInfo) {
            content = ((UniSystemMessageInfo) item).getContent();
        }
        ((TextView) holder.findViewById(R.id.message_tv)).setText(content);
        ((TextView) holder.findViewById(R.id.time_tv)).setText(item.getTimeStr());
        // The listener is set again on every bind, so the position is always the index this row
        // currently shows.
        holder.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isBusy() is true the tap is ignored. Otherwise the operation (0, 0) for
                // this position is sent, which is the same call VideoMessageAdapter uses for
                // delete.
                if (!isBusy()) {
                    notifyOperation(0, 0, position);
                }
            }
        });
    }
}
