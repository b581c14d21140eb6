/*
 * A text view set up as a row: text centred vertically, 16dp side padding and an optional icon on
 * the left.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A settings row: an icon on the left, then its title.
 */
public class CommonMiddleItem extends AppCompatTextView {

    public CommonMiddleItem(Context context) {
        this(context, null);
    }

    public CommonMiddleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels, truncated; e.g. at density 2.0 this is 32 px of side padding and 16 px
        // between icon and text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setCompoundDrawablePadding(padding / 2);
    }

    public void setTitle(int resId) {
        setText(resId);
    }

    public void setCompoundDrawableLeft(int resId) {
        // Only the left drawable is set; the 0s clear the other sides, and a resId of 0 removes
        // the icon.
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
