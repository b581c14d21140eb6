/*
 * Lowers the layout's alpha while it is pressed and restores it on release.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A row layout that dims while it is pressed. */
public class PressAlphaConstraintLayout extends ConstraintLayout {

    public PressAlphaConstraintLayout(Context context) {
        super(context);
    }

    public PressAlphaConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha follows every change of the pressed state: 0.6 while touched and 1.0 once the
        // press ends.
        setAlpha(pressed ? 0.6f : 1.0f);
    }
}
