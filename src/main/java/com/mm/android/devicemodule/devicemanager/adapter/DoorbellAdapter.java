/*
 * Lists doorbell names as plain text rows in the given layout, one row per string in list order.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

import java.util.List;

/**
 * One row of text per linked doorbell name.
 */
public class DoorbellAdapter extends BaseAdapter {
    private final int layoutRes;
    private final Context context;
    private List<String> names;

    public DoorbellAdapter(int layoutRes, List<String> names, Context context) {
        this.layoutRes = layoutRes;
        this.names = names;
        this.context = context;
    }

    /**
     * Swaps the list without redrawing; call notifyDataSetChanged afterwards.
     */
    public void setData(List<String> names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        ((TextView) view.findViewById(R.id.single_text)).setText(getItem(position));
        return view;
    }
}
