/*
 * Checks which message center MessageCenterFactory returns for a push payload's JSON, with
 * AlarmMessageUtils.isAlarm classifying the same JSON first. The centers are singletons, so
 * assertSame compares against each getInstance. Two tests push a device's offline message through
 * GooglePushReceiveService as FCM delivers it. They check the device cache's status and the posted
 * notification 2001. Their finally blocks idle the looper, log out and stop the cloud session, so
 * later tests start logged out.
 */
package com.mm.android.messagemodule.push.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.messagemodule.push.services.GooglePushReceiveService;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** APP-4: a push payload in the launch intent goes to the message center of its kind (as SplashActivity picks it). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFactoryTest {

    /**
     * Lets a test pass the call that needs the reporting handler.
     */
    interface Call {
        void run(Handler handler);
    }

    /**
     * Polls up to 200 times, with a 25 ms sleep and a main-looper idle each time, and requires the
     * reply's what to be 1 before returning it.
     */
    private static Message await(Call call) throws Exception {
        final Message[] result = new Message[1];
        call.run(TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the message after handleMessage returns, so a copy is kept.
                result[0] = Message.obtain(msg);
            }
        }));
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, result[0].what);
        return result[0];
    }

    /**
     * The same JSON gives both the alarm flag from isAlarm and the payload the factory reads.
     */
    private static BaseMessageCenter centerFor(String json) {
        return MessageCenterFactory.getInstance().createHandler(AlarmMessageUtils.isAlarm(json), json);
    }

    @Test
    public void systemMessageGoesToTheSystemHandler() {
        // A payload with messageID and title but no msgType or msgSource goes to the system
        // handler.
        assertSame(SystemMessageHandler.getInstance(), centerFor("{\"messageID\":\"7\",\"title\":\"t\"}"));
    }

    /**
     * MSG-10: a device's offline push, handed in the way FCM delivers it, marks the device offline and
     * shows a notification with the alert's text; other device pushes go to the center of their kind.
     */
    @Test
    public void devicePushesGoByTypeAndSource() throws Exception {
        CloudSession cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        try {
            // The devices are synced and cached first, so getDevice below finds the device whose
            // status the push changes.
            Message devices = await(h -> ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, h));
            for (DHDevice device : (List<DHDevice>) devices.obj) {
                ProviderLocator.getDeviceCacheManager().saveDevice(device);
            }
            Map<String, String> push = new HashMap<>();
            push.put("msgType", "offline");
            push.put("msgSource", "DEVICE");
            push.put("msgDeviceId", "4K0000AAA0001");
            push.put("msgId", "8801");
            push.put("title", "Front door");
            push.put("alert", "{\"body\":\"Front door went offline\"}");
            // The push arrives as an FCM RemoteMessage built from the map.
            Robolectric.buildService(GooglePushReceiveService.class).create().get().onMessageReceived(new RemoteMessage("fcm", push));

            // The offline push sets the cached device's status to "offline".
            assertEquals("offline", ProviderLocator.getDeviceCacheManager().getDevice("4K0000AAA0001").getStatus());
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is 2001 and its text is the alert's body.
            Notification shown = Shadows.shadowOf(notifications).getNotification(2001);
            assertEquals("Front door went offline", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // Teardown runs even if an assertion fails, so the session never outlives the test.
            ShadowLooper.idleMainLooper();
            UserManager.getInstance().logout();
            ProviderLocator.getDeviceCacheManager().clearCache();
            cloud.stop();
        }

        // These checks need no cloud: each center is chosen from the JSON alone.
        assertSame(CallAlarmMessageCenter.getInstance(),
                centerFor("{\"msgType\":\"callEvent\",\"msgSource\":\"DEVICE\",\"alert\":\"a\"}"));
        // An offline msgType from a DEVICE source goes to the online-state center.
        assertSame(DeviceOnlineMessageCenter.getInstance(), centerFor("{\"msgType\":\"offline\",\"msgSource\":\"DEVICE\"}"));
        // groupControl from a USER source goes to the IoT handler.
        assertSame(IotMessageHandler.getInstance(), centerFor("{\"msgType\":\"groupControl\",\"msgSource\":\"USER\"}"));
        // With msgApType and msgLinkage both present, the payload goes to the linkage handler even
        // though msgType is "x".
        assertSame(LinkageMessageHandler.getInstance(),
                centerFor("{\"msgType\":\"x\",\"msgApType\":\"1\",\"msgLinkage\":\"1\"}"));
    }

    /** An offline push that comes before the device list is loaded still shows its notification. */
    @Test
    public void anOfflinePushBeforeTheDeviceListIsLoadedIsShown() throws Exception {
        // No device sync happens here, so the device cache holds nothing when the push arrives.
        CloudSession cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        try {
            Map<String, String> push = new HashMap<>();
            push.put("msgType", "offline");
            push.put("msgSource", "DEVICE");
            push.put("msgDeviceId", "4K0000AAA0001");
            push.put("msgId", "8802");
            push.put("title", "Front door");
            push.put("alert", "{\"body\":\"Front door went offline\"}");
            Robolectric.buildService(GooglePushReceiveService.class).create().get().onMessageReceived(new RemoteMessage("fcm", push));

            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = Shadows.shadowOf(notifications).getNotification(2001);
            // The notification must be posted even though the device was never loaded.
            assertNotNull("the offline push is shown", shown);
            assertEquals("Front door went offline", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            ShadowLooper.idleMainLooper();
            UserManager.getInstance().logout();
            cloud.stop();
        }
    }

    @Test
    public void extrasThatAreNoPushHaveNoCenter() {
        // Extras with no push fields, and a push whose msgSource is "NOWHERE", both get no center.
        assertNull(centerFor("{\"app_out_of_probation\":null}"));
        assertNull(centerFor("{\"msgType\":\"human\",\"msgSource\":\"NOWHERE\"}"));
    }
}
