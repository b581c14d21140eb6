package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mm.android.robot.view.RobotCloud.waitFor;
import static com.mm.android.robot.view.RobotCloud.resetClickGuard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.robot.R;
import com.mm.android.robot.map.MapView2;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ROBOT-1: the robot's page, opened by its route, shows the stand-in robot's state and map; a clean
 * started and paused there, the dust collection and the return to the dock asked for, is the state
 * the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotMiddlePageTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = RobotCloud.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // Also called after each test, so no click guard state carries over into the next test.
        resetClickGuard();
    }

    @Test
    public void theRobotPageShowsItsMapAndStartsAndPausesAClean() throws Exception {
        RobotMiddlePageActivity page = open();
        ViewGroup mapBox = page.findViewById(R.id.layout_map_view);
        TextView state = page.findViewById(R.id.tv_work_status);
        // Polls until the map view has been added, its map has loaded and the state text reads
        // "Idle"; all three arrive asynchronously.
        waitFor(() -> mapBox.getChildCount() > 0 && ((MapView2) mapBox.getChildAt(0)).getMap() != null
                && "Idle".contentEquals(state.getText()));
        MapView2 map = (MapView2) mapBox.getChildAt(0);
        assertEquals(7, map.getMap().getMapId());
        assertEquals(3, map.getSweepAreas(0).size());

        // Reset before every click, because the clicks below follow one another within
        // milliseconds.
        resetClickGuard();
        page.findViewById(R.id.tv_device_start).performClick();
        waitFor(() -> "Cleaning".contentEquals(state.getText()));
        assertEquals(12, workStatus());

        resetClickGuard();
        page.findViewById(R.id.tv_device_pause).performClick();
        waitFor(() -> "Paused".contentEquals(state.getText()));
        assertEquals(1, workStatus());

        resetClickGuard();
        page.findViewById(R.id.tv_device_dust).performClick();
        waitFor(() -> "Emptying dust".contentEquals(state.getText()));
        assertEquals(11, workStatus());

        resetClickGuard();
        page.findViewById(R.id.tv_device_charge).performClick();
        waitFor(() -> "Standby".contentEquals(state.getText()));
        assertEquals(13, workStatus());
    }

    /** ROBOT-9: the robot's exception message loaded from the cloud shows a banner that opens its help page. */
    @Test
    public void aCloudLoadedErrorsBannerOpensItsHelpPage() throws Exception {
        RobotMiddlePageActivity page = open();
        TextView banner = page.findViewById(R.id.tv_exception_message);
        waitFor(() -> "Wheel stuck".contentEquals(banner.getText()));
        resetClickGuard();
        page.findViewById(R.id.layout_exception).performClick();
        // Draining the looper makes any start posted by the click handler land in the shadow
        // before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(ExceptionMessageDialogActivity.class.getName(), help.getComponent().getClassName());
        // The page URL from the intent is fetched and read whole as UTF-8; it must contain the
        // same error text the banner shows.
        try (java.io.InputStream in = new java.net.URL(help.getStringExtra("robotErrorPageUrl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Wheel stuck"));
        }
    }

    /** The clean-mode bar draws its band and the raised block under the picked mode. */
    @Test
    public void theModeBarDrawsItsBand() {
        RobotMiddlePageActivity page = open();
        View bar = page.findViewById(R.id.animation_linearlayout);
        int width = bar.getWidth();
        // The height is 100 dp converted to pixels; at a density of 2.0 it would be 200 px. The
        // width comes from the layout done during setup.
        int height = (int) (100 * page.getResources().getDisplayMetrics().density);
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        List<Integer> colours = new ArrayList<>();
        ((View) bar.getParent()).draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // The bar must draw both a grey and a white path; the recorded colour list is the failure
        // message.
        assertTrue(colours.toString(), colours.contains(0xFFCCCCCC) && colours.contains(0xFFFFFFFF));
    }

    /** The robot's page as its route opens it. */
    private static RobotMiddlePageActivity open() {
        ARouter.getInstance().build("/RobotModule/activity/RobotMiddlePageActivity")
                .withString("device_id", "8R0000RBT0001").withString("product_id", "m7suol0h3x2hhxk3")
                .navigation(RuntimeEnvironment.getApplication());
        // Navigating with the application context records the start on the application's shadow,
        // not on an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RobotMiddlePageActivity.class.getName(), intent.getComponent().getClassName());
        // Must happen before setup, since the page checks the top activity while it starts.
        onTop(intent.getComponent());
        return Robolectric.buildActivity(RobotMiddlePageActivity.class, intent).setup().get();
    }

    /** The robot's work state as the stand-in keeps it. */
    private static int workStatus() throws Exception {
        Map<String, Object> props = ProviderLocator.getSaasProvider().getDeviceProperties("8R0000RBT0001", "m7suol0h3x2hhxk3", "12300", null, 5000);
        return ((Number) props.get("12300")).intValue();
    }

    /** The page reads whether it is the top activity before it draws the robot's state. */
    private static void onTop(ComponentName page) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = page;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Exactly one task is reported, with this page as its top activity.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
