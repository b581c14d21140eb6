/*
 * Adds nothing to the platform Switch, so both constructors just pass through and it acts exactly
 * like one.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The app's on/off switch. */
public class ImouSwitch extends Switch {
    public ImouSwitch(Context context) {
        this(context, null);
    }

    public ImouSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
