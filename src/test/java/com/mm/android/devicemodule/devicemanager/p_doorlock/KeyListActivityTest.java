/*
 * Robolectric test of a door lock's key list and key edit pages against a StandInDevice. The list
 * is opened with a DHChannel for channel "0" and waits for two key groups. Opening the first key
 * captures the edit intent and builds the edit page. The test renames the key and submits, then
 * checks the new name on the server. Finally it delivers the edit result back to the list and
 * checks that the first row shows the new name.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-43, door-lock keys: the list groups the lock's keys by type; a key opened, renamed and saved is
 * renamed in the cloud stand-in and in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyListActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void aRenamedKeyIsSavedAndListed() throws Exception {
        // The list page takes a DHChannel extra, carrying a device id and channel "0", instead of
        // a plain device_id string.
        DHChannel channel = new DHChannel();
        channel.setDeviceId(StandInDevice.DEVICE_ID);
        channel.setChannelId("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyListActivity.class);
        intent.putExtra("DHCHANNEL_INFO", channel);
        KeyListActivity<?> list = Robolectric.buildActivity(KeyListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ExpandableListView keys = ((PullToRefreshExpandableListView) list.findViewById(R.id.key_list)).getRefreshableView();
        // Each of the two groups is expected to hold at least one key, "Anna" in group 0 and "Ben"
        // in group 1.
        assertTrue(StandInDevice.waitFor(() -> keys.getExpandableListAdapter().getGroupCount() == 2));
        assertEquals("Anna", name(keys, 0, 0));
        assertEquals("Ben", name(keys, 1, 0));

        // Calls the child-click handler directly for group 0, child 0, with no view passed.
        list.onChildClick(keys, null, 0, 0, 0);
        // The click starts the edit page, and its recorded intent is built here.
        Intent edit = shadowOf(list).getNextStartedActivity();
        KeyEditActivity<?> page = Robolectric.buildActivity(KeyEditActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ClearEditText nameEdit = page.findViewById(R.id.key_edit_name);
        // The edit field fills from the loaded key, so the test waits for "Anna" before typing.
        assertTrue(StandInDevice.waitFor(() -> "Anna".contentEquals(nameEdit.getText())));
        nameEdit.setText("Anna front");
        page.findViewById(R.id.submit_button).performClick();
        assertTrue(StandInDevice.waitFor(page::isFinishing));
        // The server must now hold the new name for key "1" of type "password".
        assertEquals("Anna front", ProviderLocator.getSaasProvider().querySecretKey(StandInDevice.DEVICE_ID, "password", "1", 20000).getName());

        // Robolectric's receiveResult hands the edit page's result to the list as the answer to
        // that same intent.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("Anna front", name(keys, 0, 0));
    }

    /**
     * Builds a fresh child view for the given group and child and reads its select_item_name text.
     */
    private static String name(ExpandableListView keys, int group, int child) {
        return ((TextView) keys.getExpandableListAdapter().getChildView(group, child, false, null, keys)
                .findViewById(R.id.select_item_name)).getText().toString();
    }
}
