/*
 * Opens the robot schedule through its ARouter route and waits for the two appointments from the
 * local cloud server. It adds one with the add screen's save button and checks the server's value
 * under property 2401. It then reopens the schedule and expects three rows. RobotCloud supplies
 * the server, the polling wait and the click-guard reset. The guard's stored click time is cleared
 * before each click and again after the test.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.mm.android.robot.view.RobotCloud.waitFor;
import static com.mm.android.robot.view.RobotCloud.resetClickGuard;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.robot.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * ROBOT-2: the robot's clean schedule, opened by its route, lists the stand-in's appointment; one
 * added on the add screen is kept by the stand-in and listed when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotAppointmentTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = RobotCloud.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        resetClickGuard();
    }

    @Test
    public void theScheduleIsListedAndAnAddedAppointmentIsKept() throws Exception {
        AppointmentActivity list = openSchedule();
        ListView rows = list.findViewById(R.id.slv_appointment);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The first row is built straight from the adapter with a null convertView, so no layout
        // pass is needed to read its repeat text.
        TextView repeat = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_appointment_repeat);
        assertEquals("Mon Wed Fri", repeat.getText().toString());

        resetClickGuard();
        list.findViewById(R.id.btn_appointment_add).performClick();
        // The add screen's intent is read from the application's shadow and used to build that
        // activity by hand.
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppointmentAddActivity page = Robolectric.buildActivity(AppointmentAddActivity.class, add).setup().get();
        resetClickGuard();
        page.findViewById(R.id.btn_appoint_save).performClick();
        // The page finishes only after saving; waitFor polls the main looper until then.
        waitFor(page::isFinishing);

        Map<String, Object> kept = ProviderLocator.getSaasProvider().getDeviceProperties("8R0000RBT0001", "m7suol0h3x2hhxk3", "2401", null, 5000);
        // The property comes back as a map keyed by "2401" whose "value" entry is a list, and the
        // list's size is checked.
        assertEquals(2, ((List<?>) ((Map<?, ?>) kept.get("2401")).get("value")).size());
        ListView again = openSchedule().findViewById(R.id.slv_appointment);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
    }

    /** Opens the schedule as the RN page does, through its route. */
    private static AppointmentActivity openSchedule() {
        // Navigating with the application context leaves the intent for Robolectric to record; it
        // is checked to target AppointmentActivity and then used to build it.
        ARouter.getInstance().build("/RobotModule/activity/AppointmentActivity")
                .withString("device_id", "8R0000RBT0001").withString("product_id", "m7suol0h3x2hhxk3")
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
    }
}
