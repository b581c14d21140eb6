/*
 * Drives the video encryption page and the password screens it opens under Robolectric against a
 * local cloud server started from a JSON data file. Each test puts one device with a chosen
 * encryption mode into the shared device cache, opens a screen with intent extras, fills its
 * fields and triggers the fragment's title action. Server answers arrive on another thread and are
 * awaited with waitFor. The tests then compare the toast, the cached device and the server's
 * stored record.
 */
package com.mm.android.olddevicemodule.view.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.olddevicemodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

/**
 * The video encryption page of a device and the password screens it opens, against the cloud
 * stand-in, which verifies the owner and keeps the device's key.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEncryptionTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 is asked for; the port the server reports is the one the client is pointed at.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the lowercase hex SHA-256 of the plain password, built by sha256
        // below.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        // The device cache is a shared singleton, so a device added by one test would otherwise be
        // seen by the next.
        DeviceCache.getInstance().clear();
        server.stop();
    }

    /**
     * Caches a bare device with just the serial used by every test and the given encryption mode
     * name.
     */
    private static void cacheDevice(String encryptMode) {
        DHDevice device = new DHDevice();
        device.setDeviceId("4K0000AAA0001");
        device.setEncryptMode(encryptMode);
        DeviceCache.getInstance().addDevice(device);
    }

    @Test
    public void aCustomPasswordCanBeChangedOrRecovered() {
        cacheDevice(DHDevice.EncryptMode.custom.name());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEncryptionActivity.class).putExtra("device_id", "4K0000AAA0001");
        VideoEncryptionActivity activity = Robolectric.buildActivity(VideoEncryptionActivity.class, intent).setup().get();

        assertEquals("On", ((TextView) activity.findViewById(R.id.video_encryption_mode)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.video_encryption_set).getVisibility());
        activity.findViewById(R.id.video_encryption_change).performClick();

        // The click only starts the password screen; Robolectric records the intent, so the test
        // checks its target and extras instead of running it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncryptionPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_UPDATE_PASSWORD", false));
        assertEquals("4K0000AAA0001", next.getStringExtra("devSN"));
    }

    private EncryptionPasswordActivity openSetPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncryptionPasswordActivity.class)
                .putExtra("IS_SETTING_PASSWORD", true).putExtra("devSN", "4K0000AAA0001");
        EncryptionPasswordActivity activity = Robolectric.buildActivity(EncryptionPasswordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the password and its repeat, then calls the setting fragment's title click with 2, the
     * action this helper uses to save.
     */
    private static void save(EncryptionPasswordActivity activity, String password, String again) {
        ((EditText) activity.findViewById(R.id.et_input_psw)).setText(password);
        ((EditText) activity.findViewById(R.id.et_input_psw_again)).setText(again);
        ((EncryptionSettingPwdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comment)).onTitleClick(2);
    }

    @Test
    public void passwordsThatDoNotMatchAreNotSent() {
        cacheDevice(DHDevice.EncryptMode.DEFAULT.name());
        EncryptionPasswordActivity activity = openSetPassword();

        save(activity, "Abcd1234!", "Abcd1234?");

        // A mismatch is caught on the page: the mismatch toast shows and the screen stays open.
        assertEquals(activity.getString(R.string.mobile_common_pwd_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** OLD-2: the cloud verifies the owner, then keeps the new key; the device turns custom. */
    @Test
    public void aSetPasswordTurnsTheDevicesKeyOn() throws Exception {
        cacheDevice(DHDevice.EncryptMode.DEFAULT.name());
        EncryptionPasswordActivity activity = openSetPassword();

        save(activity, "Abcd1234!", "Abcd1234!");
        // The screen is expected to finish once the server's answer has been handled, which
        // arrives on another thread, so the test polls for it.
        waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.common_open_success), ShadowToast.getTextOfLatestToast());
        // The success is kept in two places: the cached device turns custom and the server's
        // device record holds the custom mode.
        assertEquals(DHDevice.EncryptMode.custom.name(), ProviderLocator.getDeviceCacheManager().getDevice("4K0000AAA0001").getEncryptMode());
        assertEquals("custom", server.device("4K0000AAA0001").get("encryptMode").getAsString());
        // The stored key is expected to be the password encrypted with the OEM encrypt key and the
        // device serial, as StringUtils2.encryptPassword builds it.
        assertEquals(StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(), "Abcd1234!", "4K0000AAA0001"),
                server.device("4K0000AAA0001").get("secretKey").getAsString());
    }

    /** OLD-3: the change page opened from the encryption page verifies the owner and replaces the key. */
    @Test
    public void aChangedPasswordReplacesTheKey() throws Exception {
        cacheDevice(DHDevice.EncryptMode.custom.name());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncryptionPasswordActivity.class)
                .putExtra("IS_UPDATE_PASSWORD", true).putExtra("devSN", "4K0000AAA0001");
        EncryptionPasswordActivity activity = Robolectric.buildActivity(EncryptionPasswordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_input_psw)).setText("Qrst2468$");
        ((EditText) activity.findViewById(R.id.et_input_psw_again)).setText("Qrst2468$");
        ((EncryptionUpdatePwdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comment)).onTitleClick(2);
        waitFor(activity::isFinishing);

        // The device cache keeps the new password in plain text for the device, while the server
        // holds the encrypted form.
        assertEquals("Qrst2468$", ProviderLocator.getDeviceCacheManager().getDevicePassword("4K0000AAA0001"));
        assertEquals(StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(), "Qrst2468$", "4K0000AAA0001"),
                server.device("4K0000AAA0001").get("secretKey").getAsString());
    }

    /**
     * OLD-4: a forgotten password is changed with the code the cloud sends to the owner's
     * e-mail; a wrong code is refused first.
     */
    @Test
    public void aForgottenPasswordIsChangedWithTheCodeSentToTheOwner() throws Exception {
        cacheDevice(DHDevice.EncryptMode.custom.name());
        final Message[] result = new Message[1];
        Handler handler = TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, since the original is recycled by the
                // looper once handleMessage returns.
                result[0] = Message.obtain(msg);
            }
        });
        // The forgotten-password flow asks the server to send a code to the account, so a real
        // login comes first; the logout at the end undoes it.
        ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, handler);
        waitFor(() -> result[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncryptionPasswordActivity.class)
                .putExtra("IS_FORGET_PASSWORD", true).putExtra("devSN", "4K0000AAA0001");
        EncryptionPasswordActivity activity = Robolectric.buildActivity(EncryptionPasswordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.register_code_count_down).performClick();
        // The server keeps the code it issued for the account, which the test reads back instead
        // of a mailbox.
        waitFor(() -> server.validCode("demo@example.com") != null);
        // the page has handled the answer too (its own toast would come after the wrong code's)
        assertTrue(StandInDevice.waitForCloudAnswers());
        String code = server.validCode("demo@example.com");
        EditText input = activity.findViewById(R.id.register_code);
        // Builds a wrong code by changing only the first character: a code starting with 1 gets 2,
        // any other gets 1, so for 482913 the test types 182913 and for 193746 it types 293746.
        input.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        activity.findViewById(R.id.register_code_next).performClick();
        waitFor(() -> activity.getString(R.string.user_register_code_invalid).equals(ShadowToast.getTextOfLatestToast()));

        input.setText(code);
        activity.findViewById(R.id.register_code_next).performClick();
        // The right code is expected to swap the fragment in R.id.comment for the update fragment
        // once the server answers.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.comment) instanceof EncryptionUpdatePwdFragment);
        EncryptionUpdatePwdFragment update = (EncryptionUpdatePwdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comment);
        ((EditText) update.getView().findViewById(R.id.et_input_psw)).setText("Wxyz5678#");
        ((EditText) update.getView().findViewById(R.id.et_input_psw_again)).setText("Wxyz5678#");
        update.onTitleClick(2);
        waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.common_pwd_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(), "Wxyz5678#", "4K0000AAA0001"),
                server.device("4K0000AAA0001").get("secretKey").getAsString());
        // Logs out so the login of this test does not carry into later tests in the same process.
        UserManager.getInstance().logout();
    }

    /**
     * Polls up to 200 times, sleeping 50 ms and then running the main looper's due work each time,
     * so about ten seconds at most; if the condition still fails the assertion ends the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each byte of the 32-byte digest is written as two lowercase hex digits, so the result
        // has 64 characters; a negative byte such as -1 is written as ff.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
