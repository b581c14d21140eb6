/*
 * Binds each string item to the text view of the scene-name row layout, one row per string, with
 * no selection or click handling.
 */
package com.mm.android.inteligentscene.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;

public class NameAdapter extends BaseRecyclerAdapter<String> {

    public NameAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_layout_scene_name);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, String data, int position) {
        TextView textView = (TextView) holder.getView(R.id.iv_device_name);
        textView.setText(data);
    }
}
