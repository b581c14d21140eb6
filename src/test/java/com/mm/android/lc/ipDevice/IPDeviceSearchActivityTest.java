/*
 * Robolectric tests of the LAN device search opened from the Tools screen, one for each Tools
 * entry. openFromTools sets up app context, OEM config and router, taps a Tools item, and builds
 * the search activity from the intent that tap started. The controller is kept in a field so
 * tearDown can destroy it. Each test polls with waitFor until the stubbed list holds three
 * devices, finds a row by serial with rowOf, and calls later before every tap. One test logs in
 * and inspects the play intent. The other tries a wrong and then a right safety code, and puts the
 * old password back at the end.
 */
package com.mm.android.lc.ipDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.INetSDK;
import com.cpplusworld.eezo.R;
import com.mm.android.lc.ipDevice.play.IPPlayParams;
import com.mm.android.mine.settings.ToolsActivity;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import core.global.context.env.AppContextProvider;

/**
 * IPDEV-1 and IPDEV-2: Me → Tools opens the LAN search, which lists the devices of
 * stubs/device/lan-devices.json; a found device is logged in to, or has its password reset with its safety code.
 */
@RunWith(RobolectricTestRunner.class)
public class IPDeviceSearchActivityTest {
    /**
     * Search activity under test, set by openFromTools and destroyed in tearDown; it stays null if
     * setup throws before building it, which tearDown checks.
     */
    private ActivityController<IPDeviceSearchActivity> controller;

    /**
     * App-wide context, OEM config and router are set up before ToolsActivity is built. The search
     * screen is then started with the exact intent the Tools item's click produced, so it gets
     * whatever extras Tools puts on it (search or reset mode).
     */
    private IPDeviceSearchActivity openFromTools(int itemId) throws Exception {
        later();
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(itemId).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent next = shadowOf(tools).getNextStartedActivity();
        controller = Robolectric.buildActivity(IPDeviceSearchActivity.class, next).setup();
        return controller.get();
    }

    /**
     * Polls up to 1500 times, idling the main looper and sleeping 10 ms each pass, roughly 15 s
     * plus idle time. The condition is checked once more at the end so a timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Past the screens' double-tap guard. */
    private static void later() throws Exception {
        // The guard's last tap time is a static field, so setLong takes null as its target; zero
        // puts every later tap past the guard.
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Item serials are fixed-size byte arrays; trim drops the trailing NUL and space padding
     * before comparing. Returns -1 when no row has that serial.
     */
    private static int rowOf(ListView list, String sn) {
        for (int i = 0; i < list.getCount(); i++) {
            if (new String(((com.company.NetSDK.DEVICE_NET_INFO_EX) list.getItemAtPosition(i)).szSerialNo).trim().equals(sn)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the activity down through pause, stop and destroy, then drains looper work those steps
     * posted. The guard is reset so the next test's first tap counts.
     */
    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        later();
    }

    @Test
    public void aFoundDeviceIsLoggedInAndItsLivePreviewOpens() throws Exception {
        IPDeviceSearchActivity activity = openFromTools(R.id.p2p_device_search_item);
        final ListView list = activity.findViewById(R.id.list_view);
        // The stub lists three devices; the search fills the list asynchronously.
        waitFor(() -> list.getCount() == 3);

        later();
        list.performItemClick(null, rowOf(list, "4K0000AAA0001"), 0);
        // Idling lets the click's password dialog appear so its field can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.device_password)).setText("admin123");
        later();
        activity.findViewById(R.id.btn_confirm).performClick();
        // Login runs off the main thread, so the test waits for the play screen's intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent play = shadowOf(activity).getNextStartedActivity();
        IPPlayParams params = (IPPlayParams) play.getSerializableExtra("IPPlayActivityParams");
        assertEquals("com.mm.android.lc.ipDevice.play.IPDevicePlayActivity", play.getComponent().getClassName());
        assertEquals("admin", params.username);
        // A login handle of zero means failure, so a non-zero handle shows the device accepted the
        // password.
        assertNotEquals(0, params.loginSuccessHandle);
        assertEquals("4K0000AAA0001", new String(params.ex.szSerialNo).trim());
    }

    @Test
    public void inResetModeTheSafetyCodeSetsANewPassword() throws Exception {
        IPDeviceSearchActivity activity = openFromTools(R.id.pwd_reset_item);
        final ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getCount() == 3);
        // In reset mode this serial's row is disabled and cannot be picked.
        assertFalse(list.getAdapter().isEnabled(rowOf(list, "5F0000CCC0003")));

        later();
        list.performItemClick(null, rowOf(list, "4K0000AAA0001"), 0);
        // The reset dialog appears asynchronously; its safety-code field only exists once it
        // shows.
        waitFor(() -> activity.findViewById(R.id.et_security_code) != null);
        ((EditText) activity.findViewById(R.id.et_security_code)).setText("wrongcode");
        ((EditText) activity.findViewById(R.id.et_pwd_new)).setText("newpass99");
        later();
        activity.findViewById(R.id.btn_confirm).performClick();
        // A wrong safety code only produces the error toast; the right code is tried in the same
        // dialog.
        waitFor(() -> activity.getString(R.string.device_pwd_reset_wrong_code).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_security_code)).setText("abcd1234");
        later();
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.getString(R.string.device_pwd_reset_success).equals(ShadowToast.getTextOfLatestToast()));
        try {
            // Direct SDK logins to the stub: the old password now gets a zero handle and the new
            // one a non-zero handle.
            assertEquals(0, INetSDK.LoginEx2("127.0.0.1", 37777, "admin", "admin123", 0, null, null, 0));
            assertNotEquals(0, INetSDK.LoginEx2("127.0.0.1", 37777, "admin", "newpass99", 0, null, null, 0));
        } finally {
            // Runs even when an assertion fails, setting the old password back so later tests that
            // log in with it still work.
            INetSDK.ResetPwd("3c:ef:8c:00:00:01", "abcd1234", "admin123", 0);
        }
    }
}
