/*
 * Lets a list adapter reuse rows: create returns the holder already stored in a recycled row's
 * tag, or else inflates a new row, and getView looks up each child id once and then answers from
 * the cache.
 */
package com.mm.android.mobilecommon.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Row holder of list adapters: inflates the row once, keeps it in the view's tag and caches children by id. */
public class ItemViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ItemViewHolder(View convertView) {
        this.convertView = convertView;
        // Setting the tag here is what lets the next create call for this row find and reuse the
        // holder.
        convertView.setTag(this);
    }

    public static ItemViewHolder create(int layoutId, View convertView, Context context, ViewGroup parent) {
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            return (ItemViewHolder) convertView.getTag();
        }
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the list.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        // A missing id stores null, so that id is searched for again on every call.
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public <V extends View> V findViewById(int id) {
        return getView(id);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getItemView() {
        return convertView;
    }
}
