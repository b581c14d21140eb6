/*
 * Shared base for the daily and custom period editors. It shows a delete menu for one period row
 * and opens the start/end time picker. It also hands each picked range to the presenter and reads
 * back a status string from it. Subclasses supply the presenter and deletePeriod, and
 * createTitleBar returns null, so no title bar is made here.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.AudioView;
import com.mm.android.devicemodule.devicemanager.constract.TimeRangeView;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModeSettingFragment<T extends AudioView> extends BaseManagerFragment<T> implements TimeRangeView, PeriodSelectDialog.PeriodSelectListener {

    @Override
    protected View createTitleBar(View rootView) {
        return null;
    }

    /**
     * This class keeps no slice list of its own; callers read the presenter's list through this
     * method.
     */
    public List<TimeSlice> getTimeSlices() {
        return presenter.getTimeSlices();
    }

    /**
     * Validity is decided by presenter.isChanged(), not here.
     */
    public boolean isValidPeriod() {
        return presenter.isChanged();
    }

    /**
     * pos is captured when the menu opens and is used only when Delete is tapped, so it must still
     * match the intended row at that moment.
     */
    public void showDeleteMenu(final int pos) {
        final ArrayList<CommonMenu4Lc> menuItemList = new ArrayList<>();
        CommonMenu4Lc deleteMenu = new CommonMenu4Lc();
        deleteMenu.setStringId(R.string.common_delete);
        deleteMenu.setColorId(R.color.c40);
        deleteMenu.setDrawId(R.drawable.device_module_greyline_btn);
        deleteMenu.setTextSize(getResources().getDimensionPixelSize(R.dimen.t3));
        menuItemList.add(deleteMenu);

        CommonMenu4Lc cancelMenu = new CommonMenu4Lc();
        cancelMenu.setStringId(R.string.common_cancel);
        cancelMenu.setColorId(R.color.c30);
        cancelMenu.setDrawId(R.drawable.device_module_greyline_btn);
        cancelMenu.setTextSize(getResources().getDimensionPixelSize(R.dimen.t3));
        cancelMenu.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mobile_common_dp_10), 0, 0);
        menuItemList.add(cancelMenu);

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
                @Override public void onMenuItemClick(CommonMenu4Lc item) {
                    int resId = item.getStringId();
                    // The chosen item is identified by its string resource id. Cancel matches
                    // nothing here, so it deletes nothing.
                    if (resId == R.string.common_delete) {
                        deletePeriod(pos);
                    }
                }
            });

        Bundle bundle = new Bundle();
        // The menu entries travel as a parcelable list under BUTTON_KEY_LIST, the key the dialog
        // must read to build its buttons.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", menuItemList);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), BottomMenuDialog.class.getSimpleName());
    }

    abstract void deletePeriod(int pos);

    @Override
    public void showPeriodSelectDialog(int beginHour, int beginMinute, int endHour, int endMinute) {
        PeriodSelectDialog dialog = new PeriodSelectDialog();
        // This fragment receives the chosen range through validatePeriod, along with the dialog it
        // should dismiss.
        dialog.setPeriodSelectListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", beginHour);
        bundle.putInt("BEGIN_MINUTE", beginMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        bundle.putString("commonSelectDialogTitle", getString(R.string.device_manager_period));
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    public void validatePeriod(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog) {
        // The comparisons ignore case, and any other result, null included, dismisses the picker.
        // For example, an end-too-little result shows the ten-minute error toast and keeps the
        // picker open for another try.
        String result = presenter.applyPeriod(beginHour, beginMinute, endHour, endMinute);
        if ("TIME_VALIDITY_END_TOO_LITTLE".equalsIgnoreCase(result)) {
            showToast(R.string.device_manager_time_set_tenmin_error);
        } else if ("TIME_VALIDITY_END_LESS_THAN_START".equalsIgnoreCase(result)) {
            showToast(R.string.device_manager_end_time_less_than_start);
        } else {
            dialog.dismiss();
        }
    }
}
