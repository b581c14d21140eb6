package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon button of the record playback's bar (snapshot, clip, delete) with an optional text
 * label under the icon.
 */
public class ImageViewWithTextLabelLayout extends LinearLayout {
    private final ImageView icon;
    private final TextView label;

    public ImageViewWithTextLabelLayout(Context context) {
        this(context, null);
    }

    public ImageViewWithTextLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        label = new TextView(context);
        addView(icon);
        addView(label);
    }

    /** The icon (a state selector); showLabel keeps the text label under it. */
    public void setIcon(int drawableId, boolean showLabel) {
        icon.setImageResource(drawableId);
        label.setVisibility(showLabel ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
    }
}
