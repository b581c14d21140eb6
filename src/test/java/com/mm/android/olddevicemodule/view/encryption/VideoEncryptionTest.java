package com.mm.android.olddevicemodule.view.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.olddevicemodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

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

/**
 * The video encryption page of a device and the set-password screen it opens, against the cloud
 * stand-in (which does not verify the device's key).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEncryptionTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        DeviceCache.getInstance().clear();
        server.stop();
    }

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

        assertEquals(activity.getString(R.string.mobile_common_pwd_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDeviceTheCloudDoesNotVerifyKeepsItsMode() throws Exception {
        cacheDevice(DHDevice.EncryptMode.DEFAULT.name());
        EncryptionPasswordActivity activity = openSetPassword();

        save(activity, "Abcd1234!", "Abcd1234!");
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Could not turn it on (-1)", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(DHDevice.EncryptMode.DEFAULT.name(), ProviderLocator.getDeviceCacheManager().getDevice("4K0000AAA0001").getEncryptMode());
    }

    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
