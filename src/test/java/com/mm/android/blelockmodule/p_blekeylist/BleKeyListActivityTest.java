/*
 * Drives the lock's key pages end to end on a paired lock that the PairedLock rule provides.
 * openKeys reaches the key list from the settings page through the manager password, and returns
 * the intent the page started. Each test builds the list from that intent and waits for two
 * groups. Each then follows the started intents into the editor or the password setting page, and
 * waits for those pages to finish. Finally it rebuilds the list from the same intent, so the
 * result is read afresh rather than from the first adapter.
 */
package com.mm.android.blelockmodule.p_blekeylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView;
import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.PairedLock;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.BleKeyListAdapter;
import com.mm.android.blelockmodule.view.widget.ValidTimeSelectDialog;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * LOCK-4: the settings page's key row, behind the manager password, lists the lock's keys grouped
 * by type; a key opened from the list is renamed in its editor; a new password key joins the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BleKeyListActivityTest {
    /**
     * The rule pairs a lock for every test, and this is its serial.
     */
    private static final String SN = PairedLock.SN;
    @Rule
    public final PairedLock lock = new PairedLock();

    @Test
    public void keysAreGroupedByTypeAndAKeyIsRenamed() throws Exception {
        Intent listIntent = openKeys();
        BleKeyListActivity<?> list = Robolectric.buildActivity(BleKeyListActivity.class, listIntent).setup().get();
        // Waits for two groups. Group 0 holds Anna and group 1 holds Ben.
        BleKeyListAdapter adapter = groups(list, 2);
        assertEquals("Anna", adapter.getChild(0, 0).getUserName());
        assertEquals("Ben", adapter.getChild(1, 0).getUserName());

        // Views and id are unused here. Group 0, child 0 opens Anna's key in the editor.
        list.onChildClick(null, null, 0, 0, 0);
        // getNextStartedActivity hands back the intent the list started, so the editor is built
        // for the clicked key.
        BleKeyEditActivity<?> edit = Robolectric.buildActivity(BleKeyEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.key_edit_name)).setText("Cleo");
        edit.findViewById(R.id.submit_button).performClick();
        // The editor finishes only once the save completed. Waiting on that keeps the re-read
        // below from seeing the old name.
        PairedLock.waitFor(edit::isFinishing);

        // A new list built from the same intent reloads the keys, so "Cleo" comes from the saved
        // data.
        adapter = groups(Robolectric.buildActivity(BleKeyListActivity.class, listIntent).setup().get(), 2);
        assertEquals("Cleo", adapter.getChild(0, 0).getUserName());
    }

    /** The '+' menu's password row, the password typed twice, then the new key's name. */
    @Test
    public void aPasswordKeyIsAddedToTheList() throws Exception {
        Intent listIntent = openKeys();
        BleKeyListActivity<?> list = Robolectric.buildActivity(BleKeyListActivity.class, listIntent).setup().get();
        groups(list, 2);
        ((CommonTitle) list.findViewById(R.id.key_list_title)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        BleKeySettingActivity<?> setting = Robolectric.buildActivity(BleKeySettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) setting.findViewById(R.id.manager_password_new_et)).setText("246810");
        ((EditText) setting.findViewById(R.id.manager_password_new_again_et)).setText("246810");
        setting.findViewById(R.id.next_button).performClick();
        // The setting page finishes and starts the editor. The editor's intent is therefore taken
        // from the setting page, not from the list.
        PairedLock.waitFor(setting::isFinishing);
        BleKeyEditActivity<?> edit = Robolectric.buildActivity(BleKeyEditActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.key_edit_name)).setText("Dora");
        edit.findViewById(R.id.submit_button).performClick();
        PairedLock.waitFor(edit::isFinishing);

        BleKeyListAdapter adapter = groups(Robolectric.buildActivity(BleKeyListActivity.class, listIntent).setup().get(), 2);
        // The new key sits in group 0 after Anna, as child 1.
        assertEquals("Dora", adapter.getChild(0, 1).getUserName());
    }

    /** A key given permanent validity in its editor keeps no start or end date on the lock. */
    @Test
    public void aKeyMadePermanentKeepsNoValidityDates() throws Exception {
        Intent listIntent = openKeys();
        BleKeyListActivity<?> list = Robolectric.buildActivity(BleKeyListActivity.class, listIntent).setup().get();
        groups(list, 2);
        list.onChildClick(null, null, 0, 0, 0);
        BleKeyEditActivity<?> edit = Robolectric.buildActivity(BleKeyEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        edit.findViewById(R.id.period_valid_time_container).performClick();
        ShadowLooper.idleMainLooper();
        // The period dialog is looked up by its tag once the idle above has committed it.
        ValidTimeSelectDialog validTime = (ValidTimeSelectDialog) edit.getSupportFragmentManager().findFragmentByTag("PeriodSelectDialog");
        ((ViewGroup) validTime.getView()).getChildAt(0).performClick();
        edit.findViewById(R.id.submit_button).performClick();
        PairedLock.waitFor(edit::isFinishing);

        BleKeyInfo key = groups(Robolectric.buildActivity(BleKeyListActivity.class, listIntent).setup().get(), 2).getChild(0, 0);
        // Zero for both start and end is how a key without validity dates reads back.
        assertEquals(0, key.getStartTimeValid());
        assertEquals(0, key.getEndTimeValid());
    }

    /** The settings page's key row, behind the manager password. */
    private Intent openKeys() throws InterruptedException {
        // The key row asks for the manager password before it starts the list. The intent the page
        // started afterwards is returned for the tests to build the list from.
        BleLockDetailActivity<?> detail = lock.openSettings();
        detail.findViewById(R.id.lock_secret_key_view).performClick();
        PairedLock.enterManagerPassword(detail, "123456");
        return shadowOf(detail).getNextStartedActivity();
    }

    private static BleKeyListAdapter groups(BleKeyListActivity<?> activity, int count) throws InterruptedException {
        // The pull-to-refresh wrapper holds the real ExpandableListView, whose adapter carries the
        // groups.
        ExpandableListView list = ((PullToRefreshExpandableListView) activity.findViewById(R.id.key_list)).getRefreshableView();
        BleKeyListAdapter adapter = (BleKeyListAdapter) list.getExpandableListAdapter();
        // The adapter fills after the page is built, so this polls until the group count is
        // reached.
        PairedLock.waitFor(() -> adapter.getGroupCount() == count);
        return adapter;
    }
}
