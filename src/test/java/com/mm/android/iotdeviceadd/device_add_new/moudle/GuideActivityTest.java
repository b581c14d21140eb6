/*
 * Drives the first pages of the IoT add flow under Robolectric against a CloudSession.
 * DeviceAddManager.initDeviceInfo fills the static deviceInfo, DeviceAddManager.launch starts the
 * page its first config mode calls for, and GuideActivity loads its steps from the server
 * asynchronously. Each test calls initDeviceInfo itself, so none depends on what another left in
 * deviceInfo. A fresh session is started before each test and stopped after it.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.iotdeviceadd.R;
import com.mm.android.iotdeviceadd.device_add_new.ConfigMode;
import com.mm.android.iotdeviceadd.device_add_new.DeviceAddManager;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * IOT-1/IOT-3: the flow opens the page the device's config mode asks for, and the guide page shows the
 * steps the cloud gives for that mode (iot.manager.QueryNetworkIntroduction), one per tap.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private CloudSession cloud;

    @Before
    public void start() throws Exception {
        cloud = new CloudSession();
    }

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void theConfigModesComeFromTheCommunicateListAndTheFirstOnePicksThePage() {
        // The communicate list "iotwifi,iotbluetooth" becomes the config modes in that order and
        // the communicate string without the "iot" prefixes; the first mode, IotWifi, decides the
        // launched page.
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotwifi,iotbluetooth", "offline", null, null,
                false, null, null, true);

        assertEquals(Arrays.asList(ConfigMode.IotWifi, ConfigMode.IotBluetooth), DeviceAddManager.deviceInfo.getConfigMode());
        assertEquals("wifi,bluetooth", DeviceAddManager.deviceInfo.getCommunicate());
        assertEquals("networkConfig", DeviceAddManager.deviceInfo.getNextStep());
        assertEquals(IotWifiChooseActivity.class.getName(), launched().getComponent().getClassName());

        // The same device with only the iotlan mode is expected to open the guide instead.
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotlan", "offline", null, null,
                false, null, null, true);
        assertEquals(GuideActivity.class.getName(), launched().getComponent().getClassName());
    }

    @Test
    public void theGuideShowsTheCloudsStepsOneByOne() throws Exception {
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotwifi", "offline", null, null,
                false, null, null, true);
        // Built without an intent, so the page works from deviceInfo alone.
        GuideActivity page = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView title = page.findViewById(R.id.iotadd_guide_tip1);

        // The steps come from the server off the main thread, so the test waits until the first
        // title has text.
        CloudSession.await(() -> title.getText().length() > 0);
        assertEquals("Power on the device", title.getText().toString());

        // One tap on the operate button moves one step forward; the expected texts come from the
        // committed cloud data.
        page.findViewById(R.id.iotadd_guide_operate).performClick();
        assertEquals("Hold the reset button for 5 seconds until the light blinks", title.getText().toString());
        assertEquals("Help", ((TextView) page.findViewById(R.id.iotadd_tv_tip)).getText().toString());
        assertEquals("Next", ((TextView) page.findViewById(R.id.iotadd_guide_operate)).getText().toString());
    }

    @Test
    public void aWiredDeviceGoesFromTheLastGuideStepToTheCloudPage() throws Exception {
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotlan", "offline", null, null,
                false, null, null, true);
        // Built with the intent launch produced, so the page gets the same extras it would get in
        // the real flow.
        GuideActivity page = Robolectric.buildActivity(GuideActivity.class, launched()).setup().get();
        TextView title = page.findViewById(R.id.iotadd_guide_tip1);
        CloudSession.await(() -> title.getText().length() > 0);

        // One tap is expected to leave the guide here, so the iotlan steps in the cloud data and
        // the page's last-step handling must keep the cloud page as the next one.
        page.findViewById(R.id.iotadd_guide_operate).performClick();

        assertEquals(IotConnectCloudActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A device that also sets up over 4G offers that mode among the guide's more options, and asks before switching. */
    @Test
    public void theMoreOptionsOfferTheFourGSetup() {
        DeviceAddManager.initDeviceInfo("IOT0000FFF0006", "pidLamp01", "", "iotwifi,iot4g", "offline", null, null,
                false, null, null, true);
        GuideActivity page = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((CommonTitle) page.findViewById(R.id.iotadd_common_title)).getTitleView(CommonTitle.ID_RIGHT).performClick();
        // Idling lets the options popup opened by the right title button be shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is reached through the application shadow's latest popup window, since the
        // page keeps no reference the test can use.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iotadd_option_list);

        // Index 1 depends on the order in which the page builds its options.
        assertEquals("4G setup", ((TextView) options.getChildAt(1).findViewById(R.id.option_name)).getText().toString());
        options.performItemClick(options.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is an LCAlertDialog fragment on the page's support fragment manager.
        LCAlertDialog confirm = (LCAlertDialog) page.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Switch to 4G setup?", ((TextView) confirm.getDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    /**
     * Builds a throwaway host activity, lets launch start the first page from the current
     * deviceInfo and returns that intent without opening it, so it must be called after
     * initDeviceInfo.
     */
    private static Intent launched() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceAddManager.launch(host);
        return shadowOf(host).getNextStartedActivity();
    }
}
