package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicehomemodule.views.PopWindowFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * HOME-4, a card's status icons: the home page's status popup shows a wired device's network at
 * once and asks the cloud stand-in for the Wi-Fi signal of a Wi-Fi device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusPopWindowTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void showsTheWiredNetworkAndTheWifiSignal() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DHDevice cached = ProviderLocator.getDeviceCacheManager().getDeviceById(StandInDevice.DEVICE_ID);
        PopWindowFactory factory = new PopWindowFactory();

        BasePopupWindow lan = factory.dimAndShowStatusPop(home, PopWindowFactory.PopWindowType.LAN, cached, null, null);
        assertEquals(home.getString(R.string.mobile_common_wired), text(lan));
        lan.dismiss();

        BasePopupWindow wifi = factory.dimAndShowStatusPop(home, PopWindowFactory.PopWindowType.WIFI, cached, null, null);
        String normal = home.getString(R.string.device_manager_signal_strength) + " " + home.getString(R.string.mobile_common_normal);
        assertTrue(StandInDevice.waitFor(() -> normal.equals(text(wifi))));
        assertEquals(View.GONE, wifi.getContentView().findViewById(R.id.progressBar).getVisibility());
    }

    /** HOME-4: the power popup of a camera on its lithium battery tells its charge (the alkaline one it has not is sent as 0). */
    @Test
    public void thePowerPopupTellsTheBatteryCharge() throws Exception {
        assertEquals("Battery level 76%", power(StandInDevice.DEVICE_ID));
    }

    /** The power popup of family's Back door lock tells the battery charge the cloud lists for it. */
    @Test
    public void thePowerPopupTellsALocksBattery() throws Exception {
        device.stop();
        device.startFamilyDevice("6F0000FAM0111");
        assertEquals("Battery level 76%", power("6F0000FAM0111"));
    }

    /** The popup's power line, once the cloud has answered. */
    private static String power(String deviceId) throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DHDevice cached = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
        BasePopupWindow power = new PopWindowFactory().dimAndShowStatusPop(home, PopWindowFactory.PopWindowType.POWER, cached, null, null);
        TextView line = power.getContentView().findViewById(R.id.state_info_sub);
        StandInDevice.waitFor(() -> line.getText().length() > 0);
        return line.getText().toString();
    }

    private static String text(BasePopupWindow popup) {
        return ((TextView) popup.getContentView().findViewById(R.id.state_info)).getText().toString();
    }
}
