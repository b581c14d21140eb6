/*
 * Lets the user edit a robot map's rooms: merge, split and rename. The activity builds a
 * SweepMapPresenter with itself as the view and implements DeviceMapView's display methods. Those
 * methods show one of the map, loading, failure or offline layouts, and they show or hide the room
 * edit panel and the split panel. Taps on the panel buttons and the retry view go to the
 * presenter, so the screen only changes when the presenter calls back into those methods. The
 * header tip lines and both panels are shared by setRoomSelection, showTip and the panel methods,
 * and the last call wins.
 */
package com.mm.android.robot.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.contract.DeviceMapView;
import com.mm.android.robot.contract.PowerView;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.presenter.SweepMapPresenter;
import com.mm.android.robot.widget.GuideDialog;
import com.mm.android.robot.widget.MapNameDialog;

/**
 * 房间编辑
 */
public class RoomEditActivity extends LCActivity implements DeviceMapView {

    /**
     * Held through the PowerView type; the object is the SweepMapPresenter made in initPresenter,
     * and every user action below is passed to it.
     */
    private PowerView presenter;

    /**
     * Header tip lines, rewritten both by setRoomSelection and by showTip, so whichever runs last
     * decides the text and color.
     */
    private TextView settingTitle;
    private TextView settingText;
    /**
     * Container that addMapView fills; this class never inflates or removes the map view itself.
     */
    private LinearLayout mapView;
    /**
     * Each show method makes exactly one of mapView, mapLoading, mapLoadingFail and offlineView
     * visible and hides the others.
     */
    private ConstraintLayout mapLoading;
    private ConstraintLayout mapLoadingFail;
    private ConstraintLayout offlineView;
    /**
     * Panel with the merge, split and rename actions; starts INVISIBLE and turns VISIBLE only when
     * setRoomSelection gets at least one selected room.
     */
    private ConstraintLayout roomEditPanel;
    private LinearLayout roomMergeLayout;
    private TextView tvRoomMerge;
    private LinearLayout roomSplitLayout;
    private TextView tvRoomSplit;
    private LinearLayout roomRenameLayout;
    private TextView tvRoomRename;

    /**
     * Shown by showSplitPanel in place of the edit panel; hidden again by hideRoomPanels or by a
     * failure or offline state.
     */
    private ConstraintLayout roomSplitPanel;
    private Button btnSplitSave;
    private Button btnSplitCancel;


    /**
     * Passing this lets the presenter reach the display methods below.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new SweepMapPresenter(this);
    }

    /**
     * Every id must exist in activity_room_edit2; a missing one leaves its field null and fails
     * later when that field is used.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        settingTitle = findViewById(R.id.tv_setting_title);
        settingText = findViewById(R.id.tv_setting_text);
        mapView = findViewById(R.id.layout_map_view);

        mapLoading = findViewById(R.id.layout_map_loading);
        mapLoadingFail = findViewById(R.id.layout_map_loading_fail);
        offlineView = findViewById(R.id.layout_offline_view);

        roomEditPanel = findViewById(R.id.cl_room_edit);
        roomMergeLayout = findViewById(R.id.ll_room_merge);
        tvRoomMerge = findViewById(R.id.tv_room_merge);
        roomSplitLayout = findViewById(R.id.ll_room_split);
        tvRoomSplit = findViewById(R.id.tv_room_split);
        roomRenameLayout = findViewById(R.id.ll_room_rename);
        tvRoomRename = findViewById(R.id.tv_room_rename);

        roomSplitPanel = findViewById(R.id.cl_room_split);
        btnSplitSave = findViewById(R.id.btn_split_save);
        btnSplitCancel = findViewById(R.id.btn_split_cancel);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        initTitle();
        settingTitle.setText(R.string.sweeper_region_division_main_tip);
        settingText.setText(R.string.sweeper_region_devision_unselected_sub_tip);

        // INVISIBLE keeps the edit panel's space in the layout, so showing it on selection does
        // not shift nearby views. The split panel stays GONE until showSplitPanel.
        roomEditPanel.setVisibility(View.INVISIBLE);
        roomSplitPanel.setVisibility(View.GONE);

        findViewById(R.id.layout_loading_failure).setOnClickListener(this);
        findViewById(R.id.tv_goto_offline_help).setOnClickListener(this);

        roomMergeLayout.setOnClickListener(this);
        roomSplitLayout.setOnClickListener(this);
        roomRenameLayout.setOnClickListener(this);

        btnSplitSave.setOnClickListener(this);
        btnSplitCancel.setOnClickListener(this);

        // The flag defaults to true, so the guide opens each time unless the stored value is
        // false; nothing in this class writes it.
        if (SPUtils.getInstance().getBoolean("robot_first_setting_auto", true)) {
            showHelpDialog();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_room_edit2;
    }

    /**
     * The title callback passes 0 for the back icon, which finishes the screen, and 2 for the help
     * icon, which reopens the guide; other ids are ignored.
     */
    private void initTitle(){
        CommonTitle title = findViewById(R.id.title);
        title.setTitleGravity(Gravity.CENTER);
        title.initView(R.drawable.mobile_common_title_back, R.drawable.common_nav_doubt, 0);
        title.getTextViewCenter().setVisibility(View.INVISIBLE);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                if (id == 0) {
                    finish();
                }
                if (id == 2) {
                    showHelpDialog();
                }
            }
        });
    }

    /**
     * Opens the guide at step 2, where the sort screen uses step 3; the window animation is set
     * before create and show.
     */
    private void showHelpDialog() {
        GuideDialog helpDialog = new GuideDialog(getActivity());
        helpDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        helpDialog.create();
        helpDialog.setStep(2);
        helpDialog.show();
    }

    @Override
    public void showMapView() {
        mapView.setVisibility(View.VISIBLE);
        mapLoading.setVisibility(View.GONE);
        mapLoadingFail.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
    }

    /**
     * Leaves both room panels as they are, unlike the failure and offline states, which hide them.
     */
    @Override
    public void showMapLoading() {
        mapView.setVisibility(View.INVISIBLE);
        mapLoading.setVisibility(View.VISIBLE);
        mapLoadingFail.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
    }

    @Override
    public void showMapLoadFailed() {
        mapView.setVisibility(View.INVISIBLE);
        mapLoading.setVisibility(View.GONE);
        mapLoadingFail.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);

        roomEditPanel.setVisibility(View.GONE);
        roomSplitPanel.setVisibility(View.GONE);
    }

    @Override
    public void showOffline() {
        mapView.setVisibility(View.GONE);
        mapLoading.setVisibility(View.GONE);
        mapLoadingFail.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);

        roomEditPanel.setVisibility(View.GONE);
        roomSplitPanel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Retry switches to the loading view before asking the presenter to reload, so the failure
        // view cannot be tapped again while the request runs.
        if (id == R.id.layout_loading_failure) {
            showMapLoading();
            presenter.loadMap(18, false);
        } else if (id == R.id.tv_goto_offline_help) {
            startActivity(new Intent(this, OfflineHelpActivity.class));
        } else if (id == R.id.ll_room_merge) {
            presenter.mergeRooms();
        } else if (id == R.id.ll_room_split) {
            presenter.startSplit();
        } else if (id == R.id.ll_room_rename) {
            presenter.startRename();
        } else if (id == R.id.btn_split_save) {
            presenter.saveSplit();
        } else if (id == R.id.btn_split_cancel) {
            presenter.exitEditMode();
        }
    }

    /**
     * With selectedRoom 2, only merge is enabled. With 1, rename is enabled, and split is enabled
     * only if room is below 15. Any other count disables all three; a count above 2 still shows
     * the panel.
     */
    @Override
    public void setRoomSelection(int room, int selectedRoom) {
        if (selectedRoom > 0) {
            settingText.setTextColor(getResources().getColor(R.color.c10));
            String subTip = getString(R.string.sweeper_region_devision_selected_sub_tip);
            // The selected sub-tip is a format string that takes the selection count.
            settingText.setText(String.format(subTip, selectedRoom));
            roomEditPanel.setVisibility(View.VISIBLE);
        } else {
            settingText.setTextColor(getResources().getColor(R.color.c41));
            settingText.setText(R.string.sweeper_region_devision_unselected_sub_tip);
            roomEditPanel.setVisibility(View.INVISIBLE);
        }

        if (selectedRoom == 2) {
            tvRoomMerge.setEnabled(true);
            tvRoomSplit.setEnabled(false);
            tvRoomRename.setEnabled(false);
        } else if (selectedRoom == 1) {
            tvRoomMerge.setEnabled(false);
            // Example: room 15 with one selected room disables split but leaves rename enabled.
            if (room >= 15) {
                tvRoomSplit.setEnabled(false);
            } else {
                tvRoomSplit.setEnabled(true);
            }
            tvRoomRename.setEnabled(true);
        } else {
            tvRoomMerge.setEnabled(false);
            tvRoomSplit.setEnabled(false);
            tvRoomRename.setEnabled(false);
        }
    }

    @Override
    public void showSplitPanel() {
        // The edit panel is GONE here, not INVISIBLE, so the split panel can take its space.
        roomEditPanel.setVisibility(View.GONE);
        roomSplitPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRoomPanels() {
        // Returns both panels to the state afterViewBind sets up.
        roomEditPanel.setVisibility(View.INVISIBLE);
        roomSplitPanel.setVisibility(View.GONE);
    }


    @Override
    public void showRenameDialog(String oldName) {
        MapNameDialog dialog = new MapNameDialog(this);
        dialog.setOnNameConfirmListener(new MapNameDialog.OnNameConfirmListener() {
            @Override
            public void onConfirm(String name) {
                if (!TextUtils.isEmpty(name)){
                    presenter.renameRoom(name);
                    dialog.dismiss();
                }else {
                    showMessage(getString(com.mm.android.robot.R.string.sweeper_region_devision_rename_placeholder));
                }
            }
        });
        dialog.create();
        dialog.setName(oldName);
        dialog.show();
    }

    @Override
    public void showTip(String title, String message, boolean showWarning) {
        settingTitle.setText(title);
        settingText.setText(message);

        // A warning colors the message c30; otherwise it uses the same c41 as the unselected tip.
        if (showWarning) {
            settingText.setTextColor(getResources().getColor(R.color.c30));
        } else {
            settingText.setTextColor(getResources().getColor(R.color.c41));
        }
    }

    @Override
    public void addMapView(View view) {
        mapView.addView(view);
    }

    @Override
    public void setSplitSaveEnabled(boolean enabled) {
        btnSplitSave.setEnabled(enabled);
    }
}
