/*
 * Runs the time line provider's cloud calls against a local CloudStandInServer fed from
 * stubs/cloud/cloud-data.json. Each test starts the server on a free port, points the SaaS
 * provider at it and logs in, and only then fetches the provider. Every provider call reports
 * through a Handler. answer() turns that report into a returned Message by pumping Robolectric's
 * main looper until one arrives. stop() drains that looper before it logs out and shuts the server
 * down.
 */
package com.velvara.timeline.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;
import com.mm.android.unifiedapimodule.playback.PlaybackService;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import core.global.context.env.AppContextProvider;

/**
 * TL-2 through the time line provider (/TimeLineModule/provider/TimeLineProvider) against the cloud stand-in:
 * a device's cloud records are listed and one deleted is gone from the next list; the channel's human alarm
 * plan reads as none; an alarm's token resolves the cloud record that holds the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineRepositoryTest {
    private CloudStandInServer server;
    private PlaybackService timeLine;
    private Handler handler;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server pick a free port; the port it bound is returned and must be
        // handed to initServer below.
        int port = server.start(0);
        AppContextProvider.init(app);
        Utils.init(app);
        ARouter.init(app);
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        // The tests read what 1 as success and what 2 as no match (see the last test); login has
        // to pass before the provider is used.
        assertEquals(1, answer(h -> ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, h)).what);
        timeLine = ProviderLocator.getTimeLineProvider();
    }

    @After
    public void stop() {
        // Messages still queued from the last call are dispatched before the session and the
        // server go away.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void aDeletedRecordLeavesTheTimeLine() throws Exception {
        List<RecordInfo> records = records();
        assertEquals(2, records.size());
        assertEquals(7001L, records.get(0).getId());
        // Record 7001 spans 30000 ms, that is 30 s, from its start time to its end time.
        assertEquals(30000, records.get(0).getEndTime() - records.get(0).getStartTime());

        Message deleted = answer(h -> timeLine.deleteCloudRecords(Collections.singletonList(records.get(0)), h));
        assertEquals(true, deleted.obj);
        List<RecordInfo> left = records();
        assertEquals(1, left.size());
        assertEquals(7002L, left.get(0).getId());

        Message plan = answer(h -> timeLine.queryHumanAlarmStrategy("4K0000AAA0001", "0", h));
        assertEquals(1, plan.what);
        // The plan query itself succeeds with what 1, and a null current status is how an absent
        // plan reads.
        assertNull(((HumanAlarmStrategyInfo) plan.obj).getCurrentStrategyStatus());
    }

    @Test
    public void anAlarmsTokenResolvesTheRecordThatHoldsIt() throws Exception {
        // alarm 5001 (2026-12-14 08:00:05, token tk-5001) falls in record 7001 (08:00:00, 30 s)
        Message found = answer(h -> timeLine.queryAlarmRecord("4K0000AAA0001", "0", "tk-5001", h));
        assertEquals(1, found.what);
        RecordInfo record = (RecordInfo) found.obj;
        assertEquals(7001L, record.getId());
        assertEquals(30000, record.getEndTime() - record.getStartTime());

        // An unknown token still completes the call, but it gives what 2 rather than 1.
        assertEquals(2, answer(h -> timeLine.queryAlarmRecord("4K0000AAA0001", "0", "tk-none", h)).what);
    }

    @SuppressWarnings("unchecked")
    private List<RecordInfo> records() throws Exception {
        Message list = answer(h -> timeLine.downloadRecord("4K0000AAA0001", "", 0, System.currentTimeMillis(), -1, 100, "", h));
        assertEquals(1, list.what);
        return (List<RecordInfo>) list.obj;
    }

    private Message answer(Consumer<Handler> call) throws Exception {
        final Message[] result = new Message[1];
        // the tasks hold their handler weakly
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once it has been handled, so a copy is kept.
                result[0] = Message.obtain(msg);
            }
        };
        call.accept(handler);
        // The loop runs at most 400 rounds of 50 ms, about 20 s, and idles the main looper in each
        // round so that posted replies are dispatched; it stops as soon as a message is caught.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        return result[0];
    }
}
