/*
 * Robolectric test that opens the reconnect prompt for the paired lock, taps its reconnect button
 * and polls until the prompt finishes, then checks that the Bluetooth provider reports the lock
 * online. It then opens the power notice for the same address and checks that its cancel button
 * starts the lock detail page carrying that address. The PairedLock rule supplies the lock, and
 * its serial serves as the address throughout.
 */
package com.mm.android.blelockmodule.p_dialogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.PairedLock;
import com.mm.android.blelockmodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** LOCK-11: the reconnect prompt connects the lock again and closes; the power notice leads back to the lock's page. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectionBleActivityTest {
    /**
     * The paired lock's serial is the address handed to both pages and to the provider's online
     * check.
     */
    private static final String MAC = PairedLock.SN;
    @Rule
    public final PairedLock lock = new PairedLock();

    @Test
    public void theLockIsConnectedAgainAndThePromptCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReconnectionBleActivity.class)
                .putExtra("intent_ble_reconnection_mac_address", MAC);
        ReconnectionBleActivity prompt = Robolectric.buildActivity(ReconnectionBleActivity.class, intent).setup().get();
        prompt.findViewById(R.id.tv_reconnection_btn).performClick();
        // The reconnect finishes outside the click. Each round sleeps 25 ms and drains the main
        // looper, giving up after 200 rounds, about 5 s; the assertion below then fails if the
        // prompt never finished.
        for (int i = 0; i < 200 && !prompt.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(prompt.isFinishing());
        assertTrue(ProviderLocator.getBleProvider().isDeviceOnline(MAC));

        QuitBlePowerDialogActivity notice = Robolectric.buildActivity(QuitBlePowerDialogActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), QuitBlePowerDialogActivity.class).putExtra("intent_ble_reconnection_mac_address", MAC)).setup().get();
        notice.findViewById(R.id.tv_cancel_btn).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so this reads the
        // one start caused by the cancel click.
        Intent back = shadowOf(notice).getNextStartedActivity();
        assertEquals(BleLockDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(MAC, back.getStringExtra("DEVICE_MAC"));
    }
}
