package com.mm.android.blelockmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.blelockmodule.p_lockadd.AddSuccessFragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep2Fragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep3Fragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock add flow as a user goes through it: the add flow's model page hands a Bluetooth lock on
 * (AddFlowNavigator.showBluetoothConfig), its route opens the lock add page, the guide's three steps
 * lead to the pairing and the success page. Bluetooth is on and the location permission granted.
 */
public final class LockAddFlow {
    private LockAddFlow() {
    }

    public static BleLockAddActivity pair(String sn, String model) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        DeviceAddInfo info = new DeviceAddInfo();
        info.setDeviceSn(sn);
        info.setModelName(model);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_DEVICE_ADD_INFO", info);
        bundle.putString("DEVICE_MODEL", model);
        FragmentActivity modelPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddFlowNavigator.showBluetoothConfig(modelPage, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BleLockAddActivity activity = Robolectric.buildActivity(BleLockAddActivity.class, started).setup().get();

        next(activity);
        waitFor(activity, LockAddStep2Fragment.class);
        next(activity);
        waitFor(activity, LockAddStep3Fragment.class);
        next(activity);
        // The last step pairs at once: login over the lock link, then the bind in the cloud.
        waitFor(activity, AddSuccessFragment.class);
        return activity;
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
