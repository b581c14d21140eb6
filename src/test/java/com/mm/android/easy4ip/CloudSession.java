/*
 * Sets up the cloud for main-screen tests, with calls in the order start, then login, then server
 * or stop. start runs a CloudStandInServer on a free port, writes its host and port into the OEM
 * config preferences, and has Easy4ipConfigServer configure the SDK again. login signs in through
 * the user provider and blocks until its handler answers. server exposes the running instance so
 * tests can read stored calls, and stop shuts it down.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

/** Tests of the main screen: the cloud stand-in on a free port, the app's server settings pointed at it, a user logged in. */
public final class CloudSession {
    private CloudStandInServer cloud;

    public CloudSession start() throws Exception {
        cloud = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = cloud.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        Easy4ipConfigServer.getInstance().configureEasy4ipSdk();
        return this;
    }

    public CloudSession login(String account, String password) throws InterruptedException {
        // what stays 0 until the handler runs, and that change ends the wait loop below.
        final int[] what = {0};
        ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, true, TestStateReset.keep(new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }));
        // Up to 400 rounds of 25 ms, about ten seconds; a login still unanswered after that fails
        // the assertion with what 0.
        for (int i = 0; i < 400 && what[0] == 0; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("login against the cloud stand-in", 1, what[0]);
        return this;
    }

    public CloudStandInServer server() {
        return cloud;
    }

    public void stop() {
        cloud.stop();
    }
}
