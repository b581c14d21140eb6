/*
 * Builds five equal-width text steps labelled 1 to 5 and keeps one clamped level, with every step
 * at or below it marked selected. A tap sets the level first and then tells the listener, so the
 * listener already gets the new level from getProgressLevel.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A level picker of five steps (positions 0 to 4): every step up to the level shows selected, and
 * a tap on a step makes it the level.
 */
public class CustomNumberProgressView extends LinearLayout {
    private static final int STEPS = 5;

    public interface OnTouchNumberListener {
        void onTouchNumber(int position);
    }

    private OnTouchNumberListener listener;
    /**
     * Stays within 0 to 4, because the constructor sets 0 and every write goes through the clamp
     * in setProgressLevel.
     */
    private int level;

    public CustomNumberProgressView(Context context) {
        this(context, null);
    }

    public CustomNumberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STEPS; i++) {
            final int position = i;
            TextView step = new TextView(context);
            step.setGravity(Gravity.CENTER);
            step.setText(String.valueOf(i + 1));
            step.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProgressLevel(position);
                    if (listener != null) {
                        listener.onTouchNumber(position);
                    }
                }
            });
            // A width of zero with weight 1 splits the row evenly among the five steps.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setProgressLevel(0);
    }

    public void setProgressLevel(int level) {
        // Out-of-range input is clamped, so 7 gives 4 and -2 gives 0. The loop then selects steps
        // 0 through the level, so level 2 selects steps 0, 1 and 2.
        this.level = Math.max(0, Math.min(STEPS - 1, level));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i <= this.level);
        }
    }

    public int getProgressLevel() {
        return level;
    }

    public void setOnTouchNumberListener(OnTouchNumberListener listener) {
        this.listener = listener;
    }
}
