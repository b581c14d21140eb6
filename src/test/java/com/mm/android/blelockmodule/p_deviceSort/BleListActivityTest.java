/*
 * Checks that the lock sort page keeps a user's order. Two locks are saved through the lock-data
 * provider before the test. openSort taps the list page's right title button, and builds
 * BleSortActivity from the intent started for a result. The test drops item 1 on position 0, saves
 * through the sort page's title, and opens the sort page again from the same list. It then expects
 * the moved lock first.
 */
package com.mm.android.blelockmodule.p_deviceSort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.R;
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

import java.util.Arrays;

/** LOCK-10: the sort page keeps the order the user gives the phone's locks (the default group's sorts). */
@RunWith(RobolectricTestRunner.class)
public class BleListActivityTest {
    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // The two locks are saved in this order, so "Back door" starts at position 1.
        ProviderLocator.getBleLockCacheManager().saveLockList(Arrays.asList(lock("AA:01", "Door lock"), lock("AA:02", "Back door")));
    }

    @Test
    public void theOrderSavedOnTheSortPageIsKept() {
        BleListActivity list = Robolectric.buildActivity(BleListActivity.class).setup().get();
        BleSortActivity<?> sort = openSort(list);
        // Remembers the name at position 1 before the move, so the check below does not depend on
        // the starting order.
        String moved = ((LockBean) sort.adapter.getItem(1)).getDeviceName();
        sort.drop(1, 0);
        ((CommonTitle) sort.findViewById(R.id.common_title)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        // Runs the save work posted to the main looper before the sort page is opened again.
        ShadowLooper.idleMainLooper();

        // A second sort page, built from a new intent, must read the saved order.
        BleSortActivity<?> again = openSort(list);
        assertEquals(moved, ((LockBean) again.adapter.getItem(0)).getDeviceName());
    }

    private static BleSortActivity<?> openSort(BleListActivity list) {
        ((CommonTitle) list.findViewById(R.id.title)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        // The sort page is started for a result. The test does not deliver that result back, so
        // the order must persist without it.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(BleSortActivity.class, started).setup().get();
    }

    private static LockBean lock(String mac, String name) {
        // The serial is "SN" followed by the MAC, for example "SNAA:01".
        return new Gson().fromJson("{\"deviceMac\":\"" + mac + "\",\"deviceSN\":\"SN" + mac + "\",\"deviceName\":\"" + name + "\"}", LockBean.class);
    }
}
