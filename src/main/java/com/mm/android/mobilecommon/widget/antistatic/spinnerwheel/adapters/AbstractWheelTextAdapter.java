package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;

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

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }
}
