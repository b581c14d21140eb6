/*
 * A linear layout holding a spinner, hidden at start, followed by a tip text; the page sets the
 * tip and toggles the spinner. showTip and setWaiting simply forward to setTip and setLoading.
 */
package com.mm.android.blelockmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Under the open button: the tip of the open state, with a spinner while the lock is opening. */
public class OpenDoorIndicator extends LinearLayout {
    private final ProgressBar progress;
    private final TextView tip;

    public OpenDoorIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress);
        tip = new TextView(context);
        addView(tip);
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    public void showTip(String text) {
        setTip(text);
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the tip moves into the spinner's place when the spinner
        // hides.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setWaiting(boolean waiting) {
        setLoading(waiting);
    }
}
