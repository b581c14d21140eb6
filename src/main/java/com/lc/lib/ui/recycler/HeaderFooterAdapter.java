/*
 * RecyclerView adapter base that gives position 0 to an optional header view and the last position
 * to an optional footer view, and sends every other position to subclass hooks. getItemViewType
 * tags these extra rows with two reserved types. onCreateViewHolder and onBindViewHolder read
 * those tags to wrap the stored header and footer views without binding them, and they pass
 * ordinary rows to onCreateItem and onBindItem. Subclasses must count the extra rows from
 * getExtraViewCount in getItemCount, because the footer test compares against that count.
 */
package com.lc.lib.ui.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.btl.common.list.FooterViewProvider;

public abstract class HeaderFooterAdapter<M, VH extends SimpleViewHolder> extends RecyclerView.Adapter<SimpleViewHolder> implements FooterViewProvider {

    /**
     * These are reserved types, so values from getItemType must not equal 1024 or 1025, or those
     * rows would be built as header or footer.
     */
    private static final int HEADER_VIEW_TYPE = 1024;
    private static final int FOOTER_VIEW_TYPE = 1025;

    protected Context context;
    private View headerView;
    protected View footerView;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView != null && position == 0) {
            return HEADER_VIEW_TYPE;
        }
        // Example with a header, a footer and 3 items: getItemCount is 5, position 0 is the
        // header, 4 is the footer, and 1 to 3 go to getItemType.
        if(footerView != null && position == (getItemCount() - 1)) {
            return FOOTER_VIEW_TYPE;
        }
        return getItemType(position);
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void setFooterView(View view) {
        // A null view is ignored, so this method can replace the footer but cannot remove it.
        if(view == null) {
            return;
        }
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * 返回额外View 的数量, 包括headerView和footerView
     */
    public int getExtraViewCount() {
        int cnt = 0;
        if(headerView != null) {
            cnt++;
        }
        if(footerView != null) {
            cnt++;
        }
        return cnt;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * override onBindItem() instead of this
     */
    @Override
    public final void onBindViewHolder(SimpleViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if(type == HEADER_VIEW_TYPE || type == FOOTER_VIEW_TYPE) {
            // do nothing
        }
        else {
            // The position still counts the header row, so subclasses subtract getHeaderCount() to
            // index their own data.
            onBindItem((VH) holder, position);
        }
    }

    public abstract void onBindItem(VH holder, int position);

    /**
     * override onCreateItem() instead of this
     */
    @Override
    public final SimpleViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if(type == HEADER_VIEW_TYPE) {
            return new SimpleViewHolder(headerView);
        }
        else if(type == FOOTER_VIEW_TYPE) {
            return new SimpleViewHolder(footerView);
        }
        else {
            return onCreateItem(parent, type);
        }
    }

    public abstract VH onCreateItem(ViewGroup parent, int type);

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }
}
