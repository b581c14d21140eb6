/*
 * Runs the linked-camera flow end to end under Robolectric. The list page is reached through its
 * ARouter route, and the edit page is built from the intent the list fragment starts for a result.
 * A tapped camera is then unlinked through the confirm dialog. Setup caches one online camera with
 * a single channel so both pages can resolve it by id. Teardown closes every page built by open,
 * drains the main looper, removes that camera from the cache and stops the device. Assertions poll
 * with StandInDevice.waitFor because the fragments fill their lists from answers that arrive
 * later.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * DEV-50: the doorbell's linked cameras list shows the garage camera the stand-in links to it; the
 * camera page of its add button unlinks it, which the stand-in then no longer holds, and the list
 * shows none once it is back.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkageListActivityTest {
    /**
     * Setup caches the camera under this id and teardown deletes it by the same id, so a mismatch
     * would leave a device behind for later tests.
     */
    private static final String CAMERA_ID = "4K0000BBB0002";
    private final StandInDevice device = new StandInDevice();
    /**
     * Holds every controller built by open, in opening order, so teardown can close each of them.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void start() throws Exception {
        device.start();
        DHDevice camera = new DHDevice();
        camera.setDeviceId(CAMERA_ID);
        camera.setName("Garage");
        camera.setStatus("online");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(CAMERA_ID);
        channel.setChannelId("0");
        channel.setChannelName("Garage");
        channel.setStatus("online");
        camera.setNetChannels(Collections.singletonList(channel));
        // The pages look the camera up in this cache by its id, and the "Garage" name asserted
        // later comes from this entry.
        ProviderLocator.getDeviceCacheManager().saveDevice(camera);
    }

    @After
    public void stop() {
        for (ActivityController<?> page : pages) {
            // Each page is driven through pause, stop and destroy in lifecycle order, so no
            // activity outlives its test.
            page.pause().stop().destroy();
        }
        // Runs callbacks posted during destruction before the device stops.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ProviderLocator.getDeviceCacheManager().deleteDeviceById(CAMERA_ID);
        device.stop();
    }

    @Test
    public void aLinkedCameraIsUnlinked() throws Exception {
        // Under Robolectric, navigation only records the started intent on the application shadow,
        // and the next line picks it up and builds the activity.
        ARouter.getInstance().build("/DHDeviceModule/activity/LinkageListActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .navigation(RuntimeEnvironment.getApplication());
        ActivityController<LinkageListActivity> listPage = open(LinkageListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        DevLinkageListFragment list = (DevLinkageListFragment) listPage.get().getSupportFragmentManager().findFragmentById(R.id.comment);
        // The test waits on the fragment's data first and then on the RecyclerView's children,
        // because rows are bound only after the list is filled.
        assertTrue(StandInDevice.waitFor(() -> list.linkageList.size() == 1));
        RecyclerView linked = listPage.get().findViewById(R.id.linkageRv);
        assertTrue(StandInDevice.waitFor(() -> linked.getChildCount() == 1));
        assertEquals("Garage", ((TextView) linked.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());

        // The test passes -1 as the position, then reads the intent started for a result instead
        // of letting it launch.
        list.startAddLinkage(-1);
        Intent toEdit = shadowOf(listPage.get()).getNextStartedActivityForResult().intent;
        ActivityController<AddLinkageActivity> editPage = open(AddLinkageActivity.class, toEdit);
        DevLinkageEditFragment edit = (DevLinkageEditFragment) editPage.get().getSupportFragmentManager().findFragmentById(R.id.comment);
        // The single camera must show as linked before the tap, so that the tap unlinks it rather
        // than links it.
        assertTrue(StandInDevice.waitFor(() -> edit.deviceInfos.size() == 1 && edit.deviceInfos.get(0).isLinkage()));
        RecyclerView cameras = editPage.get().findViewById(R.id.linkageEditRv);
        assertTrue(StandInDevice.waitFor(() -> cameras.getChildCount() == 1));
        cameras.getChildAt(0).findViewById(R.id.itemDevLinkageEditLayout).performClick();
        // Runs the posted dialog show so that findFragmentByTag can see the dialog.
        ShadowLooper.idleMainLooper();
        LCAlertDialog confirm = (LCAlertDialog) editPage.get().getSupportFragmentManager().findFragmentByTag(LCAlertDialog.class.getName());
        // Finds the button by its visible label inside the dialog's view.
        StandInDevice.find(confirm.getView(), TextView.class, editPage.get().getString(R.string.device_setting_link_camera_not_link_button)).performClick();

        assertTrue(StandInDevice.waitFor(() -> edit.deviceInfos.size() == 1 && !edit.deviceInfos.get(0).isLinkage()));
        // Checks that the unlink reached the server: its deviceLinkages collection is now empty.
        assertEquals(0, device.server().collection("deviceLinkages").size());

        // Pausing the edit page and then pausing and resuming the list page mimics a return to the
        // list, which is when the list reloads and should come back empty.
        editPage.pause();
        listPage.pause().resume();
        assertTrue(StandInDevice.waitFor(() -> list.linkageList.isEmpty()));
        assertEquals(View.VISIBLE, listPage.get().findViewById(R.id.linkageEmptyTipTv).getVisibility());
    }

    private <A extends android.app.Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        // setup runs create, start, resume and visible in one call, and the 300 ms idle lets
        // delayed posts from those callbacks run before the caller reads any views.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        pages.add(controller);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return controller;
    }
}
