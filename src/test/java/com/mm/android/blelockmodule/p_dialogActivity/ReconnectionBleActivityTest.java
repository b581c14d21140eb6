package com.mm.android.blelockmodule.p_dialogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.R;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** LOCK-11: the reconnect prompt connects the lock again and closes; the power notice leads back to the lock's page. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectionBleActivityTest {
    private static final String MAC = "BLE0000GGG0007";
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ProviderLocator.getBleLockCacheManager().saveLockList(Collections.singletonList(new Gson().fromJson(
                "{\"deviceMac\":\"" + MAC + "\",\"deviceSN\":\"BLE0000GGG0007\",\"deviceName\":\"Door lock\"}", LockBean.class)));
    }

    @After
    public void tearDown() {
        ProviderLocator.getBleProvider().stopAllTasks();
        cloud.stop();
    }

    @Test
    public void theLockIsConnectedAgainAndThePromptCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReconnectionBleActivity.class)
                .putExtra("intent_ble_reconnection_mac_address", MAC);
        ReconnectionBleActivity prompt = Robolectric.buildActivity(ReconnectionBleActivity.class, intent).setup().get();
        prompt.findViewById(R.id.tv_reconnection_btn).performClick();
        for (int i = 0; i < 200 && !prompt.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(prompt.isFinishing());
        assertTrue(ProviderLocator.getBleProvider().isDeviceOnline(MAC));

        QuitBlePowerDialogActivity notice = Robolectric.buildActivity(QuitBlePowerDialogActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), QuitBlePowerDialogActivity.class).putExtra("intent_ble_reconnection_mac_address", MAC)).setup().get();
        notice.findViewById(R.id.tv_cancel_btn).performClick();
        Intent back = shadowOf(notice).getNextStartedActivity();
        assertEquals(BleLockDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(MAC, back.getStringExtra("DEVICE_MAC"));
    }
}
