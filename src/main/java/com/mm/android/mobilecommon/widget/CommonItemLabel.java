/*
 * A CommonItem row with two additions: its name view can be made clickable, and its switch can be
 * set from a Boolean.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A setting row (see CommonItem) whose name may also take taps. */
public class CommonItemLabel extends CommonItem {
    public CommonItemLabel(Context context) {
        this(context, null);
    }

    public CommonItemLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        initSwitch();
    }

    public void setNameTvClickable(boolean clickable) {
        nameView.setClickable(clickable);
    }

    public void setSwitchSelected(Boolean on) {
        // A null Boolean is passed on as false, so an unknown state shows the switch off.
        setSwitchSelected(on != null && on);
    }
}
