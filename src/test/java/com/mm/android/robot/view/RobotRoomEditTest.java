package com.mm.android.robot.view;

import static com.mm.android.robot.view.RobotCloud.waitFor;
import static com.mm.android.robot.view.RobotCloud.resetClickGuard;
import static com.mm.android.robot.view.RobotCloud.areaFile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mm.android.robot.R;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.widget.MapNameDialog;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * ROBOT-5: a room tapped on the room editor and renamed there has its new name in the robot's area
 * file at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotRoomEditTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = RobotCloud.start();
        // Written before the page opens, so every run starts the editor with the same stored
        // value.
        com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_auto", false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        resetClickGuard();
    }

    @Test
    public void aRenamedRoomIsKeptByTheRobot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomEditActivity.class)
                .putExtra("device_id", "8R0000RBT0001").putExtra("product_id", "m7hjks0l6u8sgwj0");
        RoomEditActivity page = Robolectric.buildActivity(RoomEditActivity.class, intent).setup().get();
        ViewGroup mapBox = page.findViewById(R.id.layout_map_view);
        waitFor(() -> mapBox.getChildCount() > 0 && ((MapView2) mapBox.getChildAt(0)).getMap() != null);
        View map = mapBox.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at pixel (10, 10), with down time equal to event time, stands for the
        // tap; no ACTION_DOWN is sent.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        resetClickGuard();
        page.findViewById(R.id.ll_room_rename).performClick();
        MapNameDialog dialog = (MapNameDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by type by searching the decor view tree.
        EditText name = find(dialog.getWindow().getDecorView(), EditText.class);
        name.setText("Kitchen");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> areaFile().contains("Kitchen"));
    }

    /**
     * Depth-first search in pre-order that checks the root itself first. It returns the first view
     * of the given type, or null when the tree holds none.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
