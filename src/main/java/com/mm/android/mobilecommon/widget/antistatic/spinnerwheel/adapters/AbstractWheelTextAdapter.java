package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The items of a wheel as text; a subclass gives their count and text. */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context);
        this.itemResourceId = itemResource;
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this(context, itemResource);
        this.itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The text of the item at the index, for the wheel. */
    public CharSequence textAt(int index) {
        return getItemText(index);
    }

    public Context getContext() {
        return context;
    }

    /** The item's view: the item layout with its text view showing the item, or null without a layout. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (itemResourceId == 0) {
            return null;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView text = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        text.setText(getItemText(index));
        return view;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }
}
