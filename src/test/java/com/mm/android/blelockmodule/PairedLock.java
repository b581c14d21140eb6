package com.mm.android.blelockmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.p_lockadd.AddSuccessFragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep2Fragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep3Fragment;
import com.mm.android.deviceaddmodule.DeviceAddActivityTest;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * A lock as a user reaches it. pair: the devices tab's add, the lock's type and its typed serial; the
 * cloud tells the model's Bluetooth add, whose route opens the lock add page; the guide's three steps
 * lead to the pairing and the success page (Bluetooth on, location granted). openLockPage: the lock's
 * page through its route, once its connect chain has ended; openSettings: its settings page from
 * the title's settings icon.
 */
public final class PairedLock extends ExternalResource {
    public static final String SN = "BLE0000GGG0007";
    private CloudSession cloud;

    /** As a rule: the cloud stand-in runs, the demo account is signed in and the stand-in lock paired. */
    public PairedLock() {
    }

    @Override
    protected void before() throws Throwable {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        pair(SN, "K2C");
    }

    /** The paired lock's settings page, from its page's title. */
    public BleLockDetailActivity<?> openSettings() throws InterruptedException {
        return openSettings(openLockPage(SN));
    }

    @Override
    protected void after() {
        DeviceAddActivityTest.closeHome();
        ProviderLocator.getBleProvider().stopAllTasks();
        cloud.stop();
    }

    public static BleLockAddActivity pair(String sn, String model) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        FragmentActivity add = DeviceAddActivityTest.openAdd(DeviceAddActivityTest.openHome(), com.mm.android.mobilecommon.R.id.device_add_ll);
        DeviceAddActivityTest.waitFor(() -> DeviceAddActivityTest.clickText(add.getWindow().getDecorView(), "Locks"));
        DeviceAddActivityTest.waitFor(() -> DeviceAddActivityTest.clickText(add.getWindow().getDecorView(), "Lock " + model));
        DeviceAddActivityTest.typeSerial(add, sn, "");
        // (the tab behind may open its display guide meanwhile)
        Intent[] started = {null};
        waitFor(() -> {
            Intent next = shadowOf(add).getNextStartedActivity();
            started[0] = next != null && next.getComponent().getClassName().startsWith("com.mm.android.blelockmodule.") ? next : started[0];
            return started[0] != null;
        });
        assertEquals(BleLockAddActivity.class.getName(), started[0].getComponent().getClassName());
        BleLockAddActivity activity = Robolectric.buildActivity(BleLockAddActivity.class, started[0]).setup().get();

        next(activity);
        waitFor(activity, LockAddStep2Fragment.class);
        next(activity);
        waitFor(activity, LockAddStep3Fragment.class);
        next(activity);
        // The last step pairs at once: login over the lock link, then the bind in the cloud.
        waitFor(activity, AddSuccessFragment.class);
        return activity;
    }

    /** The lock's page as the device lists open it, once its connect chain has reported the lock connected and ended. */
    public static LockMainNActivity openLockPage(String sn) throws InterruptedException {
        ARouter.getInstance().build("/BleLockModule/activity/LockMainNActivity").withString("device_id", sn)
                .navigation(RuntimeEnvironment.getApplication());
        return connect(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static LockMainNActivity connect(Intent intent) throws InterruptedException {
        LockMainNActivity main = Robolectric.buildActivity(LockMainNActivity.class, intent).setup().get();
        TextView status = main.findViewById(R.id.bleConnectStatusTv);
        String connected = main.getString(R.string.ble_lock_connected_success);
        View settings = ((CommonTitle) main.findViewById(R.id.ctTitle)).getTitleView(CommonTitle.ID_RIGHT);
        waitFor(() -> connected.equals(status.getText().toString()) && settings.getVisibility() == View.VISIBLE);
        assertEquals(connected, status.getText().toString());
        assertTrue(main.findViewById(R.id.bleLockOpenView).isEnabled());
        return main;
    }

    public static BleLockDetailActivity<?> openSettings(LockMainNActivity main) {
        ((CommonTitle) main.findViewById(R.id.ctTitle)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        return Robolectric.buildActivity(BleLockDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the password into the settings page's manager password dialog and confirms. */
    public static void enterManagerPassword(BleLockDetailActivity<?> detail, String password) {
        ShadowLooper.idleMainLooper();
        View dialog = detail.getSupportFragmentManager().getFragments().get(0).getView();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.manager_password_et)).setText(password);
        dialog.findViewById(R.id.manager_password_confirm_tv).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static void next(BleLockAddActivity activity) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F waitFor(BleLockAddActivity activity, Class<F> type) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            if (type.isInstance(f) && f.getView() != null) {
                return (F) f;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(type.getSimpleName() + " shown, not " + activity.getSupportFragmentManager().findFragmentById(R.id.content), false);
        return null;
    }
}
