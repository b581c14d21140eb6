/*
 * Binds each ActionInfo row of the add-action list to a name, a description and an icon, all
 * looked up by the row's entity type through EntityTypeResources. A "USER" row also follows the
 * muted flag: when muted, the row is disabled and shows the mute icon, and otherwise it is enabled
 * and shows the other mute drawable. setMuted rebinds every row, so a change shows at once.
 */
package com.mm.android.inteligentscene.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.util.EntityTypeResources;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;

public class AddActionAdapter extends BaseRecyclerAdapter<ActionInfo> {

    public Context context;

    /**
     * Only rows whose entity type is "USER" read this flag.
     */
    public boolean muted = false;

    public AddActionAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.add_action_item);
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, ActionInfo data, int position) {
        RelativeLayout parentLayout = (RelativeLayout) holder.getView(R.id.parent_layout);
        ImageView addActionImg = (ImageView) holder.getView(R.id.add_action_iv);
        TextView addActionName = (TextView) holder.getView(R.id.add_action_name);
        TextView addActionContent = (TextView) holder.getView(R.id.add_action_content);

        // The row is read from getData() by position, not from the data parameter.
        ActionInfo bean = getData().get(position);
        addActionName.setText(bean == null ? "" : context.getResources().getString(EntityTypeResources.getActionNameRes(bean.getEntityType())));
        addActionContent.setText(bean == null ? "" : context.getResources().getString(EntityTypeResources.getActionContentRes(bean.getEntityType())));
        addActionImg.setImageResource(EntityTypeResources.getActionIconRes(bean.getEntityType()));

        if(bean.getEntityType().equals("USER")) {
            parentLayout.setEnabled(!muted);
            // This replaces the icon set just above, so "USER" rows never show the type icon from
            // EntityTypeResources.
            addActionImg.setImageResource(muted ? R.drawable.smart_mode_mute_icon : R.drawable.smart_mode_mute);
        } else {
            // Other rows are enabled again explicitly, because a recycled view may come from a
            // "USER" row that was disabled.
            parentLayout.setEnabled(true);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Rebinds every row, because the flag changes how "USER" rows look.
        notifyDataSetChanged();
    }
}
