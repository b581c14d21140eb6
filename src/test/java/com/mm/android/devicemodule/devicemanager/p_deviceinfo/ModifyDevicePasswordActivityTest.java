/*
 * Robolectric test of the device-password page against a StandInDevice that is started before the
 * test and stopped after it. submit opens a fresh page for StandInDevice.DEVICE_ID, fills the old,
 * new and repeat fields, clicks title slot 2 and idles the main looper. The single test makes
 * three submits in order on the same device, and each one depends on the ones before it. The first
 * uses a wrong current password, the second the right one, and the third the password the second
 * just replaced.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * DEV-9: the device password changes only with the right current password; afterwards the old
 * one no longer counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDevicePasswordActivityTest {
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
    public void thePasswordChangesOnlyWithTheRightCurrentOne() throws Exception {
        // A wrong current password must bring up the password-error toast and leave the page open.
        ModifyDevicePasswordActivity<?> page = submit("wrong-pass1", "Garden#2026x");
        assertTrue(StandInDevice.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(page.getString(R.string.mobile_common_bec_common_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // The page finishing is what counts here as the change going through.
        ModifyDevicePasswordActivity<?> right = submit("Admin1234", "Garden#2026x");
        assertTrue(StandInDevice.waitFor(right::isFinishing));

        // The toast state is cleared so that the check below sees only the third submit's toast
        // and not the first one's.
        ShadowToast.reset();
        // "Admin1234" was accepted a moment ago, but after the change it must give the same error
        // toast as a wrong password.
        ModifyDevicePasswordActivity<?> stale = submit("Admin1234", "Another#2026y");
        assertTrue(StandInDevice.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(page.getString(R.string.mobile_common_bec_common_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());
    }

    private static ModifyDevicePasswordActivity<?> submit(String old, String fresh) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDevicePasswordActivity.class);
        intent.putExtra("device_id", StandInDevice.DEVICE_ID);
        // Every call builds a new activity, so no state carries over from one submit to the next
        // through the page.
        ModifyDevicePasswordActivity<?> page = Robolectric.buildActivity(ModifyDevicePasswordActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.modify_password_old_et)).setText(old);
        ((TextView) page.findViewById(R.id.modify_password_new_et)).setText(fresh);
        ((TextView) page.findViewById(R.id.modify_password_new_again)).setText(fresh);
        CommonTitle title = page.findViewById(R.id.title);
        // Checks that slot 2 is enabled after the three fields are filled and before it is
        // clicked.
        assertTrue(title.isTitleEnabled(2));
        title.getTitleView(2).performClick();
        // Idling the main looper for 200 ms lets work posted by the click run before the caller
        // starts waiting.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }
}
