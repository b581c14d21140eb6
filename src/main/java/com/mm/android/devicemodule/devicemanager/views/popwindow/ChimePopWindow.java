/*
 * Rows showing 0 through MAX are added in order, so a row's child index equals the count it stands
 * for. setCount relies on this to colour the current count blue and the rest dark grey. A tap
 * reports the row's count, then closes the window.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BasePopupWindow;

/** Picks how many third-party chimes hang on the doorbell (0 to MAX); the current count is marked. */
public class ChimePopWindow extends BasePopupWindow {
    public interface ChimePopWindowListener {
        void onChimeCountSelected(int chimeCount);
    }

    /**
     * Four rows result, for 0, 1, 2 and 3.
     */
    public static final int MAX = 3;
    private final LinearLayout content;
    private ChimePopWindowListener listener;

    public ChimePopWindow(Activity activity) {
        // The private constructor lets one LinearLayout be both passed to the superclass and kept
        // in the content field.
        this(new LinearLayout(activity));
        attach(activity);
    }

    private ChimePopWindow(LinearLayout content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.content = content;
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i <= MAX; i++) {
            final int count = i;
            TextView row = new TextView(content.getContext());
            row.setText(String.valueOf(count));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 32, 0, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChimeCountSelected(count);
                    }
                    // The window closes even when no listener is set.
                    dismiss();
                }
            });
            content.addView(row);
        }
    }

    public void setCount(int count) {
        // A count outside 0 to MAX matches no row, so every row stays grey.
        for (int i = 0; i < content.getChildCount(); i++) {
            ((TextView) content.getChildAt(i)).setTextColor(i == count ? Color.parseColor("#FF1E88E5") : Color.parseColor("#FF2C2C2C"));
        }
    }

    public void setListener(ChimePopWindowListener listener) {
        this.listener = listener;
    }
}
