package com.mm.android.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.company.NetSDK.LanDeviceStandIn;
import com.cpplusworld.eezo.R;
import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * MINE-16: the reset QR code a device shows is scanned; the P2P service sets the new password on that device and
 * the screen shows it. A code no device shows is refused as a failed scan.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdCaptureActivityTest {
    private final JsonObject device = LanDeviceStandIn.find(null, 0, "4K0000AAA0001");
    /**
     * The password is captured per test instance, before the reset changes it.
     */
    private final String password = LanDeviceStandIn.text(device, "password");
    private ActivityController<ResetPwdCaptureActivity> controller;

    @After
    public void stop() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (LanDeviceStandIn.class) {
            // The original password is written back while holding the lock on
            // LanDeviceStandIn.class.
            device.addProperty("password", password);
        }
    }

    @Test
    public void theScannedResetCodeGivesItsDeviceTheNewPassword() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The camera permission is granted before the click so the row can open the capture
        // screen.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View row = settings.findViewById(R.id.me_settings_reset_pwd);
        assertTrue(row.isShown());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetPwdCaptureActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ResetPwdCaptureActivity.class, next).setup();
        ResetPwdCaptureActivity activity = controller.get();

        // This code does not match the device shown here. The test expects a scan-failed toast and
        // an unchanged password.
        activity.handleDecodeResult("PRST0000000000000000", null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.add_devices_scan_code_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(password, LanDeviceStandIn.text(device, "password"));

        // The second code carries the device's serial after the PRST prefix. The test expects the
        // new password on the device and in the dialog title.
        activity.handleDecodeResult("PRST4K0000AAA0001R8K2", null, 0, 0);
        waitFor(() -> dialog(activity) != null);
        assertEquals("YOUR_RESET_SECRET", LanDeviceStandIn.text(device, "password"));
        TextView shown = dialog(activity).getView().findViewById(R.id.tv_title);
        assertTrue(shown.getText().toString(), shown.getText().toString().endsWith(": YOUR_RESET_SECRET"));
    }

    private static LCAlertDialog dialog(ResetPwdCaptureActivity activity) {
        LCAlertDialog found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several alert dialogs are attached, the last one wins; null means none is showing
            // yet.
            found = f instanceof LCAlertDialog ? (LCAlertDialog) f : found;
        }
        return found;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls for up to 200 rounds of 50 ms, about 10 seconds. Unlike a plain wait, it
        // fails the test itself if the condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
