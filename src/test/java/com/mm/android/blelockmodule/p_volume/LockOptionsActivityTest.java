/*
 * Drives the settings page's volume and auto close rows end to end. Each row opens its option
 * page, a click on the page's item shows a picker dialog fragment, pick turns its wheel and
 * confirms, and lockOption reads the stored value back from the lock through the Bluetooth
 * provider. The PairedLock rule provides the lock; setUp opens its settings page once per test,
 * and open needs that page to read the started intent. The auto close switch is checked relative
 * to the state the lock held, so the test passes from either start state.
 */
package com.mm.android.blelockmodule.p_volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.PairedLock;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;
import com.mm.android.blelockmodule.p_autoClose.AutoCloseActivity;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * LOCK-6: the settings page's volume and auto close rows open the option pages, which set them on
 * the lock; the lock keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class LockOptionsActivityTest {
    private static final String MAC = PairedLock.SN;
    @Rule
    public final PairedLock lock = new PairedLock();
    /**
     * Settings page opened in setUp; open clicks its rows and reads the intents they start.
     */
    private BleLockDetailActivity<?> detail;

    @Before
    public void setUp() throws Exception {
        detail = lock.openSettings();
    }

    @Test
    public void aPickedVolumeAndAutoCloseAreKeptByTheLock() {
        VolumeActivity<?> volume = open(R.id.lock_volume_view, VolumeActivity.class);
        CommonItem volumeItem = volume.findViewById(R.id.volume_switch);
        volumeItem.performClick();
        // Wheel index 2 is expected to store volume 2 on the lock and show the label High.
        pick(volume, 2);
        assertEquals(2, lockOption(LockCommand.VOLUME).get("volume").getAsInt());
        assertEquals("High", volumeItem.getName());

        AutoCloseActivity<?> autoClose = open(R.id.lock_auto_close_view, AutoCloseActivity.class);
        CommonItem timeItem = autoClose.findViewById(R.id.auto_close_time);
        timeItem.performClick();
        // Wheel index 1 is expected to store a closeTime of 10, so the index and the stored value
        // differ.
        pick(autoClose, 1);
        assertEquals(10, lockOption(LockCommand.AUTO_CLOSE).get("closeTime").getAsInt());
        // A state of 1 counts as on; after the toggle the lock must hold the opposite, and the
        // time row is hidden when auto close is off.
        boolean on = lockOption(LockCommand.AUTO_CLOSE).get("state").getAsInt() == 1;
        autoClose.onCommonSwitchClick(autoClose.findViewById(R.id.auto_close_switch));
        ShadowLooper.idleMainLooper();
        assertEquals(on ? 0 : 1, lockOption(LockCommand.AUTO_CLOSE).get("state").getAsInt());
        assertEquals(on ? View.GONE : View.VISIBLE, timeItem.getVisibility());
    }

    /** The page the settings page's row opens. */
    private <A extends FragmentActivity> A open(int row, Class<A> type) {
        detail.findViewById(row).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // Fails early if the row opens a page other than the requested type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains what the page posted during setup, such as its first read from the lock.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Turns the open picker to the index and confirms. */
    private static void pick(FragmentActivity activity, int index) {
        // The row click is drained first so the dialog fragment is attached before it is looked up
        // by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseSingleConfigActivity");
        ViewGroup root = (ViewGroup) picker.getView();
        // In the picker's view, child 1 is the wheel row whose first child is the NumberPicker,
        // and child 0 is the header whose third child is the confirm button; the test relies on
        // that order.
        ViewGroup wheelRow = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheelRow.getChildAt(0)).setValue(index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    private JsonObject lockOption(int command) {
        // A one-element array lets the anonymous handler store the reply.
        final Message[] result = new Message[1];
        ProviderLocator.getBleProvider().getLockOption(MAC, command, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept to
                // preserve its obj.
                result[0] = Message.obtain(msg);
            }
        }));
        // The reply arrives on the main looper; without this idle result[0] stays null and the
        // cast below throws.
        ShadowLooper.idleMainLooper();
        return (JsonObject) result[0].obj;
    }
}
