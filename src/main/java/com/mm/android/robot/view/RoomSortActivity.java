/*
 * Lets the user set the order in which rooms are cleaned. The activity builds a CleanSortPresenter
 * with itself as the view and implements SweepStatusView. Save, clear and the title's back button
 * only call the presenter. The presenter then answers through the methods here that switch between
 * map states, enable the two buttons, and show the clear and exit dialogs. Leaving goes back
 * button, then presenter.confirmExit, then showExitConfirm, then presenter.exitPage, then
 * closePage. Clearing goes askClearSort, then showClearConfirm, then clearSort.
 */
package com.mm.android.robot.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.contract.DeviceView;
import com.mm.android.robot.contract.SweepStatusView;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.presenter.CleanSortPresenter;
import com.mm.android.robot.widget.CommonDialog;
import com.mm.android.robot.widget.GuideDialog;

/**
 * 定制路线
 */
public class RoomSortActivity extends LCActivity implements SweepStatusView {

    private TextView settingTitle;
    private TextView settingText;
    private LinearLayout mapView;
    private ConstraintLayout mapLoading;
    private ConstraintLayout mapLoadingFail;
    private ConstraintLayout offlineView;
    private Button btnSortSave;
    private Button btnSortClear;

    /**
     * Held through the DeviceView type; the object is the CleanSortPresenter built in
     * initPresenter.
     */
    private DeviceView presenter;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CleanSortPresenter(this);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        settingTitle = findViewById(R.id.tv_setting_title);
        settingText = findViewById(R.id.tv_setting_text);
        mapView = findViewById(R.id.layout_map_view);

        mapLoading = findViewById(R.id.layout_map_loading);
        mapLoadingFail = findViewById(R.id.layout_map_loading_fail);
        offlineView = findViewById(R.id.layout_offline_view);

        btnSortSave = findViewById(R.id.btn_sort_save);
        btnSortClear = findViewById(R.id.btn_sort_clear);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        initTitle();
        settingTitle.setText(getString(R.string.sweeper_clean_set_sequence_choose_main_tip));
        settingText.setText(getString(R.string.sweeper_clean_order_sub_title));

        // Retry shows the loading view, which also disables both buttons, before calling the
        // one-argument loadMap.
        findViewById(R.id.layout_loading_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapLoading();
                presenter.loadMap(18);
            }
        });

        findViewById(R.id.tv_goto_offline_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnSortSave.setOnClickListener(this);
        btnSortClear.setOnClickListener(this);

        // Uses its own key, separate from the room edit screen's flag; nothing in this class
        // stores false for it.
        if (SPUtils.getInstance().getBoolean("robot_first_setting_sort", true)) {
            showHelpDialog();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_room_sort2;
    }

    /**
     * Unlike the room edit screen, back (id 0) does not finish directly; presenter.confirmExit
     * decides, and may lead to showExitConfirm or closePage.
     */
    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setTitleGravity(Gravity.CENTER);
        title.initView(R.drawable.mobile_common_title_back, R.drawable.common_nav_doubt, 0);
        title.getTextViewCenter().setVisibility(View.INVISIBLE);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == 0) {
                    presenter.confirmExit();
                }
                if (id == 2) {
                    showHelpDialog();
                }
            }
        });
    }

    /**
     * Opens the guide at step 3.
     */
    private void showHelpDialog() {
        GuideDialog helpDialog = new GuideDialog(getActivity());
        helpDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        helpDialog.create();
        helpDialog.setStep(3);
        helpDialog.show();
    }

    /**
     * Every state that hides the map disables both buttons. showMapView does not re-enable them;
     * that is left to setSaveEnabled and setClearEnabled.
     */
    private void disableButtons() {
        btnSortSave.setEnabled(false);
        btnSortClear.setEnabled(false);
    }

    @Override
    public void showMapView() {
        mapView.setVisibility(View.VISIBLE);
        mapLoading.setVisibility(View.GONE);
        mapLoadingFail.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
    }

    @Override
    public void showMapLoading() {
        mapView.setVisibility(View.INVISIBLE);
        mapLoading.setVisibility(View.VISIBLE);
        mapLoadingFail.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
        disableButtons();
    }

    @Override
    public void showMapLoadFailed() {
        mapView.setVisibility(View.INVISIBLE);
        mapLoading.setVisibility(View.GONE);
        mapLoadingFail.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);
        disableButtons();
    }

    /**
     * Shows the offline view and hides the map, loading and failure views.
     */
    @Override
    public void showOffline() {
        // The map is made INVISIBLE, keeping its layout space; the room edit screen makes it GONE
        // when offline.
        mapView.setVisibility(View.INVISIBLE);
        mapLoading.setVisibility(View.GONE);
        mapLoadingFail.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);
        disableButtons();
    }

    /**
     * Clear only asks the presenter; the order is cleared only from the positive button of
     * showClearConfirm.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_sort_save) {
            presenter.saveSort();
        } else if (id == R.id.btn_sort_clear) {
            presenter.askClearSort();
        }
    }

    /**
     * Clear follows this flag alone, while save follows setSaveEnabled, so the two buttons can
     * differ.
     */
    @Override
    public void setClearEnabled(boolean enable) {
        btnSortClear.setEnabled(enable);
    }

    @Override
    public void addMapView(View view) {
        mapView.addView(view);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        btnSortSave.setEnabled(enabled);
    }

    @Override
    public void showClearConfirm() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_clean_set_clean_empty_tip)
                .setPositiveButton(R.string.common_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.clearSort();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    /**
     * Exit confirmation. The positive button calls presenter.exitPage, and cancel keeps the
     * screen open.
     */
    @Override
    public void showExitConfirm() {
        CommonDialog exitDialog = new CommonDialog.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_forbid_exit_tip)
                .setPositiveButton(R.string.device_manager_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.exitPage();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        exitDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        exitDialog.show();
    }

    @Override
    public void closePage() {
        finish();
    }

}
