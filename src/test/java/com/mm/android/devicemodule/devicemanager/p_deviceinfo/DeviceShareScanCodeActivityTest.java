/*
 * Opens the share code page through the device module helper provider's openLiveView, passing only
 * a device_id. The test checks that the recorded intent targets DeviceShareScanCodeActivity and
 * then builds that page. After waiting for the device name, it reads the model and decodes the QR
 * bitmap in the image view with ZXing. It parses the decoded text with Gson into DeviceSharedJSON
 * and compares the device id. Clicking save is expected to write a non-empty Frontdoor.jpg into
 * the app's external Camera files directory.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import core.global.context.env.AppContextProvider;

/**
 * DEV-11: the device provider's share opener shows the device's share code from the cloud stand-in;
 * the code carries the device's share data and is saved as a picture under the device's name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareScanCodeActivityTest {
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
    public void showsTheShareCodeAndSavesIt() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", StandInDevice.DEVICE_ID);
        ProviderLocator.getDeviceModuleHelperProvider().openLiveView(caller, bundle);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(DeviceShareScanCodeActivity.class.getName(), next.getComponent().getClassName());

        DeviceShareScanCodeActivity<?> page = Robolectric.buildActivity(DeviceShareScanCodeActivity.class, next).setup().get();
        TextView name = page.findViewById(R.id.device_info_name);
        // The name arrives asynchronously, so it is waited for before the other rows are read.
        assertTrue(StandInDevice.waitFor(() -> "Front door".contentEquals(name.getText())));
        assertEquals("Cam C22", ((TextView) page.findViewById(R.id.device_info_model_type)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.device_code_imageView)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the input
        // RGBLuminanceSource takes; a 100 by 100 code would need 10000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance values into black and white; decode throws if it
        // finds no code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                // the app's image is the code alone (a one-module quiet zone, whose finder search fails on some contents)
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text is JSON, and only its device id is compared.
        assertEquals(StandInDevice.DEVICE_ID, new Gson().fromJson(text, DeviceSharedJSON.class).getDeviceId());
        assertTrue(page.findViewById(R.id.device_save_code).isEnabled());

        page.findViewById(R.id.device_save_code).performClick();
        // The expected file name is the device name "Front door" with the space removed, plus
        // ".jpg".
        File saved = new File(AppContextProvider.getAppContext().getExternalFilesDir("Camera"), "Frontdoor.jpg");
        // length returns 0 for a missing file, so this checks both that the file exists and that
        // it has content.
        assertTrue(saved.length() > 0);
    }
}
