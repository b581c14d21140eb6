/*
 * Follows an FCM push from the receive service to the page the app opens when its notification is
 * tapped. Each test logs a CloudSession into an account. tap loads that account's devices into the
 * cache, completes the push and hands it to GooglePushReceiveService. It then waits for the
 * notification, fires its content intent and walks the started activities from
 * PushDispatcherActivity through MainActivity to the page. stop idles the looper, logs out, clears
 * the device cache and stops the cloud, so no session or cached device outlasts a test. waitFor is
 * the shared polling loop, and it fails the test after about five seconds.
 */
package com.mm.android.messagemodule.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.TabHostShadow;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.push.services.GooglePushReceiveService;
import com.mm.android.messagemodule.ui.mvp.view.AlarmPeripheralMessageActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.task.TestStateReset;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * MSG-11: a tapped alarm notification starts the app on the alarm's playback; MSG-4: an accessory's alarm that
 * linked cameras opens the accessory alarm page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class, shadows = TabHostShadow.class)
public class NotificationClickReceiverTest {
    private CloudSession cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The session must be started before login; each test starts on the demo account.
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        // Runs work still queued on the main looper before the session and cache are torn down.
        ShadowLooper.idleMainLooper();
        UserManager.getInstance().logout();
        ProviderLocator.getDeviceCacheManager().clearCache();
        cloud.stop();
    }

    @Test
    public void aTappedAlarmNotificationOpensTheAlarmsPlayback() throws Exception {
        Map<String, String> push = new HashMap<>();
        // A human-detection alarm from channel 0 of a device, with message id 5001.
        push.put("msgType", "human");
        push.put("msgSource", "DEVICE");
        push.put("msgDeviceId", "4K0000AAA0001");
        push.put("msgChannelId", "0");
        push.put("msgId", "5001");
        push.put("title", "Front door");
        // 2001 is the notification id that tap waits for.
        Intent play = tap(push, 2001);
        assertTrue(play.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
        // The alarm info handed to playback carries the push's msgId, 5001.
        assertEquals(5001, ((UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO")).getId());
    }

    /** MSG-4: a tapped alarm of an accessory that linked cameras opens the accessory alarm page, which shows it. */
    @Test
    public void aTappedAccessoryAlarmOpensItsPage() throws Exception {
        // Switches to the family account, whose devices include the accessory and its linked
        // camera.
        cloud.login("family@example.com", "family1234");
        Map<String, String> push = new HashMap<>();
        push.put("msgType", "pir");
        // An AP-source push names the accessory in msgChannelId, and msgLinkage "true" marks that
        // cameras were linked.
        push.put("msgSource", "AP");
        push.put("msgDeviceId", "6F0000FAM0105");
        push.put("msgChannelId", "AP0000FAM0202");
        push.put("msgApType", "Ap");
        push.put("msgLinkage", "true");
        push.put("msgId", "5301");
        Intent next = tap(push, 2001);
        // The push leads to the accessory alarm page instead of direct playback.
        assertEquals(AlarmPeripheralMessageActivity.class.getName(), next.getComponent().getClassName());
        AlarmPeripheralMessageActivity<?> page = Robolectric.buildActivity(AlarmPeripheralMessageActivity.class, next).setup().get();
        ListView cameras = page.findViewById(R.id.linkage_camera_list);
        // Waits until the linked-camera list has exactly one row.
        waitFor(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() == 1);
        cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
        // Tapping that row plays back the linked camera's message, named Hall cam.
        assertEquals("Hall cam", ((UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO")).getName());

        page.findViewById(R.id.ignore_tv).performClick();
        waitFor(() -> cloud.server().stored("device.ability.AbilityEnableByType", "6F0000FAM0105/") != null);
        assertEquals("off", cloud.server().stored("device.ability.AbilityEnableByType", "6F0000FAM0105/").getAsJsonObject().get("AlarmSound").getAsString());
    }

    /** Keeps the account's devices, receives the push, taps its notification; the page the app then opens. */
    @SuppressWarnings("unchecked")
    private Intent tap(Map<String, String> push, int notificationId) throws Exception {
        // A one-element array lets the anonymous handler pass its message out.
        final Message[] devices = new Message[1];
        ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                devices[0] = Message.obtain(msg);
            }
        }));
        waitFor(() -> devices[0] != null);
        // Puts every synced device into the cache before the push is received, so the push meets
        // the account's devices already loaded.
        for (DHDevice device : (List<DHDevice>) devices[0].obj) {
            ProviderLocator.getDeviceCacheManager().saveDevice(device);
        }
        // Device time in whole seconds: 12,345,678 ms becomes "12345".
        push.put("msgDeviceTime", String.valueOf(System.currentTimeMillis() / 1000));
        // The alert is itself a JSON string carrying the body text.
        push.put("alert", "{\"body\":\"Alarm\"}");
        // The push map is wrapped in a RemoteMessage, the way FCM hands it to the service.
        Robolectric.buildService(GooglePushReceiveService.class).create().get().onMessageReceived(new RemoteMessage("fcm", push));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification can be posted after onMessageReceived returns, so the test waits for
        // it.
        waitFor(() -> shadowOf(notifications).getNotification(notificationId) != null);
        Notification shown = shadowOf(notifications).getNotification(notificationId);

        // Firing the PendingIntent queues the dispatcher's start, and the idle lets it happen
        // before it is read back.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent dispatcher = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDispatcherActivity.class.getName(), dispatcher.getComponent().getClassName());
        Robolectric.buildActivity(PushDispatcherActivity.class, dispatcher).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity handles the pending push once it is resumed and the looper has idled, and
        // that starts the page returned below.
        Robolectric.buildActivity(MainActivity.class, main).create().start().resume();
        ShadowLooper.idleMainLooper();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("the alarm opens a page", page);
        return page;
    }

    /**
     * Up to 200 rounds of a 25 ms sleep plus a main-looper idle, about five seconds, and then the
     * assertion fails if the condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("waited too long", done.getAsBoolean());
    }
}
