/*
 * Tests the picture-in-picture receiver and PiPControler. The receiver maps "pip_control"
 * broadcasts carrying control_type to its Lifecycle actions. The controler registers a receiver
 * for its action buttons when picture-in-picture mode is entered, and a close-preview event
 * finishes the screen only after it has really entered that mode. A final test pins the values of
 * two resource ids. calls is an instance field shared by the recording Lifecycle and the
 * listeners, so each test asserts on the whole string.
 */
package com.lc.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.mm.android.mobilecommon.utils.PiPControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PiPControlerPictureInPictureReceiverTest {

    private final StringBuilder calls = new StringBuilder();

    /**
     * Replaces the receiver's actions with a Lifecycle that records "start;" and "stop;", so the
     * mapping can be seen without a real player.
     */
    private PiPControlerPictureInPictureReceiver receiver() {
        PiPControlerPictureInPictureReceiver receiver = new PiPControlerPictureInPictureReceiver();
        receiver.actions = new Lifecycle() {
            @Override public void start() { calls.append("start;"); }
            @Override public void stop() { calls.append("stop;"); }
        };
        return receiver;
    }

    @Test
    public void pipControlBroadcastRunsTheLifecycleStep() {
        Context context = RuntimeEnvironment.getApplication();
        PiPControlerPictureInPictureReceiver receiver = receiver();
        // control_type 1 runs start and 2 runs stop. Type 3 and a different intent action do
        // nothing, which gives "start;stop;".
        receiver.onReceive(context, new Intent("pip_control").putExtra("control_type", 1));
        receiver.onReceive(context, new Intent("pip_control").putExtra("control_type", 2));
        receiver.onReceive(context, new Intent("pip_control").putExtra("control_type", 3));
        receiver.onReceive(context, new Intent("other").putExtra("control_type", 1));
        assertEquals("start;stop;", calls.toString());
    }

    @Test
    public void thePlayScreensControlerRegistersItForItsButtons() {
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PiPControler controler = new PiPControler(screen);
        // Entering picture-in-picture mode with a listener registers the controler's receiver; a
        // type-2 broadcast then reaches onSecondaryAction only.
        controler.onPictureInPictureModeChanged(true, new PiPControler.PiPActionListener() {
            @Override public void onPrimaryAction() { calls.append("primary;"); }
            @Override public void onSecondaryAction() { calls.append("secondary;"); }
        });
        screen.sendBroadcast(new Intent("pip_control").putExtra("control_type", 2));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        controler.release();
        assertEquals("secondary;", calls.toString());
    }

    /** COMMON-7: a screen goes into picture-in-picture where the device has it, and the close-preview event ends it only there. */
    @Test
    public void aScreenInPictureInPictureClosesOnTheClosePreviewEvent() {
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PiPControler controler = new PiPControler(screen);
        // Without the picture-in-picture system feature, entering returns false, and the
        // close-preview event leaves the screen open.
        assertFalse(controler.enterPictureInPicture(16, 9));
        PiPControler.postClosePreviewEvent();
        assertFalse(screen.isFinishing());

        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        controler.setPrimaryAction(com.mm.android.mobilecommon.R.drawable.mobile_common_title_back, "Pause");
        // Once the feature is turned on, entering succeeds, and the same event finishes the
        // screen.
        assertTrue(controler.enterPictureInPicture(16, 9));
        assertTrue(controler.isInPictureInPictureMode());
        PiPControler.postClosePreviewEvent();
        controler.release();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pinnedResourceIdsKeepTheirValues() {
        Context context = RuntimeEnvironment.getApplication();
        // com/lc/pip/R$dimen.java names abc_action_bar_content_inset_material 0x7f070004 (appcompat's res);
        // com/lc/lib/reactnative/R$dimen.java names subtitle_corner_radius 0x7f0706bc (src/main/res)
        assertEquals(0x7f070004, R.dimen.abc_action_bar_content_inset_material);
        assertEquals("subtitle_corner_radius", context.getResources().getResourceEntryName(0x7f0706bc));
        // The dimension resolves to 4 dp scaled by the screen density, with 0.01 tolerance for
        // float rounding.
        assertEquals(4f * context.getResources().getDisplayMetrics().density,
                context.getResources().getDimension(0x7f0706bc), 0.01f);
    }
}
