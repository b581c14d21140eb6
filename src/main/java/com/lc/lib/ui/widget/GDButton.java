/*
 * Subclasses AppCompatButton without adding behavior. The three constructors pass straight
 * through, so the button can be built in code, inflated from XML, or inflated with a default style
 * attribute.
 */
package com.lc.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The UI kit's button.
 */
public class GDButton extends AppCompatButton {
    public GDButton(Context context) {
        super(context);
    }

    public GDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GDButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
