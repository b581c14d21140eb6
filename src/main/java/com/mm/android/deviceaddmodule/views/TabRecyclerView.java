package com.mm.android.deviceaddmodule.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.widget.roll.LcBaseAdapter;
import com.mm.android.mobilecommon.widget.roll.LcRecyclerView;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;

/** The tab column of the device type list: a click on a tab reaches the listener; the chosen tab is marked selected. */
public class TabRecyclerView extends LcRecyclerView {
    private LcViewHolder.OnItemClickListener itemClickListener;

    public TabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickLintener(LcViewHolder.OnItemClickListener listener) {
        itemClickListener = listener;
        if (getAdapter() instanceof LcBaseAdapter) {
            ((LcBaseAdapter) getAdapter()).setOnItemClickListener(listener);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (itemClickListener != null && adapter instanceof LcBaseAdapter) {
            ((LcBaseAdapter) adapter).setOnItemClickListener(itemClickListener);
        }
    }

    /** Marks the tab whose text is the given type as selected. */
    public void selectTab(String type) {
        for (int i = 0; i < getChildCount(); i++) {
            LcViewHolder holder = (LcViewHolder) getChildViewHolder(getChildAt(i));
            getChildAt(i).setSelected(holder.getData() != null && holder.getData().toString().equals(type));
        }
    }
}
