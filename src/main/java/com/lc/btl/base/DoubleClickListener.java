/*
 * Turns raw touch-down events into a double-click callback by counting presses and timing the gap
 * between the first and the second. onTouch returns true for every event, so the view never
 * receives ordinary clicks.
 */
package com.lc.btl.base;

import android.view.MotionEvent;
import android.view.View;

public abstract class DoubleClickListener implements View.OnTouchListener {
    /**
     * Counts presses since the last reset; it goes from 0 to 1 to 2, then returns to 0.
     */
    private int clickCount = 0;

    private long firstClickTime = 0;

    private long secondClickTime = 0;

    // Two presses within one second count as a double click.
    @Override
    final public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            clickCount++;

            if (clickCount == 1) {
                firstClickTime = System.currentTimeMillis();
            } else if (clickCount == 2) {

                secondClickTime = System.currentTimeMillis();

                if (secondClickTime - firstClickTime < 1000) {
                    onDoubleClick(v);
                }

                // The reset runs after every second press, even a slow one. Presses at 0 ms and
                // 1500 ms give no callback, and the 1500 ms press does not start a new pair.
                clickCount = 0;
                firstClickTime = 0;
                secondClickTime = 0;
            }
        }

        return true;
    }

    public abstract void onDoubleClick(View v);
}
