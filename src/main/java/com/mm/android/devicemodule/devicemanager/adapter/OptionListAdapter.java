/*
 * Lists second values as formatted text rows and ticks the row at selectedPosition. Callers choose
 * by value through setSelectedValue or by row through setSelectedPosition, and read the choice
 * back with getSelectedPosition.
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
 * A list of time options in seconds, one of them ticked.
 */
public class OptionListAdapter extends BaseAdapter {
    private final List<Integer> options;
    private final Context context;
    /**
     * -1 means no row is ticked, and getSelectedPosition returns it in that case.
     */
    private int selectedPosition = -1;

    public OptionListAdapter(List<Integer> options, Context context) {
        this.options = options;
        this.context = context;
    }

    /** Ticks the option of that value; a value not in the list ticks none. */
    public void setSelectedValue(int value) {
        // The int is boxed and matched by equals, so for options [5, 10, 30] a value of 10 ticks
        // row 1.
        setSelectedPosition(options.indexOf(value));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Integer getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row's label fills the device_manager_seconds string with the option's value.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_option_list, parent, false);
        ((TextView) view.findViewById(R.id.option_text)).setText(context.getString(R.string.device_manager_seconds, getItem(position)));
        view.findViewById(R.id.option_checked).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
