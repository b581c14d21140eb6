/*
 * A horizontal row of two image buttons, each found by its string tag. initButtons builds them,
 * and the setters look a button up by tag to change its enabled, selected or visible state. A tag
 * with no matching button is ignored, so setters called before initButtons do nothing. Each click
 * hands the view and its tag to the listener.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.playmodule.R;

/** Snapshot ("control_btn_pic") and local clip ("control_btn_record") buttons under a record playback. */
public class VideoControlBar extends LinearLayout implements View.OnClickListener {
    private ControlBarListener listener;

    public VideoControlBar(Context context) {
        this(context, null);
    }

    public VideoControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(ControlBarListener listener) {
        this.listener = listener;
    }

    /** Adds the two buttons once. */
    public void initButtons() {
        // The snapshot button's tag marks that both buttons already exist, so calling this again
        // adds no duplicates.
        if (findViewWithTag("control_btn_pic") != null) {
            return;
        }
        addButton("control_btn_pic", R.drawable.play_module_record_snapshot);
        addButton("control_btn_record", R.drawable.play_module_record_clip_selector);
    }

    private void addButton(String tag, int drawableId) {
        ImageView button = new ImageView(getContext());
        button.setTag(tag);
        button.setImageResource(drawableId);
        // Buttons stay disabled until setButtonEnabled is called with their tag.
        button.setEnabled(false);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast holds because addButton sets only String tags.
            listener.onControlBarClick(v, (String) v.getTag());
        }
    }

    public void setButtonEnabled(boolean enabled, String tag) {
        View button = findViewWithTag(tag);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setButtonSelected(boolean selected, String tag) {
        View button = findViewWithTag(tag);
        if (button != null) {
            button.setSelected(selected);
        }
    }

    public interface ControlBarListener {
        void onControlBarClick(View view, String tag);
    }

    public void setButtonVisibility(int visibility, String tag) {
        View button = findViewWithTag(tag);
        if (button != null) {
            button.setVisibility(visibility);
        }
    }
}
