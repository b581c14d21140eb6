/*
 * Shows an array of string resource ids as single-text cells, each cell's text being the resource
 * at its position.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

/**
 * The names offered for a key (father, mother ...), one cell each.
 */
public class RecommendNameAdapter extends BaseAdapter {
    private final Context context;
    /**
     * String resource ids; getItem returns the id itself rather than its text, and getNameResIds
     * returns this same array rather than a copy.
     */
    private final int[] nameResIds;

    public RecommendNameAdapter(Context context, int[] nameResIds) {
        this.context = context;
        this.nameResIds = nameResIds;
    }

    public int[] getNameResIds() {
        return nameResIds;
    }

    @Override
    public int getCount() {
        return nameResIds.length;
    }

    @Override
    public Integer getItem(int position) {
        return nameResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, because every cell uses the same layout and only its
        // text changes.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_single_text_item, parent, false);
        ((TextView) view.findViewById(R.id.single_text)).setText(nameResIds[position]);
        return view;
    }
}
