package com.mm.android.easy4ip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device.DeviceAddService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * APP-21: the P2P provider adds a device by serial and password (a P2P login as admin) and answers with the
 * login's error when the device can't be reached; a device that can't be reached has no login handle.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceP2pServiceTest {

    @Test
    public void addingAnUnreachableDeviceAnswersWithTheLoginError() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceAddService p2p = ProviderLocator.getP2pProvider();
        assertTrue(p2p instanceof DeviceP2pService);

        final Message[] answer = new Message[1];
        p2p.addDeviceByCode("4K0000AAA0001", "admin123", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answer[0].what);
        // the host has no P2P server: no handle, so the code is the login's error, never 0 (added)
        assertNotEquals(0, ((Integer) answer[0].obj).intValue());

        DHDevice device = new DHDevice();
        device.setDeviceId("4K0000AAA0001");
        device.setPort("25001");
        assertEquals(0, p2p.getDeviceHandle(device));
    }
}
