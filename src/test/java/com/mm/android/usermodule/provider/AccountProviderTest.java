package com.mm.android.usermodule.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.account.AccountService;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import core.global.context.env.AppContextProvider;

/**
 * USER-1 through the user provider (/UserModule/provider/UserProvider) against the cloud stand-in: the right
 * password gives a session, a wrong one an error and no session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProviderTest {
    private CloudStandInServer server;
    private AccountService provider;
    /**
     * Kept in a field so the handler stays strongly referenced for as long as the login task may
     * still reply to it.
     */
    private Handler handler;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // the device id the login sends is read through utilcode, set up on the main thread as at start
        Utils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        provider = ProviderLocator.getUserProvider();
    }

    @After
    public void stop() {
        // Logging out after every test keeps a session from the right-password test out of the
        // wrong-password test's isLoggedIn and token checks.
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void theRightPasswordGivesASession() throws Exception {
        Message result = login("demo@example.com", "demo1234");

        // A what of 1 is the success reply, with the user info as obj; the failure test expects 2
        // with a BusinessException.
        assertEquals(1, result.what);
        assertEquals(1001, ((UniUserInfo) result.obj).getUserId());
        assertTrue(provider.isLoggedIn());
        assertFalse(TextUtils.isEmpty(provider.getToken()));
        assertEquals("demo@example.com", provider.getLastUsername());
    }

    @Test
    public void aWrongPasswordGivesAnErrorAndNoSession() throws Exception {
        Message result = login("demo@example.com", "wrong");

        assertEquals(2, result.what);
        assertNotNull((BusinessException) result.obj);
        assertFalse(provider.isLoggedIn());
        assertTrue(TextUtils.isEmpty(provider.getToken()));
    }

    private Message login(String account, String password) throws InterruptedException {
        // A one-element array lets the anonymous handler pass the message back to this method.
        final Message[] result = new Message[1];
        // the task holds its handler weakly
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles the original once
                // handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        };
        provider.loginWithLocation(account, password, 0, 0, true, handler);
        // Up to 400 rounds of 50 ms, about 20 seconds; each round idles the main looper so
        // whatever the background login posted to it gets run.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if no reply came within the wait.
        assertNotNull(result[0]);
        return result[0];
    }
}
