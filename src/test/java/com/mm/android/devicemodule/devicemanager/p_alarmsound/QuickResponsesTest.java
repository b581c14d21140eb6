/*
 * Tests recording a quick reply: the reply list is opened through the quick responses route, its
 * submit button starts the recorder page for a result, and the recorder is driven with raw touch
 * events. The first test records for 300 ms of real time, moves on, names the recording and saves
 * it. It then hands RESULT_OK back to the list and checks the new fourth row, the stored name, and
 * that the stored url serves a non-empty body. The second test refuses the microphone on the first
 * press, then grants it and checks that the same button still records. After each test stop()
 * tears down the recorder first, then the list, then the device.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * DEV-34: the quick responses row records a reply, uploads the recording to the cloud's file store,
 * names it, and the reply list read again from the stand-in shows it, its address holding the
 * recording. The host's robolectric.properties instruments the recorder, so its System.loadLibrary of the
 * capture engine is a no-op.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickResponsesTest {
    private final StandInDevice device = new StandInDevice();
    /**
     * The two controllers are kept apart so stop() can tear down both pages. Either one stays null
     * if the test fails before building it.
     */
    private ActivityController<CustomRingConfigActivity> list;
    private ActivityController<CustomRingRecordActivity> recorder;

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        // The recorder is destroyed before the list page that started it.
        if (recorder != null) {
            recorder.pause().stop().destroy();
        }
        if (list != null) {
            list.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.stop();
    }

    @Test
    public void aRecordedReplyIsUploadedNamedAndListed() throws Exception {
        ARouter.getInstance().build("/DHDeviceModule/activity/QuickResponsesActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .withString("channel_id", "0").withSerializable("TYPE", DHDevice.RelateType.reply)
                .navigation(RuntimeEnvironment.getApplication());
        // The quick responses route resolves to CustomRingConfigActivity, so the recorded intent
        // is built straight into that class.
        list = Robolectric.buildActivity(CustomRingConfigActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CustomRingConfigActivity<?> page = list.get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView replies = page.findViewById(R.id.ringtone_listview);
        // Three rows are present before recording, so the new reply is expected at position 3.
        assertTrue(StandInDevice.waitFor(() -> replies.getAdapter().getCount() == 3));

        page.findViewById(R.id.submit_button).performClick();
        // The recorder is started for a result. Its intent is used twice: to build the recorder
        // page, and later to deliver the result back to the list.
        Intent recordIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        // The permission is granted before setup, so the very first press records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        recorder = Robolectric.buildActivity(CustomRingRecordActivity.class, recordIntent).setup();
        CustomRingRecordActivity recordPage = recorder.get();
        View recordButton = recordPage.findViewById(R.id.record_btn);
        // Recording is driven by pressing and releasing the button. The down and up events are
        // sent as separate MotionEvents at the current uptime, at coordinates 0,0.
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // This waits 300 ms of real time between press and release, because idling the main looper
        // does not advance the wall clock.
        Thread.sleep(300);
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        View next = recordPage.findViewById(R.id.btn_next);
        // The next button must be visible once the release ends a recording. It is checked here
        // before being clicked.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();

        // The name field appears only after next is pressed, so its lookup is polled until the
        // view exists.
        assertTrue(StandInDevice.waitFor(() -> recordPage.findViewById(R.id.ring_name_edt) != null));
        EditText name = recordPage.findViewById(R.id.ring_name_edt);
        name.setText("Back soon");
        recordPage.findViewById(R.id.btn_save).performClick();
        // Saving uploads the recording and then sets RESULT_OK, and the polling covers that
        // upload.
        assertTrue(StandInDevice.waitFor(() -> shadowOf(recordPage).getResultCode() == Activity.RESULT_OK));
        // This runs 600 ms of queued main-looper work, after which the recorder page must be
        // finishing.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(recordPage.isFinishing());

        // Robolectric does not pass the recorder's result back to the list on its own. It is
        // delivered here with the same intent that started the recorder.
        shadowOf(page).receiveResult(recordIntent, Activity.RESULT_OK, null);
        // The adapter grows from three rows to four, with the named reply at position 3.
        assertTrue(StandInDevice.waitFor(() -> replies.getAdapter().getCount() == 4));
        assertEquals("Back soon", ((RingstoneConfig.RingBean) replies.getAdapter().getItem(3)).getName());
        JsonArray kept = device.server().stored("transfer.device.BellSound", StandInDevice.DEVICE_ID + "/reply")
                .getAsJsonObject().getAsJsonArray("list");
        // The new reply is also the fourth entry (index 3) of the list stored for the device.
        JsonObject reply = kept.get(3).getAsJsonObject();
        assertEquals("Back soon", reply.get("name").getAsString());
        // This opens the stored url over HTTP. Reading at least one byte shows that the uploaded
        // recording is served. try-with-resources closes the stream.
        HttpURLConnection file = (HttpURLConnection) new URL(reply.get("url").getAsString()).openConnection();
        try (InputStream in = file.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** A first press before the microphone is allowed asks for it and leaves the record button to record once it is. */
    @Test
    public void aPressBeforeTheMicrophoneIsAllowedLeavesTheRecordButtonUsable() throws Exception {
        ARouter.getInstance().build("/DHDeviceModule/activity/QuickResponsesActivity").withString("device_id", StandInDevice.DEVICE_ID)
                .withString("channel_id", "0").withSerializable("TYPE", DHDevice.RelateType.reply)
                .navigation(RuntimeEnvironment.getApplication());
        list = Robolectric.buildActivity(CustomRingConfigActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CustomRingConfigActivity<?> page = list.get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView replies = page.findViewById(R.id.ringtone_listview);
        assertTrue(StandInDevice.waitFor(() -> replies.getAdapter().getCount() == 3));

        page.findViewById(R.id.submit_button).performClick();
        Intent recordIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        // Refusing the permission before setup makes the first press ask for it instead of
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        recorder = Robolectric.buildActivity(CustomRingRecordActivity.class, recordIntent).setup();
        CustomRingRecordActivity recordPage = recorder.get();
        View recordButton = recordPage.findViewById(R.id.record_btn);
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // After a refused press and its release, the button must still be enabled, or the user
        // could never record.
        assertTrue(recordButton.isEnabled());

        // The permission is granted on the same page without rebuilding it, so the next press goes
        // through the very button that was refused before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        recordButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // The next button showing proves that this second press produced a recording.
        assertEquals(View.VISIBLE, recordPage.findViewById(R.id.btn_next).getVisibility());
    }
}
