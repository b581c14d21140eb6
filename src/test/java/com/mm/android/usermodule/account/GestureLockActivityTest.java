/*
 * Drives GestureLockActivity under Robolectric by sending synthetic touch strokes to its gesture
 * grid, then checks the tip texts, toasts, the password stored in UserManager and whether the
 * screen finishes. Every test first runs start(), which clears the stored gesture and the
 * wrong-try count. It then opens the screen through open(), where gestureType 0 creates a password
 * and 1 unlocks. draw() turns cell numbers into centre points of the 3x3 grid, sends one DOWN,
 * MOVE…UP stroke and idles the main looper, so work the screen posts has run before the asserts.
 */
package com.mm.android.usermodule.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.security.GesturePwdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import core.global.context.env.AppContextProvider;

/**
 * USER-7: a gesture password is drawn twice to create it; at start it unlocks the app, and after
 * 5 wrong drawings no drawing is checked any more.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest {

    @Before
    public void start() throws Exception {
        // The context provider and ARouter are set up here, before any test builds the screen.
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        ARouter.init(app);
        // An empty gesture and a zero count give each test the same start, whatever an earlier
        // test left in the UserManager singleton.
        UserManager.getInstance().saveGesturePwd("");
        UserManager.getInstance().setGestureLoginErrCount(0);
    }

    @Test
    public void aGestureIsDrawnTwiceToCreateIt() {
        GestureLockActivity activity = open(0);

        // Three cells are too few, so the drawing is refused with a toast and creation does not
        // advance.
        draw(activity, 1, 2, 3);
        assertEquals(activity.getString(R.string.account_gesture_pwd_cell_need), ShadowToast.getTextOfLatestToast());
        // The first accepted drawing is 1-2-3-6, and the tip asks for it again.
        draw(activity, 1, 2, 3, 6);
        assertEquals(activity.getString(R.string.account_create_gesture_pwd_again), text(activity, R.id.tvGestureTip));
        // A second drawing that differs shows the error tip, and nothing is stored yet.
        draw(activity, 1, 2, 3, 5);
        assertEquals(activity.getString(R.string.account_create_gesture_pwd_error), text(activity, R.id.tvGestureTip));
        assertFalse(GesturePwdUtils.hasGesturePwd());
        draw(activity, 1, 2, 3, 6);

        // Only the matching second drawing stores the value getGestureMd5Pwd makes from the cell
        // digits "1236", then closes the screen.
        assertEquals(GesturePwdUtils.getGestureMd5Pwd("1236"), UserManager.getInstance().getGesturePwd());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRightGestureUnlocksAfterAWrongOne() {
        // The stored gesture is cells 1-4-7-8-9, the left column and then the bottom row.
        UserManager.getInstance().saveGesturePwd("14789");
        GestureLockActivity activity = open(1);

        draw(activity, 1, 2, 3, 6);
        // One wrong drawing leaves 4 of the 5 tries, and the number is passed as the format
        // argument of the tip.
        assertEquals(activity.getString(R.string.account_gesture_login_err_count, 4), text(activity, R.id.tvGestureBlowTip));
        assertFalse(activity.isFinishing());
        draw(activity, 1, 4, 7, 8, 9);

        assertTrue(activity.isFinishing());
        // A right drawing resets the wrong-try count to 0 and keeps the password.
        assertEquals(0, UserManager.getInstance().getGestureLoginErrCount());
        assertTrue(GesturePwdUtils.hasGesturePwd());
    }

    @Test
    public void afterFiveWrongGesturesNoneIsChecked() {
        UserManager.getInstance().saveGesturePwd("14789");
        GestureLockActivity activity = open(1);

        // Five wrong drawings use up every try.
        for (int i = 0; i < 5; i++) {
            draw(activity, 1, 2, 3, 6);
        }
        // Even the right gesture now leaves the screen open, with the tip and the switch-login
        // button shown instead.
        draw(activity, 1, 4, 7, 8, 9);

        assertEquals(activity.getString(R.string.account_please_use_login_way), text(activity, R.id.tvGestureBlowTip));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSwitchLoginWay).getVisibility());
    }

    /** A drawing the system cuts off (a call comes in) is no wrong gesture: the count of tries stays. */
    @Test
    public void aDrawingCutOffIsNoWrongGesture() {
        UserManager.getInstance().saveGesturePwd("14789");
        GestureLockActivity activity = open(1);
        View grid = activity.findViewById(R.id.gestureLockView);
        long time = SystemClock.uptimeMillis();
        // A width divided by 6 is the centre of the first column (0.5 of a third), and height/6,
        // height/2 and 5·height/6 are the row centres. On a 900 px grid, x = 150.
        float x = grid.getWidth() / 6f;
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, grid.getHeight() / 6f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, grid.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, grid.getHeight() * 5f / 6f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, grid.getWidth() / 2f, grid.getHeight() * 5f / 6f, 0));
        // The stroke 1-4-7-8 ends in CANCEL rather than UP, so it must not count as a try.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, grid.getWidth() / 2f, grid.getHeight() * 5f / 6f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, UserManager.getInstance().getGestureLoginErrCount());
    }

    private static GestureLockActivity open(int gestureType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureLockActivity.class);
        intent.putExtra("gestureType", gestureType);
        // setup() takes the screen through create, start and resume, so its views are laid out
        // before the strokes are sent.
        return Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
    }

    private static String text(GestureLockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Joins the cells (1 to 9, row by row) with one stroke across the grid. */
    private static void draw(GestureLockActivity activity, int... cells) {
        View grid = activity.findViewById(R.id.gestureLockView);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The column is (cell−1)%3 and the row is (cell−1)/3 in integer division, and 0.5 is
            // added to reach the cell centre. For cell 6 on a 900×900 grid this gives (2.5·300,
            // 1.5·300) = (750, 450).
            float x = ((cells[i] - 1) % 3 + 0.5f) * grid.getWidth() / 3f;
            float y = ((cells[i] - 1) / 3 + 0.5f) * grid.getHeight() / 3f;
            // The first cell opens the stroke with DOWN, and each later cell is reached by MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == cells.length - 1) {
                // UP at the last cell's point ends the stroke, and the screen checks the drawing
                // at that point.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
