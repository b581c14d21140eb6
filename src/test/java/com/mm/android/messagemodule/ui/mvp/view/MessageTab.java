package com.mm.android.messagemodule.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.task.TestStateReset;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main screen's message tab as the user reaches it: a tap on one of its push-centre entries or channel rows. */
final class MessageTab {
    private MessageTab() {
    }

    /** Taps the entry (message_personal, message_system, message_video); the page it opens is the next started one. */
    static void tapEntry(int entryId) {
        open().findViewById(entryId).performClick();
    }

    /** Taps the row of the device's channel once the tab lists it; the page it opens is the next started one. */
    static void tapRow(String deviceId, String channelId) throws InterruptedException {
        ListView list = open().findViewById(R.id.message_list);
        int row = -1;
        for (int i = 0; i < 200 && row < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                UniChannelLatestMessageInfo message = (UniChannelLatestMessageInfo) list.getAdapter().getItem(p);
                if (deviceId.equals(message.getDeviceId()) && channelId.equals(message.getChildId())) {
                    row = p;
                }
            }
        }
        assertTrue("the tab lists " + deviceId, row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Logs in and keeps the account's devices as the devices tab does: the message tab lists only those. */
    @SuppressWarnings("unchecked")
    static void logIn(String account, String password) throws InterruptedException {
        await(h -> ProviderLocator.getUserProvider().loginWithLocation(account, password, 0, 0, true, h));
        Message devices = await(h -> ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, h));
        for (DHDevice device : (List<DHDevice>) devices.obj) {
            ProviderLocator.getDeviceCacheManager().saveDevice(device);
        }
    }

    interface Call {
        void run(Handler handler);
    }

    /** The answer (what 1) that the call hands its handler. */
    static Message await(Call call) throws InterruptedException {
        final Message[] result = new Message[1];
        call.run(TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        }));
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, result[0].what);
        return result[0];
    }

    /** The first list in the view (a page's message list). */
    static ListView listOf(View view) {
        return StandInDevice.find(view, ListView.class, null);
    }

    private static BaseFragmentActivity open() {
        BaseFragmentActivity main = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageCenterFragment()).commitNow();
        return main;
    }
}
