/*
 * Checks the play service found through ProviderLocator: starting playback stops live video
 * windows that are playing, and device lookups are answered from the shared device cache. setUp
 * initialises the app context and ARouter before fetching the provider, and teardown empties the
 * cache after each test.
 */
package com.mm.android.playmodule.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.play.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play service other modules reach at /playModule/provider/PlayProvider: before another screen
 * plays, the live windows stop; devices come from the device cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayProviderTest {
    private PlayService provider;

    @Before
    public void setUp() {
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        provider = ProviderLocator.getPlayProvider();
    }

    @After
    public void clear() {
        // The device cache is a singleton, so it is emptied after each test to keep added devices
        // out of later tests.
        DeviceCache.getInstance().clear();
    }

    @Test
    public void openingPlaybackStopsTheLiveWindows() {
        LCVideoView videoView = new LCVideoView(RuntimeEnvironment.getApplication());
        videoView.addCamera(0, new LCChannel("4K0000AAA0001", 0));
        videoView.play(0);
        // Idling lets the play request run on the main looper, so window 0 reaches PLAYING before
        // preparePlayback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayState.PLAYING, videoView.getPlayState(0));

        provider.preparePlayback();

        // There is no idle here, so the stop is expected to have taken effect by the time
        // preparePlayback returns.
        assertEquals(PlayState.STOPPED, videoView.getPlayState(0));
    }

    @Test
    public void devicesComeFromTheDeviceCache() {
        DHDevice device = new DHDevice();
        device.setDeviceId("4K0000AAA0001");
        DeviceCache.getInstance().addDevice(device);

        assertEquals("4K0000AAA0001", provider.getDevice("4K0000AAA0001").getDeviceId());
    }
}
