/*
 * Two Robolectric tests of the unlock record page, each started with a LockBean in its intent. A
 * blank bean names no lock, so after the delayed refresh the empty view shows and the list stops
 * refreshing. In the second test a door opened through the Bluetooth provider for a MAC is
 * recorded first, and the page for that MAC must list it as its first row. Both tests move the
 * main looper's clock past the 200 ms refresh delay and then drain what the refresh posted.
 */
package com.mm.android.blelockmodule.p_unlockRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** LOCK-5: the unlock record list of a lock, read over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class BleUnlockRecordActivityTest {

    @Before
    public void setUp() {
        // ARouter is initialised on the test application before each page is built.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listRefreshesOnOpenAndShowsEmptyWhenTheLockCannotBeRead() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleUnlockRecordActivity.class)
                .putExtra("intent_lock_bean", new LockBean());
        BleUnlockRecordActivity<?> activity = Robolectric.buildActivity(BleUnlockRecordActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.call_record_empty);
        // Before the first refresh the empty view is hidden, so its later visibility comes from
        // the refresh result.
        assertEquals(View.GONE, empty.getVisibility());

        // The list starts its pull-down refresh 200 ms after opening; no Bluetooth link answers.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // This second drain runs tasks the refresh itself posted at the advanced clock time.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, empty.getVisibility());
        PullToRefreshListView list = activity.findViewById(R.id.call_record_list);
        assertFalse(list.isRefreshing());
        assertEquals(activity.getString(R.string.ble_lock_unlock_record_title),
                ((CommonTitle) activity.findViewById(R.id.title)).getTextViewCenter().getText().toString());
    }

    @Test
    public void aDoorOpenedOverBluetoothIsTheNewestRecordOfTheLock() {
        String mac = "BLE0000GGG0007";
        // The provider records an unlock by "Tester" for this MAC and replies on a main-looper
        // handler, so the idle below lets it finish before the page reads records.
        ProviderLocator.getBleProvider().openDoor(mac, "Tester", new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleUnlockRecordActivity.class)
                .putExtra("intent_lock_bean", new Gson().fromJson("{\"deviceMac\":\"" + mac + "\"}", LockBean.class));
        BleUnlockRecordActivity<?> activity = Robolectric.buildActivity(BleUnlockRecordActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();

        PullToRefreshListView list = activity.findViewById(R.id.call_record_list);
        // Indexing at getHeaderViewsCount skips the list's header views, so this is the first data
        // row.
        UseRecordInfo newest = (UseRecordInfo) list.getRefreshableView().getAdapter().getItem(list.getRefreshableView().getHeaderViewsCount());
        assertEquals("Tester", newest.getUserName());
        assertEquals(6, newest.getAuthType());
        assertEquals(View.GONE, activity.findViewById(R.id.call_record_empty).getVisibility());
    }
}
