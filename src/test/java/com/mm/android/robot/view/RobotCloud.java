/*
 * Shared helpers for the robot page tests. start wires a local cloud server to the SaaS client and
 * returns it for the caller to stop. waitFor polls a condition while running the main looper, and
 * resetClickGuard clears a static click time in ScreenUtils by reflection. areaFile reads the
 * robot's area file from the URL the server hands out. start has to run before waitFor or areaFile
 * can reach the cloud.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.api.GetMapFile;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/** The robot page tests' set-up: the cloud stand-in with the demo account signed in, the waits, the click guard, the robot's area file. */
final class RobotCloud {
    /**
     * Only static helpers; no instances are made.
     */
    private RobotCloud() {
    }

    /** Starts the cloud stand-in on a free port and points the app's cloud client at it as demo@example.com. */
    static CloudStandInServer start() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        return server;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so posted
     * callbacks can make the condition true. It then asserts the condition, which fails the test
     * on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static void resetClickGuard() throws Exception {
        // The field is static, so setLong is given null as the instance.
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The robot's area file as the stand-in hands it out. */
    static String areaFile() {
        try {
            // The download URL is turned into a local path through URI, so only a file URL can be
            // read. Any failure, including an empty list, gives an empty string.
            List<GetMapFile.Response.FileUrlResponseData> files = ProviderLocator.getSaasProvider()
                    .getMapFileUrls("m7hjks0l6u8sgwj0", "8R0000RBT0001", Collections.singletonList("50400"), 5000);
            return new String(Files.readAllBytes(Paths.get(new URI(files.get(0).downloadUrl))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lowercase SHA-256 hex of the UTF-8 text, used for the account credential in start.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
