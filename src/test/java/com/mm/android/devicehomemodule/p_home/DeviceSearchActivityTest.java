/*
 * Starts a local cloud server from a JSON fixture on a free port, points the device API at it with
 * a login, fills the device cache the way the home list does, and only then builds the search
 * activity. Each test types a query into the search box, fires the keyboard search action and
 * idles the main looper. It then lays out the result list and reads the serial text of each row,
 * comparing it with the serials the server's data holds for that account.
 */
package com.mm.android.devicehomemodule.p_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicehomemodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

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
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * HOME-9: the search page finds the account's devices (from the cloud stand-in) by part of the
 * serial, ignoring case, its smart devices too (the cloud's rows carry groupControlFlg); nothing
 * found shows the empty label.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchActivityTest {
    /**
     * A new server per test, started in start and stopped in stop.
     */
    private CloudStandInServer server;
    private DeviceSearchActivity activity;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server choose any free port; the port it returns is the one given to
        // initServer below.
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        DeviceApi api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // The password is sent as the lowercase hex SHA-256 of the plain text. The doubled
        // backslash in the literal is one backslash in the user name.
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        // Runs before the activity is built, so the cached device lists are already filled when it
        // is set up.
        loadDeviceList();
        // setup drives the activity through create, start and resume, so its views exist for
        // findViewById.
        activity = Robolectric.buildActivity(DeviceSearchActivity.class,
                new Intent().putExtra("isHomePage", true)).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void findsTheAccountsDevicesByPartOfTheSerialIgnoringCase() {
        // A lowercase query matches an uppercase serial, which shows that case is ignored; only
        // one serial contains AAA0001.
        search("aaa0001");
        assertEquals(listOf("4K0000AAA0001"), rows());

        // A prefix shared by two serials returns both, in this order.
        search("4k0000");
        assertEquals(listOf("4K0000AAA0001", "4K0000BBB0002"), rows());
        assertEquals(View.GONE, activity.findViewById(R.id.device_list_no_device_find).getVisibility());
    }

    @Test
    public void aSmartDeviceIsFoundByPartOfItsSerial() {
        search("rbt0001");
        assertEquals(listOf("8R0000RBT0001"), rows());
    }

    @Test
    public void anotherAccountsDeviceIsNotFoundAndTheEmptyLabelShows() {
        // This serial belongs to another account, so no row may appear.
        search("CCC0003");

        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_list_no_device_find).getVisibility());
    }

    private void search(String text) {
        EditText input = activity.findViewById(R.id.search_textview);
        input.setText(text);
        // Sends the keyboard's search action straight to the field; idling the main looper then
        // runs whatever the activity posted in response.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.device_search_recyclerview);
        // The RecyclerView only creates child rows once it is measured and laid out. Rows that fit
        // in the 1080 by 1920 area become children, so only those are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.device_serial_text);
            // Children without a serial text view are skipped rather than failing the lookup.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Builds an ArrayList so that assertEquals compares it element by element with the list rows
     * returns.
     */
    private static List<String> listOf(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }

    /** As the home list does: the light list of the account's devices, then their details, and all its devices with the smart ones. */
    private static void loadDeviceList() throws InterruptedException {
        // One-element arrays let the anonymous handlers hand their message back to this method.
        final Message[] lite = new Message[1];
        final Message[] details = new Message[1];
        final Message[] all = new Message[1];
        ProviderLocator.getDeviceCacheManager().loadLiteDeviceList(into(lite));
        ProviderLocator.getDeviceCacheManager().loadDevicePage(-1, true, into(details));
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so that
        // messages posted to the handlers are delivered. It stops as soon as both have arrived.
        for (int i = 0; i < 200 && (lite[0] == null || details[0] == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The full list is requested only after the first two loads have answered or the wait has
        // run out.
        ProviderLocator.getDeviceCacheManager().loadAllDevices(into(all));
        for (int i = 0; i < 200 && all[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the light list arrived", lite[0]);
        // Only the light list's result is checked, and its what code must be 1.
        assertEquals(1, lite[0].what);
    }

    /** A handler on the main looper that keeps the message it gets in the box. */
    private static Handler into(final Message[] box) {
        return TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                box[0] = Message.obtain(msg);
            }
        });
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff and formatting with %02x gives two hex digits per byte, so the
            // 32-byte digest becomes 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
