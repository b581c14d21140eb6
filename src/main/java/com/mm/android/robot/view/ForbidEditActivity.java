/*
 * Runs the screen for drawing virtual walls, no-go areas and mop zones on a robot map and saving
 * them. The activity only renders and forwards input: taps on the rows, reset, save, retry and
 * title icons go to a ForbidEditPresenter built with this activity as its view. The
 * SweepControlView methods let the presenter switch between the map, loading, load-failed and
 * offline panels, replace the tip text, and set which controls are enabled. Reset and exit each go
 * through a bottom confirmation dialog before the presenter's resetZones or exitPage is called.
 */
package com.mm.android.robot.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.contract.RobotControlView;
import com.mm.android.robot.contract.SweepControlView;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.presenter.ForbidEditPresenter;
import com.mm.android.robot.widget.CommonDialog;
import com.mm.android.robot.widget.GuideDialog;

public class ForbidEditActivity extends LCActivity implements SweepControlView {

    /**
     * Typed as the RobotControlView interface but assigned a ForbidEditPresenter in
     * createPresenter; every click handler and dialog callback dereferences it.
     */
    private RobotControlView presenter;

    /**
     * Map-area panels: each of showMapView, showMapLoading, showMapLoadFailed and showOffline
     * makes exactly one of these four visible.
     */
    private ConstraintLayout mapLoadingLayout;
    private ConstraintLayout mapLoadingFailLayout;
    private ConstraintLayout offlineLayout;
    private LinearLayout mapContainer;

    /**
     * Row containers carry the click listeners; a disabled row does not deliver clicks, so these
     * gate the presenter's add and reset actions.
     */
    private LinearLayout wallLayout;
    private LinearLayout areaLayout;
    private LinearLayout mopLayout;
    private LinearLayout resetLayout;

    private TextView wallText;
    private TextView areaText;
    private TextView mopText;
    private TextView resetText;
    private TextView settingTitle;
    private TextView settingText;
    private TextView saveButton;

    /**
     * Used by the loading, failed and offline states, so no drawing, reset or save action can
     * start while no map is displayed.
     */
    private void disableForbidItems() {
        wallLayout.setEnabled(false);
        areaLayout.setEnabled(false);
        mopLayout.setEnabled(false);
        resetLayout.setEnabled(false);

        wallText.setEnabled(false);
        areaText.setEnabled(false);
        mopText.setEnabled(false);
        resetText.setEnabled(false);

        saveButton.setEnabled(false);
    }

    /**
     * Only the row containers are re-enabled here. Label and save states stay as the last
     * setZoneCount or resetZoneButtons call left them.
     */
    private void enableForbidItems() {
        wallLayout.setEnabled(true);
        areaLayout.setEnabled(true);
        mopLayout.setEnabled(true);
        resetLayout.setEnabled(true);
    }

    private void initTitle() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setTitleGravity(Gravity.CENTER);
        commonTitle.initView(R.drawable.mobile_common_title_back, R.drawable.common_nav_doubt, 0);
        commonTitle.getTextViewCenter().setVisibility(View.INVISIBLE);
        // Title clicks are routed by index: 0 asks the presenter to confirm the exit instead of
        // finishing directly, 2 opens the guide dialog; any other index is ignored.
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                if (index == 0) {
                    presenter.confirmExit();
                }
                if (index == 2) {
                    showHelpDialog();
                }
            }
        });
    }

    private void showHelpDialog() {
        GuideDialog guideDialog = new GuideDialog(getActivity());
        // The window animation is set before create() and show(), and setStep(1) runs after
        // create(), so the guide opens at its first step.
        guideDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        guideDialog.create();
        guideDialog.setStep(1);
        guideDialog.show();
    }

    // SweepControlView implementation

    @Override
    public void showTip(String title, String message, boolean showWarning) {
        settingTitle.setText(title);
        settingText.setText(message);
        // The warning flag only switches the message colour between two theme colours; the title
        // colour is never changed here.
        if (showWarning) {
            settingText.setTextColor(getResources().getColor(R.color.c30));
        } else {
            settingText.setTextColor(getResources().getColor(R.color.c41));
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public void resetZoneButtons() {
        // Same states as setZoneCount(-1): the three drawing labels on, reset off, save off.
        wallText.setEnabled(true);
        areaText.setEnabled(true);
        mopText.setEnabled(true);

        resetText.setEnabled(false);

        saveButton.setEnabled(false);
    }

    @Override
    public void showResetConfirm() {
        // Only the positive button triggers presenter.resetZones(); cancelling just dismisses,
        // leaving the zones as they were.
        new CommonDialog.Builder(this).setGravity(Gravity.BOTTOM).setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_reset_forbid_zone_tip).setPositiveButton(R.string.sweeper_forbid_area_reset, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.resetZones();
            }
        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void showExitConfirm() {
        // The presenter's exitPage runs only after the user confirms the exit.
        new CommonDialog.Builder(this).setGravity(Gravity.BOTTOM).setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_forbid_exit_tip).setPositiveButton(R.string.device_manager_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.exitPage();
            }
        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void addMapView(View view) {
        // The presenter supplies the map view; on Android, adding a view that already has a parent
        // throws, so each view instance can be added only once.
        mapContainer.addView(view);
    }

    // activity life cycle

    @Override
    protected void createPresenter() {
        super.createPresenter();
        // super runs first so base-class setup happens before the presenter exists; the presenter
        // is handed this activity as its SweepControlView.
        presenter = new ForbidEditPresenter(this);
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);
        // All fields are looked up here; afterViewBind and every view callback dereference them,
        // so none may run before this binding.
        settingTitle = (TextView) findViewById(R.id.tv_setting_title);
        settingText = (TextView) findViewById(R.id.tv_setting_text);

        mapContainer = (LinearLayout) findViewById(R.id.layout_map_view);
        mapLoadingLayout = (ConstraintLayout) findViewById(R.id.layout_map_loading);
        mapLoadingFailLayout = (ConstraintLayout) findViewById(R.id.layout_map_loading_fail);
        offlineLayout = (ConstraintLayout) findViewById(R.id.layout_offline_view);

        wallLayout = (LinearLayout) findViewById(R.id.ll_forbid_wall);
        wallText = (TextView) findViewById(R.id.tv_forbid_wall);
        areaLayout = (LinearLayout) findViewById(R.id.ll_forbid_area);
        areaText = (TextView) findViewById(R.id.tv_forbid_area);
        mopLayout = (LinearLayout) findViewById(R.id.ll_forbid_mop);
        mopText = (TextView) findViewById(R.id.tv_forbid_mop);
        resetLayout = (LinearLayout) findViewById(R.id.ll_forbid_reset);
        resetText = (TextView) findViewById(R.id.tv_forbid_reset);

        saveButton = (TextView) findViewById(R.id.btn_save_forbid);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        super.afterViewBind(contentView, savedInstanceState);
        initTitle();
        // Default hint text, shown until the presenter calls showTip.
        settingTitle.setText(R.string.sweeper_forbid_area_add_tip);
        settingText.setText(R.string.sweeper_forbid_area_add_recharge_tip);

        // The activity itself is the listener for all seven views; onClick tells them apart by
        // view id.
        findViewById(R.id.layout_loading_failure).setOnClickListener(this);
        findViewById(R.id.tv_goto_offline_help).setOnClickListener(this);
        wallLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        mopLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The stored flag defaults to true, so when no value has been saved under this key the
        // guide opens automatically on entry.
        boolean isFirstSet = SPUtils.getInstance().getBoolean("robot_first_setting_forbid", true);
        if (isFirstSet) {
            showHelpDialog();
        }
    }

    @Override
    public int getRootLayoutId() {
        // The layout must contain every id looked up in bindView, or the casts and later calls
        // fail on null.
        return R.layout.activity_forbid_edit2;
    }

    @Override
    public void showMapView() {
        // Making the map visible is the only path that re-enables the rows.
        mapContainer.setVisibility(View.VISIBLE);
        mapLoadingLayout.setVisibility(View.GONE);
        mapLoadingFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);

        enableForbidItems();
    }

    @Override
    public void showMapLoading() {
        // INVISIBLE rather than GONE keeps the map container's size in the layout while the
        // loading panel covers its place.
        mapContainer.setVisibility(View.INVISIBLE);
        mapLoadingLayout.setVisibility(View.VISIBLE);
        mapLoadingFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);

        disableForbidItems();
    }

    @Override
    public void showMapLoadFailed() {
        // Same as loading except the failure panel shows; tapping it in onClick returns to the
        // loading state and asks for a reload.
        mapContainer.setVisibility(View.INVISIBLE);
        mapLoadingLayout.setVisibility(View.GONE);
        mapLoadingFailLayout.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);

        disableForbidItems();
    }

    @Override
    public void closePage() {
        // finish() ends the activity without a confirmation dialog, unlike the title back tap,
        // which goes through confirmExit.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the id chain below dispatches it; ids not
        // listed fall through with no further action.
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.layout_loading_failure) {
            // Switching to the loading panel before reloadMap hides the failure panel and disables
            // the controls while the reload is pending.
            showMapLoading();
            presenter.reloadMap();
        } else if (viewId == R.id.tv_goto_offline_help) {
            startActivity(new Intent(this, OfflineHelpActivity.class));
        } else if (viewId == R.id.ll_forbid_wall) {
            presenter.addVirtualWall();
        } else if (viewId == R.id.ll_forbid_area) {
            presenter.addForbidZone();
        } else if (viewId == R.id.ll_forbid_mop) {
            presenter.addMopZone();
        } else if (viewId == R.id.ll_forbid_reset) {
            // The reset row only asks the presenter; the presenter decides whether to call
            // showResetConfirm, and only the dialog's positive button resets.
            presenter.askResetZones();
        } else if (viewId == R.id.btn_save_forbid) {
            presenter.saveZones();
        }
    }

    @Override
    public void showOffline() {
        // Like the failure state, but the offline panel shows instead, with its own link to the
        // offline help screen.
        mapContainer.setVisibility(View.INVISIBLE);
        mapLoadingLayout.setVisibility(View.GONE);
        mapLoadingFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);

        disableForbidItems();
    }

    @Override
    public void setZoneCount(int count) {
        // Count -1 enables the labels and disables reset and save. 0 enables the labels and
        // save, not reset. 16 disables the labels and enables reset and save. Any other value
        // enables all five, e.g. a count of 5 turns on reset alongside the labels.
        if (count == -1) {
            wallText.setEnabled(true);
            areaText.setEnabled(true);
            mopText.setEnabled(true);

            resetText.setEnabled(false);

            saveButton.setEnabled(false);

        } else if (count == 0) {
            wallText.setEnabled(true);
            areaText.setEnabled(true);
            mopText.setEnabled(true);

            resetText.setEnabled(false);

            saveButton.setEnabled(true);
        } else if (count == 16) {
            wallText.setEnabled(false);
            areaText.setEnabled(false);
            mopText.setEnabled(false);

            resetText.setEnabled(true);

            saveButton.setEnabled(true);

        } else {
            wallText.setEnabled(true);
            areaText.setEnabled(true);
            mopText.setEnabled(true);

            resetText.setEnabled(true);

            saveButton.setEnabled(true);
        }
    }
}
