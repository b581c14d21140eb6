package com.mm.android.iotdeviceadd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.iotdeviceadd.scheduler.IotLanSchedulerProcessor;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;
import com.telberen.devicestandin.LanRouterStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * The cloud stand-in with the demo account signed in, and the router stand-in as the gateway of the
 * phone's Wi-Fi (its HTTPS port in the "iotadd_device" setting); the LAN flow started for it through
 * DeviceAddController in "lan" mode.
 */
final class LanRouterSession implements DeviceAddController.DeviceAddCallBack {
    static final String ROUTER_SN = "RT0000HHH0008";
    final CloudStandInServer cloud;
    final LanRouterStandIn router;
    final DeviceApi api;
    /** Filled by the flow's callbacks, which may come on its own threads. */
    final List<DeviceAddResult> added = Collections.synchronizedList(new ArrayList<>());
    final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());

    LanRouterSession() throws Exception {
        this(new File("stubs/cloud/cloud-data.json"));
    }

    LanRouterSession(File cloudData) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = new CloudStandInServer(cloudData);
        int cloudPort = cloud.start(0);
        AppContextProvider.init(app);
        ARouter.init(app);
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", cloudPort);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        router = new LanRouterStandIn(new File("stubs/device/lan-router.json"));
        int routerPort = router.start(0);
        app.getSharedPreferences("iotadd_device", Context.MODE_PRIVATE).edit().putInt("https_port", routerPort).commit();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // the loopback address, low byte first as DHCP reports it
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Starts the add flow of the router product in "lan" mode from a host screen. */
    void startFlow() {
        startFlow("networkConfig");
    }

    /** The flow for a router whose next step the caller already knows (bind: it is online). */
    void startFlow(String nextStep) {
        DeviceAddCommonParam param = new DeviceAddCommonParam();
        param.setNextStep(nextStep);
        param.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        param.setAppVersion("1.0.0");
        param.setPid("pidRouter01");
        param.setSn(ROUTER_SN);
        param.setLanguage("en");
        param.setWifiConfigMode("lan");
        DeviceAddController controller = new DeviceAddController();
        controller.init(param);
        controller.start(this);
    }

    /** The next screen the flow opens, built and shown. */
    <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (intent[0] == null || !type.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent[0] + ", errors " + errors);
        }
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /**
     * Ends the flow's heartbeat to the router, as the flow's own end does, and waits until its thread
     * has seen that (it looks every 3 s), so that no later flow finds it still beating; then stops both
     * stand-ins.
     */
    void stop() throws InterruptedException {
        IotLanSchedulerProcessor.Companion.setHeartQuit(true);
        for (int i = 0; i < 50 && heartbeatRunning(); i++) {
            Thread.sleep(100);
        }
        cloud.stop();
        router.stop();
    }

    private static boolean heartbeatRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(IotLanSchedulerProcessor.class.getName())
                        && (frame.getClassName() + "." + frame.getMethodName()).contains("startHeartbeat")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds or 15 s have passed. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Override
    public void onSuccess(DeviceAddResult result) {
        added.add(result);
    }

    @Override
    public void onError(Throwable throwable, boolean flag) {
        errors.add(throwable);
    }

    @Override
    public void onComplete(boolean flag) {
    }

    private static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
