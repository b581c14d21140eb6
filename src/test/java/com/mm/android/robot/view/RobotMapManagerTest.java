package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mm.android.robot.view.RobotCloud.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.robot.R;
import com.mm.android.robot.widget.MapNameDialog;
import com.mm.android.robot.widget.UserConfirmDialog;
import com.mm.android.unifiedapimodule.ProviderLocator;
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

import java.util.ArrayList;

/**
 * ROBOT-10, ROBOT-4: the robot's hub opens the schedule and the map manager for its robot; the map
 * manager lists the robot's saved maps from the stand-in, and a map renamed there keeps its new name.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotMapManagerTest {
    private CloudStandInServer server;
    /**
     * Set only by openMapList; it stays null in tests that never open the manager, and stop checks
     * for that.
     */
    private ActivityController<MapManagerActivity> manager;

    @Before
    public void start() throws Exception {
        server = RobotCloud.start();
    }

    @After
    public void stop() throws Exception {
        if (manager != null) {
            manager.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
        server.stop();
    }

    @Test
    public void theHubOpensTheRobotsPages() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RobotDetailActivity.class)
                .putExtra("device_id", "8R0000RBT0001").putExtra("product_id", "m7suol0h3x2hhxk3");
        RobotDetailActivity hub = Robolectric.buildActivity(RobotDetailActivity.class, start).setup().get();
        hub.findViewById(R.id.btn_goto_appoint).performClick();
        // getNextStartedActivity hands back started intents one at a time in order, so each
        // click's intent is read right after that click.
        Intent appoint = shadowOf(hub).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), appoint.getComponent().getClassName());
        assertEquals("8R0000RBT0001", appoint.getStringExtra("device_id"));
        hub.findViewById(R.id.btn_goto_map_list).performClick();
        Intent maps = shadowOf(hub).getNextStartedActivity();
        assertEquals(MapManagerActivity.class.getName(), maps.getComponent().getClassName());
        assertEquals("m7suol0h3x2hhxk3", maps.getStringExtra("product_id"));
    }

    @Test
    public void aSavedMapRenamedOnTheMapManagerKeepsItsName() throws Exception {
        RecyclerView list = openMapList();
        // Row index 1 is the second saved map; the expected "[Home map, Attic]" shows the first
        // row keeps its name.
        list.getChildAt(1).findViewById(R.id.iv_map_rename).performClick();
        MapNameDialog dialog = (MapNameDialog) ShadowDialog.getLatestDialog();
        dialog.setName("Attic");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> "Attic".equals(savedMapNames().get(1)));
        assertEquals("[Home map, Attic]", savedMapNames().toString());
    }

    @Test
    public void usingAMapAsksAgainWhenNoMoreTipsWasNotTicked() throws Exception {
        // Clearing this preference makes the use-map confirmation appear on the first tap.
        com.blankj.utilcode.util.SPUtils.getInstance().put("robot_hide_use_map_notice", false);
        RecyclerView list = openMapList();
        list.getChildAt(1).findViewById(R.id.btn_map_use).performClick();
        UserConfirmDialog first = (UserConfirmDialog) ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_positive).performClick();

        // The first dialog was confirmed without ticking no-more-tips, so this second tap must
        // show a new UserConfirmDialog instance that is still showing.
        list.getChildAt(1).findViewById(R.id.btn_map_use).performClick();
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof UserConfirmDialog && again != first && again.isShowing());
    }

    /** Opens the map manager and lays out its list once the robot's two saved maps are in it. */
    private RecyclerView openMapList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapManagerActivity.class)
                .putExtra("device_id", "8R0000RBT0001").putExtra("product_id", "m7suol0h3x2hhxk3");
        manager = Robolectric.buildActivity(MapManagerActivity.class, intent).setup();
        RecyclerView list = manager.get().findViewById(R.id.rv_map_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView only creates row views once it is measured and laid out; an exact 1080 x
        // 1920 pass lets getChildAt(1) return a real row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The names of the robot's saved maps as the stand-in lists them. */
    private static ArrayList<String> savedMapNames() {
        ArrayList<String> names = new ArrayList<>();
        try {
            GetCollectMapList.ResponseData maps = ProviderLocator.getSaasProvider()
                    .getCollectMapList("8R0000RBT0001", "m7suol0h3x2hhxk3", new ArrayList<String>(), 5000);
            for (GetCollectMapList.MapElement map : maps.mapList) {
                names.add(map.mapName);
            }
        } catch (Exception e) {
            // A failed call adds the exception text as an entry instead of throwing, so the later
            // assertion message shows what went wrong.
            names.add(e.toString());
        }
        return names;
    }
}
