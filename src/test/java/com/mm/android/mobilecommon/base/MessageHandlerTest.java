/*
 * Checks two handler bases that deliver messages on the main looper. MessageHandler passes each
 * message to onMessage until Cancelable.cancel is applied. LifecycleHandler wraps a result in
 * onStart, handleBusiness and onFinish, but only while its MvpView reports itself active. A
 * message is handled only when the test idles the main looper through shadowOf, so the test can
 * queue a message, act on the handler, and then drain the queue.
 */
package com.mm.android.mobilecommon.base;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
    @Test
    public void theOverriddenHookGetsTheResultUntilCanceled() {
        final List<Integer> got = new ArrayList<>();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                got.add(msg.what);
            }
        };
        handler.obtainMessage(1).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());

        handler.obtainMessage(2).sendToTarget();
        // The cancel comes after message 2 is queued but before the looper runs it, so the count
        // staying at 1 shows that a message already queued is also dropped.
        Cancelable.cancel(handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /**
     * Minimal MvpView whose active flag the test flips to model a screen that has gone away.
     */
    static class View implements MvpView {
        boolean active = true;

        @Override
        public boolean isViewActive() {
            return active;
        }
    }

    @Test
    public void lifecycleHandlerDropsResultsOnceTheViewIsInactive() {
        final List<String> got = new ArrayList<>();
        View view = new View();
        LifecycleHandler<View> handler = new LifecycleHandler<View>(view) {
            @Override
            protected void onStart() {
                got.add("start");
            }

            @Override
            protected void handleBusiness(Message msg) {
                got.add("result " + msg.what);
            }

            @Override
            protected void onFinish() {
                got.add("finish");
            }
        };
        // The expected list shows the order: onStart is recorded when the request is submitted,
        // then the result, then onFinish after the message is handled.
        handler.onRequestSubmitted();
        handler.obtainMessage(1).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, result 1, finish]", got.toString());

        // Once the view is inactive the same message adds nothing, not even start or finish, so
        // the size stays at 3.
        view.active = false;
        handler.obtainMessage(1).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.size());
    }
}
