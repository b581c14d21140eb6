/*
 * Drives the dispatch library's ActionHelper.doAction with scheme URLs, as a React Native page
 * would, and checks what reaches the app. It covers the scheme and parameter aliases set at
 * start-up, toasts and logout, native screens started for a cached device, device cache updates,
 * the robot measuring unit in SPUtils, and failure on missing parameters. Every outcome of the
 * shared callback is appended to results as "ok" or as "fail:" plus the code, so tests compare its
 * string form. Each test runs ProcessInitializer and gets a fresh Activity first. Tests that touch
 * the cache call cacheDevice, and tearDown removes that device and any saved measuring unit.
 */
package com.mm.android.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lc.lib.dispatch.DispatchConfig;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;
import com.mm.android.unifiedapimodule.ProviderLocator;

import core.global.context.env.AppContextProvider;
import lib.common.base.startup.process.ProcessInitializer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactDispatchTest {
    /**
     * Outcomes in call order; cleared before the logout step so only the logout result is
     * compared.
     */
    private final List<String> results = new ArrayList<>();
    private final Callback<Object> callback = new Callback<Object>() {
        @Override
        public void onSuccess(Object result) {
            results.add("ok");
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
            results.add("fail:" + errorCode);
        }
    };
    private static final String DEVICE = "4K0000RNX0001";
    private Activity activity;
    /**
     * Set by cacheDevice so tearDown deletes the device only in tests that saved it.
     */
    private boolean cached;

    @Before
    public void startUp() {
        // Runs the app's process start-up, which the first test shows sets the scheme and the
        // did-to-deviceId alias that the action URLs rely on.
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        // A plain Activity hosts the actions; tests check what it starts and whether it finishes.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startUpSetsTheAppSchemeAndTheShortParameterNames() {
        assertEquals("exampleapp://", DispatchConfig.getInstance().getScheme().getScheme());
        // Short query names are translated: "did" maps to "deviceId".
        assertEquals("deviceId", DispatchConfig.getInstance().getTransformLoader().getTransformMap().get("did"));
    }

    /** RN-4: a tip from the page is shown; the page's logout succeeds, closes the page and ends the session. */
    @Test
    public void showTipsAndLogoutFromRnReachTheApp() {
        // The tip is URL-encoded in the query (%20 for the space), and the toast is expected to
        // show it decoded.
        assertTrue(ActionHelper.doAction(activity, "exampleapp://common/showTips?tips=Map%20saved", callback));
        // Idling the main looper lets posted work run before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Map saved", ShadowToast.getTextOfLatestToast());

        results.clear();
        // The subscriber is registered only around the logout call and removed in finally, so it
        // cannot receive events in other tests even if the call throws.
        SessionEnd ended = new SessionEnd();
        EventBus.getDefault().register(ended);
        try {
            ActionHelper.doAction(activity, "exampleapp://common/logout", callback);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(ended);
        }
        assertEquals("[ok]", results.toString());
        assertTrue(activity.isFinishing());
        // Exactly one LogoutEvent is expected, carrying code 2027.
        assertEquals("[2027]", ended.codes.toString());
    }

    public static class SessionEnd {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(LogoutEvent event) {
            codes.add(event.getCode());
        }
    }

    /** RN-5: the page opens the device's native screens: its recordings, its Wi-Fi and its video encryption. */
    @Test
    public void rnOpensTheNativeScreensOfTheDevice() {
        // The three actions look up DEVICE, so it is cached before they run.
        cacheDevice();
        ActionHelper.doAction(activity, "exampleapp://device/deviceVideo?deviceId=" + DEVICE + "&channelId=0&queryType=2", callback);
        ActionHelper.doAction(activity, "exampleapp://device/toSetNetWork?deviceId=" + DEVICE, callback);
        ActionHelper.doAction(activity, "exampleapp://device/customizedEncryption?deviceId=" + DEVICE + "&channelId=0", callback);
        ShadowLooper.idleMainLooper();

        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        // Every started intent is drained into a map keyed by activity class name, so the order of
        // the three launches does not matter; a later intent for the same class would replace an
        // earlier one.
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.put(next.getComponent().getClassName(), next);
        }
        Intent records = started.get("com.mm.android.playmodule.alarmrecord.RecordManagerActivity");
        assertEquals(DEVICE, records.getStringExtra("DEVICE_SNCODE"));
        assertTrue(records.getBooleanExtra("IS_DEFAULT_SHOW_CLOUD", false));
        Intent wifi = started.get("com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiListActivity");
        assertEquals(DEVICE, wifi.getStringExtra("device_id"));
        Intent encryption = started.get("com.mm.android.olddevicemodule.view.encryption.VideoEncryptionActivity");
        // The channel extra is passed on as the string "0" taken from channelId in the URL.
        assertEquals("0", encryption.getStringExtra("channel_id"));
    }

    /** RN-6: a rename and property changes made in the page reach the device cache. */
    @Test
    public void changesMadeInRnReachTheDeviceCache() {
        cacheDevice();
        ActionHelper.doAction(activity, "exampleapp://device/modifyDeviceName?deviceId=" + DEVICE + "&newName=Porch", callback);
        ActionHelper.doAction(activity, "exampleapp://notice/devicePropertyChanged?deviceId=" + DEVICE + "&property=password&value=n3w-pass", callback);
        ActionHelper.doAction(activity, "exampleapp://notice/devicePropertyChanged?deviceId=" + DEVICE + "&property=TLSEncrypt&value=true", callback);
        ShadowLooper.idleMainLooper();

        // Each of the three actions reports success once, in call order.
        assertEquals("[ok, ok, ok]", results.toString());
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(DEVICE);
        assertEquals("Porch", device.getName());
        assertEquals("n3w-pass", device.getDevicePassword());
        // A TLSEncrypt value of "true" sets the cached device's TLS flag.
        assertTrue(device.isTlsEnable());
    }

    /**
     * Saves a device "Hall" with one online channel "0" through the device cache manager, after
     * initialising AppContextProvider and ARouter, and sets cached so tearDown removes it.
     */
    private void cacheDevice() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        DHDevice device = new DHDevice();
        device.setDeviceId(DEVICE);
        device.setName("Hall");
        device.setStatus("online");
        DHChannel channel = new DHChannel();
        channel.setDeviceId(DEVICE);
        channel.setChannelId("0");
        channel.setStatus("online");
        device.setNetChannels(Collections.singletonList(channel));
        ProviderLocator.getDeviceCacheManager().saveDevice(device);
        cached = true;
    }

    @After
    public void tearDown() {
        if (cached) {
            ProviderLocator.getDeviceCacheManager().deleteDeviceById(DEVICE);
        }
        // Clears the unit that the robot unit test writes, so the next test starts with no saved
        // unit.
        SPUtils.getInstance().remove("robot_module_measure_unit");
    }

    /** RN-7: the measuring unit the sweeper page picks is kept where the robot pages read it; without one it fails. */
    @Test
    public void robotUnitFromRnIsKeptForTheRobotPages() {
        // Without measureUnit, the action reports exactly one failure through the callback.
        ActionHelper.doAction(activity, "exampleapp://device/changeMeasureUnit", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("fail:"));

        ActionHelper.doAction(activity, "exampleapp://device/changeMeasureUnit?measureUnit=squareFeet", callback);
        ShadowLooper.idleMainLooper();
        // The default "squareMeter" would come back here if the action had not saved the unit.
        assertEquals("squareFeet", SPUtils.getInstance().getString("robot_module_measure_unit", "squareMeter"));
    }

    /** RN-8: the page's time-zone call without its parameters fails back to the page instead of throwing. */
    @Test
    public void timeZoneCallWithoutParametersFails() {
        // With no parameters, the callback gets exactly one failure, with code -997, rather than
        // the call throwing.
        ActionHelper.doAction(activity, "exampleapp://device/setTimeZone", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[fail:-997]", results.toString());
    }
}
