package com.mm.android.messagemodule.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The alarm messages of a camera channel from the cloud stand-in on 127.0.0.1, through the message module's cloud
 * repository (the same SaasClient session the device API logs in with).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageRepositoryTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 asks for any free port; start returns the one actually bound, which initServer
        // then uses.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the lowercase SHA-256 hex of the plain one, made by sha256
        // below.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheAlarmMessagesOfOneChannel() throws Exception {
        List<UniAlarmMessageInfo> alarms = CloudMessageRepository.getInstance()
                .getApAlarmMessages("4K0000AAA0001", "0", "", "", -1, -1, 30, 5000);

        List<String> found = new ArrayList<>();
        for (UniAlarmMessageInfo info : alarms) {
            found.add(info.getId() + " " + info.getTitle());
        }
        // Exactly three alarms come back for channel 0; only membership is checked, not order.
        assertEquals(3, found.size());
        assertEquals(true, found.contains("5005 Person at the gate"));
        assertEquals(true, found.contains("5001 Person detected"));
        assertEquals(true, found.contains("5002 Motion detected"));
    }

    @Test
    public void anUnknownAlarmIsABusinessError() {
        try {
            // Alarm id 9999 is absent from the stub's data, so the call must throw instead of
            // returning.
            CloudMessageRepository.getInstance().getAlarmMessage("4K0000AAA0001", "0", 9999, "motion", 5000);
            fail();
        } catch (BusinessException e) {
            // refused by the cloud or answered without the alarm: no alarm object comes back
        }
    }

    /**
     * Hex-encodes each digest byte as two lowercase digits, so the 32-byte SHA-256 digest becomes
     * 64 characters.
     */
    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
