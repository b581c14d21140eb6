/*
 * Drives the device-log activity through its fragment flow under Robolectric: the guide page, the
 * LAN search, device login, log download, upload and the cloud report, plus the code-scan, hotspot
 * and off-Wi-Fi branches. Each test chooses its entry point with intent extras, reads the current
 * page from R.id.content through page, and presses buttons through click. Work from other threads
 * is awaited with loops that sleep in real time while idling the main looper. Setup clears the
 * double-click timestamp and fakes a connected Wi-Fi network. Teardown releases the
 * DeviceLogManager singleton and stops the cloud session when a test started one; the upload tests
 * read that session's stored reports to check the uploaded bytes.
 */
package com.mm.android.devicelogmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.p_devicelog.DeviceLogResultFragment;
import com.mm.android.devicelogmodule.p_devicelog.DeviceLogScanFragment;
import com.mm.android.devicelogmodule.p_deviceoperation.DeviceLoginFragment;
import com.mm.android.devicelogmodule.p_deviceoperation.SearchDeviceFragment;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.easy4ip.CloudSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/**
 * LOG-1..6: the device-log tool from the Me tools route. The LAN search lists the devices of the LAN
 * stand-in (stubs/device/lan-devices.json); the device is logged in to with its password only, its log
 * downloaded, packed, sent to the cloud stand-in's file store and reported there.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadDeviceLogActivityTest {
    /**
     * Only the upload tests set this, so it stays null elsewhere and stop checks it first.
     */
    private CloudSession cloud;

    @Before
    public void wifi() throws Exception {
        // the double-click guard keeps the clock of an earlier test
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        // lastClickTime is a static field, so the reflective write passes null as the instance.
        last.setAccessible(true);
        last.setLong(null, 0L);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts with a connected Wi-Fi network; the off-Wi-Fi test replaces it with a
        // mobile one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        // The manager is a process-wide singleton obtained through getInstance, so its state would
        // otherwise carry into the next test.
        DeviceLogManager.getInstance().release();
        if (cloud != null) {
            cloud.stop();
        }
    }

    private static Fragment page(UploadDeviceLogActivity activity) {
        // Idling first commits pending fragment transactions, so the lookup returns the page now
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void click(View view) {
        // Moves the Robolectric clock two seconds before each click so that back-to-back clicks
        // are not refused by the click guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    private static String title(Fragment page) {
        // Returns an empty string when the page has no view or no title, so the polling loops can
        // compare without null checks.
        TextView title = page.getView() == null ? null : (TextView) page.getView().findViewById(R.id.transmit_result_tv);
        return title == null ? "" : title.getText().toString();
    }

    /** Idles the main looper until the flow shows a page of that type (the stand-ins answer from other threads). */
    private static Fragment await(UploadDeviceLogActivity activity, Class<?> type) throws InterruptedException {
        // Each round sleeps 25 ms in real time and runs one second of looper time, for up to 200
        // rounds. The current page is returned even if the type never appears, so the caller's
        // assertion reports what is shown.
        for (int i = 0; i < 200 && !type.isInstance(page(activity)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return page(activity);
    }

    @Test
    public void theLanSearchListsTheDevicesThatAnswer() throws Exception {
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class).setup().get();
        // On Wi-Fi, the guide's button leads straight to the LAN search page.
        click(page(activity).getView().findViewById(R.id.btn));
        Fragment search = page(activity);
        assertTrue(search instanceof SearchDeviceFragment);

        // The short real sleep lets the search thread collect answers, and 31 seconds of looper
        // time runs the search's countdown to its end.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(activity.getString(R.string.p2p_play_search_done),
                ((TextView) search.getView().findViewById(R.id.search_time_count)).getText().toString());
        android.widget.ListView list = (android.widget.ListView) search.getView().findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        // szSerialNo is a fixed byte buffer, so trim strips the padding characters after the
        // serial.
        assertEquals("4K0000AAA0001", new String(((DEVICE_NET_INFO_EX) list.getAdapter().getItem(0)).szSerialNo).trim());
    }

    @Test
    public void aDeviceIdNotOnTheLanOffersTheHotspot() {
        // This serial is absent from the LAN fixture, so the search cannot find it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDeviceLogActivity.class)
                .putExtra("device_id", "4K0000ZZZ0009");
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class, intent).setup().get();
        SearchDeviceFragment search = (SearchDeviceFragment) page(activity);
        assertTrue(search.isTargetDevice);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // When the target device is not found, the failure button offers to connect through its
        // hotspot.
        assertEquals(activity.getString(R.string.start_connect_hotspot),
                ((TextView) search.getView().findViewById(R.id.search_failed_btn1)).getText().toString());
    }

    @Test
    public void theFoundDeviceTakesItsPasswordOnlyThenItsLogIsDownloadedAndUploaded() throws Exception {
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDeviceLogActivity.class)
                .putExtra("device_id", "4K0000AAA0001");
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class, intent).setup().get();
        // A device_id that is present on the LAN takes the flow from the search straight to the
        // login page.
        Fragment login = await(activity, DeviceLoginFragment.class);
        android.widget.EditText password = (android.widget.EditText) login.getView().findViewById(R.id.device_password);

        password.setText("wrong-pass");
        click(login.getView().findViewById(R.id.btn_confirm));
        // Waits up to 40 rounds of 25 ms for a toast, idling the looper so that the failure answer
        // is delivered.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.me_tools_device_login_failed), ShadowToast.getTextOfLatestToast());
        // A failed login leaves the stored login handle at 0.
        assertEquals(0, DeviceLogManager.getInstance().getDeviceLogParams().getLoginSuccessHandle());

        password.setText("admin123");
        click(login.getView().findViewById(R.id.btn_confirm));
        Fragment start = await(activity, DeviceLogResultFragment.class);
        click(start.getView().findViewById(R.id.btn_next));
        String done = activity.getString(R.string.me_tools_download_successfully);
        // page idles the main looper on every call, so this loop both waits and delivers the
        // download's results to the screen.
        for (int i = 0; i < 200 && !done.equals(title(page(activity))); i++) {
            Thread.sleep(25);
        }
        Fragment downloaded = page(activity);
        assertEquals(activity.getString(R.string.me_tools_download_successfully), title(downloaded));
        // The downloaded log is saved under the device serial in the adding-log directory, and it
        // must carry a line from the device fixture.
        File log = new File(DeviceLogUtils.getAddingLogDir(), "4K0000AAA0001.log");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("firmware 2.800 started"));

        click(downloaded.getView().findViewById(R.id.btn_next));
        String uploaded = activity.getString(R.string.me_tools_upload_successfully);
        for (int i = 0; i < 200 && !uploaded.equals(title(page(activity))); i++) {
            Thread.sleep(25);
        }
        assertEquals(uploaded, title(page(activity)));
        // the report names where the cloud's file store keeps the zip, and it holds the zip's bytes
        com.google.gson.JsonArray reports = cloud.server().collection("clientLogReports");
        // The newest report is taken, so reports left from earlier uploads do not matter; its
        // fileIndex is a URL into the server's file store.
        String address = reports.get(reports.size() - 1).getAsJsonObject().getAsJsonArray("logs").get(0).getAsJsonObject().get("fileIndex").getAsString();
        byte[] held;
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            held = in.readAllBytes();
        }
        File zip = new File(DeviceLogManager.getInstance().getDeviceLogParams().getDeviceLogFilePath());
        // The bytes the store serves must equal the packed file whose path the manager recorded.
        assertArrayEquals(java.nio.file.Files.readAllBytes(zip.toPath()), held);
    }

    @Test
    public void aCollectedLogIsUploadedToTheCloud() throws Exception {
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDeviceLogActivity.class)
                .putExtra("device_id", "4K0000AAA0001").putExtra("IS_COLLECT_DEVICE_LOG", true);
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class, intent).setup().get();
        File dir = new File(DeviceLogUtils.getOfflineLogDir());
        dir.mkdirs();
        // Writes a small log into the offline log directory so the upload has a file to take.
        try (FileWriter w = new FileWriter(new File(dir, "device.log"))) {
            w.write("boot ok\n");
        }

        // Jumps straight to the collect-succeeded result page instead of collecting from a device.
        DeviceLogUtils.showResultFragment(DeviceLogResult.CollectSucceed, page(activity));
        click(page(activity).getView().findViewById(R.id.btn_next));

        String uploaded = activity.getString(R.string.me_tools_upload_successfully);
        for (int i = 0; i < 200 && !uploaded.equals(title(page(activity))); i++) {
            Thread.sleep(25);
        }
        Fragment result = page(activity);
        assertEquals(activity.getString(R.string.me_tools_upload_successfully),
                ((TextView) result.getView().findViewById(R.id.transmit_result_tv)).getText().toString());
    }

    @Test
    public void aScannedCodeMustBelongToTheDeviceAndItsLoginIsRefusedOnTheHost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDeviceLogActivity.class)
                .putExtra("device_id", "4K0000AAA0001");
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class, intent).setup().get();
        DeviceLogUtils.showLogScan(page(activity), false);
        DeviceLogScanFragment scan = (DeviceLogScanFragment) page(activity);

        // A code whose SN differs from the device_id is refused with the mismatch toast, and the
        // flow stays on the scan page.
        scan.onDecodeResult("{SN:4K0000BBB0002,SC:abcd1234}", null, 0, 0);
        assertEquals(activity.getString(R.string.me_tools_device_sn_mismatch_tip), ShadowToast.getTextOfLatestToast());

        // A matching SN moves the flow on to the login page, where the login attempt from the
        // scanned code fails with the login-failed toast.
        scan.onDecodeResult("{SN:4K0000AAA0001,SC:abcd1234}", null, 0, 0);
        for (int i = 0; i < 200 && !(page(activity) instanceof DeviceLoginFragment); i++) {
            Thread.sleep(25);
        }
        assertTrue(page(activity) instanceof DeviceLoginFragment);
        assertEquals(activity.getString(R.string.me_tools_device_login_failed), ShadowToast.getTextOfLatestToast());
    }

    /** LOG-4: a device not on the LAN is reached through its hotspot: the guide leads to the connect page, which
     * shows the hotspot's password (and its help); once the phone is on DAP-<serial> the security check finds
     * the device on the hotspot's network and its login follows. */
    @Test
    public void theHotspotConnectShowsItsPasswordAndChecksTheHotspotOnceThePhoneIsOnIt() throws Exception {
        // Reading the Wi-Fi SSID on Android needs the fine location permission and location
        // services switched on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDeviceLogActivity.class)
                .putExtra("device_id", "4K0000ZZZ0009").putExtra("sc_code_param", "abcd1234");
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class, intent).setup().get();
        // Runs out the search first; the failure button then opens the hotspot guide, and its next
        // button opens the connect page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click(page(activity).getView().findViewById(R.id.search_failed_btn1));
        click(page(activity).getView().findViewById(R.id.btn_next));

        View connect = page(activity).getView();
        assertEquals(View.VISIBLE, connect.findViewById(R.id.connect_failed_layout).getVisibility());
        assertEquals("abcd1234", ((TextView) connect.findViewById(R.id.device_sc_code)).getText().toString());
        click(connect.findViewById(R.id.btn_about_ap_password));
        assertTrue(page(activity) instanceof com.mm.android.devicelogmodule.p_softap.AboutApPasswordFragment);
        // Pops the help page so that the connect page is current again.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // the phone joins DAP-<serial>
        android.net.wifi.WifiInfo hotspot = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("DAP-4K0000ZZZ0009");
        // The COMPLETED supplicant state marks the hotspot as joined, not merely visible.
        shadowOf(hotspot).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(hotspot);
        // The connectivity broadcast makes the flow look at the network again and find the phone
        // on the hotspot.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The page's string form is the failure message, so a failed run shows which page was on
        // screen.
        assertTrue(String.valueOf(page(activity)), await(activity, DeviceLoginFragment.class) instanceof DeviceLoginFragment);
    }

    /** LOG-1: off Wi-Fi the guide asks the phone onto a Wi-Fi, and its button then opens the phone's Wi-Fi settings. */
    @Test
    public void theGuideOffWifiOpensTheWifiSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile network replaces the Wi-Fi that setup installed, so the guide sees no Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        UploadDeviceLogActivity activity = Robolectric.buildActivity(UploadDeviceLogActivity.class).setup().get();
        TextView button = (TextView) page(activity).getView().findViewById(R.id.btn);
        click(button);
        assertEquals(activity.getString(R.string.add_device_go_to_wifi_settings), button.getText().toString());

        // The second click on the same button, now labelled for settings, starts the system Wi-Fi
        // settings screen while the activity stays open.
        click(button);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, settings == null ? null : settings.getAction());
        assertFalse(activity.isFinishing());
    }
}
