package com.mm.android.devicemodule.devicemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.task.TestStateReset;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.client.TelberenClient;
import com.telberen.cloudstandin.CloudStandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Settings-page tests: the cloud stand-in on a free port with the demo account signed in, and the
 * stand-in's camera 4K0000AAA0001 in the device cache: as the app holds it, loaded with the account's
 * devices from the cloud (with the abilities its data gives it), or with only the abilities a test
 * names where the data's device lacks them.
 */
public final class StandInDevice {
    public static final String DEVICE_ID = "4K0000AAA0001";
    private CloudStandInServer server;

    /** The device as the app loads it: the device list's first page of the account's devices from the cloud. */
    public StandInDevice start() throws Exception {
        signIn();
        final boolean[] loaded = new boolean[1];
        ProviderLocator.getDeviceCacheManager().loadDevicePage(-1, true, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                loaded[0] = true;
            }
        }));
        if (!waitFor(() -> loaded[0] && ProviderLocator.getDeviceCacheManager().getDevice(DEVICE_ID) != null)) {
            throw new IllegalStateException("the device list did not load");
        }
        return this;
    }

    public StandInDevice start(String abilities) throws Exception {
        signIn();
        DHDevice device = new DHDevice();
        device.setDeviceId(DEVICE_ID);
        device.setAbility(abilities);
        ProviderLocator.getDeviceCacheManager().saveDevice(device);
        return this;
    }

    private void signIn() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
    }

    public CloudStandInServer server() {
        return server;
    }

    public void stop() {
        ProviderLocator.getDeviceCacheManager().deleteDeviceById(DEVICE_ID);
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper until no cloud call is in flight and the answers have been handled (at most
     * ten seconds): for a page whose load shows nothing until it answers (a switch row that loads
     * "off" looks as before), a tap before that races the load, whose late answer undoes the tap.
     */
    public static boolean waitForCloudAnswers() throws Exception {
        Field base = TelberenClient.class.getDeclaredField("baseClient");
        base.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) base.get(null)).dispatcher();
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            quiet = calls.runningCallsCount() == 0 && Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        return quiet >= 4;
    }

    /** The first view under root of the type (showing the text, when one is given). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
