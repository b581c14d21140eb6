/*
 * Tests the device Wi-Fi page against StandInDevice. open builds the list by explicit intent and
 * waits until more than one network is listed and the connected header is visible. It then lays
 * out the RecyclerView at a fixed size so rows exist for row to search. The test picks "garden",
 * enters its password on the password page, and checks that the page finishes with RESULT_OK and
 * the new network. It then reopens the list to see "garden" as the current network.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-60: the device's Wi-Fi page lists the networks the device sees and the one it is on; a
 * network picked there, with its password, becomes the device's network.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiListActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aNetworkPickedWithItsPasswordBecomesTheDevicesNetwork() throws Exception {
        DeviceWifiListActivity<?> list = open();
        // Before any change, the device reports "porch-ap" as its current network.
        assertEquals("porch-ap", ((TextView) list.findViewById(R.id.wifi_ssid)).getText().toString());
        View garden = row(list, "garden");

        garden.performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceWifiPasswordActivity.class.getName(), pick.getComponent().getClassName());
        DeviceWifiPasswordActivity<?> password = Robolectric.buildActivity(DeviceWifiPasswordActivity.class, pick).setup().get();
        assertEquals("garden", ((TextView) password.findViewById(R.id.device_wifi_ssid)).getText().toString());
        ((TextView) password.findViewById(R.id.device_wifi_password)).setText("garden-pass");
        password.findViewById(R.id.device_wifi_password_done_btn).performClick();
        // Lets the save request and its delayed posts run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(StandInDevice.waitFor(password::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        // The result carries the new network as a serialized CurWifiInfo.
        assertEquals("garden", ((CurWifiInfo) shadowOf(password).getResultIntent().getSerializableExtra("DEVICE_CURRENT_WIFI_INFO")).getSSID());

        // A fresh page reads from the device again, so "garden" here shows the change was kept,
        // not only returned to the caller.
        DeviceWifiListActivity<?> again = open();
        assertEquals("garden", ((TextView) again.findViewById(R.id.wifi_ssid)).getText().toString());
    }

    private static DeviceWifiListActivity<?> open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceWifiListActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        DeviceWifiListActivity<?> activity = Robolectric.buildActivity(DeviceWifiListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RecyclerView networks = activity.findViewById(R.id.recycler_view);
        // Waiting for more than one item and the visible connected header makes sure both parts of
        // the page have loaded before rows are searched.
        assertTrue(StandInDevice.waitFor(() -> networks.getAdapter().getItemCount() > 1
                && activity.findViewById(R.id.device_wifi_list_connected_info).getVisibility() == View.VISIBLE));
        // RecyclerView creates child rows only during layout, so an explicit 1080 by 1920 measure
        // and layout gives row children to search.
        networks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        networks.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** The row of the list showing the network. */
    private static View row(DeviceWifiListActivity<?> list, String ssid) {
        RecyclerView networks = list.findViewById(R.id.recycler_view);
        // Only rows laid out within that area are searched, so a network further down the list
        // would not be found.
        for (int i = 0; i < networks.getChildCount(); i++) {
            View row = networks.getChildAt(i);
            if (StandInDevice.find(row, TextView.class, ssid) != null) {
                return row;
            }
        }
        // Fails with the missing SSID in the message.
        throw new AssertionError("no row " + ssid);
    }
}
