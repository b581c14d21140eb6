/*
 * Checks that the channel's reply list deletes a reply and saves a chosen one, by driving the page
 * through Robolectric against a StandInDevice that is started before each test and stopped after
 * it. Each test builds the launch intent from the ARouter route, takes the started intent from the
 * shadow application and runs the page through setup. It then waits until the list holds three
 * rows. One test deletes the first row through the confirmation dialog and then saves the row now
 * at position 1. The other saves row 2. Both check the name in the result intent and the ringIndex
 * stored under the device's reply key.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-33: the voice reply list (TYPE reply) of the channel settings row deletes a recorded reply
 * (the stand-in keeps the two given ones) and makes another the device's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRingConfigActivityTest {
    /**
     * Each test gets a fresh device, and stop() stops it only after the page is destroyed and the
     * main looper has idled, so work the page queued during teardown runs before the device goes
     * away.
     */
    private final StandInDevice device = new StandInDevice();
    /**
     * This stays null if a test fails before building the page, which is why stop() checks for
     * null.
     */
    private ActivityController<CustomRingConfigActivity> controller;

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        if (controller != null) {
            // This finishes the lifecycle that setup() began, so the destroyed page does not carry
            // into the next test.
            controller.pause().stop().destroy();
        }
        // This runs up to one second of main-looper work queued by the teardown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.stop();
    }

    @Test
    public void aRecordedReplyIsDeletedAndAnotherPicked() throws Exception {
        // Under Robolectric, navigating with the application context starts nothing, and the
        // shadow application only records the resulting intent, which the next step takes.
        ARouter.getInstance().build("/DHDeviceModule/activity/CustomRingConfigActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .withString("channel_id", "0").withSerializable("TYPE", DHDevice.RelateType.reply)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume, so the page sends its first request for the list
        // here.
        controller = Robolectric.buildActivity(CustomRingConfigActivity.class, intent).setup();
        CustomRingConfigActivity<?> page = controller.get();
        // This advances the Robolectric main looper by 300 ms, so tasks posted during setup run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView replies = page.findViewById(R.id.ringtone_listview);
        // waitFor returns false if the adapter never reaches three rows, and assertTrue then fails
        // the test instead of letting it go on with a half-loaded list.
        assertTrue(StandInDevice.waitFor(() -> replies.getAdapter().getCount() == 3));

        // This asks for the first row to be deleted. The page answers with an LCAlertDialog, which
        // is found by its class name as the fragment tag once the looper has idled.
        page.onItemOperation(0, 0, 2);
        ShadowLooper.idleMainLooper();
        LCAlertDialog confirm = (LCAlertDialog) page.getSupportFragmentManager().findFragmentByTag(LCAlertDialog.class.getName());
        // Clicking the dialog's delete label confirms the delete. Both the adapter and the list
        // stored for the device must then drop to two entries.
        StandInDevice.find(confirm.getView(), TextView.class, page.getString(R.string.common_delete)).performClick();
        assertTrue(StandInDevice.waitFor(() -> replies.getAdapter().getCount() == 2));
        JsonArray kept = device.server().stored("transfer.device.BellSound", StandInDevice.DEVICE_ID + "/reply")
                .getAsJsonObject().getAsJsonArray("list");
        assertEquals(2, kept.size());

        // This selects position 1 of the shortened list, and title view 2 saves it. The page then
        // sets a result intent carrying the chosen reply's name.
        page.onItemClick(replies, null, 1, 1);
        page.onTitleClick(2);
        assertTrue(StandInDevice.waitFor(() -> shadowOf(page).getResultIntent() != null));
        assertEquals("Please wait", shadowOf(page).getResultIntent().getStringExtra("RINGTONE_NAME"));
        // Here the stored ringIndex equals the row position, 1, so this check alone cannot tell a
        // row position from a reply's own index.
        assertEquals(1, device.server().stored("transfer.device.BellSound", StandInDevice.DEVICE_ID + "/reply")
                .getAsJsonObject().get("ringIndex").getAsInt());
    }

    /** A reply is saved by its own index: the recorded reply (index 10) stands in the list's third row. */
    @Test
    public void aRecordedReplyIsSavedByItsOwnIndex() throws Exception {
        ARouter.getInstance().build("/DHDeviceModule/activity/CustomRingConfigActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .withString("channel_id", "0").withSerializable("TYPE", DHDevice.RelateType.reply)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(CustomRingConfigActivity.class, intent).setup();
        CustomRingConfigActivity<?> page = controller.get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView replies = page.findViewById(R.id.ringtone_listview);
        assertTrue(StandInDevice.waitFor(() -> replies.getAdapter().getCount() == 3));

        // Row 2 carries its own index, 10. If the page saved by row position it would store 2, and
        // the check below would fail.
        page.onItemClick(replies, null, 2, 2);
        page.onTitleClick(2);
        assertTrue(StandInDevice.waitFor(() -> shadowOf(page).getResultIntent() != null));
        assertEquals("Leave it at the door", shadowOf(page).getResultIntent().getStringExtra("RINGTONE_NAME"));
        assertEquals(10, device.server().stored("transfer.device.BellSound", StandInDevice.DEVICE_ID + "/reply")
                .getAsJsonObject().get("ringIndex").getAsInt());
    }
}
