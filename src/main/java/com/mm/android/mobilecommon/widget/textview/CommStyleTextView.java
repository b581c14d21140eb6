package com.mm.android.mobilecommon.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text button of the app's style: drawn half transparent while disabled. */
public class CommStyleTextView extends TextView {
    public CommStyleTextView(Context context) {
        this(context, null);
    }

    public CommStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
