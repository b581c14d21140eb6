/*
 * Bottom dialog offering two exclusive options, whole house (roomMode false) or room (roomMode
 * true), plus cancel. onCreate inflates the layout, pins the window to the bottom at full width
 * and wrapped height, finds the views and shows a check beside the current mode. onClick updates
 * roomMode and the checks, then reports the mode to the listener.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.android.robot.R;

public class AppointModeDialog extends AlertDialog implements View.OnClickListener {

    private TextView tvAll, tvRoom, tvCancel;
    private ImageView ivAllSelected, ivRoomSelected;
    private boolean roomMode = false;// true=区域, false=全屋
    private OnModeSelectedListener listener;

    public AppointModeDialog(Context context) {
        this(context, R.style.BottomDialogTheme);
    }

    public AppointModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_appoint_mode);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        window.setLayout(-1, -2);
        this.initViews();
        this.updateIcons();
    }

    public void setOnModeSelectedListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the icon views found in onCreate, so the dialog must already be created.
     */
    public void setRoomMode(boolean roomMode) {
        this.roomMode = roomMode;
        this.updateIcons();
    }

    private void initViews() {
        tvAll = findViewById(R.id.tv_appoint_all);
        ivAllSelected = findViewById(R.id.iv_appoint_all_selected);
        tvRoom = findViewById(R.id.tv_appoint_room);
        ivRoomSelected = findViewById(R.id.iv_appoint_room_selected);
        tvCancel = findViewById(R.id.tv_appoint_cancel);

        tvAll.setOnClickListener(this);
        tvRoom.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Exactly one of the two checks is visible; INVISIBLE keeps the hidden icon's space in the
     * layout.
     */
    private void updateIcons() {
        if (!roomMode) {
            ivAllSelected.setVisibility(View.VISIBLE);
            ivRoomSelected.setVisibility(View.INVISIBLE);
        } else {
            ivAllSelected.setVisibility(View.INVISIBLE);
            ivRoomSelected.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_appoint_all) {
            roomMode = false;
            updateIcons();
        } else if (view.getId() == R.id.tv_appoint_room) {
            roomMode = true;
            updateIcons();
        } else if (view.getId() == R.id.tv_appoint_cancel) {
            dismiss();
        }

        // Runs after every click, cancel included, so the listener also receives the unchanged
        // mode when the dialog is dismissed.
        if (listener != null) {
            listener.onModeSelected(roomMode);
        }
    }

    public interface OnModeSelectedListener {
        void onModeSelected(boolean roomMode);
    }
}
