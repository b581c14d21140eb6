/*
 * Queries a channel's recordings through DeviceRecordService against a logged-in cloud session,
 * and checks the lists and month marks that come back through a handler. setUp starts the session,
 * logs in and copies the account's device list into the device cache; teardown clears the cache
 * and stops the session. Each test builds a day query with dayOf and passes a handler that stores
 * the reply. It then polls with await until the reply arrives.
 */
package com.mm.android.playmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Record lists of a channel of the stand-in's account: the cloud records and the SD card records of a day. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecordServiceTest {
    private CloudSession session;
    /**
     * Last message delivered to the handler; JUnit makes a new test instance per method, so it
     * starts null in each test.
     */
    private Message reply;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        // Every listed device goes into the shared cache, so the service can find the device named
        // in a query.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        DeviceCache.getInstance().clear();
        session.stop();
    }

    /**
     * Spans the whole given day, 00:00:00 to 23:59:59, on channel 0 of one device, filtered by the
     * given event type.
     */
    private static RecordQuery dayOf(String day, RecordInfo.RecordEventType type) {
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode("4K0000AAA0001");
        query.setChannelIndex(0);
        query.setEventType(type);
        query.setStartTime(DateUtils.parseTimeMillis(day + " 00:00:00"));
        query.setEndTime(DateUtils.parseTimeMillis(day + " 23:59:59"));
        return query;
    }

    private Handler handler() {
        return TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message because the looper recycles it after handleMessage returns.
                reply = Message.obtain(msg);
            }
        });
    }

    /**
     * Polls up to 100 times 50 ms apart, about 5 seconds, idling the main looper so the reply gets
     * handled; returns null if nothing came, and the test then fails on first use.
     */
    private Message await() throws InterruptedException {
        for (int i = 0; i < 100 && reply == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void theSdCardRecordsOfADayAreListedOldestFirst() throws Exception {
        new DeviceRecordService().queryDeviceRecords(dayOf("2026-12-12", RecordInfo.RecordEventType.DeviceAll), handler());

        Message msg = await();
        assertEquals(3, msg.what);
        List<RecordInfo> records = (List<RecordInfo>) msg.obj;
        // The two SD card recordings come back in time order, a normal one before a detection one,
        // and the second spans 40000 ms, that is 40 seconds.
        assertEquals(2, records.size());
        assertEquals(RecordInfo.RecordType.DeviceLocal, records.get(0).getType());
        assertEquals(RecordInfo.RecordEventType.DeviceNormal, records.get(0).getEventType());
        assertEquals(RecordInfo.RecordEventType.DeviceDetect, records.get(1).getEventType());
        assertEquals(40000L, records.get(1).getEndTime() - records.get(1).getStartTime());
    }

    @Test
    public void theCloudRecordsOfADayComeFromTheCloud() throws Exception {
        new DeviceRecordService().queryRecordList(dayOf("2026-12-13", RecordInfo.RecordEventType.CloudAll), null, handler());

        Message msg = await();
        assertEquals(1, msg.what);
        List<RecordInfo> records = (List<RecordInfo>) msg.obj;
        assertEquals(1, records.size());
        assertEquals("7002", records.get(0).getStringId());
        assertEquals(RecordInfo.RecordType.PublicCloud, records.get(0).getType());
    }

    @Test
    public void aDayWithoutCloudRecordsFallsBackToTheSdCard() throws Exception {
        // A cloud query for a day the cloud has no records for is answered with the day's two SD
        // card records, under the same what value as a cloud answer.
        new DeviceRecordService().queryRecordList(dayOf("2026-12-12", RecordInfo.RecordEventType.CloudAll), null, handler());

        Message msg = await();
        assertEquals(1, msg.what);
        List<RecordInfo> records = (List<RecordInfo>) msg.obj;
        assertEquals(2, records.size());
        assertEquals(RecordInfo.RecordType.DeviceLocal, records.get(0).getType());
    }

    @Test
    public void theMonthMarksTheDaysWithRecords() throws Exception {
        new DeviceRecordService().queryRecordDays("4K0000AAA0001", "", 2026, 12, RecordInfo.RecordEventType.CloudAll, handler());

        // One flag per day of the month, 31 for this month; indices 12 and 13 are set and index 11
        // is not, matching the two days on which the other tests find records.
        boolean[] days = (boolean[]) await().obj;
        assertEquals(31, days.length);
        assertTrue(days[12] && days[13]);
        assertEquals(false, days[11]);
    }
}
