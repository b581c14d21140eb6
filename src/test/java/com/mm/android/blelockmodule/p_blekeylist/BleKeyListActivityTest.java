package com.mm.android.blelockmodule.p_blekeylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.BleKeyListAdapter;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** LOCK-4: the keys of a lock, grouped by type, and a new key added through the editor. */
@RunWith(RobolectricTestRunner.class)
public class BleKeyListActivityTest {
    private CloudSession cloud;
    private final LockBean lock = new Gson().fromJson("{\"deviceMac\":\"BLE0000GGG0007\",\"deviceSN\":\"BLE0000GGG0007\"}", LockBean.class);

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void keysAreGroupedByTypeAndANewKeyJoinsThem() throws Exception {
        BleKeyListAdapter adapter = groups(2);
        assertEquals("Anna", adapter.getChild(0, 0).getUserName());
        assertEquals("Ben", adapter.getChild(1, 0).getUserName());

        BleKeyInfo key = new BleKeyInfo();
        key.setUserNumber(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleKeyEditActivity.class)
                .putExtra("intent_lock_bean", lock).putExtra("intent_lock_key_setting_type", 1)
                .putExtra("intent_lock_key_info", key).putExtra("intent_lock_key_type", 0);
        BleKeyEditActivity<?> edit = Robolectric.buildActivity(BleKeyEditActivity.class, intent).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.key_edit_name)).setText("Cleo");
        edit.findViewById(R.id.submit_button).performClick();
        for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        adapter = groups(2);
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Cleo", adapter.getChild(0, 1).getUserName());
    }

    private BleKeyListAdapter groups(int count) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleKeyListActivity.class).putExtra("intent_lock_bean", lock);
        BleKeyListActivity<?> activity = Robolectric.buildActivity(BleKeyListActivity.class, intent).setup().get();
        ExpandableListView list = ((PullToRefreshExpandableListView) activity.findViewById(R.id.key_list)).getRefreshableView();
        BleKeyListAdapter adapter = (BleKeyListAdapter) list.getExpandableListAdapter();
        for (int i = 0; i < 200 && adapter.getGroupCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(count, adapter.getGroupCount());
        return adapter;
    }
}
