/*
 * Drives a PullToRefreshListView laid out at 480 by 800 with synthetic drags and checks which
 * refresh callbacks reach its listener under each Mode. setUp installs a listener that appends
 * "down" or "up" to calls for every callback. Each test reads that list to check both the order
 * and the count of reported refreshes.
 */
package com.lorreno.pulltorefreshlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /**
     * Holds every callback in arrival order, e.g. "[down, up]" after a pull down and then a pull
     * up; JUnit makes a new test object per method, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    private PullToRefreshListView view;

    @Before
    public void setUp() {
        view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        view.getLoadingLayoutProxy(true, false).setRefreshingLabel("Loading");
        // The view is measured and laid out before any touch, so every drag lands on a view that
        // has a size.
        view.measure(0, 0);
        view.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down at fromY, the same move at toY twice, then an up at toY, all at x 100 and
     * spaced 50 ms apart from one start time; the second move reaches the view after the first one
     * has already been handled.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void pullingDownStartsARefreshUntilComplete() {
        view.setMode(Mode.BOTH);
        // The finger moves from 100 to 400, 300 px downward, which must report exactly one
        // pull-down refresh.
        drag(100, 400);

        assertEquals("[down]", calls.toString());
        assertTrue(view.isRefreshing());
        // Refreshing stays on until onRefreshComplete, so the next pull can start a new refresh.
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());

        // The reverse drag, 400 to 100, is the pull from the end and adds "up".
        drag(400, 100);
        assertEquals("[down, up]", calls.toString());
    }

    @Test
    public void modeLimitsWhichEndCanBePulled() {
        view.setMode(Mode.PULL_FROM_START);
        // PULL_FROM_START ignores an upward drag, and DISABLED below ignores a downward one, so
        // neither drag reports anything.
        drag(400, 100);
        view.setMode(Mode.DISABLED);
        drag(100, 400);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void setRefreshingReportsARefreshFromTheStart() {
        view.setMode(Mode.PULL_FROM_START);
        view.setRefreshing(true);
        // The second call, made while the view is already refreshing, adds no second "down".
        view.setRefreshing(true);
        assertEquals("[down]", calls.toString());
    }
}
