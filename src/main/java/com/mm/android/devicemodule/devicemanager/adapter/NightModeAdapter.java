/*
 * Shows night-vision modes by their name resource, with a tick on one row. getView installs no
 * click handler, so the ticked row is set only from outside through setSelectedPosition.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.NightModeEntity;

import java.util.List;

/**
 * The night-vision modes by name, the selected one ticked.
 */
public class NightModeAdapter extends BaseAdapter {
    private final List<NightModeEntity> modes;
    private final Context context;
    /**
     * -1 matches no position, so no mode is ticked until one is chosen.
     */
    private int selectedPosition = -1;

    public NightModeAdapter(List<NightModeEntity> modes, Context context) {
        this.modes = modes;
        this.context = context;
    }

    /**
     * Any out-of-range value ticks no row either; the list redraws at once.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public NightModeEntity getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.common_select_item, parent, false);
        ((TextView) view.findViewById(R.id.select_item_name)).setText(getItem(position).getModeNameResId());
        // Only the position is compared, so the tick stays on the same row index if the list's
        // order changes.
        view.findViewById(R.id.select_item_checked).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
