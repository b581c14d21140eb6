/*
 * Logs in to a stubbed LAN device through Tools and the search screen, then opens the play
 * activity with the intent the login produced. logIn and later are public and static, and the
 * record tests reuse them. The test waits for window 0 to play and checks the title shows the
 * serial. It then taps the HD/SD button and waits for playback to resume on the other stream.
 * tearDown destroys the play screen before the search screen.
 */
package com.mm.android.lc.ipDevice.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.lc.ipDevice.IPDeviceSearchActivity;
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

import java.util.concurrent.Callable;

import core.global.context.env.AppContextProvider;

/**
 * IPDEV-3: a device found by the LAN search (stubs/device/lan-devices.json) and logged in to opens its live view,
 * whose window plays the channel with the device's login; its HD/SD button switches the stream.
 */
@RunWith(RobolectricTestRunner.class)
public class IPDevicePlayActivityTest {
    /**
     * Search screen started by logIn, kept so tearDown can destroy it after the play screen.
     */
    private ActivityController<IPDeviceSearchActivity> search;
    private ActivityController<IPDevicePlayActivity> play;

    /**
     * Up to 1500 polls, each idling the main looper and sleeping 10 ms; the last check fails the
     * test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Past the screens' double-tap guard. */
    public static void later() throws Exception {
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Me → Tools → LAN preview, the device is picked and logged in to: the intent the login starts. */
    public static Intent logIn(ActivityController<IPDeviceSearchActivity>[] holder) throws Exception {
        later();
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        tools.findViewById(R.id.p2p_device_search_item).performClick();
        holder[0] = Robolectric.buildActivity(IPDeviceSearchActivity.class, shadowOf(tools).getNextStartedActivity()).setup();
        IPDeviceSearchActivity activity = holder[0].get();
        ListView list = activity.findViewById(R.id.list_view);
        // The stub lists three devices, filled in asynchronously.
        waitFor(() -> list.getCount() == 3);
        int row = 0;
        while (!new String(((com.company.NetSDK.DEVICE_NET_INFO_EX) list.getItemAtPosition(row)).szSerialNo).trim().equals("4K0000AAA0001")) {
            row++;
        }
        later();
        list.performItemClick(null, row, 0);
        // Idling shows the password dialog before its field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.device_password)).setText("admin123");
        later();
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Consumes the intent from the shadow's queue, so later peeks see nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The play screen is destroyed before the search screen that started it. Idling, a 100 ms
     * sleep and idling again let background threads finish posting work from destroy before the
     * looper drains it.
     */
    @After
    public void tearDown() throws Exception {
        if (play != null) {
            play.pause().stop().destroy();
        }
        if (search != null) {
            search.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        later();
    }

    @Test
    public void theLoggedInDeviceIsPlayedLiveAndItsDefinitionSwitches() throws Exception {
        // Java cannot create a generic array, so a raw one is cast and the warning suppressed.
        @SuppressWarnings("unchecked")
        ActivityController<IPDeviceSearchActivity>[] holder = new ActivityController[1];
        Intent intent = logIn(holder);
        search = holder[0];
        play = Robolectric.buildActivity(IPDevicePlayActivity.class, intent).setup();
        IPDevicePlayActivity activity = play.get();
        // The live preview fragment sits in the container with id comment.
        MediaIPLivePreviewFragment fragment = (MediaIPLivePreviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comment);
        LCVideoView videoView = fragment.getVideoView();
        // Index 0 is the first play window.
        waitFor(() -> videoView.getPlayState(0) == PlayState.PLAYING);
        assertEquals("4K0000AAA0001", ((TextView) activity.findViewById(R.id.tv_landscape_title)).getText().toString());

        // HD to SD: the window plays the other stream
        View definition = activity.findViewById(R.id.vertical_tool_bar).findViewWithTag(1);
        assertEquals("HD", ((TextView) definition).getText().toString());
        later();
        definition.performClick();
        // The label switches at once; the stream restarts, so playback is waited for again.
        assertEquals("SD", ((TextView) definition).getText().toString());
        waitFor(() -> videoView.getPlayState(0) == PlayState.PLAYING);
    }
}
