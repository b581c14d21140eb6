package com.mm.android.saasmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * A device shared by its QR code: the other account reads the device's card, takes the share and then lists the
 * device among its own; the owner sees who it is shared to, and once the owner drops the share it is gone
 * from the other account's list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {
    private static final String FRONT_DOOR = "4K0000AAA0001";
    private CloudStandInServer server;
    /**
     * Kept in a field so the latest login handler stays reachable after login returns.
     */
    private Handler handler;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        AppContextProvider.init(app);
        Utils.init(app);
        ARouter.init(app);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
    }

    @After
    public void stop() {
        // Idles the main looper first so messages still queued from the test are handled before
        // logout.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void aSharedDeviceIsListedByTheOtherAccountUntilTheOwnerDropsTheShare() throws Exception {
        login("second@example.com", "second1234");
        assertFalse(names().contains("Front door"));
        // The device id goes in as both of the first two arguments here; only the device name is
        // read off the returned card.
        assertEquals("Front door", ProviderLocator.getSaasProvider().getDeviceShareCode(FRONT_DOOR, FRONT_DOOR, "", "1", 10000).getDeviceName());
        // The share is accepted through the message repository, with the same arguments as the
        // card lookup, and the test requires a true result.
        assertTrue(CloudMessageRepository.getInstance().updateMessageFilter(FRONT_DOOR, FRONT_DOOR, "", "1", 10000));

        // List equality checks order too, so the shared device must come before the account's own
        // device.
        assertEquals(List.of("Front door", "Office"), names());
        assertEquals("demo@example.com", ProviderLocator.getSaasProvider().getShareFriend(FRONT_DOOR, 10000).getAccount());

        // The second account logs out before the owner logs in, so the owner's session replaces
        // it.
        UserManager.getInstance().logout();
        login("demo@example.com", "demo1234");
        String friend = ProviderLocator.getSaasProvider().getDeviceShareInfo(FRONT_DOOR, "0", 10000)
                .getShareFriendInfolist().get(0).getAccount();
        assertEquals("second@example.com", friend);
        // A ShareInfo built from JSON with only the account field set, which is the one value this
        // test supplies for the deletion.
        List<ShareInfo> drop = List.of(new Gson().fromJson("{\"account\":\"" + friend + "\"}", ShareInfo.class));
        assertTrue(ProviderLocator.getSaasProvider().deleteShareDevice(FRONT_DOOR, "", drop, 10000));

        UserManager.getInstance().logout();
        login("second@example.com", "second1234");
        // After the share is dropped, only the account's own device is left.
        assertEquals(List.of("Office"), names());
    }

    private List<String> names() throws Exception {
        List<String> names = new ArrayList<>();
        // Goes through getDeviceApi rather than getSaasProvider; names keep the order of the
        // returned list.
        for (DHDevice device : ProviderLocator.getDeviceApi().getDeviceList(0, 20, "bindAndShare", "true", 10000)) {
            names.add(device.getName());
        }
        return names;
    }

    private void login(String account, String password) throws Exception {
        final Message[] result = new Message[1];
        // the task holds its handler weakly
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, true, handler);
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds, idling the main looper so the
        // login reply gets delivered.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        // A what of 1 is what this helper accepts as a login.
        assertEquals(1, result[0].what);
    }
}
