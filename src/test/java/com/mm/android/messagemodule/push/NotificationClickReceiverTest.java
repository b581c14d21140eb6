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

import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.TabHostShadow;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.messagemodule.push.services.GooglePushReceiveService;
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

/** MSG-11: a tapped alarm notification starts the app on the alarm's playback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class, shadows = TabHostShadow.class)
public class NotificationClickReceiverTest {
    private CloudSession cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        ShadowLooper.idleMainLooper();
        UserManager.getInstance().logout();
        ProviderLocator.getDeviceCacheManager().clearCache();
        cloud.stop();
    }

    @Test
    public void aTappedAlarmNotificationOpensTheAlarmsPlayback() throws Exception {
        final Message[] devices = new Message[1];
        ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                devices[0] = Message.obtain(msg);
            }
        }));
        waitFor(() -> devices[0] != null);
        for (DHDevice device : (List<DHDevice>) devices[0].obj) {
            ProviderLocator.getDeviceCacheManager().saveDevice(device);
        }
        Map<String, String> push = new HashMap<>();
        push.put("msgType", "human");
        push.put("msgSource", "DEVICE");
        push.put("msgDeviceId", "4K0000AAA0001");
        push.put("msgChannelId", "0");
        push.put("msgId", "5001");
        push.put("msgDeviceTime", String.valueOf(System.currentTimeMillis() / 1000));
        push.put("title", "Front door");
        push.put("alert", "{\"body\":\"Person detected\"}");
        Robolectric.buildService(GooglePushReceiveService.class).create().get().onMessageReceived(new RemoteMessage("fcm", push));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(2001) != null);
        Notification shown = shadowOf(notifications).getNotification(2001);

        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent dispatcher = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDispatcherActivity.class.getName(), dispatcher.getComponent().getClassName());
        Robolectric.buildActivity(PushDispatcherActivity.class, dispatcher).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).create().start().resume();
        ShadowLooper.idleMainLooper();

        Intent play = shadowOf(app).getNextStartedActivity();
        assertNotNull("the alarm opens a page", play);
        assertTrue(play.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
        assertEquals(5001, ((UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO")).getId());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("waited too long", done.getAsBoolean());
    }
}
