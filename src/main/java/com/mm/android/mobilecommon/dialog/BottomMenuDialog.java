/*
 * Builds the menu in code: onCreateView turns each parcelled menu item into a styled TextView in a
 * vertical list, and onStart pins the dialog window to the bottom of the screen at full width. The
 * setters are read at different times: the listeners and autoDismiss on each tap, showCancel when
 * the view is built, and outsideCancelable in onStart. The last two must therefore be set before
 * the dialog is shown.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;

import java.util.ArrayList;

/**
 * A menu sliding up from the bottom: one button for each CommonMenu4Lc of the "BUTTON_KEY_LIST"
 * argument, and a Cancel button. A tap reports the item to the listener and, with auto dismiss
 * (the default), closes the menu.
 */
public class BottomMenuDialog extends BaseDialogFragment {
    public static final String BUTTON_KEY_LIST = "BUTTON_KEY_LIST";

    public interface OnMenuClickListener {
        void onMenuClick(CommonMenu4Lc item);
    }

    /** An implementor overrides onItemClick or onMenuItemClick. */
    public interface OnMenuItemClickListener {
        /**
         * The two defaults chain one way, from onMenuItemClick to onItemClick, so overriding
         * either one works and overriding neither does nothing.
         */
        default void onMenuItemClick(CommonMenu4Lc item) {
            onItemClick(item);
        }

        default void onItemClick(CommonMenu4Lc item) {
        }
    }

    private OnMenuClickListener menuClickListener;
    private OnMenuItemClickListener menuItemClickListener;
    private boolean autoDismiss = true;
    private boolean showCancel = true;
    private boolean outsideCancelable = true;

    public void setOnMenuClickListener(OnMenuClickListener listener) { this.menuClickListener = listener; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { this.menuItemClickListener = listener; }
    public void setAutoDismiss(boolean autoDismiss) { this.autoDismiss = autoDismiss; }
    public void setShowCancel(boolean showCancel) { this.showCancel = showCancel; }
    public void setOutsideCancelable(boolean cancelable) { this.outsideCancelable = cancelable; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.mobile_common_checks_dialog);
    }

    private int dp(float v) {
        // Converts dp to pixels for this screen and truncates the result; at density 2.0, dp(52)
        // is 104 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private TextView button(CommonMenu4Lc item) {
        TextView b = new TextView(getContext());
        b.setGravity(Gravity.CENTER);
        b.setMinHeight(dp(52));
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(Color.parseColor("#FF2C2C2C"));
        b.setBackgroundColor(Color.WHITE);
        // Each field left at zero keeps the default set above; the text size is read in pixels, so
        // 48 gives 48 px, not 48 sp.
        if (item.getStringId() != 0) b.setText(item.getStringId());
        if (item.getColorId() != 0) b.setTextColor(getResources().getColor(item.getColorId()));
        if (item.getTextSize() > 0) b.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize());
        if (item.getDrawId() != 0) b.setBackgroundResource(item.getDrawId());
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(12), 0, dp(12), dp(12));
        // Missing arguments or a missing list leave the menu with only the Cancel button, when
        // that button is shown.
        ArrayList<CommonMenu4Lc> items = getArguments() == null ? null : getArguments().<CommonMenu4Lc>getParcelableArrayList(BUTTON_KEY_LIST);
        if (items != null) {
            for (final CommonMenu4Lc item : items) {
                TextView b = button(item);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(1);
                root.addView(b, lp);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If both listeners are set, the click listener hears first, then the item
                        // listener; dismissal comes last.
                        if (menuClickListener != null) menuClickListener.onMenuClick(item);
                        if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(item);
                        if (autoDismiss) dismiss();
                    }
                });
            }
        }
        if (showCancel) {
            // Cancel is a made-up item that is never handed to the listeners; tapping it only
            // closes the menu.
            CommonMenu4Lc cancel = new CommonMenu4Lc();
            cancel.setStringId(R.string.common_cancel);
            TextView b = button(cancel);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The larger top margin sets Cancel apart from the item list above it.
            lp.topMargin = dp(8);
            root.addView(b, lp);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists only once the dialog does, which is why it is placed here rather than
        // in onCreate.
        if (dialog != null && dialog.getWindow() != null) {
            Window w = dialog.getWindow();
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // outsideCancelable is read here, so a later call to its setter has no effect until
            // the dialog starts again.
            dialog.setCanceledOnTouchOutside(outsideCancelable);
        }
    }
}
