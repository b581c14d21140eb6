/*
 * Walks the LAN router add flow against the session's local cloud and router servers: the guide,
 * the Wi-Fi settings screen that reads and writes the router's Wi-Fi, the Wi-Fi init screen, and
 * the cloud page that binds the router. Screens are taken in order with session.next, which fails
 * if a different activity starts. Results are checked in the router's JSON state and the account's
 * device list, not only in the UI. Further tests cover cutting a long Wi-Fi name or password to
 * the router's byte limits, the quit dialog when the gateway vanishes, and separate 2.4G/5G bands.
 * quitDialog is shared with RouterWanScreensTest.
 */
package com.mm.android.iotdeviceadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mm.android.iotdeviceadd.business_component.connect_cloud.ConnectCloudActivity;
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_init.RouterWifiInitActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHIot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * IOT-6/7/8/10: the LAN flow of a router on a DHCP line, from DeviceAddController through the guide
 * (the app logs in to the router and initialises its admin account), the router's Wi-Fi settings and
 * the phone joining that Wi-Fi, to the cloud page that binds the router to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class LanRouterAddFlowTest {
    private LanRouterSession session;

    @Before
    public void start() throws Exception {
        session = new LanRouterSession();
    }

    @After
    public void stop() throws InterruptedException {
        session.stop();
    }

    @Test
    public void theGuideSetsUpTheRoutersWifiAndTheCloudBindsIt() throws Exception {
        session.startFlow();
        GuidePageActivity guide = session.next(GuidePageActivity.class);
        assertEquals("Power on the router and wait until it has started",
                ((TextView) guide.findViewById(R.id.iotadd_guide_tip1)).getText().toString());

        guide.findViewById(R.id.iotadd_guide_operate).performClick();
        RouterWifiSettingActivity wifi = session.next(RouterWifiSettingActivity.class);
        // Pressing the guide's button logs in to the router and sets up its admin account, so the
        // admin password can be read from the router's state once the Wi-Fi screen is open.
        JsonObject account = session.router.state().getAsJsonObject("account");
        assertEquals("admin123", account.get("password").getAsString());
        EditText name = wifi.findViewById(R.id.iotadd_tv_wifi_name_24g);
        // The Wi-Fi screen reads the router's current name after it opens. Waiting for the default
        // name before editing keeps that late read from overwriting the typed text.
        LanRouterSession.await(() -> name.getText().toString().equals("HomeWiFi-0A1B2C"));
        assertEquals("HomeWiFi-0A1B2C", name.getText().toString());

        name.setText("Family");
        ((EditText) wifi.findViewById(R.id.iotadd_tv_pwd)).setText("Sunny-Day-2026");
        wifi.findViewById(R.id.iotadd_guide_operate1).performClick();
        RouterWifiInitActivity init = session.next(RouterWifiInitActivity.class);
        JsonObject held = session.router.state().getAsJsonObject("wifi");
        assertEquals("Family", held.get("name24").getAsString());
        assertEquals("Sunny-Day-2026", held.get("password24").getAsString());
        // Saving the Wi-Fi also changes the router's admin password: it was "admin123" before and
        // now equals the typed Wi-Fi password.
        assertEquals("Sunny-Day-2026", session.router.state().getAsJsonObject("account").get("password").getAsString());

        // Moves the main looper's simulated clock 21 s ahead before the init button is pressed,
        // and 3 s after it, so delayed work posted by the init screen runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        init.findViewById(R.id.iotadd_tv_init_operate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ConnectCloudActivity cloud = session.next(ConnectCloudActivity.class);
        // the cloud page asks until the cloud holds the router, then binds it; its clock goes on meanwhile
        for (int i = 0; i < 150 && session.added.isEmpty(); i++) {
            // Each pass advances the simulated clock by 1 s and also sleeps 100 ms of real time,
            // so replies from servers on other threads can arrive. With 150 passes, the real wait
            // is about 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }

        // Exactly one onSuccess call must have come in, with the router's name as the cloud holds
        // it.
        assertEquals(1, session.added.size());
        assertEquals("Home router", session.added.get(0).getName());
        boolean listed = false;
        // The router must also appear in the account's IoT device list read back through the same
        // api. listed ORs a match over every entry, so its position in the list does not matter.
        for (DHIot device : session.api.getIotDevices(0, 20, "", 5000)) {
            listed |= device.getDeviceId().equals(LanRouterSession.ROUTER_SN);
        }
        assertTrue(listed);
    }

    @Test
    public void aWifiNameOfEmojiIsCutTo32BytesAtAWholeCharacter() throws Exception {
        session.startFlow();
        session.next(GuidePageActivity.class).findViewById(R.id.iotadd_guide_operate).performClick();
        RouterWifiSettingActivity wifi = session.next(RouterWifiSettingActivity.class);
        EditText name = wifi.findViewById(R.id.iotadd_tv_wifi_name_24g);
        LanRouterSession.await(() -> name.getText().toString().equals("HomeWiFi-0A1B2C"));

        String house = "\uD83C\uDFE0"; // one emoji: two chars, four UTF-8 bytes
        name.setText("Family" + house.repeat(7)); // 34 bytes
        ((EditText) wifi.findViewById(R.id.iotadd_tv_pwd)).setText("Sunny-Day-2026");
        wifi.findViewById(R.id.iotadd_guide_operate1).performClick();
        session.next(RouterWifiInitActivity.class);

        // The typed name is 6 + 7×4 = 34 bytes, over the limit of 32. Dropping the whole seventh
        // emoji leaves 6 + 6×4 = 30 bytes, whereas a cut at byte 32 would split that emoji's
        // surrogate pair.
        assertEquals("Family" + house.repeat(6), session.router.state().getAsJsonObject("wifi").get("name24").getAsString());
    }

    @Test
    public void thePhoneLeavingTheRoutersWifiOffersToQuitTheSetUp() throws Exception {
        session.startFlow();
        session.next(GuidePageActivity.class).findViewById(R.id.iotadd_guide_operate).performClick();
        RouterWifiSettingActivity wifi = session.next(RouterWifiSettingActivity.class);

        // the router goes off and the phone drops off its Wi-Fi: no gateway any more
        session.router.stop();
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // An empty DhcpInfo has gateway 0, so the phone no longer reports the router as its
        // gateway, and the screen is expected to offer to quit.
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        LanRouterSession.await(() -> quitDialog(wifi) != null);

        LCAlertDialog quit = quitDialog(wifi);
        assertNotNull(quit);
        assertEquals(wifi.getString(R.string.iotadd_quit_add_title),
                ((TextView) quit.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Returns the first LCAlertDialog fragment that already has a view, or null if there is none.
     * A dialog that is added but not yet created has no view, so callers polling through await
     * keep waiting until it is actually shown.
     */
    static LCAlertDialog quitDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LCAlertDialog && f.getView() != null) {
                return (LCAlertDialog) f;
            }
        }
        return null;
    }

    /**
     * A router with separate 2.4G and 5G networks: its 5G name is shown and set again as the router holds
     * it, and a long 5G password with accented letters is cut to the router's 63 bytes in the box itself.
     */
    @Test
    public void aRouterWithSeparateBandsKeepsIts5gNameAndALongPasswordIsCutInTheBox() throws Exception {
        // With unity 0 in its wifi state, the router reports separate 2.4G and 5G networks, which
        // makes the screen fill the 5G name box.
        session.router.state().getAsJsonObject("wifi").addProperty("unity", 0);
        session.startFlow();
        GuidePageActivity guide = session.next(GuidePageActivity.class);
        guide.findViewById(R.id.iotadd_guide_operate).performClick();
        RouterWifiSettingActivity wifi = session.next(RouterWifiSettingActivity.class);
        EditText name5 = wifi.findViewById(R.id.iotadd_tv_wifi_name_5g);
        LanRouterSession.await(() -> name5.getText().length() > 0);
        assertEquals("HomeWiFi-0A1B2C_5G", name5.getText().toString());

        ((EditText) wifi.findViewById(R.id.iotadd_tv_pwd)).setText("Sunny-Day-2026");
        EditText password5 = wifi.findViewById(R.id.iotadd_tv_pwd_5g);
        password5.setText("Un-été-très-chaud-à-la-forêt-près-du-lac-où-nous-avons-dîné-ensemble");
        // The box cuts the text as it is set. The kept 56 characters include 7 two-byte accented
        // letters, making 63 bytes, and the next letter, î, would make 65.
        assertEquals("Un-été-très-chaud-à-la-forêt-près-du-lac-où-nous-avons-d", password5.getText().toString());
        wifi.findViewById(R.id.iotadd_guide_operate1).performClick();
        session.next(RouterWifiInitActivity.class);

        JsonObject held = session.router.state().getAsJsonObject("wifi");
        // The 5G name that was read from the router is sent back unchanged, together with the cut
        // 5G password.
        assertEquals("HomeWiFi-0A1B2C_5G", held.get("name5").getAsString());
        assertEquals("Un-été-très-chaud-à-la-forêt-près-du-lac-où-nous-avons-d", held.get("password5").getAsString());
    }
}
