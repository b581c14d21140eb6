/*
 * Drives DeviceListActivity against a CloudStandInServer signed in as the demo account. Before
 * each test, the shared click-time guard is reset and the groups are loaded into the device
 * provider; after each, the groups are cleared. Tests switch to the Groups tab and delete a
 * checked group, tap an IoT row to open its RN setting page, and unfold a hub to check an
 * accessory's online icon. Waits go through waitFor, which polls and idles the main looper.
 */
package com.mm.android.devicehomemodule.p_devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.group.GroupModel;
import com.mm.android.devicehomemodule.group.GroupRemoteApi;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * HOME-10/11: the device centre's Groups tab lists the account's groups from the cloud; in edit
 * mode a checked group is deleted on the cloud and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private CloudStandInServer server;

    @Before
    public void start() throws Exception {
        // the double-click guard keeps the clock of an earlier test
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        // The field is private and static, so access is forced and null is passed as the receiver.
        last.setAccessible(true);
        // Zero places the last recorded click at the epoch, far from the current clock.
        last.setLong(null, 0L);
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // the home tab caches the account's groups at start
        new GroupModel().loadGroupList(new Handler(Looper.getMainLooper()));
        // Waits until the device provider holds the groups the activity will list.
        waitFor(() -> !ProviderLocator.getDeviceProvider().getGroups().isEmpty());
    }

    @After
    public void stop() throws Exception {
        // Groups are held by the provider, so they are emptied to keep them out of the next test.
        ProviderLocator.getDeviceProvider().setGroups(new ArrayList<>());
        server.stop();
    }

    @Test
    public void aCheckedGroupIsDeletedOnTheCloud() throws Exception {
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        RecyclerView groups = activity.findViewById(R.id.group_list_rv);
        groups.measure(0, 0);
        // RecyclerView creates its row views only during layout, so it is measured and laid out by
        // hand.
        groups.layout(0, 0, 1000, 1000);
        assertEquals(1, groups.getAdapter().getItemCount());

        // The title click with 2 switches the list into edit mode, where tapping a row checks it.
        activity.onCommonTitleClick(2);
        ShadowLooper.idleMainLooper();
        // Rows are laid out again so the edit-mode state is bound before the click.
        groups.layout(0, 0, 1000, 1000);
        groups.getChildAt(0).performClick();
        View delete = activity.findViewById(R.id.group_delete_tv);
        // The delete button must be enabled once a group is checked.
        assertTrue(delete.isEnabled());
        delete.performClick();
        waitFor(() -> groups.getAdapter().getItemCount() == 0);

        // The latest toast text is the failure message, which shows any error the screen reported.
        assertEquals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 0, groups.getAdapter().getItemCount());
        // Asks the cloud directly, so the group must be gone on the server and not only in the
        // list.
        assertTrue(new GroupRemoteApi().getGroupListPage(20, 5000).getGroupList().isEmpty());
    }

    /**
     * HOME-10: the device centre's list opens an IoT device's RN setting page (its bundle downloaded
     * from the cloud at that tap) with the device in the page's parameters.
     */
    @Test
    public void anIotRowOpensItsSettingPage() throws Exception {
        // Reuses the home fragment test's start-up step.
        com.mm.android.devicehomemodule.p_home.DeviceHomeFragmentTest.startApp();

        // the home tab syncs the account's devices and IoT devices at start
        ProviderLocator.getDeviceCacheManager().syncDeviceList(new Handler(Looper.getMainLooper()));
        // Waits until the sync has put IoT devices into the provider.
        waitFor(() -> !ProviderLocator.getDeviceProvider().getIots().isEmpty());

        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        android.widget.ExpandableListView list = ((com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView)
                activity.findViewById(R.id.device_list_refresh_list)).getRefreshableView();
        // The lambda cannot assign a local variable, so the found group index is kept in a
        // one-element array, with -1 for not found.
        int[] plug = {-1};
        waitFor(() -> {
            // The adapter may not be set yet on early polls, so it is checked for null on each
            // pass.
            for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
                Object group = list.getExpandableListAdapter().getGroup(i);
                if (group instanceof DHIot && "Desk plug".equals(((DHIot) group).getName())) {
                    plug[0] = i;
                }
            }
            return plug[0] >= 0;
        });
        assertTrue(plug[0] >= 0);
        // The click needs a flat list position, so the group index is packed and converted first.
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(plug[0])), 0);
        Intent[] page = {null};
        // Each poll takes the next started intent, and the assignment inside the condition keeps
        // it.
        waitFor(() -> (page[0] = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        com.mm.android.devicehomemodule.p_home.DeviceHomeFragmentTest.assertDownloaded(page[0].getStringExtra("bundlePath"));
        // The page's module name is the plug's product id.
        assertEquals("pidPlug01", page[0].getStringExtra("moduleName"));
        // The extendParam JSON must contain the plug's device id; the string itself is the failure
        // message.
        assertTrue(page[0].getStringExtra("extendParam"), page[0].getStringExtra("extendParam").contains("\"deviceId\":\"IOT0000HHH0008\""));
    }

    /**
     * HOME-10: a hub's accessory rows in the device centre's list show each accessory's online
     * state, as the channel rows do.
     */
    @Test
    public void anAccessoryRowShowsItsOnlineState() throws Exception {
        com.mm.android.devicehomemodule.p_home.DeviceHomeFragmentTest.startApp();
        // Switches the SaaS credentials to the family account, whose data holds the hub.
        ProviderLocator.getSaasProvider().setAuth("account\\family@example.com", sha256("family1234"));
        // the home tab loads the account's first page of devices at start
        ProviderLocator.getDeviceProvider().loadDevicePage(-1, true, new Handler(Looper.getMainLooper()));
        // Waits until the page load has put device 6F0000FAM0105 into the provider.
        waitFor(() -> ProviderLocator.getDeviceProvider().getDeviceById("6F0000FAM0105") != null);

        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        android.widget.ExpandableListView list = ((com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView)
                activity.findViewById(R.id.device_list_refresh_list)).getRefreshableView();
        // the hub's fold arrow lists its accessories below it
        View hub = row(list, R.id.device_manager_group_textview, "Cellar hub");
        assertNotNull(hub);
        // Tapping the fold arrow expands the hub's accessories below it.
        hub.findViewById(R.id.img_group_state).performClick();
        ShadowLooper.idleMainLooper();
        View row = row(list, R.id.device_manager_child_tv, "Cellar window");
        assertNotNull(row);
        ImageView state = row.findViewById(R.id.img_child_online_state);
        assertNotNull(state.getDrawable());
        // The icon must come from the online-state drawable resource.
        assertEquals(R.drawable.device_online_state_background, org.robolectric.Shadows.shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** The list's row whose text view shows the text, once the list has laid its rows out. */
    private static View row(android.widget.ExpandableListView list, int textId, String text) throws Exception {
        View[] found = {null};
        waitFor(() -> {
            // ExpandableListView creates child views only for laid-out rows, so each poll measures
            // and lays out at 1000×5000 before scanning.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(textId);
                // contentEquals compares the text with a CharSequence such as a Spannable; if
                // several rows match, the last one wins.
                if (name != null && text.contentEquals(name.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Polls up to 600 times at 25 ms, about 15 seconds, idling the main looper each time. It
     * returns quietly on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns the lowercase 64-character hex SHA-256 of the UTF-8 text, with each byte masked to
     * 0–255 before formatting.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
