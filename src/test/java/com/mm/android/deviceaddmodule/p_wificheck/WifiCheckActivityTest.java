/*
 * Runs WifiCheckActivity under Robolectric with the active network faked through the
 * ConnectivityManager shadow, and identifies the shown page by the fragment in R.id.content. The
 * Wi-Fi state is set before each activity is built, because the tests assert the first page
 * straight after setup. The verdict test skips measuring and feeds a WifiCheckInfo directly into
 * WifiCheckResultFragment.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.entity.wifi.WifiCheckInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Wi-Fi check tool (route /DeviceAddModule/activity/WifiCheckActivity): first page by Wi-Fi state,
 * the check, the failed page and its try-again, and the good/poor verdict of a measurement.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCheckActivityTest {

    /**
     * Connected installs a Wi-Fi NetworkInfo in the CONNECTED state; not connected leaves no
     * active network at all. The app context is initialised on every call, before the activity
     * exists.
     */
    private static void setWifi(boolean connected) {
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null;
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Returns the fragment currently filling the content container, or null if there is none.
     */
    private static Fragment page(WifiCheckActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void withoutWifiTheConnectPageComesFirst() {
        setWifi(false);
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        assertTrue(page(activity) instanceof WifiConnectFragment);
    }

    @Test
    public void anUnreachableServerEndsOnTheFailedPageAndTryAgainGoesBackToTheTip() throws Exception {
        setWifi(true);
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        assertTrue(page(activity) instanceof WifiCheckTipFragment);

        // Tapping next starts the check; the loop waits up to 100 rounds of 50 ms, about five
        // seconds, for the failed page, idling the looper each round.
        page(activity).getView().findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !(page(activity) instanceof WifiCheckFailedFragment); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page(activity) instanceof WifiCheckFailedFragment);

        // One idle is enough for try-again to put the tip page back.
        page(activity).getView().findViewById(R.id.btn_try_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof WifiCheckTipFragment);
    }

    @Test
    public void slowDelayOrSpeedIsPoorElseGood() {
        setWifi(true);
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();

        // Delay 150 ms, upload 625,000 (5,000,000 / 8) and download 1,000,000 yield the warning
        // verdict, and the delay is shown with an ms suffix.
        TextView tip = showResult(activity, 150, 5000000 / 8.0, 1000000);
        assertEquals(activity.getString(R.string.mine_tools_wifi_check_warning), tip.getText().toString());
        assertEquals("150ms", ((TextView) page(activity).getView().findViewById(R.id.connect_delay)).getText().toString());

        // Same speeds with a delay of 40 ms give the good verdict, so the delay alone decides
        // here; 625,000 × 8 = 5,000,000 bits, divided by 1,048,576 is 4.768, shown as 4.77.
        tip = showResult(activity, 40, 5000000 / 8.0, 1000000);
        assertEquals(activity.getString(R.string.mine_tools_wifi_check_good), tip.getText().toString());
        // 5,000,000 b/s in Mb/s, rounded to two decimals
        assertEquals("4.77Mb/s", ((TextView) page(activity).getView().findViewById(R.id.upload)).getText().toString());
    }

    /**
     * Packs the measurement under RESULT_INFO, swaps the result page in with commitNow so its view
     * exists at once, and returns its verdict text view.
     */
    private static TextView showResult(WifiCheckActivity activity, int delay, double up, double down) {
        WifiCheckInfo info = new WifiCheckInfo();
        info.setConnSpeed(delay);
        info.setUpLoadSpeed(up);
        info.setDownLoadSpeed(down);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RESULT_INFO", info);
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.content, WifiCheckResultFragment.newInstance(bundle)).commitNow();
        return (TextView) page(activity).getView().findViewById(R.id.tv_tip);
    }
}
