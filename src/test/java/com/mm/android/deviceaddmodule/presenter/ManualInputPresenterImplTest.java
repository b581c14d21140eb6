/*
 * Starts a local cloud server from the stub data file, points the SaaS provider at its port with
 * the account login and a SHA-256 hashed password, and drives ManualInputPresenterImpl through a
 * view that records its callbacks. Cloud replies arrive asynchronously, so the tests poll the
 * recorded fields while idling the main looper. DeviceAddManager is reset before each test so that
 * add state from another test does not leak in.
 */
package com.mm.android.deviceaddmodule.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.ManualInputView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import core.global.context.env.AppContextProvider;

/**
 * Typing a serial by hand: the codes are checked, then the cloud stand-in decides the next step; a
 * free device goes on to its model page, an unknown one or one bound to another account is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualInputPresenterImplTest {
    /**
     * A fresh server for each test, stopped in teardown.
     */
    private CloudStandInServer server;
    private final RecordingView view = new RecordingView();
    private ManualInputPresenterImpl presenter;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // The port returned by start is the one the provider is pointed at below.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The login name carries an account prefix, and the password is sent as a lowercase hex
        // SHA-256 digest.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        DeviceAddManager.getInstance().reset();
        presenter = new ManualInputPresenterImpl(view);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void typedSerialOfAFreeDeviceGoesToItsModelPage() throws Exception {
        // The serial info is created with an empty safety code before adding. The wait below
        // covers three replies: the bind check, the model introduction, and the model page.
        presenter.createSnInfo("4K0000DDD0004", "");
        presenter.addDevice("4K0000DDD0004", "", null);
        // the bind check, then the model's introduction, then the model page
        for (int i = 0; i < 200 && view.deviceInfo == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Recorded as model/serial by navigateToDeviceInfo.
        assertEquals("IPC-C22/4K0000DDD0004", view.deviceInfo);
        assertEquals("4K0000DDD0004", DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn());
    }

    @Test
    public void unknownOrForeignDevicesAreToldAndGoNoFurther() throws Exception {
        // Both cases run in one test; waitForAnswer clears the answered flag before each wait, so
        // the second wait cannot be satisfied by the first reply.
        presenter.addDevice("NO0000SUCH0000", "", null);
        waitForAnswer();
        assertEquals(R.string.mobile_common_bec_device_not_exist, view.toast);

        presenter.addDevice("4K0000CCC0003", "", null);
        waitForAnswer();
        assertEquals(R.string.add_device_bound_to_other_notice, view.toast);
        // Neither refusal may reach the model page.
        assertEquals(null, view.deviceInfo);
    }

    @Test
    public void serialIsRequiredAndASafetyCodeIsOptionalButSixToEight() {
        // An empty serial is invalid and an empty safety code is accepted; 5 characters are
        // rejected, 8 accepted, and 9 rejected.
        assertTrue(presenter.isSnInvalid(""));
        assertFalse(presenter.isSnInvalid("4K0000DDD0004"));
        assertFalse(presenter.isScInvalid(""));
        assertTrue(presenter.isScInvalid("L4mp0"));
        assertFalse(presenter.isScInvalid("L4mp0005"));
        assertTrue(presenter.isScInvalid("L4mp00050"));
    }

    /**
     * dismissProgressDialog is taken as the sign that the cloud replied; up to 200 rounds of 50 ms
     * are allowed.
     */
    private void waitForAnswer() throws InterruptedException {
        view.answered = false;
        for (int i = 0; i < 200 && !view.answered; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the cloud answered", view.answered);
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, giving 64
     * characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * answered is set when the progress dialog is dismissed, toast keeps the last resource id
     * shown, and deviceInfo holds model/serial; all other callbacks are ignored.
     */
    private static class RecordingView implements ManualInputView {
        boolean answered;
        int toast;
        String deviceInfo;

        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void dismissProgressDialog() { answered = true; }
        @Override public void showToastInfo(int resId) { toast = resId; }
        @Override public void navigateToDeviceInfo(boolean iot, boolean isNvr, String model, String sn) { deviceInfo = model + "/" + sn; }
        @Override public void startQrScanner() { }
        @Override public void onDeviceAdded() { }
        @Override public void startIotAdd() { }
        @Override public void goBack() { }
        @Override public void checkAddBoxTip() { }
        @Override public void goToQrScanner() { }
        @Override public void finishPage() { }
        @Override public void showPrevious() { }
    }
}
