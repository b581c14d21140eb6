package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.iotdeviceadd.device_add_new.ConfigMode;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddInfo;
import com.mm.android.iotdeviceadd.device_add_new.IotDeviceAddResult;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.saasmodule.SaasClient;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.global.context.env.AppContextProvider;
import kotlin.Unit;

/**
 * IOT-1/IOT-5: an online IoT device whose next step is bind goes straight to the cloud page, which asks
 * the cloud stand-in for the device's bind state and binds it to the account; a wrong device password
 * leads to the password page.
 */
@RunWith(RobolectricTestRunner.class)
public class IotConnectCloudActivityTest {
    private CloudStandInServer server;
    private DeviceApi api;
    private final List<IotDeviceAddResult> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        DeviceAddManager.INSTANCE.setSaasRequestHandler((request, timeout) -> {
            try {
                return SaasClient.getInstance().sendRawRequest(request, timeout);
            } catch (Exception e) {
                return IotConnectCloudActivityTest.<RuntimeException>rethrow(e);
            }
        });
        DeviceAddManager.INSTANCE.setOnSuccessListener(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anOnlineDeviceIsBoundAndJoinsTheAccountsList() throws Exception {
        IotConnectCloudActivity page = launch("L4mp0005");

        for (int i = 0; i < 150 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals(1, results.size());
        assertEquals("Desk lamp", results.get(0).getDeviceName());
        assertTrue(page.isFinishing());
        boolean listed = false;
        for (DHDevice device : api.getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            listed |= device.getDeviceId().equals("IOT0000EEE0005");
        }
        assertTrue(listed);
    }

    @Test
    public void aWrongDevicePasswordOpensThePasswordPage() throws Exception {
        IotConnectCloudActivity page = launch("wrong");

        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
            Thread.sleep(100);
        }

        assertNotNull(next);
        assertEquals(IotInputPwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(results.isEmpty());
    }

    /** Starts the flow the way DeviceAddManager.launch does for an online device, and opens the page it starts. */
    private IotConnectCloudActivity launch(String safetyCode) {
        DeviceAddManager.INSTANCE.setDeviceInfo(new IotDeviceAddInfo("pidLamp01", "IOT0000EEE0005", safetyCode, "", "",
                "en", "", "", "", false, Collections.singletonList(ConfigMode.IotWifi), ConfigMode.IotWifi, "wifi",
                "online", "bind", false, "1.0", null, null));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceAddManager.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(IotConnectCloudActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IotConnectCloudActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> com.telberen.client.SaasApiRequestEx.Response rethrow(Throwable e) throws E {
        throw (E) e;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
