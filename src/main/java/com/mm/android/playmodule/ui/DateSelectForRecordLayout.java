/*
 * Builds its four items in code, tags each with its item id, and routes every click through one
 * onClick that reads the tag back. Items are added in the order previous, date, next, manager, so
 * the date sits between the two arrows even though its id is 1003.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * Day bar of a record playback: previous day (item 1001), next day (1002), the date, which opens
 * the calendar (1003), and the record manager (1004). Clicks go to the ControlListener by item id.
 */
public class DateSelectForRecordLayout extends LinearLayout implements View.OnClickListener {
    private ControlListener listener;

    public DateSelectForRecordLayout(Context context) {
        this(context, null);
    }

    public DateSelectForRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addItem(new ImageView(context), 1001, R.drawable.play_module_record_day_previous);
        TextView date = new TextView(context);
        date.setGravity(Gravity.CENTER);
        // Drawable 0 is never applied, because addItem sets images only on ImageView items.
        addItem(date, 1003, 0);
        addItem(new ImageView(context), 1002, R.drawable.play_module_record_day_next);
        addItem(new ImageView(context), 1004, R.drawable.play_module_record_manager);
    }

    private void addItem(View item, int itemId, int drawableId) {
        item.setTag(itemId);
        if (item instanceof ImageView) {
            ((ImageView) item).setImageResource(drawableId);
        }
        item.setOnClickListener(this);
        // Weights of 1, 3, 1 and 1 give the date 3 of 6 shares, which is half the bar's width.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, itemId == 1003 ? 3 : 1));
    }

    public View getItemView(int itemId) {
        // The id autoboxes to an Integer, and findViewWithTag matches by equals. An unknown id
        // returns null.
        return findViewWithTag(itemId);
    }

    public void setToolbarListener(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // addItem sets an Integer tag on every item, so this cast holds.
            listener.onToolBarClick(v, (Integer) v.getTag());
        }
    }
}
