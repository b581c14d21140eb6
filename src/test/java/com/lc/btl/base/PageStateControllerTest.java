/*
 * Drives PageStateController through its loading, error and content states inside a plain
 * FrameLayout. Two TextView-based views let the tests read back the shown text and the action
 * buttons. setUp registers those view classes through the controller's static setters before the
 * controller is built, and installs a TaskAction that counts retries. The tests then look up each
 * view by the interface class it is tagged with.
 */
package com.lc.btl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lc.stl.exception.NetworkNotAvailableException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.common.base.action.TaskAction;
import core.common.base.widget.ActionButton;

@RunWith(RobolectricTestRunner.class)
public class PageStateControllerTest {

    /**
     * Status view that shows its title as its text and keeps the buttons it was given, so a test
     * can read their labels and click them directly.
     */
    public static class Status extends TextView implements StatusView {
        ActionButton[] buttons;

        public Status(Context context) { super(context); }

        @Override public void showMessage(String title, int icon, ActionButton... listeners) { setText(title); buttons = listeners; }
        @Override public void showMessageWithTitle(String title, String message, int icon, ActionButton... listeners) { setText(title); buttons = listeners; }
        @Override public View getView() { return this; }
    }

    /**
     * Loading view whose text is the last message set, so the loading text can be checked.
     */
    public static class Loading extends TextView implements LoadingView2 {
        public Loading(Context context) { super(context); }

        @Override public void setLoadingMsg(String msg) { setText(msg); }
        @Override public View getView() { return this; }
    }

    private FrameLayout container;
    private PageStateController controller;
    /**
     * Counts TaskAction.retry calls; each test gets a new instance, so it starts at zero.
     */
    private int retries;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        core.global.context.env.AppContextProvider.init(context);
        // The view classes are static settings, so they are set before the controller is
        // constructed and before any state is shown.
        PageStateController.setStatusViewClass(Status.class);
        PageStateController.setLoadingViewClass(Loading.class);
        container = new FrameLayout(context);
        controller = new PageStateController(container, false);
        controller.setTaskAction(new TaskAction() {
            @Override public void cancel() { }
            @Override public void retry() { retries++; }
        });
    }

    @Test
    public void overlaySwitchesBetweenLoadingErrorAndContent() {
        controller.setLoadingText("Loading devices");
        controller.showLoading();
        Loading loading = (Loading) container.findViewWithTag(LoadingView2.class);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Loading devices", loading.getText().toString());

        controller.showError("Server busy", null);
        Status status = (Status) container.findViewWithTag(StatusView.class);
        // After the error is shown, the loading view is hidden while the container stays visible
        // for the status view.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("Server busy", status.getText().toString());
        assertEquals("Retry", status.buttons[0].getText());
        // Clicking the first button must reach the TaskAction's retry, raising retries from 0 to
        // 1.
        status.buttons[0].onClick();
        assertEquals(1, retries);

        controller.showContent();
        // Showing content hides the whole overlay container, not just the single views.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void networkErrorOffersRetryAndSettings() {
        // With a null title and a network exception, the text comes from the exception kind and a
        // second button for settings is added.
        controller.showError(null, new NetworkNotAvailableException());
        Status status = (Status) container.findViewWithTag(StatusView.class);
        assertTrue(status.getText().toString().startsWith("The network is not available"));
        assertEquals(2, status.buttons.length);
        assertEquals("Network settings", status.buttons[1].getText());
    }
}
