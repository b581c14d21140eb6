/*
 * Tests the lock-data provider that ProviderLocator returns, against a LockBeanCache seeded before
 * each test with two locks in rooms 5 and 7. One test checks lookups by room, serial and MAC, and
 * battery info written through the provider. The other test steps through the low-battery reminder
 * state. Connections are signalled by onSecretKeyObtained, a dismissal by saveNotRemindLowBattery,
 * and the lasting opt-out by setLowBatteryNotRemind, with short pauses between steps.
 */
package com.mm.android.blelockmodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.mobilecommon.entity.ble.BleEletricInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleLockDataApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** LOCK-12: the lock cache provider other modules reach through ProviderLocator. */
@RunWith(RobolectricTestRunner.class)
public class BleLockManagerTest {
    private BleLockDataApi locks;

    /**
     * Builds the bean from JSON with Gson, so its fields are set without setters. The group id is
     * used as the lock's room.
     */
    private static LockBean lock(String mac, String sn, String name, long groupId) {
        return new Gson().fromJson("{\"deviceMac\":\"" + mac + "\",\"deviceSN\":\"" + sn
                + "\",\"deviceName\":\"" + name + "\",\"groupId\":" + groupId + "}", LockBean.class);
    }

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        locks = ProviderLocator.getBleLockCacheManager();
        LockBeanCache.getInstance().saveLocks(Arrays.asList(
                lock("AA:01", "SN1", "Back door", 5), lock("AA:02", "SN2", "Attic", 7)));
    }

    @Test
    public void providerAnswersLocksByRoomSerialAndMac() {
        // Room 5 holds only the "Back door" lock, serial SN1.
        assertEquals(1, locks.getLockList(5).size());
        assertEquals("SN1", locks.getLockList(5).get(0).getDeviceSN());
        // Room -1 is every room, in name order.
        assertEquals("Attic", locks.getLockList(-1).get(0).getDeviceName());
        assertEquals("AA:02", locks.getLockBeanBySn("SN2").getDeviceMac());
        assertNull(locks.getLockBeanBySn("SN9"));
        assertTrue(locks.isBleLockDevice("SN1"));

        // A list entry of type 1 at 40 percent is read back by getBatteryPower as 40.
        BleEletricInfo info = new Gson().fromJson("{\"list\":[{\"type\":1,\"percent\":40}]}", BleEletricInfo.class);
        locks.saveElectricInfo("AA:01", info);
        assertEquals(40, locks.getLockBeanByMac("AA:01").getEletricInfo().getBatteryPower());
    }

    @Test
    public void lowBatteryReminderFollowsConnectionsAndTheNotRemindChoice() throws Exception {
        String mac = "AA:01";
        // A lock that has never connected gets no reminder.
        assertFalse(locks.needRemindLowBattery(mac));
        locks.onSecretKeyObtained(mac);
        assertTrue(locks.needRemindLowBattery(mac));
        // Dismissed: quiet until the lock connects again.
        Thread.sleep(5);
        locks.saveNotRemindLowBattery(mac, false);
        assertFalse(locks.isLowBatteryRemind(mac));
        Thread.sleep(5);
        locks.onSecretKeyObtained(mac);
        assertTrue(locks.isLowBatteryRemind(mac));
        // "Do not remind" ticked: quiet for good.
        locks.setLowBatteryNotRemind(mac, true);
        Thread.sleep(5);
        locks.onSecretKeyObtained(mac);
        assertFalse(locks.needRemindLowBattery(mac));
    }
}
