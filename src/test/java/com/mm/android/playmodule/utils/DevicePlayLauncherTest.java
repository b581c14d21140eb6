/*
 * Checks that launching a device page by device ID and channel starts MediaPlayActivity, and that
 * its video view then plays that device's channel live. Set-up signs in through CloudSession and
 * initialises ARouter. It then fills the shared DeviceCache with the account's devices from the
 * SaaS provider, so the launcher has the device to open. Tear-down clears that cache and then
 * stops the session.
 */
package com.mm.android.playmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.FragmentActivity;

/** PLAY-18: a device page opened by device and channel is the live view of that channel. */
@RunWith(RobolectricTestRunner.class)
public class DevicePlayLauncherTest {
    private CloudSession session;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        ARouter.init(RuntimeEnvironment.getApplication());
        // Each device the provider returns is added to the DeviceCache singleton, which stop()
        // clears so the next test starts with an empty cache.
        for (DHDevice device : ProviderLocator.getSaasProvider().getDeviceList(-1, 20, "bindAndShare", "true", 5000)) {
            DeviceCache.getInstance().addDevice(device);
        }
    }

    @After
    public void stop() {
        DeviceCache.getInstance().clear();
        session.stop();
    }

    @Test
    public void theChannelOfTheDeviceIsPlayedLive() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DevicePlayLauncher.launch(host, "4K0000AAA0001", 0, 5);

        // Robolectric records the launch instead of running it, so the started intent is read back
        // and used to build the activity by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, started).setup().get();
        // Idling the main looper runs any tasks the activity posted during setup before the play
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        LCVideoView videoView = activity.findViewById(R.id.play_module_live_video_view);
        // Window index 0 is the one checked, for both its state and the device of its camera.
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));
        assertEquals("4K0000AAA0001", ((LCChannel) videoView.getCamera(0)).getDeviceId());
    }
}
