package com.mm.android.saasmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

/**
 * The device cloud API (the SaasProvider route) through SaasClient against the cloud stand-in on 127.0.0.1: the device
 * list, a rename that the next list shows, a refused signature and a refused call, the linkage counts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiImplTest {
    private CloudStandInServer server;
    private DeviceApi api;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        // the provider the modules reach by /SaasModule/provider/SaasProvider
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes out as its lowercase hex SHA-256 digest. The doubled backslash in the
        // source is a single backslash in the account string.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheAccountsDevicesAndShowsARename() throws Exception {
        // The data file must give this account exactly two devices, one of them named Front door.
        List<DHDevice> devices = api.getDeviceList(-1, 20, "bindAndShare", "true", 5000);
        assertEquals(2, devices.size());
        assertEquals("Front door", find(devices, "4K0000AAA0001").getName());

        // The rename has no return value to check, so the new name is confirmed by listing again.
        api.modifyDeviceName("4K0000AAA0001", "", "Porch", 5000);

        assertEquals("Porch", find(api.getDeviceList(-1, 20, "bindAndShare", "true", 5000), "4K0000AAA0001").getName());
    }

    @Test
    public void aWrongPasswordEndsInABusinessError() {
        api.setAuth("account\\demo@example.com", sha256("wrong"));
        try {
            api.getDeviceList(-1, 20, "bindAndShare", "true", 5000);
            // fail() is reached only if no exception was thrown; the AssertionError it raises is
            // not caught by the BusinessException handler.
            fail();
        } catch (BusinessException e) {
            // HTTP 401 from the cloud maps to app code 3
            assertEquals(3, e.errorCode);
        }
    }

    @Test
    public void aCloudRefusalMapsToTheAppCode() throws Exception {
        try {
            api.modifyDeviceName("NO-SUCH-DEVICE", "", "Porch", 5000);
            fail();
        } catch (BusinessException e) {
            // API code 3001 (no such device) on HTTP 200 is app code 3013
            assertEquals(3013, e.errorCode);
        }
    }

    @Test
    public void aLinkageCountAnsweredWithoutDataEndsInABusinessError() throws Exception {
        answering("ag.operate.GetDeviceChnLinkNum", JsonNull.INSTANCE);
        try {
            api.getAllLinkages(5000);
            fail();
        } catch (BusinessException e) {
            // 9 is the code the client is expected to give when the linkage reply carries no data.
            assertEquals(9, e.errorCode);
        }
    }

    @Test
    public void aLinkageCountAtItsMostIsMarkedExceeded() throws Exception {
        // num equals maxNum, 5 and 5, which is the boundary the test expects to be marked as
        // exceeded.
        answering("ag.operate.GetDeviceChnLinkNum", JsonParser.parseString(
                "{\"linkages\":[{\"deviceId\":\"4K0000AAA0001\",\"channelId\":\"0\",\"num\":\"5\",\"maxNum\":\"5\"}]}"));
        List<LinkageInfo> linkages = api.getAllLinkages(5000);
        assertEquals(1, linkages.size());
        assertTrue(linkages.get(0).getIsExceed());
    }

    /** The cloud stand-in starts again on a copy of its data that answers the method with the data. */
    private void answering(String method, JsonElement data) throws Exception {
        // Reads the seed file afresh each time, so only this one method's answer differs from the
        // seed data and earlier answering calls are not kept.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        json.getAsJsonObject("answers").add(method, data);
        // Writing to a temp file that is deleted when the JVM exits keeps the modified data out of
        // the stubs directory.
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The old server stops before the new one starts. The API is re-pointed at the new port,
        // which may differ from the first.
        server.stop();
        server = new CloudStandInServer(file);
        api.initServer("127.0.0.1", server.start(0));
    }

    private static DHDevice find(List<DHDevice> devices, String id) {
        for (DHDevice d : devices) {
            if (id.equals(d.getDeviceId())) {
                return d;
            }
        }
        // Reached only when no device has the id: assertNotNull with a null value fails with the
        // id as its message, so the return below never runs.
        assertNotNull(id, null);
        return null;
    }

    private static String sha256(String text) throws RuntimeException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff gives 0 to 255, which prints as two lowercase hex digits; for
                // example 10 becomes 0a and -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup are wrapped, so callers need not declare
            // them.
            throw new RuntimeException(e);
        }
    }
}
