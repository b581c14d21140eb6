/*
 * Drives the router's WAN set-up screens that the flow opens after the guide and checks the "wan"
 * object the router holds afterwards. The screen is chosen by the "type" written into the router's
 * "isp" state before the flow starts. PPPoE is stored as type 2 with account and password, and a
 * static address as type 1 with address and gateway. A router reporting "cable" false first leads
 * to ConnectNetTipActivity; the cable is turned back on before a button there continues. Two tests
 * build ChooseWanConnectActivity directly: one reaches the old-router account path, the other
 * checks which screen gets the quit dialog once a screen above is closed.
 */
package com.mm.android.iotdeviceadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mm.android.iotdeviceadd.business_component.guide.GuidePageActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_choose_wan_connect.ChooseWanConnectActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_connect_net_tip.ConnectNetTipActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain.OldObtainStep1Activity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain.OldObtainStep2Activity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain.OldObtainStep3Activity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_pppoe.PPPoEActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting.RouterWifiSettingActivity;
import com.mm.android.iotdeviceadd.business_component.net_router.p_static_ip.StaticIpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * IOT-9/IOT-12: the router's WAN screens. Each sets its WAN on the router stand-in, the router reads
 * back online (6800) and the flow goes on to the router's Wi-Fi settings; the cable tip checks again.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterWanScreensTest {
    private LanRouterSession session;

    @Before
    public void start() throws Exception {
        session = new LanRouterSession();
    }

    @After
    public void stop() throws InterruptedException {
        session.stop();
    }

    /**
     * Sets the line type the router reports. Tests call it before throughTheGuide so the screen
     * after the guide follows it.
     */
    private void line(String type) {
        session.router.state().getAsJsonObject("isp").addProperty("type", type);
    }

    /**
     * Starts the flow and presses the guide's button; the caller then takes the WAN screen that
     * follows with session.next.
     */
    private void throughTheGuide() throws InterruptedException {
        session.startFlow();
        session.next(GuidePageActivity.class).findViewById(R.id.iotadd_guide_operate).performClick();
    }

    @Test
    public void aPppoeLineDialsTheAccountTypedOnThePppoeScreen() throws Exception {
        line("pppoe");
        throughTheGuide();
        PPPoEActivity pppoe = session.next(PPPoEActivity.class);

        ((EditText) pppoe.findViewById(R.id.iotadd_tv_pppoe_account)).setText("home-0042@isp.example");
        ((EditText) pppoe.findViewById(R.id.iotadd_tv_pwd)).setText("line-secret");
        pppoe.findViewById(R.id.iotadd_pppoe_operate).performClick();
        session.next(RouterWifiSettingActivity.class);

        JsonObject wan = session.router.state().getAsJsonObject("wan");
        // A PPPoE dial is held by the router as WAN type 2, together with the typed account and
        // password.
        assertEquals(2, wan.get("type").getAsInt());
        assertEquals("home-0042@isp.example", wan.get("account").getAsString());
        assertEquals("line-secret", wan.get("password").getAsString());
    }

    @Test
    public void anUnpluggedCableShowsTheTipAndAStaticAddressGetsTheRouterOnline() throws Exception {
        line("static");
        // With the cable reported unplugged, the guide leads to the cable tip rather than to a WAN
        // screen.
        session.router.state().addProperty("cable", false);
        throughTheGuide();
        ConnectNetTipActivity tip = session.next(ConnectNetTipActivity.class);
        assertEquals(tip.getString(R.string.iotadd_connect_net_title),
                ((TextView) tip.findViewById(R.id.iotadd_guide_tip1)).getText().toString());

        // The cable is plugged back in before the tip's second button is pressed. That button
        // leads to the choice of WAN connection, where the static address option is picked.
        session.router.state().addProperty("cable", true);
        tip.findViewById(R.id.iotadd_guide_operate2).performClick();
        session.next(ChooseWanConnectActivity.class).findViewById(R.id.iotadd_tv_static_ip).performClick();
        StaticIpActivity staticIp = session.next(StaticIpActivity.class);
        ((EditText) staticIp.findViewById(R.id.iotadd_tv_ip)).setText("198.51.100.20");
        ((EditText) staticIp.findViewById(R.id.iotadd_tv_subnet_mask)).setText("255.255.255.0");
        ((EditText) staticIp.findViewById(R.id.iotadd_tv_default_gateway)).setText("198.51.100.1");
        ((EditText) staticIp.findViewById(R.id.iotadd_tv_first_dns)).setText("198.51.100.53");
        staticIp.findViewById(R.id.iotadd_static_ip_operate).performClick();
        session.next(RouterWifiSettingActivity.class);

        JsonObject wan = session.router.state().getAsJsonObject("wan");
        // A static address is held as WAN type 1, with the typed address and gateway.
        assertEquals(1, wan.get("type").getAsInt());
        assertEquals("198.51.100.20", wan.get("ip").getAsString());
        assertEquals("198.51.100.1", wan.get("gateway").getAsString());
    }

    @Test
    public void checkingAgainAfterTheCableIsPluggedGoesOnToTheWifiSettings() throws Exception {
        // No line type is set here, so the router keeps the one from its data. The tip's first
        // button checks the cable again and goes straight to the Wi-Fi settings.
        session.router.state().addProperty("cable", false);
        throughTheGuide();
        ConnectNetTipActivity tip = session.next(ConnectNetTipActivity.class);

        session.router.state().addProperty("cable", true);
        tip.findViewById(R.id.iotadd_guide_operate1).performClick();

        session.next(RouterWifiSettingActivity.class);
    }

    /** A screen opened from the PPPoE screen and closed again: the router going off asks to quit on the PPPoE screen. */
    @Test
    public void aScreenClosedAgainLeavesTheQuitDialogToTheScreenBelow() throws Exception {
        line("pppoe");
        throughTheGuide();
        PPPoEActivity pppoe = session.next(PPPoEActivity.class);
        // A choose screen is built over the PPPoE screen, backed out and taken through pause, stop
        // and destroy. Only the PPPoE screen is left alive when the router goes off.
        ActivityController<ChooseWanConnectActivity> choose = Robolectric.buildActivity(ChooseWanConnectActivity.class).setup();
        choose.get().onBackPressed();
        choose.pause().stop().destroy();

        session.router.stop();
        // An empty DhcpInfo gives gateway 0, so the phone no longer has the router as its gateway.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        LanRouterSession.await(() -> LanRouterAddFlowTest.quitDialog(pppoe) != null);
        assertNotNull(LanRouterAddFlowTest.quitDialog(pppoe));
    }

    @Test
    public void theOldRoutersAccountIsReadAndDialled() throws Exception {
        line("pppoe");
        throughTheGuide();
        session.next(PPPoEActivity.class);
        // Built directly rather than opened from the PPPoE screen; its old-router option starts
        // the steps that read the account from the previous router.
        ChooseWanConnectActivity choose = org.robolectric.Robolectric.buildActivity(ChooseWanConnectActivity.class).setup().get();
        choose.findViewById(R.id.iotadd_tv_old_obtain).performClick();
        session.next(OldObtainStep1Activity.class).findViewById(R.id.iotadd_guide_operate).performClick();
        session.next(OldObtainStep2Activity.class).findViewById(R.id.iotadd_guide_operate).performClick();
        // After the two steps, the result page must show the title for an account read
        // successfully.
        OperateResultActivity result = session.next(OperateResultActivity.class);
        assertEquals(result.getString(R.string.iotadd_connect_old_obtain_success_title),
                ((TextView) result.findViewById(R.id.iotadd_guide_tip1)).getText().toString());

        result.findViewById(R.id.iotadd_guide_operate1).performClick();
        session.next(OldObtainStep3Activity.class).findViewById(R.id.iotadd_guide_operate).performClick();
        session.next(RouterWifiSettingActivity.class);

        JsonObject wan = session.router.state().getAsJsonObject("wan");
        // The account read from the old router is dialled as PPPoE, so the router holds type 2
        // with that account.
        assertEquals(2, wan.get("type").getAsInt());
        assertEquals("home-0042@isp.example", wan.get("account").getAsString());
    }
}
