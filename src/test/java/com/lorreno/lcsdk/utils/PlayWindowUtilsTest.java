/*
 * Tests PlayWindowUtils' URL lookups, which send their results as messages to a handler on a
 * separate HandlerThread. The handler copies each message into a queue, and nextReply drains that
 * thread's looper and skips progress events until a real reply arrives. One test checks that a
 * live URL is built on the media host given to init; the other checks that a record URL carries
 * the requested time range.
 */
package com.lorreno.lcsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lorreno.lcsdk.Data.AnalysisData;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.LCSDK_StatusCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayWindowUtilsTest {

    private final LinkedBlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    private Handler handler;

    @Before
    public void setUp() {
        LCSDK_RestApi.getInstance().init("https://media.example:443", true, "default\\user", "pwd");
        HandlerThread thread = new HandlerThread("replies");
        thread.start();
        // Each message is copied with Message.obtain because the original is recycled once
        // handleMessage returns.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        };
    }

    /** The next reply that is not a progress event. */
    private Message nextReply() throws InterruptedException {
        // Polls up to 200 times for 25 ms each. Messages whose what is at or above
        // LogEventStatus.Start are progress events and are skipped.
        for (int i = 0; i < 200; i++) {
            shadowOf(handler.getLooper()).idle();
            Message msg = replies.poll(25, TimeUnit.MILLISECONDS);
            if (msg != null && msg.what < LCSDK_StatusCode.LogEventStatus.Start.getValue()) {
                return msg;
            }
        }
        throw new AssertionError("no reply");
    }

    @Test
    public void liveUrlFallsBackFromP2PToTheMediaHost() throws Exception {
        AnalysisData analysis = new AnalysisData();
        PlayWindowUtils.getRTUrl("SN1", 1, 0, 0, 7, false, false, 0, 42L, handler, false, "", false,
                "req", null, 0, analysis, -1);

        // The reply carries the live-play type, 0 in arg1, and in arg2 the 7 passed to getRTUrl.
        // Its URL must be on the media host, and the analysis link is recorded as "MTS".
        Message reply = nextReply();
        assertEquals(PlayWindowUtils.TYPE_PLAY_RT, reply.what);
        assertEquals(0, reply.arg1);
        assertEquals(7, reply.arg2);
        assertTrue((String) reply.obj, ((String) reply.obj).startsWith("rtsp://media.example:443/live/SN1/1/0"));
        assertEquals("MTS", analysis.getLink());
    }

    @Test
    public void dhhttpRecordUrlIsAskedForTheTimeRange() throws Exception {
        PlayWindowUtils.getDevRecordUrl("SN1", 0, "main", 100L, 200L, 0, 3, true, false, 1, 42L, handler, true,
                "req", null, new AnalysisData());

        // Start 100 and end 200 from the call must appear in the reply URL as starttime and
        // endtime query values.
        Message reply = nextReply();
        assertEquals(PlayWindowUtils.TYPE_PLAY_DEV_RECORD_DHHTTP, reply.what);
        assertTrue((String) reply.obj, ((String) reply.obj).contains("starttime=100&endtime=200"));
    }
}
