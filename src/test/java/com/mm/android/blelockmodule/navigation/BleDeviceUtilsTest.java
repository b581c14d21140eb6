/*
 * Tests BleDeviceUtils' unbind and reset against the BLE provider and the lock cache. Before each
 * test, two locks are cached, and each is connected through connectLock with a main-looper
 * Handler. The handler's result must be what == 1, so both locks start online. Unbinding one MAC
 * must take only that lock offline and out of the cache. Resetting all must empty the cache.
 */
package com.mm.android.blelockmodule.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.manager.LockBeanCache;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleKeyApi;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import core.global.context.env.AppContextProvider;

/** LOCK-12: unbinding a lock (and resetting all, as the main page does at logout) logs it out over BLE and forgets it. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceUtilsTest {
    private BleKeyApi ble;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ble = ProviderLocator.getBleProvider();
        Gson gson = new Gson();
        // Both locks must be cached before login below connects them by MAC.
        LockBeanCache.getInstance().saveLocks(Arrays.asList(
                gson.fromJson("{\"deviceMac\":\"AA:01\",\"deviceSN\":\"SN1\",\"deviceName\":\"Back door\"}", LockBean.class),
                gson.fromJson("{\"deviceMac\":\"AA:02\",\"deviceSN\":\"SN2\",\"deviceName\":\"Attic\"}", LockBean.class)));
        login("AA:01");
        login("AA:02");
    }

    @Test
    public void unbindLogsOutAndForgetsOneLock() {
        // Checks that the first lock is online before the unbind acts on it.
        assertTrue(ble.isDeviceOnline("SN1"));

        BleDeviceUtils.unbindDevice(RuntimeEnvironment.getApplication(), "AA:01");

        assertFalse(ble.isDeviceOnline("AA:01"));
        assertEquals(1, ProviderLocator.getBleLockCacheManager().getLockBeans().size());
        assertEquals("AA:02", ProviderLocator.getBleLockCacheManager().getLockBeans().get(0).getDeviceMac());
        // The other lock stays online, so the unbind touched only the given MAC.
        assertTrue(ble.isDeviceOnline("AA:02"));
    }

    @Test
    public void resetAllForgetsEveryLock() {
        BleDeviceUtils.resetAllDevices(RuntimeEnvironment.getApplication());

        assertFalse(ble.isDeviceOnline("AA:02"));
        assertEquals(0, ProviderLocator.getBleLockCacheManager().getLockBeans().size());
    }

    private void login(String mac) {
        final Message[] result = new Message[1];
        // The handler copies the message, because the looper recycles it after handleMessage.
        ble.connectLock(mac, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        }));
        // Delivers the connect result posted to the main looper before it is checked.
        ShadowLooper.idleMainLooper();
        // A login that did not succeed stops setUp here, before any test runs.
        assertEquals(1, result[0].what);
    }
}
