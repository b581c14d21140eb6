/*
 * Builds DeviceLabelActivity directly from two kinds of intent. In the first, a DHDevice under
 * DEVICE_INFO and a DeviceLabelInfo parsed with Gson under PARAM must yield the type, serial, code
 * and IMEI, plus a drawn bitmap for the code. In the second, only device_id is passed; the serial
 * row must still show the id while the code and IMEI layouts are gone.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device label page: with the cloud's label it shows the model, serial, code (and its QR
 * code) and IMEI; opened by device id alone for an offline device it hides the code and IMEI rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLabelActivityTest {
    private StandInDevice standIn;

    @Before
    public void start() throws Exception {
        // start returns the StandInDevice itself, and it is kept so stop can shut it down.
        standIn = new StandInDevice().start();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void showsTheLabelTheCloudGave() {
        DHDevice device = new DHDevice();
        device.setDeviceId(StandInDevice.DEVICE_ID);
        device.setImei("860000000000001");
        device.setStatus("online");
        // Gson fills the label's code, deviceId and type fields by name from the JSON text.
        DeviceLabelInfo label = new Gson().fromJson(
                "{\"code\":\"SC7Q2W\",\"deviceId\":\"" + StandInDevice.DEVICE_ID + "\",\"type\":\"Cam 4K\"}", DeviceLabelInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceLabelActivity.class)
                .putExtra("DEVICE_INFO", device).putExtra("PARAM", label);
        DeviceLabelActivity<?> activity = Robolectric.buildActivity(DeviceLabelActivity.class, intent).setup().get();

        assertEquals("Cam 4K", text(activity, R.id.device_type));
        // The serial row shows the device id.
        assertEquals(StandInDevice.DEVICE_ID, text(activity, R.id.sn_code));
        assertEquals("SC7Q2W", text(activity, R.id.sc_code));
        assertEquals("860000000000001", text(activity, R.id.imei_code));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_code_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imei_layout).getVisibility());
        // The code image must hold a BitmapDrawable with a bitmap; the cast fails the test if a
        // different drawable is set.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.device_code_item)).getDrawable()).getBitmap());
    }

    @Test
    public void anOfflineDeviceWithoutLabelHidesTheCodeAndImei() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceLabelActivity.class)
                .putExtra("device_id", StandInDevice.DEVICE_ID);
        DeviceLabelActivity<?> activity = Robolectric.buildActivity(DeviceLabelActivity.class, intent).setup().get();

        assertEquals(StandInDevice.DEVICE_ID, text(activity, R.id.sn_code));
        assertEquals(View.GONE, activity.findViewById(R.id.device_code_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imei_layout).getVisibility());
    }

    /**
     * Reads a TextView's text as a String for comparison.
     */
    private static String text(DeviceLabelActivity<?> activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
