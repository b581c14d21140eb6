/*
 * Drives CollectionPointSettingActivity over three favourite points. Each test opens a row's edit
 * choices, picks rename or delete in the dialog that appears, and checks the list afterwards.
 * Renames and deletes come back asynchronously once a CloudSession is logged in, so waitFor polls
 * the adapter while idling the main looper. Rows are read through the adapter, and stop() resets
 * the static double-tap guard so one test's tap time cannot block the next test's first tap.
 */
package com.mm.android.playmodule.liveplaybackmix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The favourite points of a channel: rename one and delete one through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectionPointSettingActivityTest {
    private CloudSession session;
    private CollectionPointSettingActivity activity;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        ArrayList<FavAdapterItemBean> points = new ArrayList<>();
        // Three names in this order; the delete test relies on Gate being the middle row.
        for (String name : new String[]{"Door", "Gate", "Yard"}) {
            points.add(new FavAdapterItemBean(name, "", "4K0000AAA0001"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionPointSettingActivity.class);
        intent.putExtra("DEVICE_SNCODE", "4K0000AAA0001");
        intent.putExtra("CHANNEL_INDEX", 0);
        intent.putExtra("fav_point_list", points);
        // setup() runs the activity through create, start and resume so the list is filled before
        // any test reads it.
        activity = Robolectric.buildActivity(CollectionPointSettingActivity.class, intent).setup().get();
    }

    @After
    public void stop() throws Exception {
        session.stop();
        // the double-tap guard keeps its last tap time across tests
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so null is passed as the target, and 0 makes the next tap count as
        // the first.
        last.setLong(null, 0L);
    }

    private ListView list() {
        return activity.findViewById(R.id.list_view);
    }

    private String name(int position) {
        // With a null convertView the adapter builds a fresh row from its current data on each
        // call, so the name read reflects the latest rename or delete.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(R.id.tv_collection_point_name)).getText().toString();
    }

    /** Opens the edit choices of a row and picks one (after the double-tap guard's interval). */
    private void edit(int position, int choice) {
        list().getAdapter().getView(position, null, list()).findViewById(R.id.iv_edit).performClick();
        // Ten minutes of main-looper time let the dialog show and move the clock past the guard's
        // interval, so the choice's click below is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The choices dialog is found by its tag; the choice argument is the view id clicked
        // inside it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CollectionPointNameDialog");
        dialog.getView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 50 ms, about twenty seconds, idling the main looper each round;
        // returns the last result rather than asserting.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private void rename(int position, String newName) {
        edit(position, R.id.tv_rename);
        // The name dialog is tagged with the DialogEditListener class name.
        DialogFragment nameDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogEditListener.class.getName());
        ((EditText) nameDialog.getView().findViewById(R.id.et_name)).setText(newName);
        nameDialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aPointIsRenamed() throws Exception {
        assertEquals(3, list().getAdapter().getCount());

        rename(0, "Porch");

        assertTrue(waitFor(() -> "Porch".equals(name(0))));
    }

    @Test
    public void aNameInUseIsRefused() {
        // Yard already names the third row; the toast is read at once, without waiting, and the
        // first row keeps its name.
        rename(0, "Yard");

        assertEquals(activity.getString(R.string.play_module_media_play_collection_name_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("Door", name(0));
    }

    @Test
    public void aConfirmedPointIsDeleted() throws Exception {
        edit(1, R.id.tv_delete);
        LCAlertDialog confirm = (LCAlertDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        // The right button of the alert confirms the delete.
        confirm.getView().findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();

        // Gate goes and the remaining rows keep their order.
        assertTrue(waitFor(() -> list().getAdapter().getCount() == 2));
        assertEquals("Door", name(0));
        assertEquals("Yard", name(1));
    }
}
