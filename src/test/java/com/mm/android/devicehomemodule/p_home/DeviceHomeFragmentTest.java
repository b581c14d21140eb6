package com.mm.android.devicehomemodule.p_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.adpater.home.BaseHomeListExpandableItemAdapter;
import com.mm.android.devicehomemodule.p_home.b.ApEntity;
import com.mm.android.devicehomemodule.p_home.b.ChannelEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.devicehomemodule.adpater.SceneItemBinder;
import com.mm.android.devicehomemodule.views.ChannelItem;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.devicehomemodule.views.IotSmallItem;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.blelockmodule.manager.LockBeanCache;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telberen.cloudstandin.CloudStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.global.context.env.AppContextProvider;

import com.mm.android.devicedatamodule.devicecache.AreaCityLoader;
import com.mm.android.mobilecommon.utils.CityHelper;

/**
 * HOME-1: the devices tab lists the account's devices from the cloud stand-in; an account without
 * devices sees the empty tip instead. Its cards play (HOME-2), open their latest alarm (HOME-14) and
 * switch IoT devices (DATA-3); its scene strip runs or completes scenes (HOME-6).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeFragmentTest {
    private CloudStandInServer server;
    private DeviceApi api;
    private Field oemSwitches;
    private Object savedSwitches;

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // the application sets the image loader up at start
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // a build without the animated header icons: GifDrawable needs its native library, which the
        // JVM host lacks (other tests may have read the OEM switches of the app)
        oemSwitches = OemAppInitializer.class.getDeclaredField("app");
        oemSwitches.setAccessible(true);
        savedSwitches = oemSwitches.get(OemAppInitializer.getInstance());
        oemSwitches.set(OemAppInitializer.getInstance(), new JSONObject());
        // no Bluetooth lock and no device left over from another test: the tab shows only this account's
        LockBeanCache.getInstance().clear();
        ProviderLocator.getDeviceCacheManager().clearCache();
        ProviderLocator.getDeviceCacheManager().clearAll();
        api = ProviderLocator.getSaasProvider();
        api.initServer("127.0.0.1", port);
        // no alarms an earlier test's cards kept
        ProviderLocator.getMessageProvider().clearCache();
        // a tap of an earlier test must not count as the first half of a double tap
        org.robolectric.util.ReflectionHelpers.setStaticField(ScreenUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stop() throws Exception {
        // the tab's list requests must not answer into the next test
        if (home != null) {
            home.finish();
            ShadowLooper.idleMainLooper();
        }
        server.stop();
        oemSwitches.set(OemAppInitializer.getInstance(), savedSwitches);
        ProviderLocator.getDeviceCacheManager().clearCache();
        LockBeanCache.getInstance().clear();
    }

    @Test
    public void theDevicesTabListsTheAccountsDevices() throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < 200 && listed.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listed = listedDevices(root);
        }
        // the account's two devices, in the cloud's order; another account's device is not listed
        assertEquals(Arrays.asList("Front door", "Garage"), listed);
        // (below the IoT tiles: scrolled into view)
        assertTrue(texts(row(root, item -> item instanceof DeviceTitleEntity)).contains("Front door"));
        assertEquals(View.GONE, root.findViewById(R.id.device_tip_container).getVisibility());
    }

    /**
     * An account with more cameras than the list's first page, most of them in no group. Every
     * load lists each of them: the first page at once, the rest as the user pulls the list's end up.
     */
    @Test
    public void theTabListsEveryDeviceOfTheAccountPageByPage() throws Exception {
        List<String> expected = new ArrayList<>(Arrays.asList("Front door", "Garage"));
        for (int i = 1; i <= 18; i++) {
            expected.add("Camera " + i);
        }
        restartCloudWith(data -> {
            com.google.gson.JsonArray devices = data.getAsJsonArray("devices");
            for (int i = 1; i <= 18; i++) {
                com.google.gson.JsonObject camera = devices.get(0).getAsJsonObject().deepCopy();
                camera.addProperty("deviceId", String.format("4K0000PAG%04d", i));
                camera.addProperty("bindId", 100 + i);
                camera.addProperty("deviceName", "Camera " + i);
                camera.remove("groupId");
                camera.getAsJsonArray("channels").get(0).getAsJsonObject().remove("groupId");
                devices.add(camera);
            }
        });

        View root = openHome("demo@example.com", "demo1234");
        waitFor(() -> listedDevices(root).size() == DeviceDataModuleHelper.PAGE_SIZE);
        assertEquals(expected.subList(0, DeviceDataModuleHelper.PAGE_SIZE), listedDevices(root));
        pullUp(root.findViewById(R.id.device_list));
        waitFor(() -> listedDevices(root).size() == expected.size());
        assertEquals(expected, listedDevices(root));
        // and the account's IoT devices, as tiles
        assertEquals(Arrays.asList("Desk plug", "Sweeper", "Porch lamps"), listedIots(root));
    }

    @Test
    public void anAccountWithoutDevicesSeesTheEmptyTip() throws Exception {
        View root = openHome("empty@example.com", "empty1234");
        View tip = root.findViewById(R.id.device_tip_container);
        for (int i = 0; i < 200 && (tip == null || tip.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            tip = root.findViewById(R.id.device_tip_container);
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(listedDevices(root).isEmpty());
    }

    /** DATA-4: the tab loads the areas from the cloud and keeps them in a file, which the next start reads first. */
    @Test
    public void theAreasFromTheCloudAreKeptForTheNextStart() throws Exception {
        File kept = new File(ProviderLocator.getAppProvider().getAvailableAreasDir(), "available_areas.json");
        kept.delete();
        // the version an earlier start read stays in the loader
        org.robolectric.util.ReflectionHelpers.setStaticField(AreaCityLoader.class, "version", "");
        CityHelper.getHelper().cloudCityList = new ArrayList<>();
        openHome("demo@example.com", "demo1234");
        for (int i = 0; i < 200 && CityHelper.getHelper().cloudCityList.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Berlin", CityHelper.getHelper().cloudCityList.get(0).getName());

        // no cloud now: the kept file gives the areas
        server.stop();
        CityHelper.getHelper().cloudCityList = new ArrayList<>();
        AreaCityLoader.initCloudData(RuntimeEnvironment.getApplication());
        assertEquals(2, CityHelper.getHelper().cloudCityList.size());
        assertEquals("New York", CityHelper.getHelper().cloudCityList.get(1).getName());
    }

    /** HOME-1: the card of an online camera with a SIM card slot that reaches the network over Wi-Fi shows its Wi-Fi state. */
    @Test
    public void aSimCamerasCardOnWifiShowsItsWifiState() throws Exception {
        restartCloudWith(data -> {
            com.google.gson.JsonObject front = data.getAsJsonArray("devices").get(0).getAsJsonObject();
            front.addProperty("ability", front.get("ability").getAsString() + ",SIMCA");
            front.addProperty("networkAccessType", "Wifi");
        });
        View root = openHome("demo@example.com", "demo1234");
        View[] title = {null};
        waitFor(() -> (title[0] = row(root, item -> item instanceof DeviceTitleEntity
                && "Front door".equals(((DeviceTitleEntity) item).getDevice().getName()))) != null);
        assertEquals(View.VISIBLE, title[0].findViewById(R.id.wifi_state_img).getVisibility());
    }

    /** HOME-7: a tap on the header's message switch saves the opposite state on the cloud and shows it. */
    @Test
    public void theMessageSwitchSavesItsStateOnTheCloud() throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        root.findViewById(R.id.message_switch_layout).performClick();
        com.mm.android.unifiedapimodule.message.PushConfigService push = ProviderLocator.getPushConfigProvider();
        for (int i = 0; i < 300 && !push.isDisturbOff(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(push.isDisturbOff());
        assertTrue(texts(root).contains(RuntimeEnvironment.getApplication().getString(R.string.home_disturb_state_off)));
        android.os.Message[] read = new android.os.Message[1];
        push.loadGroups(new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message message) {
                read[0] = android.os.Message.obtain(message);
            }
        });
        for (int i = 0; i < 300 && read[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ((com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo) read[0].obj).getStatus());
    }

    /** HOME-2: a tap on a channel card plays that channel live. */
    @Test
    public void aChannelCardPlaysItsChannelLive() throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        ChannelItem[] card = {null};
        waitFor(() -> (card[0] = channelCard(root, "4K0000AAA0001")) != null);
        card[0].findViewById(R.id.content).performClick();
        ShadowLooper.idleMainLooper();
        Intent play = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.mm.android.playmodule.MediaPlayActivity", play.getComponent().getClassName());
        assertTrue(play.getStringExtra("CHANNEL_UUID"), play.getStringExtra("CHANNEL_UUID").startsWith("4K0000AAA0001"));
        assertTrue(play.getBooleanExtra("IS_VIDEO_ONLINE", false));
    }

    /** HOME-14: a tap on a card's latest alarm plays that alarm back. */
    @Test
    public void aCardsLatestAlarmPlaysItBack() throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        ChannelItem[] card = {null};
        waitFor(() -> (card[0] = channelCard(root, "4K0000AAA0001")) != null
                && card[0].findViewById(R.id.msg1_container).getVisibility() == View.VISIBLE);
        card[0].findViewById(R.id.msg1_container).performClick();
        ShadowLooper.idleMainLooper();
        Intent play = Shadows.shadowOf(home).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("IS_MESSAGE_PLAY_BACK", false));
        UniAlarmMessageInfo alarm = (UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO");
        assertEquals(5002, alarm.getId());
        assertEquals("4K0000AAA0001", alarm.getDeviceId());
    }

    /** DATA-3 (through HOME-5): the switch of an IoT tile turns the device off on the cloud. */
    @Test
    public void anIotTilesSwitchSetsTheDevicesProperty() throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        View[] tile = {null};
        waitFor(() -> (tile[0] = iotTile(root, "Desk plug")) != null);
        tile[0].findViewById(R.id.iot_operation_iv).performClick();
        java.util.Map<String, Object>[] kept = new java.util.Map[1];
        waitFor(() -> {
            try {
                kept[0] = ProviderLocator.getDeviceApi().getProperties("IOT0000HHH0008", "pidPlug01", Arrays.asList("switch"), 5000);
            } catch (Exception e) {
                kept[0] = null;
            }
            return kept[0] != null && kept[0].get("switch") != null;
        });
        assertEquals(0, ((Number) kept[0].get("switch")).intValue());
    }

    /**
     * HOME-5: a first tap on an IoT tile's body downloads its product's RN page from the cloud, checks it
     * and opens it with the device in the page's parameters.
     */
    @Test
    public void anIotTilesBodyOpensItsProductsPage() throws Exception {
        startApp();

        View root = openHome("demo@example.com", "demo1234");
        View[] tile = {null};
        waitFor(() -> (tile[0] = iotTile(root, "Desk plug")) != null);
        tile[0].findViewById(R.id.parent).performClick();
        Intent page = rnPageOpened();
        assertDownloaded(page.getStringExtra("bundlePath"));
        assertEquals("pidPlug01", page.getStringExtra("moduleName"));
        assertTrue(page.getStringExtra("extendParam"), page.getStringExtra("extendParam").contains("\"deviceId\":\"IOT0000HHH0008\""));
    }

    /**
     * RN-1: a first tap on a group control's tile (the cloud lists it among the IoT devices) downloads the
     * group-control module from the cloud, checks it and opens it with the group in the page's parameters.
     */
    @Test
    public void aGroupControlsTileOpensTheGroupControlPage() throws Exception {
        startApp();

        View root = openHome("demo@example.com", "demo1234");
        View[] tile = {null};
        waitFor(() -> (tile[0] = iotTile(root, "Porch lamps")) != null);
        tile[0].findViewById(R.id.parent).performClick();
        Intent page = rnPageOpened();
        assertDownloaded(page.getStringExtra("bundlePath"));
        assertEquals("groupControl", page.getStringExtra("moduleName"));
        String params = page.getStringExtra("extendParam");
        assertTrue(params, params.contains("\"deviceId\":\"7001\"") && params.contains("\"groupControlFlg\":\"1\""));
    }

    /**
     * HOME-6: the scene strip lists the account's scenes from the cloud; tapping an automation that has
     * no trigger yet offers the scene editor, which opens on that scene.
     */
    @Test
    public void theSceneStripOpensAnIncompleteSceneInTheEditor() throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        RecyclerView strip = root.findViewById(R.id.scene_list);
        waitFor(() -> strip.getAdapter().getItemCount() == 2 && strip.getChildCount() == 2);
        SceneInfo night = ((SceneItemBinder) strip.getAdapter()).getData().get(1);
        assertEquals("Night", night.getName());
        assertTrue(texts(strip).toString(), texts(strip).contains("Leave home") && texts(strip).contains("Night"));

        strip.getChildAt(1).findViewById(R.id.scene_trigger_btn).performClick();
        ShadowLooper.idleMainLooper();
        LCAlertDialog offer = (LCAlertDialog) home.getSupportFragmentManager().findFragmentByTag("");
        offer.getDialog().findViewById(R.id.tv_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent edit = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity", edit.getComponent().getClassName());
        assertEquals(9002, ((SceneInfo) edit.getSerializableExtra("SCENE_INFO")).getId());
    }

    /**
     * SCENE-10: a manual scene tapped on the strip runs its actions: the plug it switches off is off on the
     * cloud, and the run dialog marks the plug's row done.
     */
    @Test
    public void aManualSceneTappedOnTheStripRunsItsActions() throws Exception {
        leaveHomeSwitchesThePlugOff();

        View root = openHome("demo@example.com", "demo1234");
        RecyclerView strip = root.findViewById(R.id.scene_list);
        waitFor(() -> strip.getAdapter().getItemCount() == 2 && strip.getChildCount() == 2);
        SceneInfo scene = ((SceneItemBinder) strip.getAdapter()).getData().get(0);
        assertEquals(1, scene.getActionList().size());
        strip.getChildAt(0).findViewById(R.id.scene_trigger_btn).performClick();

        Object[] plug = {null};
        waitFor(() -> {
            try {
                plug[0] = api.getProperties("IOT0000HHH0008", "pidPlug01", Arrays.asList("switch"), 5000).get("switch");
            } catch (Exception e) {
                plug[0] = null;
            }
            return "0".equals(String.valueOf(plug[0]));
        });
        androidx.fragment.app.DialogFragment run = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
        android.widget.ImageView status = run.getDialog().findViewById(R.id.iv_device_status);
        waitFor(() -> status.getDrawable() != null
                && Shadows.shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.smart_btn_success);
    }

    /** The run dialog of a manual scene stays, with the scene's name and rows, when the screen turns while it shows. */
    @Test
    public void aSceneRunDialogStaysWhenTheScreenTurns() throws Exception {
        leaveHomeSwitchesThePlugOff();
        org.robolectric.android.controller.ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        home = controller.get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        RecyclerView strip = home.findViewById(R.id.scene_list);
        waitFor(() -> strip.getAdapter().getItemCount() == 2 && strip.getChildCount() == 2);
        strip.getChildAt(0).findViewById(R.id.scene_trigger_btn).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ImageView[] status = {null};
        waitFor(() -> (status[0] = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.iv_device_status)).getDrawable() != null
                && Shadows.shadowOf(status[0].getDrawable()).getCreatedFromResId() == R.drawable.smart_btn_success);

        home = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        android.app.Dialog run = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals("Leave home", ((TextView) run.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) run.findViewById(R.id.rcv_list)).getAdapter().getItemCount());
    }

    /** The demo account's "Leave home" scene switches the desk plug off. */
    private void leaveHomeSwitchesThePlugOff() throws Exception {
        api.setAuth("account\\demo@example.com", sha256("demo1234"));
        com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo plugOff = new com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo();
        plugOff.setEntityId("IOT0000HHH0008");
        plugOff.setProductId("pidPlug01");
        plugOff.setProperties(new java.util.HashMap<>(java.util.Collections.singletonMap("switch", "0")));
        com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo leave = new com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo();
        leave.setId(9001);
        leave.setName("Leave home");
        leave.setPicture("smart_mode_away");
        leave.setActionList(new ArrayList<>(Arrays.asList(plugOff)));
        assertTrue(api.updateSmartScene(leave, 15000));
    }

    /**
     * DEV-47: a hub's card shows its first accessory; its unfold arrow lists the others, and the lock
     * accessory's row opens the accessory settings with its key management.
     */
    @Test
    public void aHubsUnfoldedCardLeadsToItsLockAccessorysKeys() throws Exception {
        View root = openHome("family@example.com", "family1234");
        View[] title = {null};
        waitFor(() -> (title[0] = row(root, item -> item instanceof DeviceTitleEntity
                && "Cellar hub".equals(((DeviceTitleEntity) item).getDevice().getName()))) != null);
        View arrow = title[0].findViewById(R.id.unfold_state_img);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        ShadowLooper.idleMainLooper();
        View lock = row(root, item -> item instanceof ApEntity && "Cellar lock".equals(((ApEntity) item).getAp().getApName()));
        assertNotNull(lock);
        lock.findViewById(R.id.ap_container).performClick();
        Intent settings = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, settings).setup().get();
        waitFor(() -> texts(page.findViewById(android.R.id.content)).contains(page.getString(R.string.device_manager_keys_manager)));
    }

    /** More devices than the sort page takes dim the footer's sort button, whose tap then opens no sort page. */
    @Test
    public void aDimmedSortButtonOpensNoSortPage() throws Exception {
        View root = openHome("family@example.com", "family1234");
        View[] sort = {null};
        waitFor(() -> {
            RecyclerView list = homeList(root);
            if (list != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                ShadowLooper.idleMainLooper();
            }
            return (sort[0] = root.findViewById(R.id.sort_btn)) != null && sort[0].isShown() && sort[0].getAlpha() == 0.5F;
        });
        Shadows.shadowOf(home).clearNextStartedActivities();
        sort[0].performClick();
        assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** SAAS-3: a card's More menu → Share device opens the camera's share page. */
    @Test
    public void theMoreMenusShareOpensTheSharePage() throws Exception {
        assertEquals("com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceShareScanCodeActivity",
                pageOfMoreMenuTile(R.string.mobile_common_device_share).getComponent().getClassName());
    }

    /** DEV-31: a card's More menu → Message settings opens the camera's notification switches. */
    @Test
    public void theMoreMenusMessageSettingsOpensTheNotificationSwitches() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(com.mm.android.devicemodule.devicemanager.p_notifications.NotificationsSettingActivity.class,
                pageOfMoreMenuTile(R.string.home_more_dialog_message_setting)).setup().get();
        waitFor(() -> ((com.mm.android.mobilecommon.widget.CommonItem) page.findViewById(R.id.alarm_notification_switch)).isSwitchSelected());
    }

    /** The page that the settings route, opened by Front door's More menu tile, opens. */
    private Intent pageOfMoreMenuTile(int tile) throws Exception {
        View root = openHome("demo@example.com", "demo1234");
        View[] title = {null};
        waitFor(() -> (title[0] = row(root, item -> item instanceof DeviceTitleEntity
                && "Front door".equals(((DeviceTitleEntity) item).getDevice().getName()))) != null);
        title[0].findViewById(R.id.more_options_img).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, 1920);
        View tap = com.mm.android.devicemodule.devicemanager.StandInDevice.find(tiles, TextView.class, home.getString(tile));
        while (tap.getParent() != tiles) {
            tap = (View) tap.getParent();
        }
        tap.performClick();
        DeviceSettingActivity page = Robolectric.buildActivity(DeviceSettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    /**
     * The app's start sets up the action dispatcher and the RN loader, and (the user accepted the declaration)
     * the RN runtime that opens unpacked pages; no page bundle is on the phone yet.
     */
    public static void startApp() {
        com.mm.android.mobilecommon.utils.PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).put("IS_NEED_DECLARE_TIP", false);
        lib.common.base.startup.process.ProcessInitializer.getInstance().init(RuntimeEnvironment.getApplication(), 0);
    }

    /** The bundle a page opened with: downloaded into its SHA-256's folder, checked and unpacked there. */
    public static void assertDownloaded(String bundlePath) {
        assertTrue(bundlePath, bundlePath.matches(".*/bundle/[0-9a-f]{64}/main.jsbundle") && new File(bundlePath).isFile());
    }

    /** The RN page the tab opened (it may open its display guide meanwhile). */
    private Intent rnPageOpened() throws InterruptedException {
        Intent[] page = {null};
        waitFor(() -> {
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            if (next != null && next.hasExtra("bundlePath")) {
                page[0] = next;
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The cloud stand-in starts again on a copy of its data that edit changed. */
    private void restartCloudWith(java.util.function.Consumer<com.google.gson.JsonObject> edit) throws Exception {
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                java.nio.file.Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("cloud-data", ".json");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new CloudStandInServer(file);
        api.initServer("127.0.0.1", server.start(0));
    }

    /** A finger drags the list's end up past the footer and lets go, as at the bottom of a page. */
    private static void pullUp(View refresh) {
        RecyclerView list = homeList(refresh);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        long now = android.os.SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 600, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, x, 450, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, 100, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 150, android.view.MotionEvent.ACTION_UP, x, 100, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("waited too long", done.getAsBoolean());
    }

    /**
     * The card of the device's channel, scrolled into view as a user does: the IoT tiles above it
     * can fill the screen, and the list makes no view for a row out of sight.
     */
    private static ChannelItem channelCard(View root, String deviceId) {
        View row = row(root, item -> item instanceof ChannelEntity && deviceId.equals(((ChannelEntity) item).getChannel().getDeviceId()));
        return row == null ? null : row.findViewById(R.id.item);
    }

    /** The row of the "All" page whose item matches, scrolled into view. */
    private static View row(View root, java.util.function.Predicate<Object> matches) {
        RecyclerView list = homeList(root);
        if (list == null) {
            return null;
        }
        BaseHomeListExpandableItemAdapter adapter = (BaseHomeListExpandableItemAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (matches.test(adapter.getData().get(i))) {
                int position = i + adapter.getHeaderLayoutCount();
                list.scrollToPosition(position);
                ShadowLooper.idleMainLooper();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                return row == null ? null : row.itemView;
            }
        }
        return null;
    }

    public static RecyclerView homeList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseHomeListExpandableItemAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = homeList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View iotTile(View view, String name) {
        if (view instanceof IotSmallItem) {
            return texts(view).contains(name) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = iotTile(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private BaseFragmentActivity home;

    private View openHome(String account, String password) throws Exception {
        api.setAuth("account\\" + account, sha256(password));
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        home = activity;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        return activity.findViewById(android.R.id.content);
    }

    /** The device cards of the "All" page, read from its list. */
    private static List<String> listedDevices(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseHomeListExpandableItemAdapter) {
            for (MultiItemEntity item : ((BaseHomeListExpandableItemAdapter) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof DeviceTitleEntity) {
                    out.add(((DeviceTitleEntity) item).getDevice().getName());
                }
            }
            return out;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && out.isEmpty(); i++) {
                out.addAll(listedDevices(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The IoT tiles of the "All" page, read from its list. */
    private static List<String> listedIots(View view) {
        List<String> out = new ArrayList<>();
        for (MultiItemEntity item : ((BaseHomeListExpandableItemAdapter) homeList(view).getAdapter()).getData()) {
            if (item instanceof com.mm.android.devicehomemodule.p_home.b.IotEntity) {
                out.add(((com.mm.android.devicehomemodule.p_home.b.IotEntity) item).getIot().getName());
            }
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
