/*
 * Opens the call, alarm and operation record pages of one lock against a cloud session logged in
 * before each test, and waits for rows. open passes the lock bean as the intent extra
 * "intent_lock_bean". waitForRows polls the pull-to-refresh list, sleeping and advancing the main
 * looper, until the adapter count equals the wanted rows plus the header rows. The alarm test also
 * triggers a refresh, and checks that the row count stays at one record.
 */
package com.mm.android.blelockmodule.p_callRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.p_alarmrecord.BleLockAlarmRecordActivity;
import com.mm.android.blelockmodule.p_useRecord.BleLockUseRecordActivity;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.ble.LockBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LOCK-5: the call, alarm and operation records of a lock, read from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BleLockRecordsTest {
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        // Starts the cloud session and logs in. tearDown stops it after each test.
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void callRecordsOfTheLockAreListed() throws Exception {
        ListView list = waitForRows(open(BleLockCallRecordActivity.class), 2);
        // The row at index getHeaderViewsCount is the first record. Its name must match the
        // doorbell-called string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.smart_scene_doorbell_called),
                ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.alarm_record_name)).getText().toString());
    }

    @Test
    public void alarmRecordsNameWhoRaisedThem() throws Exception {
        Activity page = open(BleLockAlarmRecordActivity.class);
        ListView list = waitForRows(page, 1);
        assertEquals("Alarm raised by Anna",
                ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.alarm_record_name)).getText().toString());

        // a pull-down reads the records again: they replace the list rather than repeat in it
        PullToRefreshListView refresh = page.findViewById(R.id.call_record_list);
        // Starts a pull-down refresh. The loop below waits at most 200 rounds for it to end.
        refresh.setRefreshing(true);
        for (int i = 0; i < 200 && refresh.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // One record plus the header rows. If the refresh added to the list instead of replacing
        // it, the count would be 2 plus the header rows.
        assertEquals(1 + list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void operationRecordsAreListed() throws Exception {
        waitForRows(open(BleLockUseRecordActivity.class), 2);
    }

    private static Activity open(Class<? extends Activity> type) {
        // The same value serves as MAC and serial of the lock whose records the cloud holds.
        LockBean lock = new Gson().fromJson("{\"deviceMac\":\"BLE0000GGG0007\",\"deviceSN\":\"BLE0000GGG0007\"}", LockBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("intent_lock_bean", lock);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView waitForRows(Activity activity, int rows) throws InterruptedException {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.call_record_list)).getRefreshableView();
        // the pull-to-refresh header is the list's first row
        rows += list.getHeaderViewsCount();
        // Up to 200 rounds of a 20 ms sleep plus 50 ms of main-looper time, so delayed posts run.
        // A null adapter counts as not ready.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() != rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // If the rows never arrived, the test fails here with the count actually reached.
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }
}
