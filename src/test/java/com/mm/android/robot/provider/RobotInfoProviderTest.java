package com.mm.android.robot.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.mobilecommon.entity.api.GetCollectMapList;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.iot.IotAlarmService;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import core.global.context.env.AppContextProvider;
import lib.common.base.startup.process.ProcessInitializer;

/**
 * The robot provider, reached by its route, against the cloud stand-in: the collected maps of the
 * user's robot are listed, its properties are set, another account's device is refused, and an
 * exception message deleted through React Native leaves the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotInfoProviderTest {
    private CloudStandInServer server;
    private IotAlarmService robot;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server choose a free port, which is returned and handed to the client
        // below.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The client gets the account name with its "account\" prefix and the password as
        // lowercase SHA-256 hex, not the password itself.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        robot = ProviderLocator.getRobotInfoProvider();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theRobotsMapsAreListedAndItsPropertiesSet() {
        // The data file is expected to give two maps, the second named Upstairs, and a limit of 5.
        GetCollectMapList.ResponseData maps = robot.getCollectMapList("4K0000AAA0001", "pidRobot",
                new ArrayList<>(Arrays.asList("mapData", "areaInfo")), 5000);
        assertEquals(2, maps.mapList.size());
        assertEquals("Upstairs", maps.mapList.get(1).mapName);
        assertEquals(5, maps.mapNumLimit);

        HashMap<String, String> order = new HashMap<>();
        order.put("areaInfoArray", "[]");
        // An empty property-name array and an order with an empty area list; true means the call
        // succeeded.
        assertTrue(robot.setDeviceProperties("4K0000AAA0001", "pidRobot", "0", new String[0], order, 5000));
    }

    @Test
    public void anotherAccountsRobotIsRefused() {
        HashMap<String, String> order = new HashMap<>();
        order.put("areaInfoArray", "[]");
        // For a device outside this account, the setter returns false and the map lookup returns
        // null, rather than either call throwing.
        assertFalse(robot.setDeviceProperties("4K0000CCC0003", "pidRobot", "0", new String[0], order, 5000));
        assertNull(robot.getCollectMapList("4K0000CCC0003", "pidRobot", new ArrayList<String>(), 5000));
    }

    /** ROBOT-11: the React Native action that deletes a robot's exception message has the cloud delete it. */
    @Test
    public void aDeletedExceptionMessageLeavesTheCloud() throws Exception {
        // Process start-up is run here because the deletion goes through a scheme action, which
        // the other tests do not use.
        ProcessInitializer.getInstance().init((Application) RuntimeEnvironment.getApplication(), 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Exactly one exception message exists before the action.
        assertEquals(1, exceptionMessages());

        assertTrue(ActionHelper.doAction(activity, "exampleapp://device/resetReadStatusList?alarmId=9002&deviceId=8R0000RBT0001"
                + "&productId=m7hjks0l6u8sgwj0", new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
            }
        }));
        // The deletion completes asynchronously, so this polls up to 100 times, 50 ms apart (about
        // 5 s), idling the main looper until the count reaches 0.
        for (int i = 0; i < 100 && exceptionMessages() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, exceptionMessages());
    }

    /**
     * Counts the alarms the open API returns for the robot, for alarm type 30500 in a fixed date
     * range, with a 5000 ms timeout.
     */
    private static int exceptionMessages() throws Exception {
        return ProviderLocator.getOpenApiProvider().getAlarmMessages("m7hjks0l6u8sgwj0", "8R0000RBT0001",
                new ArrayList<>(Arrays.asList("30500")), "20261101T000000", "20261231T235959", 5000).data.alarms.size();
    }

    /**
     * Returns the digest of the UTF-8 text as lowercase hex. Masking with 0xff keeps a negative
     * byte from being sign-extended, so byte -1 prints as "ff".
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
