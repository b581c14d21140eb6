/*
 * Binds MeFunctionInfo entries into the me_grid_item cell, giving each item an icon, a name and an
 * optional new badge. The base adapter supplies the holder and calls convert for each position.
 */
package com.mm.android.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mine.entity.MeFunctionInfo;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;

public class MeFunctionAdapter extends BaseRecyclerAdapter<MeFunctionInfo> {


    public MeFunctionAdapter(RecyclerView view) {
        super(view, R.layout.me_grid_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, MeFunctionInfo item, int position) {
        ImageView img = (ImageView) holder.getView(R.id.me_fuction_img);
        TextView isNewView = (TextView) holder.getView(R.id.me_fuction_new);
        // GONE rather than INVISIBLE, so a cell without the badge keeps no space for it.
        isNewView.setVisibility(item.isFunctionNewFlag() ? View.VISIBLE : View.GONE);
        img.setImageResource(item.getFunctionRes());
        TextView nameView = (TextView) holder.getView(R.id.me_fuction_name);
        nameView.setText(item.getFunctionName());

    }
}
