package com.mm.android.easy4ip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mm.android.mobilecommon.eventbus.event.device.ExitEditModeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * APP-1: the application class loads on the host (its System.loadLibrary calls for the device SDK are no-ops in the
 * Robolectric sandbox, robolectric.properties instruments com.mm.android.easy4ip.app) and its P2P login listener
 * passes an SDK disconnect on as an event.
 */
@RunWith(RobolectricTestRunner.class)
public class Easy4ipApplicationTest {
    private ExitEditModeEvent received;

    @Subscribe
    public void onEvent(ExitEditModeEvent event) {
        received = event;
    }

    @Test
    public void disconnectOfTheDeviceSdkIsPostedAsEvent() throws Exception {
        Class.forName("com.mm.android.easy4ip.app.Easy4ipApplication");
        assertNotNull(Easy4ipApplication.loginListener);
        EventBus.getDefault().register(this);
        try {
            Easy4ipApplication.loginListener.onNetSDKDisconnect("SN123");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("IP_DEVICE_WIFI_DISCONNECTED", received.getCode());
        assertEquals("SN123", received.getExtra());
    }
}
