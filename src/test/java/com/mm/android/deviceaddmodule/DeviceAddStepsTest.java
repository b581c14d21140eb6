/*
 * Drives the device-add host activity through Robolectric, one step at a time, and checks where
 * each step leads: the scene choice, the offline re-configuration, the add-type choice and the
 * accessory pairing. Most tests open a CloudSession signed into a demo account and stop it in a
 * finally block, so a failing assertion still releases it; the add-type test runs without one.
 * Every test reads and writes the shared add state on the DeviceAddManager singleton and finds the
 * current step with top. waitFor polls a condition while advancing the main looper, so posted
 * fragment changes and replies get a chance to run between checks.
 */
package com.mm.android.deviceaddmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.EditText;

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
 * is the device being configured again: its model's introduction from the cloud, then its Wi-Fi set-up. ADD-6: the way
 * chosen for an online device with a safety code goes on to the cloud; for an offline one the add
 * hands over to the offline config. ADD-18: an accessory is paired to a gateway and named.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddStepsTest {
    /**
     * Chooses the home scene and presses Next; the host activity finishing is what marks the end
     * of the add here.
     */
    @Test
    public void theDevicesSceneIsKeptOnTheCloudAndTheAddEnds() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
            // The scene step is shown for the serial with an empty list; its views exist only
            // after the looper runs the fragment transaction, hence the wait before the first
            // click.
            AddFlowNavigator.showAddDeviceScene(top(add), "4K0000AAA0001", new java.util.ArrayList<>());
            waitFor(() -> add.findViewById(R.id.iv_check_scene_home) != null);
            add.findViewById(R.id.iv_check_scene_home).performClick();
            add.findViewById(R.id.tv_next).performClick();
            // Finishing is polled before it is asserted; if waitFor runs out of tries it returns
            // quietly and the assertion below reports the failure.
            waitFor(add::isFinishing);
            assertTrue(add.isFinishing());
        } finally {
            cloud.stop();
        }
    }

    /** ADD-14: a place typed with a leading space empties the field, and Next waits for a name. */
    @Test
    public void anOtherPlaceStartingWithASpaceIsClearedAndNextStaysOff() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
            AddFlowNavigator.showAddDeviceScene(top(add), "4K0000AAA0001", new java.util.ArrayList<>());
            waitFor(() -> add.findViewById(R.id.iv_check_scene_other) != null);
            add.findViewById(R.id.iv_check_scene_other).performClick();
            EditText other = add.findViewById(R.id.edt_scene_other);
            // The text begins with a space, and the field is expected to refuse it entirely rather
            // than trim it.
            other.setText(" Garage");
            assertEquals("", other.getText().toString());
            assertTrue(!add.findViewById(R.id.tv_next).isEnabled());
            other.setText("Garage");
            assertTrue(add.findViewById(R.id.tv_next).isEnabled());
            add.finish();
        } finally {
            cloud.stop();
        }
    }

    /**
     * Opens the host the way the device settings do, with the offline flag, the device's serial,
     * its model and an empty safety code as extras; no step is driven by hand, the host walks to
     * the Wi-Fi set-up by itself.
     */
    @Test
    public void anOfflineDeviceIsConfiguredAgain() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            // the add host as the settings' network row opens it for the offline Garage camera
            android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), DeviceAddActivity.class)
                    .putExtra("offline_config_param", true).putExtra("device_param", "4K0000BBB0002")
                    .putExtra("device_model_name_param", "IPC-F42").putExtra("sc_code_param", "");
            FragmentActivity offline = Robolectric.buildActivity(DeviceAddActivity.class, intent).setup().get();
            // the model's introduction from the cloud, then the Wi-Fi set-up once more
            waitFor(() -> top(offline) instanceof com.mm.android.deviceaddmodule.p_wiredwireless.TipPowerFragment);
            // The fragment's toString is the assertion message, so a wrong step names itself in
            // the failure.
            assertTrue(String.valueOf(top(offline)), top(offline) instanceof com.mm.android.deviceaddmodule.p_wiredwireless.TipPowerFragment);
            // The introduction text is read back from the shared add info, which shows the cloud's
            // model introduction was stored on the singleton before the power tip appeared.
            com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            assertEquals("4K0000BBB0002", info.getDeviceSn());
            assertTrue(info.isWifiOfflineMode());
            assertEquals("The camera light turns solid green once it is on the network.",
                    info.getDevIntroductionInfo().getStrInfos().get("WifiModeFinishIntroduction"));
            offline.finish();
        } finally {
            cloud.stop();
        }
    }

    /**
     * Runs without a CloudSession: status and safety code are set straight on the shared add info
     * before the add-type step is shown, so the route taken depends on those fields.
     */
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
        // Choosing LAN also records LAN as the config mode on the shared info.
        assertEquals("LAN", DeviceAddManager.getInstance().getDeviceAddInfo().getConfigMode());

        FragmentActivity other = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        // Both hosts share the singleton's DeviceAddInfo, so this offline status replaces the
        // online one set above, and the safety code set there is still present.
        DeviceAddManager.getInstance().getDeviceAddInfo().setStatus("offline");
        AddFlowNavigator.showAddType(top(other));
        waitFor(() -> other.findViewById(R.id.add_type_choose_ap) != null);
        other.findViewById(R.id.add_type_choose_ap).performClick();
        // With the device offline, choosing AP ends this host instead of showing another step.
        waitFor(other::isFinishing);
        assertTrue(other.isFinishing());
    }

    /** ADD-18: an accessory near a gateway of the account is paired to it and named; the gateway then lists it. */
    @Test
    public void anAccessoryIsPairedToTheGatewayAndNamed() throws Exception {
        com.mm.android.easy4ip.CloudSession cloud = new com.mm.android.easy4ip.CloudSession().start().login("demo@example.com", "demo1234");
        try {
            FragmentActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
            // The accessory's serial and its gateway are put on the shared add info before the
            // pairing step is shown, so the step pairs with that gateway.
            com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            info.setDeviceSn("AP0000JJJ0010");
            com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.GatewayInfo gateway = new com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo.GatewayInfo();
            gateway.setSn("4K0000AAA0001");
            info.setGatewayInfo(gateway);
            AddFlowNavigator.showApPair(top(add));
            waitFor(() -> top(add) instanceof com.mm.android.deviceaddmodule.p_ap.ApBindSuccessFragment);
            EditText name = add.findViewById(R.id.ap_name_input);
            // The name field arrives filled in with a suggested name before the user edits it.
            assertEquals("Door sensor", name.getText().toString());

            name.setText("Back door");
            add.findViewById(R.id.tv_next).performClick();
            waitFor(add::isFinishing);
            assertTrue(add.isFinishing());
            // Stays empty if the gateway is missing from the account's list, which makes the last
            // assertion fail; otherwise it takes the name of the gateway's first listed accessory.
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

    /**
     * Returns whatever fragment sits in the content container, or null while none is attached, so
     * callers test it with instanceof rather than calling into it.
     */
    private static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Up to 200 rounds; each sleeps 20 ms of real time and then moves the main looper 100 ms
     * ahead, so one call covers about 4 s of real time and 20 s of looper time at most.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is wrapped and rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            // the search looks again every second
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
