package com.mm.android.blelockmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.p_lockadd.AddSuccessFragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep2Fragment;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LOCK-1: the add flow pairs the lock over Bluetooth and binds it to the account in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BleLockAddActivityTest {
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void guideStepsLeadToPairingAndTheSuccessPage() throws Exception {
        DeviceAddInfo info = new DeviceAddInfo();
        info.setDeviceSn("BLE0000GGG0007");
        info.setModelName("K2C");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleLockAddActivity.class)
                .putExtra("BUNDLE_DEVICE_ADD_INFO", info).putExtra("DEVICE_MODEL", "K2C");
        BleLockAddActivity activity = Robolectric.buildActivity(BleLockAddActivity.class, intent).setup().get();

        next(activity);
        Fragment step2 = waitFor(activity, LockAddStep2Fragment.class);
        assertEquals("Open the back cover of the lock", ((TextView) step2.getView().findViewById(R.id.tip_txt)).getText().toString());

        next(activity);
        next(activity);
        // The last step pairs at once: login over the lock link, then the bind in the cloud.
        AddSuccessFragment success = waitFor(activity, AddSuccessFragment.class);
        assertEquals("K2C", ((TextView) success.getView().findViewById(R.id.device_name_input)).getText().toString());
    }

    private static void next(BleLockAddActivity activity) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F waitFor(BleLockAddActivity activity, Class<F> type) throws InterruptedException {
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
