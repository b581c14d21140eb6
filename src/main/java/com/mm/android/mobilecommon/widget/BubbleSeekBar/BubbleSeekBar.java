/*
 * Keeps a plain SeekBar counting from zero while callers work in values from minValue up: progress
 * holds value minus minValue, and getValue adds it back. One change listener, set in the
 * constructor, turns position changes and touch starts and ends into calls on the single
 * OnProgressChangedListener, always passing the value. ConfigBuilder.build calls apply to set the
 * range.
 */
package com.mm.android.mobilecommon.widget.BubbleSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A stepped seek bar between a minimum and a maximum (set through getConfigBuilder()); it reports
 * the value (not the raw position) to its OnProgressChangedListener.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        /**
         * Each method has an empty default, and progress and progressFloat always carry the same
         * value.
         */
        default void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {
        }

        default void onStartTrackingTouch(BubbleSeekBar bar, int progress, float progressFloat) {
        }

        /**
         * By default the end of a touch goes on to getProgressOnActionUp and then
         * getProgressOnFinally; overriding this method replaces both calls.
         */
        default void onStopTrackingTouch(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {
            getProgressOnActionUp(bar, progress, progressFloat);
            getProgressOnFinally(bar, progress, progressFloat, fromUser);
        }

        default void getProgressOnActionUp(BubbleSeekBar bar, int progress, float progressFloat) {
        }

        default void getProgressOnFinally(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    private int minValue;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnSeekBarChangeListener call on the bar would replace this adapter and end
        // these reports.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, getValue(), getValue(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(BubbleSeekBar.this, getValue(), getValue());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(BubbleSeekBar.this, getValue(), getValue(), true);
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(this);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** The value shown, from the minimum to the maximum. */
    public int getValue() {
        return minValue + super.getProgress();
    }

    /** Moves the bar to a value, as a user's drag does. */
    public void setValue(int value) {
        setProgress(value - minValue, true);
    }

    void apply(int min, int max, int value) {
        minValue = min;
        // With min 10 and max 30 the SeekBar gets max 20, so value 15 is position 5. A maximum
        // below the minimum gives max 0, and a value below the minimum is clamped to position 0.
        setMax(Math.max(0, max - min));
        setProgress(value - min);
    }
}
