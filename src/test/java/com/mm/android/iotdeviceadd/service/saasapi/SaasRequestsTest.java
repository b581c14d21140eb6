/*
 * Calls SaasRequests.SaasRequestHelper directly against a CloudStandInServer set up the way
 * CloudSession does it, without the add flow's request handler. queryBindInfo returns JSON text
 * whose nextStep differs for an online and an offline device. bindIot with a wrong code throws
 * CommonException carrying an error code and a message.
 */
package com.mm.android.iotdeviceadd.service.saasapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.iotdeviceadd.common.CommonException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import core.global.context.env.AppContextProvider;

/**
 * IOT-13: the IoT SaaS requests against the cloud stand-in: the bind state of a device, and a refused
 * bind handed on as a CommonException with the app's error code.
 */
@RunWith(RobolectricTestRunner.class)
public class SaasRequestsTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server from the committed data, on the port it reports for 0.
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // Signs in with the hex SHA-256 of the password, as CloudSession does.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theBindStateTellsWhatComesNext() throws Exception {
        // queryBindInfo returns text, parsed here with org.json; the two devices differ in their
        // state in the cloud data.
        JSONObject online = new JSONObject(SaasRequests.SaasRequestHelper.queryBindInfo("IOT0000EEE0005", "pidLamp01", "en", "gotoBind"));
        JSONObject offline = new JSONObject(SaasRequests.SaasRequestHelper.queryBindInfo("IOT0000FFF0006", "pidLamp01", "en", "gotoBind"));

        assertEquals("bind", online.getString("nextStep"));
        assertEquals("networkConfig", offline.getString("nextStep"));
    }

    @Test
    public void aRefusedBindCarriesTheAppErrorCode() throws Exception {
        try {
            SaasRequests.SaasRequestHelper.bindIot("IOT0000EEE0005", "pidLamp01", null, null, "salt", "not-the-code", 0, "en");
            // fail throws an AssertionError, which the CommonException catch below does not take,
            // so a bind that is not refused still fails the test.
            fail();
        } catch (CommonException e) {
            assertEquals(3036, e.getCode());
            assertTrue(e.getMsg() != null);
        }
    }

    /**
     * Same hashing as CloudSession: two lowercase hex digits per digest byte.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
