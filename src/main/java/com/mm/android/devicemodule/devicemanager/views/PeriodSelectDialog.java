package com.mm.android.devicemodule.devicemanager.views;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * The period picker of the device settings pages (the common one of mobilecommon): a listener
 * either takes the picked period as it is (onPeriodSelected) or checks it first (validatePeriod),
 * closing the dialog itself once the period is right.
 */
public class PeriodSelectDialog extends com.mm.android.mobilecommon.widget.PeriodSelectDialog {
    public interface PeriodSelectListener extends com.mm.android.mobilecommon.widget.PeriodSelectDialog.PeriodSelectListener {
        @Override
        default void onPeriodSelected(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog) {
            validatePeriod(beginHour, beginMinute, endHour, endMinute, dialog);
        }

        default void validatePeriod(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog) {
        }
    }

    public void setPeriodSelectListener(PeriodSelectListener listener) {
        setListener(listener);
    }
}
