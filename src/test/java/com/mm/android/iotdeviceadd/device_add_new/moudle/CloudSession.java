/*
 * Sets up the CloudStandInServer on a free port from a cloud data file, points the app's SaaS
 * provider at it with the test account signed in, and routes DeviceAddManager's SaaS requests
 * through SaasClient. Flow tests build one before they start and call stop afterwards. The static
 * await pumps the Robolectric main looper while a test waits for asynchronous results. The server
 * is started first because initServer needs the port it reports.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.client.SaasApiRequestEx;
import com.telberen.cloudstandin.CloudStandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/** The cloud stand-in with the demo account signed in, and the add flow's cloud requests sent through the app's SaasClient. */
final class CloudSession {
    final CloudStandInServer server;
    final DeviceApi api;

    CloudSession() throws Exception {
        this(new File("stubs/cloud/cloud-data.json"));
    }

    /** The same, on the cloud data of this file. */
    CloudSession(File cloudData) throws Exception {
        server = new CloudStandInServer(cloudData);
        // Starting on 0 and using the returned port keeps the provider's address in step with
        // whatever port the server bound.
        int port = server.start(0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password goes as the lowercase hex SHA-256 of its text, made by sha256 below.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // Each request of the add flow is sent with its timeout through SaasClient.sendRawRequest;
        // the lambda cannot declare checked exceptions, so they pass through rethrow.
        DeviceAddManager.INSTANCE.setSaasRequestHandler((request, timeout) -> {
            try {
                return SaasClient.getInstance().sendRawRequest(request, timeout);
            } catch (Exception e) {
                // E is inferred as RuntimeException, so the compiler accepts the call, but the
                // caught exception itself is thrown unchanged, checked or not; the return never
                // completes.
                return CloudSession.<RuntimeException>rethrow(e);
            }
        });
    }

    void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds or 15 s have passed. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds of idling plus a 100 ms sleep, about 15 s; the condition is checked
        // before each round, and on timeout the method returns quietly, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> SaasApiRequestEx.Response rethrow(Throwable e) throws E {
        throw (E) e;
    }

    /**
     * Each byte is masked with 0xff and printed as two hex digits, so a byte of -1 gives "ff" and
     * the 32-byte digest gives 64 characters.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
