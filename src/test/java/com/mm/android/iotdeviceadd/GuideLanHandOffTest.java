/*
 * Drives a wired product through the IoT add entry point and checks that its guide hands over to
 * the LAN guide. A DeviceAddInfo with config mode "iotlan" and status "offline" goes to
 * IotAddModuleHelper. The first GuideActivity must show the product's tip, and clicking its
 * operate button must open GuidePageActivity with the same tip. Each test gets a fresh
 * LanRouterSession in start and stops it in stop.
 */
package com.mm.android.iotdeviceadd;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.deviceaddmodule.iot.IotAddModuleHelper;
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity;
import com.mm.android.iotdeviceadd.device_add_new.moudle.GuideActivity;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * IOT-6/IOT-7: a wired product handed to the IoT flow (IotAddModuleHelper) shows its guide; the last
 * step hands its LAN set-up to DeviceAddController, which finds the router and opens the router's guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideLanHandOffTest {
    /**
     * Rebuilt before each test and stopped after it, so no router, cloud or heartbeat carries over
     * between tests.
     */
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
    public void theLastGuideStepOfAWiredProductStartsTheLanFlow() throws Exception {
        DeviceAddInfo info = new DeviceAddInfo();
        info.setDeviceSn(LanRouterSession.ROUTER_SN);
        info.setProductId("pidRouter02");
        info.setConfigMode("iotlan");
        info.setStatus("offline");
        // The helper starts the guide from a live host, so the FragmentActivity is built and set
        // up first; session.next then picks up the intent it starts.
        IotAddModuleHelper.startUpFromActivity(info, Robolectric.buildActivity(FragmentActivity.class).setup().get());

        GuideActivity guide = session.next(GuideActivity.class);
        TextView title = guide.findViewById(R.id.iotadd_guide_tip1);
        // The tip arrives after the screen is built, so the main looper is run until the text is
        // non-empty, for at most about 15 s, before comparing.
        LanRouterSession.await(() -> title.getText().length() > 0);
        assertEquals("Plug the router into the modem and power it on", title.getText().toString());
        guide.findViewById(R.id.iotadd_guide_operate).performClick();

        GuidePageActivity lan = session.next(GuidePageActivity.class);
        assertEquals("Plug the router into the modem and power it on",
                ((TextView) lan.findViewById(R.id.iotadd_guide_tip1)).getText().toString());
    }
}
