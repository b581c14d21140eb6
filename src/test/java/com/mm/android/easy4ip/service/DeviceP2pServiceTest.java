/*
 * Adds devices through the P2P provider the router resolves, while a CloudSession holds a
 * signed-in user. add turns the provider's Handler callback into a return value: it waits on the
 * main looper for the first message and hands back its result code. After each add, the test reads
 * the device's state from LoginProxy.
 */
package com.mm.android.easy4ip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device.DeviceAddService;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * APP-21, COMMON-6: the P2P provider adds a device by serial and password (a P2P login as admin): a device the
 * LAN stand-in lists (stubs/device/lan-devices.json) is added with its password and is then online; a wrong
 * password answers with the password error.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceP2pServiceTest {

    /**
     * Returns the Integer obj of the first message, which must have what equal to 1. If nothing
     * arrives within 200 rounds of 20 ms, answer[0] stays null and reading what throws.
     */
    private static int add(DeviceAddService p2p, String sn, String password) throws InterruptedException {
        final Message[] answer = new Message[1];
        p2p.addDeviceByCode(sn, password, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) takes a copy, because the looper recycles the original once
                // handleMessage returns.
                answer[0] = Message.obtain(msg);
            }
        }));
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answer[0].what);
        return (Integer) answer[0].obj;
    }

    @Test
    public void aListedDeviceIsAddedWithItsPasswordOnlyAndIsThenOnline() throws Exception {
        CloudSession cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceAddService p2p = ProviderLocator.getP2pProvider();
        assertTrue(p2p instanceof DeviceP2pService);

        // The wrong password goes first, and its code must be one that isPwdError accepts.
        assertTrue(DeviceAddHelper.isPwdError(add(p2p, "4K0000AAA0001", "wrong-pass")));
        // 0 is the success code for the listed device with its right password.
        assertEquals(0, add(p2p, "4K0000AAA0001", "admin123"));
        // After a successful add the device state reads 1. A serial that was never added reads 0.
        assertEquals(1, LoginProxy.getInstance().getDevState2("4K0000AAA0001"));
        // A serial missing from the LAN list fails with some non-zero code.
        assertNotEquals(0, add(p2p, "4K0000ZZZ0009", "admin123"));
        assertEquals(0, LoginProxy.getInstance().getDevState2("4K0000ZZZ0009"));
        cloud.stop();
    }
}
