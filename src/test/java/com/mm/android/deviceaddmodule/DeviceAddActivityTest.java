package com.mm.android.deviceaddmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.deviceaddmodule.p_bindsuccess.BindSuccessFragment;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.p_errortip.ErrorTipFragment;
import com.mm.android.deviceaddmodule.p_init.InitFragment;
import com.mm.android.deviceaddmodule.p_nb.TipNBFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqBindSuccessFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqResetConfirmFragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApConnectWifiFragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApStep1Fragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApStep2Fragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.SmartConfigFragment;
import com.mm.android.devicehomemodule.adpater.home.BaseHomeListExpandableItemAdapter;
import com.mm.android.devicehomemodule.p_home.DeviceHomeFragment;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.blelockmodule.manager.LockBeanCache;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mm.android.easy4ip.CloudSession;
import com.telberen.devicestandin.HotspotDeviceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * HOME-8, ADD-1, ADD-2, ADD-3, ADD-4, ADD-5, ADD-12, ADD-13: from the devices tab's add button a camera of
 * the cloud stand-in is added by its typed serial and safety code: type list, serial page, model page,
 * cloud connection, bind-success page; the device list then holds it. A camera not on the network yet
 * takes the way onto it that the cloud names for its model (sound, hotspot, NB-IoT). Scanned, the code's text reaches
 * the scan page the way its scanner hands it on. A wrong safety code ends on the error page and binds
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {
    private CloudSession cloud;
    private Field oemSwitches;
    private Object savedSwitches;

    @Before
    public void start() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // no animated header icons: GifDrawable needs a native library the JVM host lacks
        oemSwitches = OemAppInitializer.class.getDeclaredField("app");
        oemSwitches.setAccessible(true);
        savedSwitches = oemSwitches.get(OemAppInitializer.getInstance());
        oemSwitches.set(OemAppInitializer.getInstance(), new JSONObject());
        LockBeanCache.getInstance().clear();
        ProviderLocator.getDeviceCacheManager().clearCache();
        ProviderLocator.getDeviceCacheManager().clearAll();
        // the user logs in: the add needs a verified account
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() throws Exception {
        closeHome();
        cloud.stop();
        if (bare != null) {
            bare.stop();
        }
        oemSwitches.set(OemAppInitializer.getInstance(), savedSwitches);
        ProviderLocator.getDeviceCacheManager().clearCache();
    }

    @Test
    public void aCameraAddedByItsTypedSerialStandsInTheDeviceList() throws Exception {
        View home = openHome();
        FragmentActivity add = addBySerial(home, "Cam C26", "4K0000HHH0008", "Sc8Hh008");

        assertShows(add, BindSuccessFragment.class, false);
        // the success page names the device on the cloud and ends the add; the list holds it
        ((EditText) add.findViewById(R.id.device_name_input)).setText("Porch cam");
        add.findViewById(R.id.tv_next).performClick();
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        // back on the tab the list reloads by itself
        waitFor(() -> listedDevices(home).contains("Porch cam"));
        List<String> listed = listedDevices(home);
        java.util.Collections.sort(listed);
        assertEquals("[Front door, Garage, Porch cam]", listed.toString());
        assertEquals("Porch cam", ProviderLocator.getDeviceCacheManager().getDevice("4K0000HHH0008").getName());
    }

    @Test
    public void aScannedCameraCodeIsAddedToo() throws Exception {
        View home = openHome();
        FragmentActivity add = scan(home, "{SN:4K0000HHH0008,DT:IPC-C26,SC:Sc8Hh008}");
        waitFor(() -> add.findViewById(R.id.tip_sn) != null);
        assertEquals("4K0000HHH0008", ((TextView) add.findViewById(R.id.tip_sn)).getText().toString());
        add.findViewById(R.id.tv_next).performClick();

        assertShows(add, BindSuccessFragment.class, false);
        waitFor(() -> listedDevices(home).contains("Porch camera"));
        assertTrue(listedDevices(home).contains("Porch camera"));
    }

    /** IOT-4: an IoT product of the type list goes on, with its serial, in the IoT add flow. */
    @Test
    public void anIotProductGoesOnInTheIotFlow() throws Exception {
        View home = openHome();
        FragmentActivity add = openAdd(home, com.mm.android.mobilecommon.R.id.device_add_ll);
        waitFor(() -> clickText(add.getWindow().getDecorView(), "Lighting"));
        waitFor(() -> clickText(add.getWindow().getDecorView(), "Desk lamp"));
        waitFor(() -> add.findViewById(R.id.et_user_input) != null);
        ((EditText) add.findViewById(R.id.et_user_input)).setText("IOT0000EEE0005");
        add.findViewById(R.id.next_btn).performClick();
        assertIotFlowOpened(add);
    }

    /** A scanned IoT code (product and serial) goes on in the IoT add flow with that product and serial. */
    @Test
    public void aScannedIotCodeGoesOnInTheIotFlow() throws Exception {
        FragmentActivity add = scan(openHome(), "{SN:IOT0000EEE0005,PID:pidLamp01}");
        assertIotFlowOpened(add);
        assertEquals("pidLamp01", com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager.INSTANCE.getDeviceInfo().getPid());
    }

    /** The tab's scan row opens the scan page; the code's text reaches it the way its scanner hands it on. */
    private FragmentActivity scan(View home, String code) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        FragmentActivity add = openAdd(home, com.mm.android.mobilecommon.R.id.device_add_scan_ll);
        waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_inputsn.ScanFragment);
        ((com.mm.android.deviceaddmodule.p_inputsn.ScanFragment) top(add)).onDecodeResult(code, null, 0, 0);
        return add;
    }

    private void assertIotFlowOpened(FragmentActivity add) {
        Intent[] iot = {null};
        // (the devices tab behind may open its display guide meanwhile)
        waitFor(() -> {
            Intent next = Shadows.shadowOf(add).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().startsWith("com.mm.android.iotdeviceadd.")) {
                iot[0] = next;
            }
            return iot[0] != null;
        });
        assertNotNull(iot[0]);
        assertTrue(iot[0].getComponent().getClassName(), iot[0].getComponent().getClassName().startsWith("com.mm.android.iotdeviceadd."));
        assertEquals("IOT0000EEE0005", com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager.INSTANCE.getDeviceInfo().getSn());
    }

    @Test
    public void aWrongSafetyCodeEndsOnTheErrorPage() throws Exception {
        View home = openHome();
        FragmentActivity add = addBySerial(home, "Cam C26", "4K0000HHH0008", "Wrong008");

        assertShows(add, ErrorTipFragment.class, false);
        assertTrue(texts(top(add).getView()).contains(add.getString(R.string.add_device_error_password)));
        assertEquals("[Front door, Garage]", listedDevices(home).toString());
    }

    /**
     * ADD-7, ADD-9, ADD-10: a Wi-Fi camera that is not on the network yet: its model joins by sound, so
     * the user types the Wi-Fi, the phone plays it, the LAN search finds the camera without a password,
     * the user initialises it, and once the camera is on the network the cloud binds it.
     */
    @Test
    public void aWifiCameraIsSentItsWifiBySoundAndBound() throws Exception {
        ServiceController<SeachDeviceService> search = bindSearch();
        try {
            View home = openHome();
            FragmentActivity add = addBySerial(home, "Cam A26", "5F0000CCC0003", "efgh5678");
            waitFor(() -> add.findViewById(R.id.et_ssid) != null || next(add));
            ((EditText) add.findViewById(R.id.et_ssid)).setText("home");
            ((EditText) add.findViewById(R.id.et_wifi_pwd)).setText("wifi-pass1");
            waitFor(() -> top(add) instanceof SmartConfigFragment || next(add));
            // the camera hears the Wi-Fi and joins it
            cloud.server().deviceJoinsNetwork("5F0000CCC0003");
            waitFor(() -> top(add) instanceof InitFragment || next(add));
            ((EditText) add.findViewById(R.id.et_pwd_new)).setText("Admin1234");
            add.findViewById(R.id.tv_init).performClick();

            assertShows(add, BindSuccessFragment.class, false);
            assertEquals("Admin1234", DeviceAddManager.getInstance().getDeviceAddInfo().getDevicePwd());
            waitFor(() -> listedDevices(home).contains("Cellar camera"));
            assertTrue(listedDevices(home).contains("Cellar camera"));
        } finally {
            search.destroy();
            // the camera is new again for the next test
            synchronized (com.company.NetSDK.LanDeviceStandIn.class) {
                com.company.NetSDK.LanDeviceStandIn.find(null, 0, "5F0000CCC0003").add("password", com.google.gson.JsonNull.INSTANCE);
            }
        }
    }

    /**
     * ADD-11: a camera without a safety code takes the admin password by a login to it (a wrong one is
     * refused with its warning); the right one goes on through the Wi-Fi list to the cloud, which binds it.
     */
    @Test
    public void aCameraWithoutSafetyCodeIsBoundWithItsPassword() throws Exception {
        View home = openHome();
        FragmentActivity add = addBySerial(home, "Cam C22", "4K0000DDD0004", "");
        waitFor(() -> add.findViewById(R.id.et_device_pwd) != null);
        ((EditText) add.findViewById(R.id.et_device_pwd)).setText("attic000");
        add.findViewById(R.id.tv_input_ok).performClick();
        waitFor(() -> add.getString(R.string.add_device_password_error_and_will_lock).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(add.getString(R.string.add_device_password_error_and_will_lock), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_device_pwd)).setText("attic777");
        add.findViewById(R.id.tv_input_ok).performClick();
        waitFor(() -> add.findViewById(R.id.tv_other_wifi) != null);
        add.findViewById(R.id.tv_other_wifi).performClick();
        waitFor(() -> add.findViewById(R.id.et_ssid) != null);
        ((EditText) add.findViewById(R.id.et_ssid)).setText("home");
        add.findViewById(R.id.tv_next).performClick();

        assertShows(add, BindSuccessFragment.class, false);
        waitFor(() -> listedDevices(home).contains("New camera"));
        assertTrue(listedDevices(home).contains("New camera"));
    }

    /**
     * ADD-8: a camera whose model joins through its own hotspot: the guide shows the model's steps from
     * the cloud, opens the Wi-Fi settings for the hotspot, and the Wi-Fi the user types is sent to the camera
     * on its hotspot; the camera joins it, comes online, and the cloud binds it.
     */
    @Test
    public void aSoftApCameraIsGuidedThroughItsHotspot() throws Exception {
        View home = openHome();
        FragmentActivity add = addBySerial(home, "Cam S41", "5F0000SSS0012", "Sa12Yard");
        waitFor(() -> top(add) instanceof TipSoftApStep1Fragment);
        assertEquals("Hold the reset button for 10 seconds.", tipText(add));
        assertShows(add, TipSoftApStep2Fragment.class, true);
        assertEquals("Join the camera's hotspot Yard-S41.", tipText(add));
        // the phone is on Wi-Fi: the last step opens the Wi-Fi settings to join the hotspot
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitFor(() -> top(add) instanceof TipSoftApConnectWifiFragment || next(add));
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(add).getNextStartedActivity().getAction());
        waitFor(() -> add.findViewById(R.id.tv_other_wifi) != null || next(add));
        add.findViewById(R.id.tv_other_wifi).performClick();
        waitFor(() -> add.findViewById(R.id.et_ssid) != null);
        ((EditText) add.findViewById(R.id.et_ssid)).setText("home");
        ((EditText) add.findViewById(R.id.et_wifi_pwd)).setText("wifi-pass1");
        // the camera answers on its hotspot's gateway; sent the Wi-Fi, it joins it and reaches the cloud
        HotspotDeviceStandIn camera = new HotspotDeviceStandIn("", "5F0000SSS0012", "", "").reaching(cloud.server());
        camera.start(13015); // the port DeviceConfigApi names
        try {
            android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
            dhcp.gateway = 0x0100007f; // the loopback address, low byte first as DHCP reports it
            Shadows.shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
            add.findViewById(R.id.tv_next).performClick();
            assertShows(add, BindSuccessFragment.class, false);
            assertEquals("wifi-pass1", camera.held().getAsJsonObject("wifi").get("password").getAsString());
        } finally {
            camera.stop();
        }
    }

    /** ADD-17: an NB-IoT camera: the NB tip, then, once the camera is powered on its mobile network, the cloud binds it. */
    @Test
    public void anNbCameraIsBoundOnceItIsOnItsNetwork() throws Exception {
        View home = openHome();
        FragmentActivity add = addBySerial(home, "Cam N10", "6N0000NNN0013", "Nb13Fld0");
        waitFor(() -> top(add) instanceof TipNBFragment);
        assertEquals(add.getString(R.string.add_device_nb_tip1), tipText(add));
        // the user powers the camera on: it joins its mobile network
        cloud.server().deviceJoinsNetwork("6N0000NNN0013");
        assertShows(add, BindSuccessFragment.class, true);
    }

    /** ADD-19: a base station is bound; its success page goes on to pair a waiting camera by probe request. */
    @Test
    public void aBoundBaseStationPairsAWaitingCamera() throws Exception {
        View home = openHome();
        FragmentActivity add = addBySerial(home, "Base BS01", "4B0000SDR0014", "Bs14Base");
        assertShows(add, BindSuccessFragment.class, false);
        nameAndNext(add, "Base station");
        waitFor(() -> add.findViewById(R.id.tv_add) != null);
        add.findViewById(R.id.tv_add).performClick();
        waitFor(() -> add.findViewById(R.id.type_dev_list) != null && ((RecyclerView) add.findViewById(R.id.type_dev_list)).getChildCount() > 0);
        ((RecyclerView) add.findViewById(R.id.type_dev_list)).getChildAt(0).performClick();
        // the camera is reset and waits: the user confirms it, and the base station pairs it
        waitFor(() -> add.findViewById(R.id.check_confirm) != null);
        add.findViewById(R.id.check_confirm).performClick();
        add.findViewById(R.id.tv_reset_confirm).performClick();
        waitFor(() -> top(add) instanceof ProbreqResetConfirmFragment);
        add.findViewById(R.id.tv_reset_confirm).performClick();
        assertShows(add, ProbreqBindSuccessFragment.class, false);
        assertEquals("Garden cam", ((EditText) top(add).getView().findViewById(R.id.device_name_input)).getText().toString());
        // named, Next: the cloud keeps the name, the add ends and the tab lists both
        ((EditText) top(add).getView().findViewById(R.id.device_name_input)).setText("Shed cam");
        add.findViewById(R.id.tv_next).performClick();
        waitFor(() -> add.isFinishing() && listedDevices(home).contains("Shed cam"));
        assertTrue(add.isFinishing());
        assertEquals("Shed cam", cloud.server().device("5G0000KKK0011").get("deviceName").getAsString());
        assertTrue(listedDevices(home).toString(), listedDevices(home).containsAll(java.util.Arrays.asList("Base station", "Shed cam")));
    }

    /** SAAS-9: a model's introduction, loaded once, guides the next add of that model when the cloud has none to give. */
    @Test
    public void aModelsIntroductionLoadedOnceGuidesTheNextAddWithoutTheCloud() throws Exception {
        View home = openHome();
        for (int i = 0; i < 2; i++) {
            FragmentActivity add = scan(home, "{SN:5F0000SSS0012,DT:IPC-S41,SC:Sa12Yard}");
            assertShows(add, TipSoftApStep1Fragment.class, true);
            assertEquals("Hold the reset button for 10 seconds.", tipText(add));
            add.finish();
            if (i == 0) {
                // the cloud, on the same port, now holds no introductions
                com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                        java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/cloud/cloud-data.json")), "UTF-8")).getAsJsonObject();
                data.remove("introductions");
                java.io.File file = java.io.File.createTempFile("cloud-data", ".json");
                java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
                cloud.stop();
                bare = new com.telberen.cloudstandin.CloudStandInServer(file);
                bare.start(Integer.parseInt(RuntimeEnvironment.getApplication().getSharedPreferences(
                        com.mm.android.oemconfigmodule.config.OemConfig.PREFS_NAME, 0).getString("serverPort", "")));
                cloud.login("demo@example.com", "demo1234");
            }
        }
    }

    private com.telberen.cloudstandin.CloudStandInServer bare;

    /** ADD-14: with the app's scene mode on, the bind goes on to where the device is used: each choice with its state and name, the text field only for "other". */
    @Test
    public void theSceneStepShowsEachChoiceAndTheFieldOnlyForOther() throws Exception {
        oemSwitches.set(OemAppInitializer.getInstance(), new JSONObject().put("sceneMode", true));
        FragmentActivity add = addBySerial(openHome(), "Cam C26", "4K0000HHH0008", "Sc8Hh008");
        assertShows(add, BindSuccessFragment.class, false);
        nameAndNext(add, "Porch cam");
        assertShows(add, com.mm.android.deviceaddmodule.p_adddevicescene.AddDeviceSceneFragment.class, false);
        View page = top(add).getView();
        assertEquals("[Shop, Home, Factory, Other, Next]", texts(page).toString());
        page.findViewById(R.id.iv_check_scene_other).performClick();
        assertEquals("[Shop, Home, Factory, Other, , Next]", texts(page).toString());
        assertTrue(colour(page, R.id.iv_check_scene_shop) != colour(page, R.id.iv_check_scene_other));
    }

    private static int colour(View page, int id) {
        return ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) page.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    private static BaseFragmentActivity homeActivity;

    private static String tipText(FragmentActivity add) {
        return ((TextView) top(add).getView().findViewById(R.id.tip_txt)).getText().toString();
    }

    /** The add host's LAN search service, bound as the system binds it. */
    private static ServiceController<SeachDeviceService> bindSearch() {
        ServiceController<SeachDeviceService> search = Robolectric.buildService(SeachDeviceService.class).create();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SeachDeviceService.class), search.get().onBind(null));
        return search;
    }

    /** The shown page's next button, tapped once a page as the user taps it (false: the wait goes on until the app moves on). */
    private static boolean next(FragmentActivity add) {
        Fragment page = top(add);
        View next = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.tv_next);
        if (next != null && next.isShown() && page != tapped) {
            tapped = page;
            next.performClick();
        }
        return false;
    }

    /** The last page whose next was tapped. */
    private static Fragment tapped;

    /**
     * The user names the device on the bind page, then taps next once. The page takes the name, when it opens, from
     * the devices the phone holds, which have the new one once the devices tab's reload that the bind asks for has
     * come back: on a slow machine only after the page opened, and with no name the page turns every next down.
     */
    private static void nameAndNext(FragmentActivity add, String name) {
        ((EditText) add.findViewById(R.id.device_name_input)).setText(name);
        add.findViewById(R.id.tv_next).performClick();
    }

    /** The devices tab, once it lists the account's devices. */
    public static View openHome() {
        closeHome();
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        homeActivity = activity;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> listedDevices(root).size() == 2);
        return root;
    }

    /** The devices tab's list requests must not answer into the next test. */
    public static void closeHome() {
        if (homeActivity != null) {
            homeActivity.finish();
            homeActivity = null;
        }
    }

    /** The tab's add button, then the menu's row (scan or add). */
    public static FragmentActivity openAdd(View home, int row) {
        home.findViewById(com.mm.android.devicehomemodule.R.id.add_device_image).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf((Activity) home.getContext()).getNextStartedActivity();
        assertNotNull("the add button opens the add host", intent);
        assertEquals(DeviceAddActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceAddActivity.class, intent).setup().get();
    }

    /**
     * The tab's add button opens its menu; "add device" opens the add host on the device type list, where
     * the model is chosen; its serial and safety code are typed.
     */
    private FragmentActivity addBySerial(View home, String model, String sn, String sc) {
        FragmentActivity add = openAdd(home, com.mm.android.mobilecommon.R.id.device_add_ll);
        waitFor(() -> clickText(add.getWindow().getDecorView(), model));
        typeSerial(add, sn, sc);
        return add;
    }

    public static void typeSerial(FragmentActivity add, String sn, String sc) {
        waitFor(() -> add.findViewById(R.id.et_input_sc) != null);
        ((EditText) add.findViewById(R.id.et_user_input)).setText(sn);
        ((EditText) add.findViewById(R.id.et_input_sc)).setText(sc);
        add.findViewById(R.id.next_btn).performClick();
        // the model page shows the serial; next asks the cloud about the device
        waitFor(() -> add.findViewById(R.id.tip_sn) != null && sn.equals(((TextView) add.findViewById(R.id.tip_sn)).getText().toString()));
        tapped = top(add);
        add.findViewById(R.id.tv_next).performClick();
    }

    /** Waits for the page (clicking each page's next on the way, when asked) and asserts it shows. */
    private static void assertShows(FragmentActivity add, Class<? extends Fragment> page, boolean nextOnTheWay) {
        waitFor(() -> page.isInstance(top(add)) || nextOnTheWay && next(add));
        assertTrue(String.valueOf(top(add)), page.isInstance(top(add)));
    }

    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The main looper's clock goes on with the wait, as a phone's does: a pull-down's refresh runs after its animation.
     * The bound only stops a hang: a slow machine's wait ends on the app's state long before it.
     */
    public static void waitFor(BooleanSupplier condition) {
        long hang = System.nanoTime() + java.util.concurrent.TimeUnit.MINUTES.toNanos(2);
        while (!condition.getAsBoolean() && System.nanoTime() < hang) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Clicks the shown row whose text is the given one (the row itself takes the click). */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> listedDevices(View view) {
        List<String> out = new ArrayList<>();
        for (MultiItemEntity item : rows(view)) {
            if (item instanceof DeviceTitleEntity) {
                out.add(((DeviceTitleEntity) item).getDevice().getName());
            }
        }
        return out;
    }

    /** The rows of the tab's device list. */
    public static List<MultiItemEntity> rows(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseHomeListExpandableItemAdapter) {
            return ((BaseHomeListExpandableItemAdapter) ((RecyclerView) view).getAdapter()).getData();
        }
        List<MultiItemEntity> out = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && out.isEmpty(); i++) {
            out.addAll(rows(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
