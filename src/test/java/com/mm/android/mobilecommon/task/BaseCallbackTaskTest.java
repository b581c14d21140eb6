/*
 * Checks that constructing a BaseCallbackTask runs its work on a thread other than main. It also
 * checks that a BusinessException thrown there reaches the MessageHandler as one Message with what
 * 2 and the error code in arg1.
 */
package com.mm.android.mobilecommon.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTaskTest {
    /**
     * The result is posted from a worker thread, and Robolectric's paused main looper runs it only
     * when idled. So this polls up to 100 rounds of a 20 ms sleep plus 20 ms of looper time, about
     * 2 s of wall time at most.
     */
    private static void waitFor(List<Message> got) throws InterruptedException {
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theWorkRunsInTheBackgroundAndABusinessErrorReachesTheHandlerAsWhat2() throws Exception {
        final List<Message> got = new ArrayList<>();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The copy is kept because the dispatched Message may be recycled after handling
                // and its fields cleared.
                got.add(Message.obtain(msg));
            }
        };
        final Thread[] worker = new Thread[1];
        // The task is never started explicitly; construction alone is expected to run doBusiness.
        new BaseCallbackTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The thread is recorded here so it can be compared with the main looper's thread
                // after the wait.
                worker[0] = Thread.currentThread();
                throw new BusinessException(2027);
            }
        };
        waitFor(got);
        // Exactly one message is expected: the error and nothing else.
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).what);
        assertEquals(2027, got.get(0).arg1);
        assertTrue(worker[0] != Looper.getMainLooper().getThread());
    }
}
