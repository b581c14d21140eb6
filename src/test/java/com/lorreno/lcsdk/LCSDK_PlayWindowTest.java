/*
 * Tests LCSDK_PlayWindow against the REST client initialised in setUp. A proxy listener records
 * callback names, with onPlayerResult's second and third arguments appended. The tests cover a
 * live stream that begins playing, a local file that begins and then finishes, a stop that leaves
 * no callbacks, refusal of a null key or path, and interception of a player-result code after a
 * given earlier code.
 */
package com.lorreno.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LCSDK_PlayWindowTest {

    /**
     * Wrapped in a synchronized list because waitFor reads it while the proxy appends from
     * whichever thread the window calls back on.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private LCSDK_PlayWindow window;

    @Before
    public void setUp() {
        LCSDK_RestApi.getInstance().init("http://127.0.0.1:8080", false, "default\\user", "pwd");
        window = new LCSDK_PlayWindow(RuntimeEnvironment.getApplication(), false);
        // The proxy answers every listener method with null, skips progress and data-analysis
        // callbacks, and records every other method by name.
        window.setListener((LCSDK_PlayListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LCSDK_PlayListener.class}, (p, m, a) -> {
                    if (!m.getName().equals("onProgressStatus") && !m.getName().equals("onDataAnalysis")) {
                        calls.add(m.getName() + (m.getName().equals("onPlayerResult") ? ":" + a[1] + "/" + a[2] : ""));
                    }
                    return null;
                }));
        window.setIndex(2);
    }

    /**
     * Waits up to 200 rounds of idle plus 25 ms, about five seconds, and returns without failing
     * if the call never comes.
     */
    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void liveStreamFallsBackToTheMediaHostAndBegins() throws Exception {
        String ret = window.playRTStream("SN1", 0, "admin", "pwd", LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, 0, "psk",
                0, false, 0, false, false, true, null, "");
        // "0" is the return value for an accepted request; the callbacks arrive later.
        assertEquals("0", ret);
        waitFor("onPlayBegan");

        // The first recorded callback must be onPlayBegan, so no error callback may come before
        // it.
        assertEquals(Collections.singletonList("onPlayBegan"), calls.subList(0, 1));
        assertTrue(window.isPlaying);
        assertEquals("SD", window.analysisData.getVd());
    }

    @Test
    public void localFileBeginsThenFinishes() throws Exception {
        assertEquals("0", window.playLocalFile("/sdcard/clip.mp4", 0));
        // Runs the main looper forward by two seconds so that the delayed begin and finish
        // callbacks fire.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(calls.indexOf("onPlayBegan") >= 0);
        assertTrue(calls.indexOf("onPlayFinished") > calls.indexOf("onPlayBegan"));
    }

    @Test
    public void stopDropsTheCallbacksOfThePlay() {
        window.playLocalFile("/sdcard/clip.mp4", 0);
        window.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // stop comes straight after the play call, so nothing is recorded even after two seconds
        // of looper time.
        assertTrue(calls.isEmpty());
        assertFalse(window.isPlaying());
    }

    @Test
    public void missingKeyIsRefused() {
        // A null key for a live stream and a null local path both return "-2".
        assertEquals("-2", window.playRTStream("SN1", 0, "admin", "pwd", LCSDK_StatusCode.STREAMMODE.STREAM_MAIN, 0, null,
                0, false, 0, false, false, true, null, ""));
        assertEquals("-2", window.playLocalFile(null, 0));
    }

    @Test
    public void p2pFailureCodeAfter503007IsSwallowed() {
        // "7" at index 0 is not intercepted. Once "503007" has been seen for index 5, a later
        // "503001" for index 5 is intercepted.
        assertFalse(window.isInterceptOnPlayerResult("7", 0));
        window.isInterceptOnPlayerResult("503007", 5);
        assertTrue(window.isInterceptOnPlayerResult("503001", 5));
    }
}
