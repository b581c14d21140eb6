/*
 * Hosts the corridor playback fragment alone in a bare activity. It checks that the toolbar's
 * sound item toggles audio on window 0, and that the bottom bar and title hide on a timer that a
 * tap restarts.
 */
package com.mm.android.playmodule.corridormode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** PLAY-12: the one-window (corridor) playback's sound item and its bars that hide by themselves. */
@RunWith(RobolectricTestRunner.class)
public class CorridorPlaybackFragmentTest {

    @Test
    public void soundTogglesOnTheWindowAndTheBarsHideAfterAWhile() {
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = controller.get();
        // The fragment is created with no arguments; commitNow followed by the idle leaves its
        // views ready to be looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CorridorPlaybackFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View bottom = activity.findViewById(R.id.bottom_layout_ll);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        LCVideoView videoView = activity.findViewById(R.id.video_view);
        View sound = activity.findViewById(R.id.play_back_bottom_toolbar_layout).findViewWithTag("sound");
        // Two clicks turn audio on and then off again, read back from the video view for window 0.
        sound.performClick();
        assertTrue(videoView.isAudioOpened(0));
        sound.performClick();
        assertFalse(videoView.isAudioOpened(0));

        // the tap restarted the 5 s timer: the bars stay up until it runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Four seconds after the tap is still inside the timer and six seconds is past it, so both
        // the bottom bar and the title are hidden by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.common_title).getVisibility());
        // Finishing the lifecycle cancels any callbacks the fragment still has pending.
        controller.pause().stop().destroy();
    }
}
