/*
 * Bottom-anchored dialog for picking how long a key stays valid, using a cyclic wheel of 91
 * entries: 1 to 90 days, then a permanent entry. The starting position comes from the
 * "VALIDE_TIME" argument, and the wheel's changing listener keeps selectedIndex current.
 * Confirming converts that position back to a value and hands it to the TimeSelectListener. Both
 * ends use the same scheme: a day count from 1 to 90, or -1 for permanent.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class ValidTimeSelectDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public TextView confirmButton;
    public TextView cancelButton;
    public AbstractWheel secondWheel;
    private TimeSelectListener selectListener;
    private final String numberFormat = "%02d";
    /**
     * Wheel position of the current entry. It starts at 0, the "1" entry, and is updated only by
     * the wheel's changing listener.
     */
    private int selectedIndex = 0;
    private String[] timeValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_valid_time_select, container, false);
        fillTimeValues();
        initViews(contentView);
        setupWheel();
        return contentView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first event of a back key press dismisses, so repeats are ignored. Returning
        // false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching outside does not close the dialog; only the buttons and the back key do.
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        wl.width = FrameLayout.LayoutParams.MATCH_PARENT;
        wl.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Full width, content height, pinned to the bottom of the screen.
        wl.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wl);
    }

    /**
     * Turns a wheel label back into the value handed to the listener. The permanent label gives
     * -1, and a day label gives its position plus one, so "7" at position 6 gives 7. A label that
     * matches nothing gives 0.
     */
    private int indexOfValue(String value) {
        if (TextUtils.equals(value, getResources().getString(R.string.device_manager_key_valid_time_permanent))) {
            return -1;//permanent
        } else {
            for (int i = 0; i < timeValues.length; i++) {
                if (TextUtils.equals(timeValues[i], value)) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    private void fillTimeValues() {
        // Days 1 to 90, the last entry stands for a permanent key
        timeValues = new String[90 + 1];
        for (int i = 0; i < timeValues.length; i++) {
            timeValues[i] = String.valueOf((i + 1));

            // The loop first writes "91" at this index and then overwrites it with the permanent
            // label.
            if (i == 90) {
                timeValues[i] = getResources().getString(R.string.device_manager_key_valid_time_permanent);
            }
        }
    }

    private void initViews(View view) {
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
        TextView titleView = (TextView) view.findViewById(R.id.title_name);
        titleView.setText(R.string.device_manager_key_valid_time);
    }

    private void setupWheel() {
        // The wheel shows timeValues directly, so adapter position i is timeValues[i].
        AbstractWheelTextAdapter wa = new ArrayWheelAdapter<String>(getActivity(), timeValues) {
            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                View convertView = super.getItem(index, cachedView, parent);
                if (convertView == null) {
                    return null;
                }
                // If a row layout lacks the day view, findViewById returns null and the catch
                // below swallows the resulting exception, leaving the row unchanged.
                try {
                    // The "day" unit is hidden for the permanent entry
                    View daView = convertView.findViewById(R.id.day);
                    // The last position is the permanent entry.
                    if (index == (timeValues.length - 1)) {
                        daView.setVisibility(View.GONE);
                    } else {
                        daView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return convertView;
            }
        };
        wa.setItemResource(R.layout.item_valid_time_list);
        wa.setItemTextResource(R.id.text);

        secondWheel.setViewAdapter(wa);
        // Cyclic, so scrolling past 90 reaches the permanent entry and then wraps back to 1.
        secondWheel.setCyclic(true);
        secondWheel.setInterpolator(new AnticipateOvershootInterpolator());

        //设置滚动监听
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });

        Bundle save = getArguments();
        if (save != null) {
            // A missing key defaults to the length, the same as -1, so both land on the permanent
            // entry. For example, 7 selects position 6, which shows "7".
            int index = save.getInt("VALIDE_TIME", timeValues.length);
            if (index == -1) {
                index = timeValues.length;
            }
            // The position is the value minus one. Without arguments the wheel keeps its default
            // item.
            secondWheel.setCurrentItem(index - 1);
        }
    }

    public void onCancelClick(View v) {
        dismiss();
    }

    public void onConfirmClick(View v) {
        if (selectListener != null) {
            // Without a listener the click does nothing and the dialog stays open.
            selectListener.onTimeSelected(indexOfValue(timeValues[selectedIndex]), this);
            dismiss();
        }
    }

    public void setSelectListener(TimeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the chosen value (1 to 90 days, or -1 for permanent) and the dialog instance.
     */
    interface TimeSelectListener {
        void onTimeSelected(int index, BaseDialogFragment fragment);
    }
}
