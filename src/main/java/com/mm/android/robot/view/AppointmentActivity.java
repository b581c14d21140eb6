/*
 * Shows the list of scheduled appointments and sends every user action to a presenter held through
 * the CleanModeView interface. bindView must run before afterViewBind, because afterViewBind wires
 * the add button that bindView looks up. The presenter calls back through showAppointmentList,
 * showDeleteConfirm, openAppointmentEditor and refreshAppointmentList. Tapping a row asks the
 * presenter to edit that row's position. An adapter-level click asks it to toggle. The add button
 * asks it to edit at -1.
 */
package com.mm.android.robot.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.AppointmentAdapter;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.AppointmentListView;
import com.mm.android.robot.contract.CleanModeView;
import com.mm.android.robot.model.AppointmentBean;
import com.mm.android.robot.presenter.AppointmentPresenter2;
import com.mm.android.robot.widget.CommonDialog;

import java.util.List;

public class AppointmentActivity extends LCActivity implements AppointmentListView, BaseListAdapter.OnItemOperationListener {
    private ListView listView;
    private TextView emptyView;
    private ImageButton addButton;
    /**
     * Replaced by every non-empty showAppointmentList call and left null until the first one,
     * which is why refreshAppointmentList checks it.
     */
    private AppointmentAdapter adapter;
    /**
     * Holds an AppointmentPresenter2 but is typed as CleanModeView, so only that interface's
     * methods are called on it.
     */
    private CleanModeView presenter;

    private void setupTitle() {
        CommonTitle title = findViewById(R.id.title);
        title.setTitleGravity(Gravity.CENTER);
        title.initView(R.drawable.mobile_common_title_back,
                R.drawable.selector_common_title_setting,
                R.string.sweeper_clean_appointment_title);
        // INVISIBLE hides the right-hand text but keeps its space in the title bar.
        title.getTextViewRight().setVisibility(View.INVISIBLE);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                // Only the back icon's index 0 is handled. Every other index, including the
                // setting icon, does nothing.
                if (index == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new AppointmentPresenter2(this);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        setupTitle();

        // -1 goes in place of a row position, since the button is not tied to any existing row.
        addButton.setOnClickListener(v -> presenter.editAppointment(-1));
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        listView = findViewById(R.id.slv_appointment);
        emptyView = findViewById(R.id.tv_no_data);
        addButton = findViewById(R.id.btn_appointment_add);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_appointment;
    }

    @Override
    public void showAppointmentList(List<AppointmentBean> tasks) {
        // A null list and an empty list both take the else branch, and the old adapter field is
        // left as it was.
        if (tasks != null && tasks.size() != 0) {
            // Captured so the row-click lambda below can tell appointment rows from the footer
            // row.
            int size = tasks.size();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A fresh adapter is built on each call, and the click listener and setAdapter below
            // attach to this new instance.
            adapter = new AppointmentAdapter(tasks, this, this);
            // Adapter-level clicks go to toggleAppointment, while ListView row clicks go to
            // editAppointment. An open (swiped) row is closed first in both paths.
            adapter.setListener(new AppointmentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the field when the click happens, so it always uses the adapter from
                    // the latest showAppointmentList call.
                    if (AppointmentActivity.this.adapter.isItemOpened(position)) {
                        AppointmentActivity.this.adapter.closeItem(position);
                    } else {
                        presenter.toggleAppointment(position);
                    }

                }
            });
            // Checking the footer count keeps repeated calls from stacking a second footer under
            // the list.
            if (listView.getFooterViewsCount() == 0) {
                View footerView = View.inflate(this, R.layout.item_appointment_footerview, null);
                // isSelectable is false, so the footer takes no selection. It is added once, before
                // the first setAdapter, so the ListView wraps the adapter with the footer from the start.
                listView.addFooterView(footerView, null, false);
            }
            listView.setAdapter(adapter);
            // Positions count the footer too. With 3 appointments the footer sits at position 3,
            // fails 3 < 3 and is ignored.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (adapter.isItemOpened(position)) {
                    adapter.closeItem(position);
                } else {
                    // The footer row lies past the last appointment
                    if (position < size) {
                        presenter.editAppointment(position);
                    }
                }
            });
            // With 9 or more appointments the add button is dimmed to 40% opacity, and with 8 it
            // is at full opacity. Only the alpha changes, so the click listener still fires.
            if (size >= 9) {
                addButton.setAlpha(0.4f);
            } else {
                addButton.setAlpha(1f);
            }
        } else {
            // Only visibility changes here. The adapter field keeps any earlier adapter, so
            // refreshAppointmentList can still notify it.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeleteConfirm(int type, int result, int position) {
        // Only position is used: confirming dismisses and hands it to presenter.deleteAppointment.
        // Cancel only dismisses.
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_clean_appoint_delete_tip)
                .setPositiveButton(R.string.common_delete, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    presenter.deleteAppointment(position);
                }).setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).create();
        // getWindow is reached after create() so the dialog already has a window when the
        // animation style is set.
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    @Override
    public void openAppointmentEditor(Bundle bundle) {
        // The presenter's bundle becomes the extras of the intent that opens the add/edit screen.
        Intent intent = new Intent(this, AppointmentAddActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void refreshAppointmentList() {
        // Redraws the rows of the current adapter. Before any non-empty list has been shown there
        // is no adapter and nothing happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
