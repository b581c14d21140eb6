/*
 * Shows a bottom-anchored dialog with a cyclic wheel of 1 to 90 days, preset from the "STAY_TIME"
 * argument, and reports the chosen number to a listener on confirm. onCreateView fills the values,
 * binds the views and sets up the wheel in that order, because the wheel adapter and the preset
 * lookup both read dayValues. The wheel's changing listener keeps selectedIndex current, and
 * onConfirmClick turns that index back into a day count.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class DaysSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * Optional; when it is null, confirming only dismisses the dialog.
     */
    private OnDaysSelectedListener listener;
    private String[] dayValues;
    public AbstractWheel dayWheel;
    /**
     * Wheel position of the current choice, changed only by the wheel's changing listener; 0
     * stands for the label "1".
     */
    private int selectedIndex = 0;
    public TextView titleView;

    interface OnDaysSelectedListener {
        void onDaysSelected(int days);
    }

    /**
     * Linear search of the labels. A value not found, such as "0" or "120", falls back to index 0,
     * which is "1"; "30" is found at index 29.
     */
    private int indexOfValue(String value) {
        for(int i = 0; i < this.dayValues.length; ++i) {
            if (TextUtils.equals(this.dayValues[i], value)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Index i holds i + 1, so the labels run from "1" to "90" and a day count d sits at index d -
     * 1.
     */
    private void fillDayValues() {
        this.dayValues = new String[90];

        for(int i = 0; i < this.dayValues.length; ++i) {
            this.dayValues[i] = String.valueOf(i + 1);
        }

    }

    private void initViews(View view) {
        this.titleView = (TextView)view.findViewById(R.id.title_name);
        this.titleView.setText(R.string.device_manager_key_valid_time);
        this.confirmButton = (TextView)view.findViewById(R.id.confirm_btn);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaysSelectDialog.this.onConfirmClick(v);
            }
        });
        this.cancelButton = (TextView)view.findViewById(R.id.cancal_btn);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaysSelectDialog.this.onCancelClick(v);
            }
        });
        this.dayWheel = (AbstractWheel)view.findViewById(R.id.secornd_wheel);
    }

    /**
     * Cyclic means scrolling past "90" wraps round to "1". With arguments present but no
     * "STAY_TIME", the preset is 30 (index 29). Without any arguments, setCurrentItem is not
     * called.
     */
    private void setupWheel() {
        AbstractWheelTextAdapter adapter = new ArrayWheelAdapter<>(this.getActivity(), this.dayValues);
        adapter.setItemResource(R.layout.item_valid_time_list);
        adapter.setItemTextResource(R.id.text);
        this.dayWheel.setViewAdapter(adapter);
        this.dayWheel.setCyclic(true);
        this.dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
        this.dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                DaysSelectDialog.this.selectedIndex = newValue;
            }
        });
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            int stayTime = arguments.getInt("STAY_TIME", 30);
            this.dayWheel.setCurrentItem(this.indexOfValue(String.valueOf(stayTime)));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, combined with the module's dialog theme.
        this.setStyle(0, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_valid_time_select, container, false);
        this.fillDayValues();
        this.initViews(view);
        this.setupWheel();
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts to the first press only, not to auto-repeat. Returning false
        // leaves the event to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dismissAllowingStateLoss();
        }

        return false;
    }

    /**
     * Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM,
     * so the dialog spans the screen width along the bottom edge. Touches outside do not close it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = this.getDialog().getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;
        this.getDialog().getWindow().setAttributes(attributes);
    }

    public void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * The label at selectedIndex is parsed back to an int, so index 29 gives 30. The listener is
     * called before the dialog is dismissed.
     */
    public void onConfirmClick(View view) {
        if (this.listener != null) {
            this.listener.onDaysSelected(Integer.parseInt(this.dayValues[this.selectedIndex]));
        }

        this.dismiss();
    }

    /**
     * Replaces any earlier listener; only the last one set receives the confirmed day count.
     */
    public void setOnDaysSelectedListener(OnDaysSelectedListener listener) {
        this.listener = listener;
    }

}
