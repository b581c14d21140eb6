/*
 * Runs the lock's pages under Robolectric against the cloud session and the lock that the
 * PairedLock rule signs in and pairs before each test. Each test drives the screens by clicks and
 * waits, then checks what the lock itself holds by calling the Bluetooth or lock provider
 * directly. Those calls answer through handler(), which copies the reply into a one-element array
 * that the test reads after idling the main looper or polling with PairedLock.waitFor. The
 * password test puts the manager password back to "123456", the value the other tests expect.
 * JUnit runs tearDown inside the rule, so the device cache is cleared before the rule stops the
 * cloud session.
 */
package com.mm.android.blelockmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.entity.bleEntity.LockVersionInfo;
import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.mm.android.blelockmodule.p_cloudUpgradeN.BleCloudUpgradeNActivity;
import com.mm.android.blelockmodule.p_passwordReset.LockManagerPasswordResetActivity;
import com.mm.android.blelockmodule.view.widget.BleManagerCipherInputDialog;
import com.mm.android.blelockmodule.view.widget.OpenDoorView;
import com.mm.android.devicehomemodule.p_devicelist.DeviceListActivity;
import com.mm.android.easy4ip.SplashActivity;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * HOME-10 (lock row), LOCK-2, LOCK-3, LOCK-9: the device centre opens the account's lock; its page
 * connects over Bluetooth and opens the door, which the lock keeps as its newest unlock record; the
 * settings page lets only the lock's manager password through; the firmware the cloud offers goes to
 * the lock, which then reports the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class LockMainNActivityTest {
    /**
     * MAC and SN hold the same serial: the Bluetooth calls and the cloud calls both address the
     * lock by it.
     */
    private static final String MAC = PairedLock.SN;
    private static final String SN = PairedLock.SN;
    /** The lock paired on this phone through the add flow, which binds it to the account. */
    @Rule
    public final PairedLock lock = new PairedLock();

    @After
    public void tearDown() {
        // the device centre cached the account's devices; later tests start from an empty cache
        ProviderLocator.getDeviceProvider().clearAll();
    }

    @Test
    public void theDeviceCentreOpensTheLockWhichConnectsAndOpensTheDoor() throws Exception {
        // setup() carries the activity through create, start and resume.
        DeviceListActivity centre = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // the centre shows what it has at once and refreshes from the cloud 500 ms later: the row is tapped after that
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The group list sits inside the refresh view under the platform's list id.
        ExpandableListView rows = centre.findViewById(com.mm.android.devicehomemodule.R.id.device_list_refresh_list)
                .findViewById(android.R.id.list);
        // lockRow stays -1 until the adapter exists and holds the lock, so this polls until the
        // cloud refresh has filled the list.
        PairedLock.waitFor(() -> lockRow(rows) >= 0);
        // Clicks the position that lockRow found; the clicked view is null and the id 0.
        rows.performItemClick(null, lockRow(rows), 0);
        // The click starts the lock page through the application, so its intent is read from the
        // application's shadow, not the centre's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockMainNActivity.class.getName(), started.getComponent().getClassName());

        // connect returns once the status text reads connected and the settings icon shows.
        LockMainNActivity main = PairedLock.connect(started);
        main.findViewById(R.id.bleLockOpenView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OpenDoorView.OpenState.OPEN_OK, ((OpenDoorView) main.findViewById(R.id.bleLockOpenView)).getState());

        final Message[] records = new Message[1];
        // The answer arrives as a message on the main looper, which the idle below delivers; index
        // 0 of the record list is taken as the newest and must name the signed-in user.
        ProviderLocator.getBleProvider().queryKeyRecords(MAC, handler(records));
        ShadowLooper.idleMainLooper();
        UseRecordInfo newest = ((List<UseRecordInfo>) records[0].obj).get(0);
        assertEquals(ProviderLocator.getUserProvider().getUserName(), newest.getUserName());
    }

    @Test
    public void theSettingsPageLetsOnlyTheManagerPasswordThrough() throws Exception {
        BleLockDetailActivity<?> detail = lock.openSettings();
        // The connected info block shows only while the settings page has a live link to the lock.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lock_connected_info).getVisibility());

        detail.findViewById(R.id.lock_manager_password_view).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong password leaves the dialog open with its error text and starts no page.
        PairedLock.enterManagerPassword(detail, "000000");
        TextView error = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.manager_password_error_tv);
        assertEquals(detail.getString(R.string.ble_lock_detail_manager_password_error), error.getText().toString());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // The right password opens the reset page, which takes the new password twice.
        PairedLock.enterManagerPassword(detail, "123456");
        Intent reset = shadowOf(detail).getNextStartedActivity();
        assertEquals(LockManagerPasswordResetActivity.class.getName(), reset.getComponent().getClassName());
        LockManagerPasswordResetActivity<?> page = Robolectric.buildActivity(LockManagerPasswordResetActivity.class, reset).setup().get();
        ((EditText) page.findViewById(R.id.manager_password_new_et)).setText("654321");
        ((EditText) page.findViewById(R.id.manager_password_new_again_et)).setText("654321");
        page.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
        // A finishing page means the reset went through; the lock itself is checked below.
        assertTrue(page.isFinishing());

        final Message[] login = new Message[1];
        // The lock accepts the new password, and the answer's obj is 0.
        ProviderLocator.getBleProvider().verifyManagerPassword(MAC, "654321", handler(login));
        ShadowLooper.idleMainLooper();
        assertEquals(0, login[0].obj);
        // the lock's password as the other tests find it
        ProviderLocator.getBleProvider().resetManagerPassword(MAC, "123456", handler(login));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The screen turns while the manager password dialog shows: the dialog is re-created with its
     * texts, and the app goes back to its start, as after any re-created screen.
     */
    @Test
    public void theManagerPasswordDialogOutlivesARotation() throws Exception {
        BleLockDetailActivity<?> detail = lock.openSettings();
        // The secret key row opens the manager password dialog.
        detail.findViewById(R.id.lock_secret_key_view).performClick();
        ShadowLooper.idleMainLooper();

        detail.recreate();
        ShadowLooper.idleMainLooper();
        // recreate() replaces the instance, so the re-created page is taken from the top of the
        // activity stack, not from detail.
        BleLockDetailActivity<?> turned = (BleLockDetailActivity<?>) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // The dialog is found by the tag it was shown under, its class name, and its first child
        // view is the title.
        DialogFragment dialog = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag(BleManagerCipherInputDialog.class.getName());
        TextView title = (TextView) ((ViewGroup) dialog.getView()).getChildAt(0);
        assertEquals(turned.getString(R.string.ble_lock_detail_manager_password_title), title.getText().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOfferedFirmwareIsSentToTheLockWhichReportsTheNewVersion() throws Exception {
        // The upgrade flow needs the permissions that PermissionManager lists, so they are granted
        // before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.getRequiredPermissions());
        LockMainNActivity main = PairedLock.openLockPage(SN);
        View upgrade = main.findViewById(R.id.bleLockUpgradeIv);
        // The upgrade icon shows only once the cloud offers a newer firmware.
        PairedLock.waitFor(() -> upgrade.getVisibility() == View.VISIBLE);
        upgrade.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BleCloudUpgradeNActivity<?> page = Robolectric.buildActivity(BleCloudUpgradeNActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView latest = page.findViewById(R.id.latest_version_content);
        // The page fills in the latest version after its cloud query, hence the wait for the text.
        PairedLock.waitFor(() -> "V1.1.0".equals(latest.getText().toString()));
        assertEquals("V1.1.0", latest.getText().toString());

        page.findViewById(R.id.upgrade_btn).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ((DialogFragment) page.getSupportFragmentManager().getFragments().get(0)).getView();
        // The right button of the dialog confirms the upgrade.
        dialog.findViewById(com.mm.android.mobilecommon.R.id.tv_right_btn).performClick();
        // one version query at a time, each with its own answer: a late answer must not land in the next one's place
        String version = null;
        // Queries the lock at most 40 times, each time waiting for that query's own answer, until
        // it reports 1.1.0.
        for (int i = 0; i < 40 && !"1.1.0".equals(version); i++) {
            // A new array for each query, so an answer that comes late goes into an old array and
            // not into the current one.
            final Message[] asked = new Message[1];
            ProviderLocator.getBleProvider().getLockVersion(MAC, handler(asked));
            PairedLock.waitFor(() -> asked[0] != null);
            // An answer whose obj is not a LockVersionInfo counts as no version, and the loop asks
            // again.
            version = asked[0] != null && asked[0].obj instanceof LockVersionInfo ? ((LockVersionInfo) asked[0].obj).getSwVersion() : null;
        }
        assertEquals("1.1.0", version);
        final Message[] update = new Message[1];
        // The cloud's record of the lock must show the new version too.
        ProviderLocator.getBleLockProvider().getLockUpdateInfo(SN, handler(update));
        PairedLock.waitFor(() -> update[0] != null);
        assertEquals("1.1.0", ((LockUpdateInfo) update[0].obj).getSWVersion());
    }

    /** A serial that this phone's lock list does not hold: the page closes, and closing it does not fail. */
    @Test
    public void aLockThePhoneDoesNotHoldClosesItsPage() {
        // Navigation records the started intent on the application, and the next line builds the
        // page from it.
        ARouter.getInstance().build("/BleLockModule/activity/LockMainNActivity").withString("device_id", "BLE0000XXX0099")
                .navigation(RuntimeEnvironment.getApplication());
        ActivityController<LockMainNActivity> page = Robolectric.buildActivity(LockMainNActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(page.get().isFinishing());
        // destroy() runs the teardown of the finished page, which must not throw.
        page.destroy();
    }

    /**
     * Returns the group index of the DHDevice with SN, or -1 when there is no adapter yet or no
     * such group; groups [other device, lock] give 1.
     */
    private static int lockRow(ExpandableListView rows) {
        if (rows.getExpandableListAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < rows.getExpandableListAdapter().getGroupCount(); i++) {
            Object row = rows.getExpandableListAdapter().getGroup(i);
            if (row instanceof com.mm.android.mobilecommon.entity.device.DHDevice
                    && SN.equals(((com.mm.android.mobilecommon.entity.device.DHDevice) row).getDeviceId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A handler on the main looper that stores a copy of each message; Message.obtain(msg) copies
     * it because the looper recycles the original once handleMessage returns.
     */
    private static Handler handler(final Message[] result) {
        return TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        });
    }
}
