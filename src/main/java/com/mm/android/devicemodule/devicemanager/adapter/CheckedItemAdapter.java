/*
 * Base for single-choice lists, where subclasses say how an item is named, whether it is checked,
 * how to mark it and what happens once it is picked. getView draws each row with a tick for
 * checked items. A tap clears every other item, checks the tapped one, redraws, then calls
 * onPicked.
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
 * A list of items by name, the checked one ticked; a tapped item becomes the checked one and goes to
 * the page.
 */
public abstract class CheckedItemAdapter<T> extends BaseAdapter {
    private final int layoutRes;
    private final List<T> items;
    private final Context context;

    protected CheckedItemAdapter(int layoutRes, List<T> items, Context context) {
        this.layoutRes = layoutRes;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final T item = getItem(position);
        showName((TextView) view.findViewById(R.id.select_item_name), item);
        // INVISIBLE rather than GONE, so the tick still takes its space in unchecked rows.
        view.findViewById(R.id.select_item_checked).setVisibility(isChecked(item) ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are compared by identity, so only the tapped object ends checked and the
                // others are cleared even if several were checked before.
                for (T other : items) {
                    setChecked(other, other == item);
                }
                notifyDataSetChanged();
                // Called after the marks change, so the page already finds the new choice stored
                // in the items.
                onPicked(item);
            }
        });
        return view;
    }

    protected abstract void showName(TextView name, T item);

    protected abstract boolean isChecked(T item);

    protected abstract void setChecked(T item, boolean checked);

    /** Hands the tapped item to the page. */
    protected abstract void onPicked(T item);
}
