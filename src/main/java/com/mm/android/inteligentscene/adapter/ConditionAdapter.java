/*
 * Binds each ConditionInfo in a condition list into the same row layout the action list uses, with
 * a name, a description and an icon looked up by the condition's entity type through
 * EntityTypeResources. A null entry shows empty texts and a default home icon.
 */
package com.mm.android.inteligentscene.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.util.EntityTypeResources;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

public class ConditionAdapter extends BaseRecyclerAdapter<ConditionInfo> {

    public Context context;

    public ConditionAdapter(RecyclerView recyclerView, Context context) {
        // This reuses the add-action row layout, which is why the view ids below have add_action
        // names.
        super(recyclerView, R.layout.add_action_item);
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, ConditionInfo data, int position) {
        ImageView addActionImg = (ImageView) holder.getView(R.id.add_action_iv);
        TextView addActionName = (TextView) holder.getView(R.id.add_action_name);
        TextView addActionContent = (TextView) holder.getView(R.id.add_action_content);

        // The row is read from getData() by position, not from the data parameter.
        ConditionInfo bean = getData().get(position);

        addActionName.setText(bean == null ? "" : context.getResources().getString(EntityTypeResources.getConditionNameRes(bean.getEntityType())));
        addActionContent.setText(bean == null ? "" : context.getResources().getString(EntityTypeResources.getConditionContentRes(bean.getEntityType())));
        addActionImg.setImageResource(bean == null ? R.drawable.smart_recommendedicon_home : EntityTypeResources.getConditionIconRes(bean.getEntityType()));
    }
}
