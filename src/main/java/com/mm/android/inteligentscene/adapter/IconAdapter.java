/*
 * Shows icon resources in a list and highlights the one equal to the smart-mode order entry at
 * selectedIndex with a rounded selection background.
 */
package com.mm.android.inteligentscene.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;

public class IconAdapter extends BaseRecyclerAdapter<Integer>{
    /**
     * Index into the helper's smart-mode order, not into this adapter's list; any out-of-range
     * value, such as -1, highlights nothing, and the default is 0.
     */
    public int selectedIndex;
    public IconAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_layout_scene_icon);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, Integer data, int position) {

        final int iconRes = getData().get(position);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_device_icon);
        imageView.setImageResource(data);

        // For example, selectedIndex 2 highlights whichever row holds the third order entry,
        // wherever that row sits in this list.
        if (selectedIndex >= 0 && selectedIndex < SmartSceneConstants.helper.getSmartModeOrder().length && data == SmartSceneConstants.helper.getSmartModeOrder()[selectedIndex]) {
            imageView.setBackgroundResource(R.drawable.common_corner_icon_select_c10);
        } else {
            imageView.setBackgroundResource(0);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not refresh the list.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
