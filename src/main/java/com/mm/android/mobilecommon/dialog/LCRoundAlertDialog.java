/*
 * Builds a rounded alert fragment in code. The Builder stores a title, a message and up to two
 * button labels with their listeners on one dialog instance, and create returns that instance.
 * onCreateView stacks the title and message, then a horizontal row of buttons. A button is added
 * only when its label id is non-zero, and the buttons present share the row equally. A tap calls
 * that button's listener with BUTTON_NEGATIVE or BUTTON_POSITIVE and checked false, then
 * dismisses.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/** A rounded alert: title, message, a negative and a positive button; a button closes it after its listener. */
public class LCRoundAlertDialog extends BaseDialogFragment {
    /**
     * Passed as which, so one listener can tell which of the two buttons was tapped.
     */
    public static final int BUTTON_NEGATIVE = 0;
    public static final int BUTTON_POSITIVE = 1;

    public interface OnClickListener {
        void onClick(LCRoundAlertDialog dialog, int which, boolean checked);
    }

    /**
     * Adds nothing to OnClickListener, so the Builder accepts either type.
     */
    public interface OnDialogClickListener extends OnClickListener {
    }

    private int titleRes;
    private int messageRes;
    /**
     * Zero leaves the positive button out entirely, even if a listener was set; negativeRes works
     * the same way.
     */
    private int positiveRes;
    private int negativeRes;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public static class Builder {
        /**
         * Every setter writes to this one instance, and create returns that same object.
         */
        private final LCRoundAlertDialog dialog = new LCRoundAlertDialog();

        public Builder(Context context) {
        }

        public Builder setTitle(int res) { dialog.titleRes = res; return this; }
        public Builder setMessage(int res) { dialog.messageRes = res; return this; }

        public Builder setPositiveButton(int res, OnClickListener listener) {
            dialog.positiveRes = res;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int res, OnClickListener listener) {
            dialog.negativeRes = res;
            dialog.negativeListener = listener;
            return this;
        }

        public LCRoundAlertDialog create() {
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the no-title style and theme are set before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.mobile_common_checks_dialog);
    }

    private TextView text(int res, int color, float sp) {
        TextView t = new TextView(getContext());
        // A zero id leaves the text empty instead of looking up resource 0.
        if (res != 0) t.setText(res);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(Gravity.CENTER);
        // At least 44 dp tall; for example, 132 px at density 3.0.
        t.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
        return t;
    }

    private View button(int res, int color, final OnClickListener listener, final int which) {
        TextView b = text(res, color, 16);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // checked is always false here, because no check box is built.
                    listener.onClick(LCRoundAlertDialog.this, which, false);
                }
                // Dismisses after the listener returns; a null listener just closes the dialog.
                dismiss();
            }
        });
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.mobile_common_corner_white_15);
        // 16 dp in pixels, e.g. 48 px at density 3.0. The bottom edge gets no padding, so the
        // button row reaches the bottom of the background.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, 0);
        if (titleRes != 0) root.addView(text(titleRes, Color.parseColor("#FF2C2C2C"), 17));
        if (messageRes != 0) root.addView(text(messageRes, Color.parseColor("#FF666666"), 15));
        LinearLayout buttons = new LinearLayout(getContext());
        // The negative button is added first, so in a left-to-right layout it sits left of the
        // positive button.
        if (negativeRes != 0) {
            // Width 0 with weight 1 splits the row evenly: two buttons get half each, and a lone
            // button takes the whole row.
            buttons.addView(button(negativeRes, Color.parseColor("#FF666666"), negativeListener, BUTTON_NEGATIVE),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (positiveRes != 0) {
            buttons.addView(button(positiveRes, Color.parseColor("#FF1E88E5"), positiveListener, BUTTON_POSITIVE),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        return root;
    }
}
