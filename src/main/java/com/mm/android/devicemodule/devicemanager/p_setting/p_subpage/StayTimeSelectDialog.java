/*
 * A bottom-anchored dialog picks a stay time in seconds on a cyclic wheel of values 30 to 90 and
 * reports it to a listener. onCreateView fills the values before binding views and setting up the
 * wheel, because both the adapter and the initial selection read that array. The wheel's changing
 * listener keeps selectedIndex in step with the wheel, and confirm turns that index back into
 * seconds. The listener is looked up when confirm is pressed, first on the parent fragment and
 * then on the activity.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class StayTimeSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public TextView confirmButton;
    public TextView cancelButton;
    public AbstractWheel secondWheel;
    private String[] values;
    /**
     * An index into values, not seconds; 0 means 30 seconds.
     */
    private int selectedIndex = 0;
    private OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(int seconds);
    }

    /**
     * Linear string comparison. A value with no match falls back to index 0, so 20 or 95
     * preselects 30.
     */
    private int indexOfValue(String value) {
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(values[i], value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 61 entries with values[i] = 30 + i, so index 0 is "30", index 60 is "90", and index =
     * seconds − 30.
     */
    private void fillValues() {
        values = new String[31 + 30];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(30 + i);
        }
    }

    private void bindViews(View view) {
        confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });
        cancelButton = (TextView) view.findViewById(R.id.cancal_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        secondWheel = (AbstractWheel) view.findViewById(R.id.secornd_wheel);
    }

    private void setupWheel() {
        AbstractWheelTextAdapter adapter =
                new ArrayWheelAdapter<>(getActivity(), values);
        adapter.setItemResource(R.layout.item_stay_time);
        adapter.setItemTextResource(R.id.text);
        secondWheel.setViewAdapter(adapter);
        // Cyclic, so scrolling past 90 wraps around to 30.
        secondWheel.setCyclic(true);
        secondWheel.setInterpolator(new AnticipateOvershootInterpolator());
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });
        // The initial item comes from "STAY_TIME", default 30. For example, 45 becomes "45", found
        // at index 15. Without arguments the wheel keeps its own starting item.
        Bundle arguments = getArguments();
        if (arguments != null) {
            int value = arguments.getInt("STAY_TIME", 30);
            secondWheel.setCurrentItem(indexOfValue(String.valueOf(value)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_valid_time_select, container, false);
        fillValues();
        bindViews(layout);
        setupWheel();
        return layout;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A repeat count of 0 dismisses only on the first event of a held back key.
                // Returning false leaves the key unconsumed.
                if (event.getRepeatCount() == 0) {
                    dismissAllowingStateLoss();
                }
                break;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside touches do not close the dialog. The window spans the full width, wraps its
        // height and sits at the bottom of the screen.
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    public void onCancelClick(View v) {
        dismiss();
    }

    public void onConfirmClick(View v) {
        // The listener is resolved once and then cached, parent fragment before activity. If
        // neither implements the interface, confirm only dismisses.
        if (listener == null && getParentFragment() instanceof OnTimeSelectedListener) {
            listener = (OnTimeSelectedListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof OnTimeSelectedListener) {
            listener = (OnTimeSelectedListener) getActivity();
        }
        if (listener != null) {
            // Converts the index back into seconds, for example index 15 to "45" to 45.
            listener.onTimeSelected(Integer.parseInt(values[selectedIndex]));
        }
        dismiss();
    }
}
