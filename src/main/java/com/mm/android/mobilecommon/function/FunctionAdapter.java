/*
 * RecyclerView adapter over string items that shows each name and marks an icon selected when the
 * name is in the current selection. updateItems replaces the selection and redraws all rows.
 */
package com.mm.android.mobilecommon.function;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends BaseRecyclerAdapter<String> {
    public Context context;
    /**
     * Holds the adapter's own copy, so later changes to the caller's list have no effect until
     * updateItems is called again.
     */
    private List<String> selectedItems = new ArrayList<>();

    public FunctionAdapter(RecyclerView rv, Context context) {
        super(rv, R.layout.function_item);
        this.context = context;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, String item, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.parent_layout);
        ImageView addIv = (ImageView) holder.findView(R.id.remove_function_iv);
        // contains compares with equals, so every item with the same text as a selected one is
        // marked, e.g. selecting "A" marks both "A" rows.
        if (selectedItems.contains(item)) {
            addIv.setSelected(true);
        } else {
            addIv.setSelected(false);
        }
        TextView addNameTv = (TextView) holder.findView(R.id.remove_function_name);

        addNameTv.setText(item);
    }


    public void updateItems(List<String> selectedItems) {
        // Cleared and refilled in place; a null argument throws NullPointerException at addAll
        // after the old selection is already gone.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        // Rebinds every row, because any row's selected state may have changed.
        notifyDataSetChanged();
    }
}
