/*
 * Edit screen for one cleaning appointment: the cleaning mode, the start time, the repeat days and
 * a region map. The state lives in a presenter held as CleanSetView. bindView looks up the views,
 * and afterViewBind routes clicks on the three items and the save button to onClick, which hands
 * each one to the presenter. The presenter answers by opening the mode, time and repeat dialogs
 * and by filling the page through showAppointment, setSaveEnabled and setSelectedAreaCount. Each
 * dialog passes its choice back to the presenter. Leaving goes from confirmExit to
 * showExitConfirm, then exitPage, and the page closes only in closePage.
 */
package com.mm.android.robot.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrerix.base_library.widget.map.AutoSweepMapSurfaceView;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.AppointmentView;
import com.mm.android.robot.contract.CleanSetView;
import com.mm.android.robot.helper.AppointmentTimeUtils;
import com.mm.android.robot.model.AppointmentBean;
import com.mm.android.robot.presenter.AppointmentPresenter;
import com.mm.android.robot.widget.AppointModeDialog;
import com.mm.android.robot.widget.AppointRepeatDialog;
import com.mm.android.robot.widget.AppointTimeDialog;
import com.mm.android.robot.widget.CommonDialog;
import com.mm.android.robot.widget.RobotCommonItem;

import java.util.List;

public class AppointmentAddActivity extends LCActivity implements AppointmentView {
    private RobotCommonItem modeItem, timeItem, repeatItem;
    private LinearLayout roomLayout;
    private LinearLayout mapViewContainer;
    /**
     * Overlays for the map area. The show methods below hide or show them together with the map
     * container.
     */
    private ConstraintLayout loadingLayout, loadFailLayout, offlineLayout;
    private Button saveButton;
    private TextView regionText;
    /**
     * Holds an AppointmentPresenter but is typed as CleanSetView. Every call from this class goes
     * through that interface.
     */
    private CleanSetView presenter;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new AppointmentPresenter(this);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        // Passing this makes all four views land in onClick below, which tells them apart by view
        // id.
        modeItem.setOnClickListener(this);
        timeItem.setOnClickListener(this);
        repeatItem.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        modeItem = findViewById(R.id.rci_appoint_mode);
        timeItem = findViewById(R.id.rci_appoint_time);
        repeatItem = findViewById(R.id.rci_appoint_repeat);
        roomLayout = findViewById(R.id.layout_appoint_room);
        mapViewContainer = findViewById(R.id.layout_map_view);
        loadingLayout = findViewById(R.id.layout_map_loading);
        loadFailLayout = findViewById(R.id.layout_map_loading_fail);
        offlineLayout = findViewById(R.id.layout_offline_view);
        regionText = findViewById(R.id.appoint_rci_text);
        saveButton = findViewById(R.id.btn_appoint_save);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_appointment_add;
    }

    /**
     * The title text depends on isEdit, so it is set here rather than in afterViewBind. Each call
     * re-initialises the title and sets its click listener again.
     */
    @Override
    public void setEditMode(boolean isEdit) {
        CommonTitle title = findViewById(R.id.title);
        title.setTitleGravity(Gravity.CENTER);
        if (isEdit) {
            title.initView(R.drawable.mobile_common_title_back,
                    R.drawable.selector_common_title_setting,
                    R.string.sweeper_clean_appoint_edit);
        } else {
            title.initView(R.drawable.mobile_common_title_back,
                    R.drawable.selector_common_title_setting,
                    R.string.sweeper_clean_appointment_add);
        }

        title.getTextViewRight().setVisibility(View.INVISIBLE);
        // The back icon (index 0) calls presenter.confirmExit instead of finishing. Every other
        // index is ignored. The page closes only through closePage.
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                if (index == 0) {
                    presenter.confirmExit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run when a fast repeat click is dropped here. Only the
        // presenter call is skipped.
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.rci_appoint_mode) {
            presenter.chooseMode();
        } else if (id == R.id.rci_appoint_time) {
            presenter.chooseTime();
        } else if (id == R.id.rci_appoint_repeat) {
            presenter.chooseRepeatDays();
        } else if (id == R.id.btn_appoint_save) {
            presenter.saveAppointment();
        }
    }

    @Override
    public void showModeDialog(boolean areaMode) {
        // A new dialog is built on each call. It is preset with the current mode before being
        // shown.
        AppointModeDialog dialog = new AppointModeDialog(this);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.create();
        dialog.setRoomMode(areaMode);
        dialog.setOnModeSelectedListener(new AppointModeDialog.OnModeSelectedListener() {
            @Override
            public void onModeSelected(boolean selected) {
                // The chosen boolean goes to setAreaMode before the dialog closes. The page is
                // refreshed through the presenter's later callbacks.
                presenter.setAreaMode(selected);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showRepeatDialog(List<Integer> daysS) {
        AppointRepeatDialog dialog = new AppointRepeatDialog(this);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.create();
        // Preselects the days passed in by the presenter.
        dialog.setSelectedDays(daysS);
        dialog.setOnRepeatConfirmListener(new AppointRepeatDialog.OnRepeatConfirmListener() {
            @Override
            public void onRepeatConfirmed(List<Integer> daysS) {
                // This daysS shadows the method parameter, so the confirmed list, not the preset
                // one, reaches setRepeatDays.
                presenter.setRepeatDays(daysS);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showMapView() {
        // The map is shown and all three overlays are hidden.
        mapViewContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMapLoading() {
        // INVISIBLE rather than GONE keeps the map container's layout space while the loading
        // overlay is up.
        mapViewContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMapLoadFailed() {
        // Same layout as loading, except that the failure overlay is the one shown.
        mapViewContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void addMapView(View mapView) {
        // Each call adds one more child to the container. Nothing already in it is removed first.
        mapViewContainer.addView(mapView);
        // setDispatchTag(true) is applied only when the view is an AutoSweepMapSurfaceView. Any
        // other view is added unchanged.
        if (mapView instanceof AutoSweepMapSurfaceView) {
            ((AutoSweepMapSurfaceView) mapView).setDispatchTag(true);
        }
    }

    @Override
    public void showExitConfirm() {
        // Exit confirmation: only the positive button calls exitPage. Cancel just closes the
        // dialog.
        new CommonDialog.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_forbid_exit_tip)
                .setPositiveButton(R.string.device_manager_exit, (dialog, which) -> {
                    // The dialog is dismissed before exitPage runs.
                    dialog.dismiss();
                    presenter.exitPage();
                }).setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public void setSelectedAreaCount(int count) {
        // The format string is loaded on every call, even when count is 0 and it goes unused.
        String regionTip = getString(R.string.sweeper_region_devision_selected_sub_tip);
        // Count 0 clears the text. Any other count fills the tip's placeholder; for example, 3 is
        // formatted into the string as 3.
        if (count == 0)
            regionText.setText("");
        else
            regionText.setText(String.format(regionTip, count));
    }

    @Override
    public void showTimeDialog(String startTime) {
        // The given string is the dialog's starting time. The picked time is sent to setTime.
        AppointTimeDialog dialog = new AppointTimeDialog(this);
        // The window animation is set before create() and the other setup calls, and this dialog
        // is rebuilt on each call like the others.
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.create();
        dialog.setTime(startTime);
        dialog.setAppointListener(new AppointTimeDialog.AppointTimeListener() {
            @Override
            public void onTimeSelected(String time) {
                // The picked time string goes to the presenter unchanged. The timeItem label is
                // updated only when the presenter calls showAppointment again.
                presenter.setTime(time);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showAppointment(AppointmentBean appointment) {
        // Area mode shows the room layout and leaves the save button untouched, so the presenter
        // decides through setSaveEnabled. Whole-room mode hides the room layout and always enables
        // save.
        if (appointment.isAreaMode()) {
            modeItem.setText(getString(R.string.sweeper_clean_appoint_select_area));
            roomLayout.setVisibility(View.VISIBLE);
        } else {
            modeItem.setText(getString(R.string.sweeper_clean_appoint_whole_room));
            roomLayout.setVisibility(View.GONE);
            saveButton.setEnabled(true);
        }

        // The time string is shown as stored. The period is turned into display text by
        // AppointmentTimeUtils.getPeriodText.
        timeItem.setText(appointment.getTime());
        repeatItem.setText(AppointmentTimeUtils.getPeriodText(this, appointment.getPeriod()));
    }

    @Override
    public void closePage() {
        // Called by the presenter once it allows the page to close, for example after exitPage.
        finish();
    }
}
