/*
 * Screen for setting a custom cleaning plan per room on a map. bindView must run before
 * afterViewBind, which wires the title, the retry and offline-help views and the two buttons.
 * While the stored flag "robot_first_setting_plan" is true or missing, afterViewBind also opens
 * the help guide. The presenter, held as StatisticView, drives the map overlays and the enabled
 * state of the save and clear buttons. It opens one reused CleanPlanDialog for each room through
 * showRoomPlan, and a save there goes back to setRoomPlan. Back, clearing and saving each go
 * through the presenter, which calls back into showExitConfirm, showClearConfirm and closePage.
 */
package com.mm.android.robot.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.zalrerix.base_library.bean.StatisticBean;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.CleanStatisticView;
import com.mm.android.robot.contract.StatisticView;
import com.mm.android.robot.presenter.CleanPlanPresenter;
import com.mm.android.robot.widget.CleanPlanDialog;
import com.mm.android.robot.widget.CommonDialog;
import com.mm.android.robot.widget.GuideDialog;

public class CleanPlanActivity extends LCActivity implements CleanStatisticView {
    private StatisticView presenter;
    private TextView titleText, subtitleText;
    private LinearLayout mapViewContainer;
    private ConstraintLayout loadingLayout, loadFailLayout, offlineLayout;
    private Button saveButton, clearButton;
    /**
     * Created on the first showRoomPlan call and reused after that, so one dialog serves every
     * room.
     */
    private CleanPlanDialog planDialog;

    /**
     * Used by showMapLoading and showOffline. Only setSaveEnabled and setClearEnabled turn the
     * buttons back on.
     */
    private void setButtonsDisabled() {
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
    }

    private void setupTitle() {
        CommonTitle title = findViewById(R.id.title);
        title.setTitleGravity(Gravity.CENTER);
        // Title text resource 0 gives no title, and the centre text view is hidden just after.
        title.initView(R.drawable.mobile_common_title_back,
                R.drawable.common_nav_doubt, 0);
        title.getTextViewCenter().setVisibility(View.INVISIBLE);

        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                // Back (index 0) goes to presenter.confirmExit rather than finishing. The
                // page closes only through closePage.
                if (index == 0) {
                    presenter.confirmExit();
                }

                // Index 2 opens the same help guide that can appear on entry. Indices other than 0
                // and 2 are ignored.
                if (index == 2) {
                    showHelpDialog();
                }
            }
        });
    }

    private void showHelpDialog() {
        GuideDialog dialog = new GuideDialog(getActivity());
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.create();
        dialog.setStep(4);
        dialog.show();
    }

    @Override
    public void showClearConfirm() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_custom_clean_plan_empty_tip)
                .setPositiveButton(R.string.common_clear, (dialogInterface, which) -> {
                    // Only the clear button calls clearPlans, before the dialog is dismissed.
                    // Cancel only dismisses.
                    presenter.clearPlans();
                    dialogInterface.dismiss();
                }).setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).create();
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CleanPlanPresenter(this);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        setupTitle();

        titleText.setText(R.string.sweeper_custom_clean_plan_main_title);
        subtitleText.setText(R.string.sweeper_custom_clean_plan_sub_title);

        findViewById(R.id.layout_loading_failure).setOnClickListener(this);
        findViewById(R.id.tv_goto_offline_help).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // The flag is only read in this class. With no stored value, the default of true applies
        // and the guide opens each time the page starts.
        if (SPUtils.getInstance().getBoolean("robot_first_setting_plan", true)) {
            showHelpDialog();
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        titleText = findViewById(R.id.tv_setting_title);
        subtitleText = findViewById(R.id.tv_setting_text);
        mapViewContainer = findViewById(R.id.layout_map_view);
        loadingLayout = findViewById(R.id.layout_map_loading);
        loadFailLayout = findViewById(R.id.layout_map_loading_fail);
        offlineLayout = findViewById(R.id.layout_offline_view);
        saveButton = findViewById(R.id.btn_clean_plan_save);
        clearButton = findViewById(R.id.btn_clean_plan_clear);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_clean_plan2;
    }

    @Override
    public void showExitConfirm() {
        // Only the exit button calls presenter.exitPage, which runs before the dismiss. Cancel
        // only closes the dialog.
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_forbid_exit_tip)
                .setPositiveButton(R.string.device_manager_exit, (dialogInterface, which) -> {
                    presenter.exitPage();
                    dialogInterface.dismiss();
                }).setNegativeButton(R.string.common_cancel, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }).create();
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    @Override
    public void showMapView() {
        mapViewContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void addMapView(View mapView) {
        // Each call adds another child to the container. Unlike the appointment edit screen,
        // nothing else is set on the view.
        mapViewContainer.addView(mapView);
    }

    @Override
    public void showMapLoading() {
        mapViewContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);

        // Both buttons stay off while loading. Only setClearEnabled (clear) and setSaveEnabled
        // (save) turn them back on.
        setButtonsDisabled();
    }

    @Override
    public void showMapLoadFailed() {
        // The buttons are not changed here, so they keep whatever state the last call left, which
        // is disabled if loading came first.
        mapViewContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void setClearEnabled(boolean enabled) {
        clearButton.setEnabled(enabled);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public void showOffline() {
        // The map is hidden and only the offline layout is shown; the loading and failure layouts
        // are hidden.
        mapViewContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);

        setButtonsDisabled();
    }

    @Override
    public void showRoomPlan(int index, StatisticBean record, int suctionLevel, int waterLevel, boolean quietSuction) {
        // The dialog's window animation and create() are done only once, when the shared dialog is
        // first built.
        if (planDialog == null) {
            planDialog = new CleanPlanDialog(CleanPlanActivity.this, 4097);
            planDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            planDialog.create();
        }

        // The listener is replaced on every call so that it captures this call's index. Otherwise
        // a save would go to the room the dialog was first opened for.
        planDialog.setSaveListener(new CleanPlanDialog.CleanPlanSaveListener() {
            @Override
            public void onSave(StatisticBean record) {
                presenter.setRoomPlan(index, record);
                planDialog.dismiss();
            }
        });

        // The levels and the record are applied before show(), so the reused dialog never opens
        // with the previous room's values.
        planDialog.setLevelsEnabled(suctionLevel, waterLevel, quietSuction);
        planDialog.showStatistic(record);
        planDialog.show();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Tapping the failure overlay switches to loading first, which also disables both buttons,
        // and then asks the presenter to load the map again.
        if (id == R.id.layout_loading_failure) {
            showMapLoading();
            presenter.loadMap(18);
        } else if (id == R.id.tv_goto_offline_help) {
            startActivity(new Intent(this, OfflineHelpActivity.class));
        } else if (id == R.id.btn_clean_plan_save) {
            // Saving is left to the presenter. The buttons' enabled state is set only through the
            // presenter's setSaveEnabled and setClearEnabled calls.
            presenter.savePlans();
        } else if (id == R.id.btn_clean_plan_clear) {
            // Only asks. The actual clearing happens through clearPlans, which this class calls
            // only from showClearConfirm's clear button.
            presenter.askClearPlans();
        }
    }
}
