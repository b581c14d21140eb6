package com.mm.android.mobilecommon.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one value of a list on a wheel; the confirm button reports the pick.
 */
public class SingleWheelPickerDialog extends BaseDialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_VALUES = "values";
    private static final String KEY_SELECTED = "selected";

    private View.OnClickListener onConfirmClickListener;
    private int selectedIndex;

    public static SingleWheelPickerDialog newInstance(String title, String unit, List<String> values, int selectedIndex) {
        SingleWheelPickerDialog dialog = new SingleWheelPickerDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_UNIT, unit);
        args.putStringArrayList(KEY_VALUES, new ArrayList<>(values));
        args.putInt(KEY_SELECTED, selectedIndex);
        dialog.setArguments(args);
        dialog.selectedIndex = selectedIndex;
        return dialog;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        onConfirmClickListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        ArrayList<String> values = getArguments().getStringArrayList(KEY_VALUES);
        return values == null || selectedIndex < 0 || selectedIndex >= values.size() ? null : values.get(selectedIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        ArrayList<String> values = args.getStringArrayList(KEY_VALUES);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(args.getString(KEY_TITLE) + (android.text.TextUtils.isEmpty(args.getString(KEY_UNIT)) ? "" : " (" + args.getString(KEY_UNIT) + ")"));
        root.addView(title);
        NumberPicker picker = new NumberPicker(getContext());
        if (values != null && !values.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(values.size() - 1);
            picker.setDisplayedValues(values.toArray(new String[0]));
            picker.setValue(Math.max(0, Math.min(selectedIndex, values.size() - 1)));
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                selectedIndex = newVal;
            }
        });
        root.addView(picker);
        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(v);
                }
                dismiss();
            }
        });
        root.addView(confirm);
        return root;
    }
}
