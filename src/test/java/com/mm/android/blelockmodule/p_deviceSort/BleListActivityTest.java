package com.mm.android.blelockmodule.p_deviceSort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.BluetoothListAdapter;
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

/** LOCK-10: the phone's locks are listed by name; the sort page's order is kept and the list follows it. */
@RunWith(RobolectricTestRunner.class)
public class BleListActivityTest {
    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ProviderLocator.getBleLockCacheManager().saveLockList(Arrays.asList(lock("AA:01", "Door lock"), lock("AA:02", "Back door")));
    }

    @Test
    public void aLockMovedOnTheSortPageLeadsTheList() {
        BleListActivity list = Robolectric.buildActivity(BleListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals("Back door", ((BluetoothListAdapter) rows.getAdapter()).getItem(0).getDeviceName());

        ((CommonTitle) list.findViewById(R.id.title)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        BleSortActivity<?> sort = Robolectric.buildActivity(BleSortActivity.class, started).setup().get();
        sort.drop(1, 0);
        ((CommonTitle) sort.findViewById(R.id.common_title)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        assertEquals("Door lock", ((BluetoothListAdapter) rows.getAdapter()).getItem(0).getDeviceName());
    }

    private static LockBean lock(String mac, String name) {
        return new Gson().fromJson("{\"deviceMac\":\"" + mac + "\",\"deviceSN\":\"SN" + mac + "\",\"deviceName\":\"" + name + "\"}", LockBean.class);
    }
}
