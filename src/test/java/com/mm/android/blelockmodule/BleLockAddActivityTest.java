package com.mm.android.blelockmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.blelockmodule.p_lockadd.AddSuccessFragment;
import com.mm.android.blelockmodule.view.widget.OpenDoorView;
import com.mm.android.deviceaddmodule.DeviceAddActivityTest;
import com.mm.android.devicehomemodule.p_home.b.BleLockEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceEntity;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * LOCK-1: the lock's serial typed on the devices tab's add leads to the lock add, which pairs the lock
 * over Bluetooth, binds it to the account in the cloud, and the phone keeps it in its lock list; the
 * tab then shows it once, as the lock card.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockAddActivityTest {
    private static final String SN = "BLE0000GGG0007";
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void tearDown() {
        DeviceAddActivityTest.closeHome();
        ProviderLocator.getBleProvider().stopAllTasks();
        cloud.stop();
    }

    @Test
    public void thePairedLockIsKeptInThePhonesLockList() throws Exception {
        BleLockAddActivity activity = PairedLock.pair(SN, "K2C");
        AddSuccessFragment<?> success = PairedLock.waitFor(activity, AddSuccessFragment.class);
        assertEquals("K2C", ((TextView) success.getView().findViewById(R.id.device_name_input)).getText().toString());

        List<LockBean> locks = ProviderLocator.getBleLockCacheManager().getLockList();
        assertEquals(1, locks.size());
        assertEquals(SN, locks.get(0).getDeviceSN());
        assertEquals("K2C", locks.get(0).getDeviceName());
    }

    /** The success page that the system re-creates when the screen turns still holds the paired lock. */
    @Test
    public void theSuccessPageStaysWhenTheScreenTurns() throws Exception {
        BleLockAddActivity activity = PairedLock.pair(SN, "K2C");
        ActivityController<BleLockAddActivity> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        BleLockAddActivity turned = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        Fragment page = turned.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue("success page after the turn, not " + page, page instanceof AddSuccessFragment);
        assertEquals("K2C", ((TextView) page.getView().findViewById(R.id.device_name_input)).getText().toString());
    }

    /** A freshly loaded devices tab lists the paired lock once: the phone's lock list has it, the cloud's lists not. */
    @Test
    public void theTabListsThePairedLockOnce() throws Exception {
        PairedLock.pair(SN, "K2C");
        long rows = DeviceAddActivityTest.rows(DeviceAddActivityTest.openHome()).stream().map(r -> r instanceof DeviceEntity
                ? ((DeviceEntity) r).getDevice() : r instanceof BleLockEntity ? ((BleLockEntity) r).getDevice() : null)
                .filter(d -> d != null && SN.equals(d.getDeviceId())).count();
        assertEquals(1, rows);
    }

    /** LOCK-2: the paired lock's card on the devices tab is the lock card; its tap opens the lock page, which connects and opens the door. */
    @Test
    public void theLockCardOpensTheLockPage() throws Exception {
        PairedLock.pair(SN, "K2C");
        View tab = DeviceAddActivityTest.openHome();
        DeviceAddActivityTest.waitFor(() -> {
            // the user scrolls to the lock's card (the IoT tiles above it may push it down)
            List<com.chad.library.adapter.base.entity.MultiItemEntity> rows = DeviceAddActivityTest.rows(tab);
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) instanceof BleLockEntity) {
                    com.mm.android.devicehomemodule.p_home.DeviceHomeFragmentTest.homeList(tab).scrollToPosition(i);
                }
            }
            ShadowLooper.idleMainLooper();
            return DeviceAddActivityTest.clickText(tab, "K2C");
        });
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockMainNActivity.class.getName(), started.getComponent().getClassName());
        LockMainNActivity main = PairedLock.connect(started);
        main.findViewById(R.id.bleLockOpenView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OpenDoorView.OpenState.OPEN_OK, ((OpenDoorView) main.findViewById(R.id.bleLockOpenView)).getState());
    }
}
