/*
 * Runs the preview settings editors against a StandInDevice server and checks what each one
 * stores. start() initialises the process, starts the device server, and gives the cached camera a
 * name, an online state and one channel. Each test reaches PreviewSettingActivity as a user would,
 * through an action URL, an ARouter route or a click on another device-module page. open() builds
 * every page and records its controller so stop() can tear pages down before the server goes.
 * Touches are made as a down and up pair, and StandInDevice.waitFor polls until the server holds
 * the saved parameters, whose stored JSON is then compared.
 */
package com.mm.android.playmodule.previewsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.p_crossLineDetection.CrossLineDetectionActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefenceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.AddLinkageActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.previewsetting.p_motionarea.MultiMotionAreaSettingFragment;
import com.mm.android.playmodule.previewsetting.views.MotionAreaView;
import com.mm.android.playmodule.previewsetting.views.RegionAreaView;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.unifiedapimodule.ProviderLocator;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.common.base.startup.process.ProcessInitializer;

/**
 * The preview settings screens on the live picture of the stand-in's camera Front door (channel 0):
 * what each one draws is saved in the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewSettingActivityTest {
    private static final String CAMERA = StandInDevice.DEVICE_ID;
    private static final String GARAGE = "4K0000BBB0002";
    /**
     * One server per test instance, started in start() and stopped last in stop().
     */
    private final StandInDevice device = new StandInDevice();
    /**
     * Every page built through open(); stop() pauses, stops and destroys them in the order opened.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();
    /**
     * A plain activity used as the starting point for the action URL.
     */
    private Activity host;

    @Before
    public void start() throws Exception {
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        device.start();
        // The cached camera is edited and saved back so the pages find it online with a channel 0.
        DHDevice camera = ProviderLocator.getDeviceCacheManager().getDevice(CAMERA);
        camera.setName("Front door");
        camera.setStatus("online");
        camera.setAccessType("PaaS");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(CAMERA);
        channel.setChannelId("0");
        channel.setChannelName("Front door");
        channel.setStatus("online");
        camera.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
        host = open(Activity.class, null).get();
    }

    @After
    public void stop() {
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        // Lets work that pages posted while being destroyed run before the server is stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.stop();
    }

    /** PLAY-8 through RN-5's activityZone: the grid is reversed, one cell drawn and the grid saved. */
    @Test
    public void theMotionAreaIsDrawnAndSaved() throws Exception {
        // The callback ignores both outcomes; the test only follows the activity the action
        // starts.
        ActionHelper.doAction(host, "exampleapp://device/activityZone?deviceId=" + CAMERA + "&channelId=0", new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
            }
        });
        ShadowLooper.idleMainLooper();
        // The action starts the settings page for a result from the host, so the intent is taken
        // from there.
        Intent toSettings = shadowOf(host).getNextStartedActivityForResult().intent;
        PreviewSettingActivity page = open(PreviewSettingActivity.class, toSettings).get();
        MotionAreaView grid = page.findViewById(R.id.motion_area_setting_motion_area_view);
        // The grid shows once the current motion settings have loaded.
        assertTrue(StandInDevice.waitFor(() -> grid.getVisibility() == View.VISIBLE));
        assertEquals(6, grid.getAreas().length);
        // Before editing, the grid has six rows and cell [5][7] is set.
        assertEquals(1, grid.getAreas()[5][7]);

        page.findViewById(R.id.motion_area_setting_reverse_btn).performClick();
        // After the reverse, one tap near the grid's top-left corner draws the one cell.
        touch(grid, 1, 1);
        page.findViewById(R.id.motion_area_setting_save_btn).performClick();

        assertTrue(StandInDevice.waitFor(() -> device.server().stored("transfer.alarm.MotionDetectParam", CAMERA + "/0") != null));
        // The saved region is read back from the server under the camera and channel key.
        assertEquals("128,0,0,0,0,0", device.server().stored("transfer.alarm.MotionDetectParam", CAMERA + "/0").getAsJsonObject().get("region").getAsString());
    }

    /** PLAY-11 from the detection settings' human zone row: a region of three corners is saved for "human". */
    @Test
    public void theHumanRegionIsDrawnAndSaved() throws Exception {
        ARouter.getInstance().build("/DHDeviceModule/activity/DefenceSettingActivity").withString("device_id", CAMERA).withString("channel_id", "0")
                .navigation(RuntimeEnvironment.getApplication());
        Activity defence = open(DefenceSettingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        // The human zone row starts the settings page; its intent is taken from the defence page.
        defence.findViewById(com.mm.android.devicemodule.R.id.defence_human_activity_zone_item).performClick();
        PreviewSettingActivity page = open(PreviewSettingActivity.class, shadowOf(defence).getNextStartedActivity()).get();
        MultiMotionAreaSettingFragment zone = (MultiMotionAreaSettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.preview_setting_fragment);
        // The fragment's regions load asynchronously; "Zone 1" appears once they have.
        assertTrue(StandInDevice.waitFor(() -> zone.getAllRegionMap().containsKey("Zone 1")));

        RegionAreaView regions = page.findViewById(R.id.multi_motion_area_region_view);
        // Taps at the view's top-left, top-right and bottom-right corners make the three corners
        // of the region.
        touch(regions, 0, 0);
        touch(regions, regions.getWidth(), 0);
        touch(regions, regions.getWidth(), regions.getHeight());
        page.findViewById(R.id.multi_motion_area_save_btn).performClick();

        assertTrue(StandInDevice.waitFor(() -> device.server().stored("things.detect.AiDetection", CAMERA + "/0/human") != null));
        assertEquals("[[0,0],[8191,0],[8191,8191]]", device.server().stored("things.detect.AiDetection", CAMERA + "/0/human")
                .getAsJsonObject().getAsJsonObject("region").get("human").getAsString());
    }

    /** DEV-50's add a linked camera, with PLAY-10: the camera is turned by the rudder and linked where it points. */
    @Test
    public void aCameraIsTurnedAndLinked() throws Exception {
        DHDevice garage = new DHDevice();
        garage.setDeviceId(GARAGE);
        garage.setName("Garage");
        garage.setStatus("online");
        // The garage camera gets PTZ ability and its camera switched on so the rudder can turn it.
        garage.setAbility("PTZ");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(GARAGE);
        channel.setChannelId("0");
        channel.setChannelName("Garage");
        channel.setStatus("online");
        channel.setCameraStatus("on");
        garage.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(garage);
        ARouter.getInstance().build("/DHDeviceModule/activity/LinkageListActivity").withString("device_id", CAMERA)
                .navigation(RuntimeEnvironment.getApplication());
        Activity list = open(LinkageListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        // the list hands its linkages to the add page: it is tapped once they have loaded
        assertTrue(StandInDevice.waitForCloudAnswers());
        // The add button is the last ImageView among the title's touchables: each ImageView met
        // overwrites add.
        View add = null;
        for (View v : list.findViewById(com.mm.android.devicemodule.R.id.title).getTouchables()) {
            add = v instanceof ImageView ? v : add;
        }
        add.performClick();
        Activity edit = open(AddLinkageActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).get();
        RecyclerView cameras = edit.findViewById(com.mm.android.devicemodule.R.id.linkageEditRv);
        // Garage is linked without a position: it is unlinked first, then linked again where it is turned to.
        // the row is tapped once it shows Garage linked (the cloud's linkage list answered): before, a tap links it
        assertTrue(StandInDevice.waitFor(() -> cameras.getChildCount() == 1 && shadowOf(((ImageView) cameras.getChildAt(0)
                .findViewById(com.mm.android.devicemodule.R.id.checkboxIv)).getDrawable()).getCreatedFromResId()
                == com.mm.android.devicemodule.R.drawable.common_btn_checkbox_l));
        // Tapping a row that is already linked asks, through an alert, whether to unlink.
        cameras.getChildAt(0).findViewById(com.mm.android.devicemodule.R.id.itemDevLinkageEditLayout).performClick();
        ShadowLooper.idleMainLooper();
        LCAlertDialog confirm = (LCAlertDialog) ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag(LCAlertDialog.class.getName());
        // The alert's button is found by its text and clicked to unlink.
        StandInDevice.find(confirm.getView(), TextView.class, edit.getString(com.mm.android.devicemodule.R.string.device_setting_link_camera_not_link_button)).performClick();
        assertTrue(StandInDevice.waitFor(() -> device.server().collection("deviceLinkages").size() == 0 && cameras.getChildCount() == 1));
        // the page has handled the unlink and reloaded its rows: a tap before that met the old row
        assertTrue(StandInDevice.waitForCloudAnswers());
        // A further 300 ms of looper time lets the reload settle before the second tap.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Now unlinked, the tap opens the settings page for a result to choose the position.
        cameras.getChildAt(0).findViewById(com.mm.android.devicemodule.R.id.itemDevLinkageEditLayout).performClick();

        PreviewSettingActivity page = open(PreviewSettingActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).get();
        // the page's controls show once its load has answered
        assertTrue(StandInDevice.waitFor(() -> page.findViewById(R.id.setting_btn) != null && page.findViewById(R.id.setting_btn).isEnabled()));
        View submit = page.findViewById(R.id.setting_btn);
        Rudder rudder = page.findViewById(R.id.rudder);
        // A touch at the middle of the rudder's top edge turns the camera up one step, which the
        // server records.
        touch(rudder, rudder.getWidth() / 2f, 1);
        assertTrue(StandInDevice.waitFor(() -> device.server().stored("transfer.media.PtzStepMove", GARAGE + "/") != null));
        assertEquals("up", device.server().stored("transfer.media.PtzStepMove", GARAGE + "/").getAsJsonObject().get("position").getAsString());
        // Submitting links the camera at that position and finishes the page with RESULT_OK.
        submit.performClick();

        assertTrue(StandInDevice.waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, device.server().collection("deviceLinkages").size());
        JsonObject link = device.server().collection("deviceLinkages").get(0).getAsJsonObject();
        assertEquals(GARAGE, link.get("linkDeviceId").getAsString());
        assertEquals("0", link.get("channelId").getAsString());
    }

    /** PLAY-9 from the cross-line detection page's rule line row: a line is added, set to A to B and saved. */
    @Test
    public void aCrossLineIsAddedAndSaved() throws Exception {
        PreviewSettingActivity page = openCrossLineEditor().get();
        View add = page.findViewById(R.id.btnAddLine);
        assertTrue(StandInDevice.waitFor(() -> page.findViewById(R.id.consoleLayout).getVisibility() == View.VISIBLE));
        // Both guide overlays are dismissed before the add button is used.
        for (int guide : new int[]{R.id.btnLineGuideRead, R.id.btnAddBtnLineGuideRead}) {
            page.findViewById(guide).performClick();
        }

        add.performClick();
        page.findViewById(R.id.btnAddLineGuideRead).performClick();
        View next = page.findViewById(R.id.btnRightText);
        // btnRightText steps the editor on: pressed three times, with the A to B choice between,
        // the last press saves.
        next.performClick();
        // Half a second of looper time lets each step's change take effect before the next press.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.checkCrossAToBLayout).performClick();
        next.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        next.performClick();

        assertTrue(StandInDevice.waitFor(() -> device.server().stored("things.detect.CrossLine", CAMERA + "/0") != null));
        JsonObject line = device.server().stored("things.detect.CrossLine", CAMERA + "/0").getAsJsonObject().getAsJsonArray("lineInfos").get(0).getAsJsonObject();
        // The new line is named with the numbered format for 1, the first line.
        assertEquals(page.getString(R.string.device_settings_cross_line_with_param, 1), line.get("name").getAsString());
        // Choosing A to B stores rule "0".
        assertEquals("0", line.get("rule").getAsString());
    }

    /** PLAY-9: the editor turns the screen to landscape, which makes the page anew; Back then still asks before leaving without a line. */
    @Test
    public void backOnTheTurnedCrossLineEditorAsksBeforeLeaving() throws Exception {
        ActivityController<PreviewSettingActivity> editor = openCrossLineEditor();
        assertTrue(StandInDevice.waitFor(() -> editor.get().findViewById(R.id.consoleLayout).getVisibility() == View.VISIBLE));
        // recreate() destroys the page and builds a new instance, as turning the screen does; the
        // wait is repeated on the new one.
        PreviewSettingActivity page = editor.recreate().get();
        assertTrue(StandInDevice.waitFor(() -> page.findViewById(R.id.consoleLayout).getVisibility() == View.VISIBLE));

        // Back is sent to onKeyDown directly; the page must stay open and show an LCAlertDialog
        // asking first.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();

        assertFalse(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LCAlertDialog));
    }

    /** PLAY-9 with the network down: the editor's failed load is tried once more, then it rests without its loading dialog. */
    @Test
    public void aCrossLineLoadThatKeepsFailingComesToRest() throws Exception {
        // The server is stopped before the editor opens, so its load fails.
        device.server().stop();
        PreviewSettingActivity page = openCrossLineEditor().get();
        assertTrue(StandInDevice.waitFor(() -> ShadowToast.showedToast(page.getString(R.string.device_manager_load_failed))));

        // Once the failed load and its one retry have settled, no ProgressDialog may still be
        // showing.
        assertTrue(StandInDevice.waitForCloudAnswers());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Opens the cross-line editor from the cross-line detection page's rule line row. */
    private ActivityController<PreviewSettingActivity> openCrossLineEditor() {
        Intent toDetection = new Intent(RuntimeEnvironment.getApplication(), CrossLineDetectionActivity.class)
                .putExtra("device_id", CAMERA).putExtra("channel_id", "0");
        Activity detection = open(CrossLineDetectionActivity.class, toDetection).get();
        // The switch on the detection page starts the editor; the controller is returned rather
        // than the activity so a test can recreate it.
        detection.findViewById(com.mm.android.devicemodule.R.id.intrusion_detection_activity_zone_switch).performClick();
        return open(PreviewSettingActivity.class, shadowOf(detection).getNextStartedActivity());
    }

    private static void touch(View view, float x, float y) {
        // Down and up share one timestamp and point, which makes a tap; a metaState of 0 means no
        // modifier keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is recorded
        // for stop().
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        pages.add(controller);
        // 300 ms of looper time lets the page's first posted work run before the test reads it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return controller;
    }
}
