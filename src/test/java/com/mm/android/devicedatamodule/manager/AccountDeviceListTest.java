/*
 * Signs in to a local cloud session and checks what the account's device list and default group
 * contain. A sign-in opens a CloudSession that is stopped after each test. Requests that answer
 * through an Android Handler go through answer. That helper captures the first Message and waits
 * until the reply has arrived. The first test checks that eighteen owned devices all reach the
 * lite cache; the second binds a device and lists the group afterwards.
 */
package com.mm.android.devicedatamodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.task.TestStateReset;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;


/**
 * The cloud's side of the device list: the account's device list (the group of all its devices) holds every
 * device the account owns, more than a page of the device list, whether a group of its own holds it
 * or not; a device bound through the app joins the account's default group.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeviceListTest {
    /**
     * Set by signIn and stopped after every test.
     */
    private CloudSession session;

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void theLightListHoldsEveryDeviceTheAccountOwns() throws Exception {
        signIn("family@example.com", "family1234");
        // A reply with what equal to 1 is taken as the load having succeeded.
        assertEquals(1, answer(ProviderLocator.getDeviceCacheManager()::loadLiteDeviceList).what);
        List<String> owned = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Runs i from 101 to 118, which gives 18 ids such as "6F0000FAM0101".
        for (int i = 101; i <= 118; i++) {
            owned.add("6F0000FAM0" + i);
            BaseDeviceLite lite = ProviderLocator.getDeviceCacheManager().getDeviceLite("6F0000FAM0" + i);
            // A missing device adds null instead of being skipped, so a failing comparison shows
            // which position is absent.
            ids.add(lite == null ? null : lite.getDeviceId());
        }
        assertEquals(owned, ids);
    }

    @Test
    public void aDeviceBoundThroughTheAppJoinsTheDefaultGroup() throws Exception {
        signIn("demo@example.com", "demo1234");
        DeviceAddManager manager = DeviceAddManager.getInstance();
        // The manager is a singleton, so earlier bind state is cleared before binding.
        manager.reset();
        assertEquals(1, answer(h -> manager.bindDevice("4K0000DDD0004", "", "", "", "", "", "admin", "", h)).what);

        List<String> home = new ArrayList<>();
        for (DHGroupDeviceLite lite : ProviderLocator.getDeviceApi().getGroupDeviceLiteList(1, -1, 50, 5000)) {
            home.add(lite.getDeviceId());
        }
        // The group's device ids must list the two devices already there and then the newly bound
        // one, in that order.
        assertEquals(List.of("4K0000AAA0001", "4K0000BBB0002", "4K0000DDD0004"), home);
    }

    private void signIn(String account, String password) throws Exception {
        session = new CloudSession().start().login(account, password);
    }

    /**
     * Runs a call that answers through a main-looper handler and returns a copy of the first
     * message it receives.
     */
    private static Message answer(Consumer<Handler> call) throws InterruptedException {
        final Message[] result = new Message[1];
        call.accept(TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Looper recycles a message after handleMessage returns, so the message is copied
                // with obtain instead of being kept.
                result[0] = Message.obtain(msg);
            }
        }));
        // Fails with "the cloud answered" if no message arrived within StandInDevice's wait.
        assertTrue("the cloud answered", StandInDevice.waitFor(() -> result[0] != null));
        return result[0];
    }
}
