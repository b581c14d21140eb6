/*
 * Backs HeaderFooterAdapter with an in-memory list. The item count is the list size plus the
 * header and footer rows, getItem maps adapter positions back to list indices, and replaceItems
 * swaps the whole list and refreshes the view.
 */
package com.lc.lib.ui.recycler;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemListAdapter<M, VH extends SimpleViewHolder> extends HeaderFooterAdapter<M, VH> {

    private List<M> items = new ArrayList<>();

    public ItemListAdapter(Context context) {
        super(context);
    }

    /**
     * 获取列表中指定位置的Item, position 包括headerView, 位于header或超出数据范围时返回null
     */
    public M getItem(int position) {
        final int headerCount = getHeaderCount();
        final int index = position - headerCount;
        if (headerCount != 0 && position == 0) {
            return null;
        }
        // With a header, position 3 maps to index 2. The footer position gives an index equal to
        // the list size, so it returns null.
        return index < items.size() ?  items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size() + getExtraViewCount();
    }

    public int getTotalCount() {
        return getItemCount();
    }

    public boolean replaceItems(Collection<? extends M>  nuItems){
        // The list is cleared even for null input, and the refresh runs in both cases, so passing
        // null empties the list.
        items.clear();
        boolean ret;
        if(nuItems != null) {
            ret = items.addAll(nuItems);
        }
        else {
            ret = false;
        }
        notifyDataSetChanged();
        return ret;
    }
}
