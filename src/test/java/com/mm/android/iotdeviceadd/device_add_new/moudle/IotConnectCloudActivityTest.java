/*
 * Opens IotConnectCloudActivity the way DeviceAddManager.launch does for an online device whose
 * next step is bind, against a CloudSession, and collects results through the success listener set
 * before each test. The safety code given to launch decides the outcome. One the server's data
 * accepts yields a bound result and the device in the account's list. Another sends the page to
 * IotInputPwdActivity with no result.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult;
import com.mm.android.mobilecommon.entity.device.DHIot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * IOT-1/IOT-5: an online IoT device whose next step is bind goes straight to the cloud page, which asks
 * the cloud stand-in for the device's bind state and binds it to the account; a wrong device password
 * leads to the password page.
 */
@RunWith(RobolectricTestRunner.class)
public class IotConnectCloudActivityTest {
    private CloudSession cloud;
    /**
     * Synchronized because the listener may add results from another thread than the one running
     * the checks.
     */
    private final List<IotDeviceAddResult> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        cloud = new CloudSession();
        // Set before any page opens so no result is missed; DeviceAddManager.INSTANCE is shared,
        // so each test replaces the listener.
        DeviceAddManager.INSTANCE.setOnSuccessListener(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
    }

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void anOnlineDeviceIsBoundAndJoinsTheAccountsList() throws Exception {
        IotConnectCloudActivity page = launch("L4mp0005");

        CloudSession.await(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertEquals("Desk lamp", results.get(0).getDeviceName());
        assertTrue(page.isFinishing());
        boolean listed = false;
        // Asks the server for the account's IoT devices through the session's DeviceApi; the bound
        // id must appear in that list.
        for (DHIot device : cloud.api.getIotDevices(0, 20, "", 5000)) {
            listed |= device.getDeviceId().equals("IOT0000EEE0005");
        }
        assertTrue(listed);
    }

    @Test
    public void aWrongDevicePasswordOpensThePasswordPage() throws Exception {
        IotConnectCloudActivity page = launch("wrong");

        // Waits for the page to finish rather than for a result, since this path produces none.
        CloudSession.await(page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();

        assertNotNull(next);
        assertEquals(IotInputPwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(results.isEmpty());
    }

    /** Starts the flow the way DeviceAddManager.launch does for an online device, and opens the page it starts. */
    private IotConnectCloudActivity launch(String safetyCode) {
        // "online" with next step "bind" makes launch go straight to the cloud page, which the
        // assertion below checks.
        DeviceAddManager.initDeviceInfo("IOT0000EEE0005", "pidLamp01", safetyCode, "iotwifi", "online", null, "bind",
                false, null, null, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceAddManager.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(IotConnectCloudActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IotConnectCloudActivity.class, intent).setup().get();
    }
}
