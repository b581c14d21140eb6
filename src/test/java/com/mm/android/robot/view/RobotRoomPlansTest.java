package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mm.android.robot.view.RobotCloud.areaFile;
import static com.mm.android.robot.view.RobotCloud.resetClickGuard;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mm.android.robot.R;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.widget.CleanPlanDialog;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * ROBOT-6, ROBOT-8: the rooms' cleaning order set on the order page, and a room's plan (suction)
 * set on the plan page, stand in the robot's area file at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotRoomPlansTest {
    private CloudStandInServer server;
    /**
     * A wildcard type, because open builds either RoomSortActivity or CleanPlanActivity.
     */
    private ActivityController<? extends Activity> page;

    @Before
    public void start() throws Exception {
        server = RobotCloud.start();
        com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_auto", false);
    }

    @After
    public void stop() throws Exception {
        if (page != null) {
            page.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
        server.stop();
        resetClickGuard();
    }

    @Test
    public void theRoomsOrderIsKeptByTheRobot() throws Exception {
        MapView2 map = open(RoomSortActivity.class);
        View save = page.get().findViewById(R.id.btn_sort_save);
        // The clear button turning enabled is taken as the sign that the order page has loaded its
        // rooms.
        waitFor(() -> page.get().findViewById(R.id.btn_sort_clear).isEnabled());
        // the living room (1) was first: out of the order, then in again after the bedroom (2)
        tap(map, 10, 10);
        tap(map, 10, 10);
        assertEquals("[2, 1]", map.getSortedAreaIds().toString());
        assertTrue(save.isEnabled());
        resetClickGuard();
        save.performClick();
        // cleanSort holds each room's position: the bedroom (2) is now first with 1 and the living
        // room (1) second with 2.
        waitFor(() -> room(1).get("cleanSort").getAsInt() == 2 && room(2).get("cleanSort").getAsInt() == 1);
    }

    @Test
    public void aRoomsPlanIsKeptByTheRobot() throws Exception {
        MapView2 map = open(CleanPlanActivity.class);
        tap(map, 10, 10);
        CleanPlanDialog dialog = (CleanPlanDialog) ShadowDialog.getLatestDialog();
        // Super suction is picked and saved in the dialog first; only the page's own save button
        // below sends the plan.
        dialog.findViewById(R.id.tv_clean_plan_suction_super).performClick();
        dialog.findViewById(R.id.btn_clean_plan_save).performClick();
        resetClickGuard();
        page.get().findViewById(R.id.btn_clean_plan_save).performClick();
        waitFor(() -> room(1).get("fanLevel").getAsInt() == 3);
        // Room 2 was never tapped and keeps fanLevel 2, so only the tapped room changed.
        assertEquals(2, room(2).get("fanLevel").getAsInt());
    }

    @Test
    public void aRoomsPlanStaysOpenWhenItsEditButtonIsTapped() throws Exception {
        MapView2 map = open(CleanPlanActivity.class);
        tap(map, 10, 10);
        CleanPlanDialog dialog = (CleanPlanDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_clean_plan_to_edit).performClick();
        // The edit button must leave the dialog showing rather than dismiss it.
        assertTrue(dialog.isShowing());
    }

    private MapView2 open(Class<? extends Activity> type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("device_id", "8R0000RBT0001").putExtra("product_id", "m7hjks0l6u8sgwj0");
        page = Robolectric.buildActivity(type, intent).setup();
        ViewGroup mapBox = page.get().findViewById(R.id.layout_map_view);
        waitFor(() -> mapBox.getChildCount() > 0 && ((MapView2) mapBox.getChildAt(0)).getMap() != null);
        return (MapView2) mapBox.getChildAt(0);
    }

    /** A tap on the map's cell x, y (the map is 40 x 30 cells). */
    private static void tap(View map, int x, int y) throws Exception {
        // The cell size is the smaller of width/40 and height/30, but never below 1 px. For a 1080
        // x 1920 map, min(27, 64) = 27, so cell (10, 10) is hit at (283.5, 283.5). An unmeasured
        // map (0 x 0) gives 1, and the tap lands at (10.5, 10.5).
        float cell = Math.max(1, Math.min(map.getWidth() / 40f, map.getHeight() / 30f));
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (x + 0.5f) * cell, (y + 0.5f) * cell, 0));
        // Drained so a dialog opened by the tap is showing before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** A room of the robot's area file, as the stand-in hands it out. */
    private static com.google.gson.JsonObject room(int id) {
        try {
            for (JsonElement area : JsonParser.parseString(areaFile()).getAsJsonArray()) {
                // An entry without "id" throws here; the catch turns that, and any parse failure,
                // into "not found".
                if (area.getAsJsonObject().get("id").getAsInt() == id) {
                    return area.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            // not there yet
        }
        // An empty object stands for "not there". Its get returns null, and the getAsInt that
        // follows throws a NullPointerException, which safely counts as false.
        return new com.google.gson.JsonObject();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !safely(done); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so a timeout fails as an assertion.
        assertTrue(safely(done));
    }

    private static boolean safely(BooleanSupplier done) {
        try {
            // Only RuntimeExceptions are caught; an Error from the condition still ends the test.
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
