/*
 * Builds a chain of dispatchers, Root over an LCPlayer over a CellWindow that wraps a play window
 * already playing a local file. Each test feeds one result event or command into the player. It
 * then checks whether the window still plays, the player's stored properties, and the PlayerEvent
 * ids that reached Root, in order. Results and commands carry a player id, and the tests show that
 * only the current id has any effect. The last test checks CompositeEventDispatcher on its own, so
 * that the first child which consumes an event ends the dispatch.
 */
package com.lorreno.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.command.DeviceChannelCommand;
import com.lorreno.videoview.command.StopAudioCommand;
import com.lorreno.videoview.command.StopRecordCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LCPlayerTest {

    /** Top of the tree: records what reaches it, then passes it down. */
    private static class Root extends BaseDispatcher {
        /**
         * Keeps every event that reaches this dispatcher, of any type; events() keeps only the
         * PlayerEvent ids, so other event types never show in the assertions.
         */
        final List<PlayerEvent2> seen = new ArrayList<>();

        Root() {
            super(new LCPlaySource(null));
        }

        @Override
        public boolean dispatchEvent(PlayerEvent2 event) {
            seen.add(event);
            return super.dispatchEvent(event);
        }

        List<EventID> events() {
            List<EventID> ids = new ArrayList<>();
            for (PlayerEvent2 e : seen) {
                if (e instanceof PlayerEvent) {
                    ids.add(e.getEventId());
                }
            }
            return ids;
        }
    }

    private Root root;
    private LCPlayer player;
    private LCSDK_PlayWindow window;

    @Before
    public void setUp() {
        root = new Root();
        player = new LCPlayer(new DeviceChannelCommand("SN1", 0));
        window = new LCSDK_PlayWindow(RuntimeEnvironment.getApplication(), false);
        // A dynamic proxy serves as the play listener: every method call returns null and does
        // nothing.
        window.setListener((LCSDK_PlayListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LCSDK_PlayListener.class}, (p, m, a) -> null));
        // Order of the links: root is the player's parent and the player is the window's, so the
        // events the player reports appear in root.seen.
        root.addChildDispatcher(player);
        player.addChildDispatcher(new CellWindow(0, window));
        window.playLocalFile("/sdcard/a.mp4", 0);
        // Precondition for every test: the window plays, so a stop shows up as isPlaying turning
        // false.
        assertTrue(window.isPlaying());
    }

    @Test
    public void keyMismatchResultStopsTheWindowAndReportsIt() {
        // A result with code "7" for the current player id must stop the window, set the play
        // state to STOPPED and the result property to "fail", and report one PLAYER_KEY_MISMATCH.
        player.dispatchEvent(new PlayerResultEvent(player.getPlayerId(), 0, "7", 0));

        assertFalse(window.isPlaying());
        assertEquals(PlayState.STOPPED, player.getSerializable2("lc.player.property.PLAY_STATE"));
        assertEquals("fail", player.getString3("AndroidPlayerResult"));
        assertEquals(java.util.Collections.singletonList(EventID.PLAYER_KEY_MISMATCH), root.events());
    }

    @Test
    public void sleepCodeIsReportedBeforeTheError() {
        player.dispatchEvent(new PlayerResultEvent(player.getPlayerId(), 0, "16390", 5));
        // Code "16390" must report two events, and the sleep error must come before the general
        // error.
        assertEquals(java.util.Arrays.asList(EventID.PLAYER_SLEEP_ERROR, EventID.PLAYER_ERROR), root.events());
    }

    @Test
    public void seekSuccessLeavesThePlayRunning() {
        // A result with code "3" reports a seek success only: the play state property stays unset
        // and the window keeps playing.
        player.dispatchEvent(new PlayerResultEvent(player.getPlayerId(), 0, "3", 1));

        assertTrue(window.isPlaying());
        assertNull(player.getSerializable2("lc.player.property.PLAY_STATE"));
        assertEquals(java.util.Collections.singletonList(EventID.PLAYER_SEEK_SUCCESS), root.events());
    }

    @Test
    public void resultsOfAnOldPlayerIdAreIgnored() {
        int oldId = player.getPlayerId();
        // After the id is raised, results that carry the old id are dropped: the window keeps
        // playing and Root sees nothing.
        player.increasePlayerId();
        player.dispatchEvent(new PlayerResultEvent(oldId, 0, "7", 0));

        assertTrue(window.isPlaying());
        assertTrue(root.events().isEmpty());
    }

    @Test
    public void playerFinishedStopsTheWindow() {
        player.dispatchEvent(new PlayerEvent(EventID.PLAYER_FINISHED, player.getPlayerId(), 0));
        assertFalse(window.isPlaying());
    }

    @Test
    public void commandsRunOnlyForTheirPlayer() {
        // A command for another player id (current + 100) is not consumed, returns false, and
        // leaves the window alone.
        assertFalse(player.dispatchEvent(new StopRecordCommand(player.getPlayerId() + 100)));
        assertTrue(window.isPlaying());

        player.putBoolean2("lc.player.property.PLAYER_AUDIO", true);
        // With the audio flag set first, StopAudioCommand for the current id is consumed, clears
        // the flag and reports a single PLAYER_SOUND_CHANGED.
        assertTrue(player.dispatchEvent(new StopAudioCommand(player.getPlayerId())));
        assertFalse(player.getBoolean2("lc.player.property.PLAYER_AUDIO"));
        assertEquals(java.util.Collections.singletonList(EventID.PLAYER_SOUND_CHANGED), root.events());
        // Runs whatever is still queued on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstChildThatConsumesStopsTheDispatch() {
        final List<String> asked = new ArrayList<>();
        // The children are asked in the order they were added; the first returns true, so the
        // second is never asked and asked holds only "first".
        CompositeEventDispatcher composite = new CompositeEventDispatcher(root);
        composite.addChildDispatcher(new Root() {
            @Override
            public boolean dispatchEvent(PlayerEvent2 event) {
                asked.add("first");
                return true;
            }
        });
        composite.addChildDispatcher(new Root() {
            @Override
            public boolean dispatchEvent(PlayerEvent2 event) {
                asked.add("second");
                return true;
            }
        });
        assertTrue(composite.dispatchEvent(new PlayerEvent(EventID.PLAYER_BEGIN, 0, 0)));
        assertEquals(java.util.Collections.singletonList("first"), asked);
        // A null event is not consumed.
        assertFalse(composite.dispatchEvent(null));
    }
}
