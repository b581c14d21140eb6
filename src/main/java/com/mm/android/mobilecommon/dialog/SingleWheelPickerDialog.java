/*
 * A bottom-sheet fragment that keeps its title, unit, item texts and start index in the argument
 * Bundle. fill writes that Bundle, and onCreate and onCreateView read it. onCreateView builds a
 * bar of Cancel, title and Confirm above a NumberPicker whose values 0 to n-1 show the items.
 * Confirm stores the wheel value, calls the confirm listener with the clicked view, then
 * dismisses. The listener reads the choice through getSelectedIndex or getSelectedText. onStart
 * makes the window full width at the bottom with a transparent background.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * Picks one value of a list on a wheel: a title, the wheel (with a unit after it), Cancel and
 * Confirm. Confirm hands the dialog's selection to the confirm listener, which reads it with
 * getSelectedIndex.
 */
public class SingleWheelPickerDialog extends BaseDialogFragment {
    /**
     * Bundle keys shared by fill, which writes them, and by onCreate, onCreateView and
     * getSelectedText, which read them.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_INDEX = "index";

    private NumberPicker wheel;
    /**
     * Holds the start index until Confirm, then the confirmed index. getSelectedIndex prefers the
     * live wheel value once the wheel exists.
     */
    private int selectedIndex;
    /**
     * Set by any of the three setter names below; the last call wins.
     */
    private View.OnClickListener confirmListener;

    public static SingleWheelPickerDialog newInstance(String title, String unit, ArrayList<String> items, int currentIndex) {
        return fill(new SingleWheelPickerDialog(), title, unit, items, currentIndex);
    }

    /**
     * Generic, so a subclass gets its own type back. A null list is stored as an empty one, so the
     * items key is never missing for dialogs made here.
     */
    protected static <D extends SingleWheelPickerDialog> D fill(D dialog, String title, String unit, ArrayList<String> items, int currentIndex) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_UNIT, unit);
        args.putStringArrayList(KEY_ITEMS, items == null ? new ArrayList<String>() : items);
        args.putInt(KEY_INDEX, currentIndex);
        dialog.setArguments(args);
        ((SingleWheelPickerDialog) dialog).selectedIndex = currentIndex;
        return dialog;
    }

    public void setOnConfirmListener(View.OnClickListener listener) { this.confirmListener = listener; }
    public void setOnConfirmClickListener(View.OnClickListener listener) { this.confirmListener = listener; }
    public void setConfirmClickListener(View.OnClickListener listener) { this.confirmListener = listener; }

    public int getSelectedIndex() {
        // Once onCreateView has built the wheel, this returns the wheel's live value, even before
        // Confirm. Before that it returns the stored index, which is not clamped.
        return wheel != null ? wheel.getValue() : selectedIndex;
    }

    /**
     * Each alias returns exactly getSelectedIndex.
     */
    public int getSelectedPosition() { return getSelectedIndex(); }
    public int getSelectedValue() { return getSelectedIndex(); }
    public int getSelected() { return getSelectedIndex(); }

    /** The text of the selected item. */
    public String getSelectedText() {
        ArrayList<String> items = getArguments().getStringArrayList(KEY_ITEMS);
        int i = getSelectedIndex();
        // A missing list or an index outside 0 to size-1 gives an empty string instead of
        // throwing; for example, index 5 with 3 items gives "".
        return items != null && i >= 0 && i < items.size() ? items.get(i) : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the fragment is recreated the field starts at 0, so the start index is restored
        // from the arguments. The field is used only when the key is absent.
        selectedIndex = getArguments().getInt(KEY_INDEX, selectedIndex);
        setStyle(STYLE_NO_TITLE, R.style.mobile_common_checks_dialog);
    }

    private int dp(float v) {
        // Converts dp to pixels; dp(48) at density 2.0 gives 96, and the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private TextView text(String s, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setMinHeight(dp(48));
        return t;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        ArrayList<String> items = args.getStringArrayList(KEY_ITEMS);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.mobile_common_corner_white_15);

        LinearLayout bar = new LinearLayout(getContext());
        TextView cancel = text(getString(R.string.common_cancel), Color.parseColor("#FF666666"));
        TextView title = text(args.getString(KEY_TITLE), Color.parseColor("#FF2C2C2C"));
        TextView confirm = text(getString(R.string.common_confirm), Color.parseColor("#FF1E88E5"));
        // The weights 1, 2 and 1 give the title half of the bar and each button a quarter.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(getContext());
        wheelRow.setGravity(Gravity.CENTER);
        wheel = new NumberPicker(getContext());
        // Blocks focus on the wheel's inner views, so the value cannot be typed in and is only
        // scrolled.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last item instead of wrapping around.
        wheel.setWrapSelectorWheel(false);
        // With no items, the range and displayed texts are left unset.
        if (items != null && !items.isEmpty()) {
            wheel.setMinValue(0);
            // The range 0 to size-1 matches the array length, which setDisplayedValues requires to
            // cover the range.
            wheel.setMaxValue(items.size() - 1);
            wheel.setDisplayedValues(items.toArray(new String[0]));
            // Clamps the start index into range: -1 becomes 0, and 7 with 5 items becomes 4.
            wheel.setValue(Math.max(0, Math.min(selectedIndex, items.size() - 1)));
        }
        wheelRow.addView(wheel);
        String unit = args.getString(KEY_UNIT);
        // The unit label is added only when the unit text is non-empty.
        if (!TextUtils.isEmpty(unit)) {
            wheelRow.addView(text(unit, Color.parseColor("#FF2C2C2C")));
        }
        root.addView(wheelRow);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is updated before the listener runs. The listener gets only the
                // Confirm view and reads the choice back from this dialog.
                selectedIndex = wheel.getValue();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Runs after the base onStart, when the dialog and its window exist, but both are still
        // null-checked.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the rounded root drawable's corners show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
