package com.mm.android.deviceaddmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.p_cloudconnect.CloudConnectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;


/**
 * ADD-14: after the bind the user tells where the
 * device is used; the cloud keeps it and the add ends. ADD-16: a device that dropped off the network
 * is the device being configured again: its model's introduction from the cloud, then its Wi-Fi set-up. ADD-17: the NB-IoT tip goes on to the cloud. ADD-6: the way
 * chosen for an online device with a safety code goes on to the cloud; for an offline one the add
 * hands over to the offline config. ADD-8: the soft-AP guide shows the device's own steps, opens the
 * Wi-Fi settings for its hotspot, and the Wi-Fi the device is to join leads to the cloud. ADD-18: an
 * accessory is paired to a gateway and named. ADD-19: a base station pairs a camera by probe request.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddStepsTest {
    @Test
    public void theDevicesSceneIsKeptOnTheCloudAndTheAddEnds() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
            AddFlowNavigator.showAddDeviceScene(top(add), "4K0000AAA0001", new java.util.ArrayList<>());
            waitFor(() -> add.findViewById(R.id.iv_check_scene_home) != null);
            add.findViewById(R.id.iv_check_scene_home).performClick();
            add.findViewById(R.id.tv_next).performClick();
            waitFor(add::isFinishing);
            assertTrue(add.isFinishing());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void anOfflineDeviceIsConfiguredAgainAndTheNbTipGoesOnToTheCloud() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), DeviceAddActivity.class)
                    .putExtra("offline_config_param", true).putExtra("device_param", "4K0000AAA0001")
                    .putExtra("device_model_name_param", "IPC-C22").putExtra("sc_code_param", "abcd1234");
            FragmentActivity offline = Robolectric.buildActivity(DeviceAddActivity.class, intent).setup().get();
            // the model's introduction from the cloud, then the Wi-Fi set-up once more
            waitFor(() -> top(offline) instanceof com.mm.android.deviceaddmodule.p_wiredwireless.TipPowerFragment);
            assertTrue(String.valueOf(top(offline)), top(offline) instanceof com.mm.android.deviceaddmodule.p_wiredwireless.TipPowerFragment);
            com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            assertEquals("4K0000AAA0001", info.getDeviceSn());
            assertEquals("abcd1234", info.getSc());
            assertTrue(info.isWifiOfflineMode());
            assertEquals("The camera light turns solid green once it is back online.",
                    info.getDevIntroductionInfo().getStrInfos().get("WifiModeFinishIntroduction"));
            offline.finish();
        } finally {
            cloud.stop();
        }

        FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        AddFlowNavigator.showTipNb(top(add));
        waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_nb.TipNBFragment);
        assertEquals(add.getString(R.string.add_device_nb_tip1), ((TextView) top(add).getView().findViewById(R.id.tip_txt)).getText().toString());
        next(add, CloudConnectFragment.class);
    }

    @Test
    public void theChosenWayLeadsAnOnlineDeviceToTheCloudAndAnOfflineOneOut() {
        FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        DeviceAddManager.getInstance().getDeviceAddInfo().setStatus("online");
        DeviceAddManager.getInstance().getDeviceAddInfo().setSc("Sc8Hh008");
        AddFlowNavigator.showAddType(top(add));
        waitFor(() -> add.findViewById(R.id.add_type_choose_lan) != null);
        add.findViewById(R.id.add_type_choose_lan).performClick();
        waitFor(() -> top(add) instanceof CloudConnectFragment);
        assertTrue(String.valueOf(top(add)), top(add) instanceof CloudConnectFragment);
        assertEquals("LAN", DeviceAddManager.getInstance().getDeviceAddInfo().getConfigMode());

        FragmentActivity other = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        DeviceAddManager.getInstance().getDeviceAddInfo().setStatus("offline");
        AddFlowNavigator.showAddType(top(other));
        waitFor(() -> other.findViewById(R.id.add_type_choose_ap) != null);
        other.findViewById(R.id.add_type_choose_ap).performClick();
        waitFor(other::isFinishing);
        assertTrue(other.isFinishing());
    }

    @Test
    public void theSoftApGuideShowsTheDevicesStepsAndLeadsToTheCloud() {
        FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        info.setDeviceModel("IPC-C26");
        com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo intro = new com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo();
        java.util.HashMap<String, String> texts = new java.util.HashMap<>();
        texts.put("SoftAPModeGuidingStepOneIntroduction", "Hold reset for 10 seconds");
        texts.put("SoftAPModeGuidingStepTwoIntroduction", "Join the camera hotspot");
        intro.setStrInfos(texts);
        intro.setImageInfos(new java.util.HashMap<>());
        info.setDevIntroductionInfos(intro);
        AddFlowNavigator.showSoftApTip(top(add));
        waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_softap.TipSoftApStep1Fragment);
        assertEquals("Hold reset for 10 seconds", ((TextView) top(add).getView().findViewById(R.id.tip_txt)).getText().toString());
        next(add, com.mm.android.deviceaddmodule.p_softap.TipSoftApStep2Fragment.class);
        // the phone is on Wi-Fi: the last step opens the Wi-Fi settings to join the hotspot
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        assertEquals("Join the camera hotspot", ((TextView) top(add).getView().findViewById(R.id.tip_txt)).getText().toString());
        next(add, com.mm.android.deviceaddmodule.p_softap.TipSoftApConnectWifiFragment.class);
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS,
                org.robolectric.Shadows.shadowOf(add).getNextStartedActivity().getAction());
        next(add, com.mm.android.deviceaddmodule.p_softap.DevWifiListFragment.class);
        add.findViewById(R.id.tv_other_wifi).performClick();
        waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_softap.HiddenWifiPwdFragment);
        ((EditText) add.findViewById(R.id.et_ssid)).setText("home");
        next(add, CloudConnectFragment.class);
    }

    /** ADD-18: an accessory near a gateway of the account is paired to it and named; the gateway then lists it. */
    @Test
    public void anAccessoryIsPairedToTheGatewayAndNamed() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
            com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            info.setDeviceSn("AP0000JJJ0010");
            com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.GatewayInfo gateway = new com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.GatewayInfo();
            gateway.setSn("4K0000AAA0001");
            info.setGatewayInfo(gateway);
            AddFlowNavigator.showApPair(top(add));
            waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_ap.ApBindSuccessFragment);
            EditText name = add.findViewById(R.id.ap_name_input);
            assertEquals("Door sensor", name.getText().toString());

            name.setText("Back door");
            add.findViewById(R.id.tv_next).performClick();
            waitFor(add::isFinishing);
            assertTrue(add.isFinishing());
            String listed = "";
            for (com.mm.android.mobilecommon.entity.device.DHDevice device
                    : com.mm.android.unifiedapimodule.ProviderLocator.getSaasProvider().getDeviceList(0, 20, "", "true", 5000)) {
                if (device.getDeviceId().equals("4K0000AAA0001")) {
                    listed = device.getNetAps().get(0).getApName();
                }
            }
            assertEquals("Back door", listed);
        } finally {
            cloud.stop();
        }
    }

    /** ADD-19: a base station of the account pairs a waiting camera; once the cloud has it, the bind-success page names it. */
    @Test
    public void aBaseStationPairsACameraThatThenReachesTheCloud() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
            AddFlowNavigator.showProbreqPair(top(add), "4K0000AAA0001");
            waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_probreq.ProbreqBindSuccessFragment);
            assertTrue(String.valueOf(top(add)), top(add) instanceof com.mm.android.deviceaddmodule.p_probreq.ProbreqBindSuccessFragment);
            assertEquals("Garden cam", ((EditText) add.findViewById(R.id.device_name_input)).getText().toString());
            add.finish();
        } finally {
            cloud.stop();
        }
    }

    /** The page's next button, then the step it leads to. */
    private static void next(FragmentActivity add, Class<? extends Fragment> step) {
        ShadowLooper.idleMainLooper();
        View next = top(add).getView().findViewById(R.id.tv_next);
        next.performClick();
        waitFor(() -> step.isInstance(top(add)));
        assertTrue(String.valueOf(top(add)), step.isInstance(top(add)));
    }

    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // the search looks again every second
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
