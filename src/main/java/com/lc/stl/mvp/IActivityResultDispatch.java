/*
 * Declares a registry for activity-result listeners and nests SafeList, an ArrayList that defers
 * remove(Object) calls made while it is being iterated. iterator() starts a main-looper Handler
 * loop: a lock message schedules a check after 200 ms, and each check unlocks once iteration has
 * ended or has been idle for 1000 ms. The iterator stamps the activity time and sets the iteration
 * flag on its calls, remove(Object) queues objects while iteration is flagged, and the unlock
 * applies the whole queue in one removeAll.
 */
package com.lc.stl.mvp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface IActivityResultDispatch {

    void registerListener(ActivityResultListener listener);

    void unregisterListener(ActivityResultListener listener);


    public class SafeList<T> extends ArrayList<T> {

        /**
         * True when no iteration is running; hasNext() sets it and an unlock resets it to true. It
         * starts true, so removes made before any iteration happen at once.
         */
        private boolean iteratorStop = true;

        /**
         * Objects queued by remove(Object) during iteration; created on the first deferred remove,
         * then applied and emptied by doRemove.
         */
        private volatile List<Object> removeList;

        /**
         * Time in milliseconds of the last iterator() or iterator call; a check unlocks once 1000
         * ms pass without one.
         */
        private long runningTimeAxis = 0;

        /**
         * Handler of the latest iterator() call; each call replaces it and the unlock sets it to
         * null, so remove(Object) posts a check only while one is live.
         */
        private Handler handler;

        private static final int MSG_LOCK = 257;

        private static final int MSG_UNLOCK = 258;

        private static final int MSG_CHECK = 258 + 1;

        /**
         * Removes every element equal to any queued object, then empties the queue; an exception
         * is printed and leaves the queue uncleared.
         */
        private void doRemove() {
            if (removeList != null) {
                try {
                    removeAll(removeList);
                    removeList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @NonNull
        @Override
        public Iterator<T> iterator() {
            runningTimeAxis = System.currentTimeMillis();
            // Each call builds a fresh handler on the main looper, so all lock, check and unlock
            // steps run on the main thread whichever thread iterates.
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    long timeAxis;
                    switch (msg.what) {
                        case MSG_LOCK:
                            handler.sendEmptyMessageDelayed(MSG_CHECK, 200);
                            break;
                        case MSG_UNLOCK:
                            if (handler != null) {
                                handler.removeMessages(MSG_CHECK);
                                handler.removeMessages(MSG_LOCK);
                                // With the handler cleared and the iteration marked finished,
                                // later removes happen at once.
                                handler = null;
                            }
                            iteratorStop = true;
                            doRemove();
                            break;
                        case MSG_CHECK:
                            timeAxis = System.currentTimeMillis();
                            // Example: after a loop exits with break, iteratorStop stays false;
                            // checks keep rescheduling every 200 ms until 1000 ms have passed
                            // since the last hasNext or next, then unlock runs.
                            if (iteratorStop || timeAxis - runningTimeAxis >= 1000) {
                                handler.sendEmptyMessage(MSG_UNLOCK);
                            } else {
                                handler.sendEmptyMessageDelayed(MSG_CHECK, 200);
                            }
                            break;
                    }
                    return true;
                }
            });
            handler.sendEmptyMessage(MSG_LOCK);
            return new SafeListIterator<>(super.iterator());
        }

        @Override
        public boolean remove(Object o) {
            // iteratorStop is false only after hasNext returned true and before unlock, so removes
            // outside that window act at once and return the list's own result.
            if (iteratorStop)
                return super.remove(o);
            else {
                // Double-checked creation under the class lock, so all SafeList instances share
                // one monitor for it.
                if (removeList == null) {
                    synchronized (SafeList.class) {
                        if (removeList == null) {
                            removeList = new ArrayList<>();
                        }
                    }
                }
                removeList.add(o);
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_CHECK);
                }
                // A deferred remove reports true even when the object is not in the list.
                return true;
            }
        }

        /**
         * Wraps the ArrayList iterator so each call refreshes the idle timer; its own remove goes
         * straight to the backing iterator and is never deferred.
         */
        public class SafeListIterator<E> implements Iterator<E> {

            private Iterator<E> delegate;

            private SafeListIterator(Iterator<E> iterator) {
                this.delegate = iterator;
            }

            public boolean hasNext() {
                boolean next = this.delegate.hasNext();
                // Flags iteration as running while elements remain; returning false ends it, so
                // the next check unlocks and applies queued removes.
                iteratorStop = !next;
                runningTimeAxis = System.currentTimeMillis();
                return next;
            }

            public E next() {
                runningTimeAxis = System.currentTimeMillis();
                return this.delegate.next();
            }

            public void remove() {
                runningTimeAxis = System.currentTimeMillis();
                this.delegate.remove();
            }
        }

    }


    public interface ActivityResultListener {

        /**
         * @param requestCode 请求CODE
         * @param resultCode  返回CODE
         * @param data        返回数据
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
