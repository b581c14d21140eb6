/*
 * Two robot page tests against the local cloud server from RobotCloud. The first opens
 * ForbidEditActivity and waits for its MapView2 map, then checks one forbid area exists. It adds a
 * zone, saves, and counts the forbid entries in the area file the server now serves. The second
 * opens the clean record list by route and waits for its one row. It lays out the RecyclerView by
 * hand so the row view exists, then opens the detail page and waits for its map. Set-up also
 * stores false under robot_first_setting_forbid, and tear-down stops the server and clears the
 * click guard.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.mm.android.robot.view.RobotCloud.waitFor;
import static com.mm.android.robot.view.RobotCloud.areaFile;
import static com.mm.android.robot.view.RobotCloud.resetClickGuard;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mm.android.robot.R;
import com.mm.android.robot.map.MapView2;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * ROBOT-7: a no-go zone added on the forbidden zone editor is in the robot's area file at the
 * stand-in once saved. ROBOT-3: the clean records page, opened by its route, lists the stand-in
 * robot's record, and its detail shows the record and its map.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotForbidAndRecordTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = RobotCloud.start();
        com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_forbid", false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        resetClickGuard();
    }

    @Test
    public void anAddedNoGoZoneIsSavedToTheRobot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForbidEditActivity.class)
                .putExtra("device_id", "8R0000RBT0001").putExtra("product_id", "m7hjks0l6u8sgwj0");
        ForbidEditActivity page = Robolectric.buildActivity(ForbidEditActivity.class, intent).setup().get();
        ViewGroup mapBox = page.findViewById(R.id.layout_map_view);
        // The wait covers both the map view being added to the container and its map arriving;
        // only the first child is used.
        waitFor(() -> mapBox.getChildCount() > 0 && ((MapView2) mapBox.getChildAt(0)).getMap() != null);
        // The data file starts the robot with one forbid area.
        assertEquals(1, forbidZones(((MapView2) mapBox.getChildAt(0)).getSweepAreas(0)));

        resetClickGuard();
        // Tapping the forbid-area control adds a zone, which the save button then sends.
        page.findViewById(R.id.ll_forbid_area).performClick();
        page.findViewById(R.id.btn_save_forbid).performClick();
        // The page finishes after the save, which is what the wait detects.
        waitFor(page::isFinishing);

        int zones = 0;
        // The area file is a JSON array; each object whose "active" field is "forbid" counts, so
        // the original zone plus the new one gives 2.
        for (JsonElement area : JsonParser.parseString(areaFile()).getAsJsonArray()) {
            zones += "forbid".equals(area.getAsJsonObject().get("active").getAsString()) ? 1 : 0;
        }
        assertEquals(2, zones);
    }

    @Test
    public void theCleanRecordIsListedAndShownWithItsMap() throws Exception {
        ARouter.getInstance().build("/RobotModule/activity/CleanRecordListActivity")
                .withString("device_id", "8R0000RBT0001").withString("product_id", "m7hjks0l6u8sgwj0")
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CleanRecordListActivity list = Robolectric.buildActivity(CleanRecordListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Measuring and laying out in a 1080 by 1920 frame makes the RecyclerView create its row
        // views, which getChildAt needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView area = rows.getChildAt(0).findViewById(R.id.area_text);
        assertEquals("42", area.getText().toString());

        resetClickGuard();
        rows.getChildAt(0).performClick();
        // The detail intent is recorded on the list activity's shadow, so it is read from there.
        Intent detail = shadowOf(list).getNextStartedActivity();
        CleanRecordDetailActivity2 page = Robolectric.buildActivity(CleanRecordDetailActivity2.class, detail).setup().get();
        // Waits until the map layout exists and holds a MapView2 child whose map is loaded.
        waitFor(() -> page.findViewById(R.id.map_layout) != null
                && ((ViewGroup) page.findViewById(R.id.map_layout)).getChildCount() > 0
                && ((MapView2) ((ViewGroup) page.findViewById(R.id.map_layout)).getChildAt(0)).getMap() != null);
        assertEquals("42", ((TextView) page.findViewById(R.id.text_area)).getText().toString());
    }

    /**
     * Counts areas whose active field equals "forbid"; equals is called on the literal, so a null
     * active field is simply not counted.
     */
    private static int forbidZones(List<com.zalrerix.base_library.bean.SweepArea> areas) {
        int zones = 0;
        for (com.zalrerix.base_library.bean.SweepArea area : areas) {
            zones += "forbid".equals(area.active) ? 1 : 0;
        }
        return zones;
    }
}
