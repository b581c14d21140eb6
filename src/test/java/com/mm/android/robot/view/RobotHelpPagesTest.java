/*
 * Robolectric tests that run the robot's exception screen and offline help page and check what
 * they show and when they finish. setUp readies the ExceptionWebView singleton before each test.
 * startException builds the exception screen from an intent that carries a device id and a title.
 * The tests then click views or post EventBus events and read the activity's finishing flag. The
 * second test also pauses the screen and checks that the web view container is left empty.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.widget.ExceptionWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ROBOT-9: robot exception message screen and offline help page. */
@RunWith(RobolectricTestRunner.class)
public class RobotHelpPagesTest {

    @Before
    public void setUp() {
        // The robot page builds the shared web view before any exception is shown.
        ExceptionWebView.getInstance().initView(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the screen through setup (create, start, resume) so its views exist; the title extra is
     * the text the first test expects in the title view.
     */
    private ActivityController<ExceptionMessageDialogActivity> startException(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionMessageDialogActivity.class)
                .putExtra("device_id", "dev1").putExtra("robotErrorMessageTitle", title);
        return Robolectric.buildActivity(ExceptionMessageDialogActivity.class, intent).setup();
    }

    @Test
    public void exceptionScreenShowsTitleAndWebViewAndCloses() {
        ExceptionMessageDialogActivity activity = startException("Brush stuck").get();
        assertEquals("Brush stuck", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        ViewGroup container = activity.findViewById(R.id.webview_contianer);
        // Exactly one child is expected: the web view that setUp built, placed into the container
        // while the screen was set up.
        assertEquals(1, container.getChildCount());
        activity.findViewById(R.id.error_message_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exceptionScreenClosesOnlyOnExitEvent() {
        ActivityController<ExceptionMessageDialogActivity> controller = startException("Wheel");
        // An event under any other name must leave the screen open; only the event named
        // "robot_exit_exception_detail" finishes it.
        EventBus.getDefault().post(new BaseEvent2("some_other_event"));
        assertFalse(controller.get().isFinishing());
        EventBus.getDefault().post(new BaseEvent2("robot_exit_exception_detail"));
        assertTrue(controller.get().isFinishing());
        // Paused screens give the shared web view back, so the next one can hold it.
        controller.pause();
        ViewGroup container = controller.get().findViewById(R.id.webview_contianer);
        // A count of 0 after pause shows the web view was removed from this screen's container,
        // not merely hidden.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void offlineHelpBackFinishes() {
        OfflineHelpActivity activity = Robolectric.buildActivity(OfflineHelpActivity.class).setup().get();
        CommonTitle title = activity.findViewById(R.id.title);
        // Checked before the click so a missing left button fails here with a clear message rather
        // than a NullPointerException.
        assertNotNull(title.getTitleView(CommonTitle.ID_LEFT));
        title.getTitleView(CommonTitle.ID_LEFT).performClick();
        assertTrue(activity.isFinishing());
    }
}
