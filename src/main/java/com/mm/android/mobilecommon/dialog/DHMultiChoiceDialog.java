/*
 * Builds a choice dialog fragment in code. The Builder writes title and message resource ids, the
 * item texts and three listeners straight into the fields of one dialog instance, and create hands
 * that same instance back. onCreateView then stacks a title row, a message row, one row per item
 * and a Cancel row. An item tap calls the item listener with its index and then dismisses, and
 * Cancel calls the cancel listener and dismisses. onDismiss forwards the dismissal to the dismiss
 * listener after the base class has handled it.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;

/** A dialog of several choices under a title and message; a choice or Cancel closes it. */
public class DHMultiChoiceDialog extends BaseDialogFragment {
    public interface OnItemClickListener {
        void onItemClick(DHMultiChoiceDialog dialog, int which);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Zero means no title, so onCreateView leaves the title row out; messageRes works the same
     * way.
     */
    private int titleRes;
    private int messageRes;
    /**
     * Its order gives the index that a tap passes to onItemClick as which.
     */
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener itemListener;
    private OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    public static class Builder {
        /**
         * Every setter writes to this one instance, so create returns the same object each time.
         * Setters called after create still take effect until onCreateView reads the fields.
         */
        private final DHMultiChoiceDialog dialog = new DHMultiChoiceDialog();

        /**
         * The context is not kept; the views are built later from the fragment's own context.
         */
        public Builder(Context context) {
        }

        public Builder setTitle(int res) { dialog.titleRes = res; return this; }
        public Builder setMessage(int res) { dialog.messageRes = res; return this; }

        public Builder setItems(List<String> items) {
            // Replaces rather than appends; a null list leaves no items, so only the Cancel row is
            // shown.
            dialog.items.clear();
            if (items != null) dialog.items.addAll(items);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener l) { dialog.itemListener = l; return this; }
        public Builder setOnCancelListener(OnCancelListener l) { dialog.cancelListener = l; return this; }
        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) { dialog.dismissListener = l; return this; }

        public DHMultiChoiceDialog create() {
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the no-title style and theme are set before the fragment's dialog
        // is created.
        setStyle(STYLE_NO_TITLE, R.style.mobile_common_checks_dialog);
    }

    /**
     * Makes every row as centred text at the given sp size, at least 44 dp tall; at density 3.0
     * that minimum is 132 px.
     */
    private TextView text(CharSequence s, int color, float sp) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(Gravity.CENTER);
        t.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.mobile_common_corner_white_15);
        if (titleRes != 0) root.addView(text(getString(titleRes), Color.parseColor("#FF2C2C2C"), 17));
        if (messageRes != 0) root.addView(text(getString(messageRes), Color.parseColor("#FF666666"), 14));
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index, so each click listener captures its own position.
            final int which = i;
            TextView t = text(items.get(i), Color.parseColor("#FF1E88E5"), 16);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss; with no listener set the tap only closes
                    // the dialog.
                    if (itemListener != null) itemListener.onItemClick(DHMultiChoiceDialog.this, which);
                    dismiss();
                }
            });
            root.addView(t);
        }
        TextView cancel = text(getString(R.string.common_cancel), Color.parseColor("#FF666666"), 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as an item tap: listener first, if any, then dismiss.
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base call runs first, then the listener receives the same DialogInterface.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
