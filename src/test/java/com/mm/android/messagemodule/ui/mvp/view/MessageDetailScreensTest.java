/*
 * Drives the personal and system message lists and the detail screens they open, against a
 * CloudStandInServer, using MessageTab to log in and tap entries. A click only records an Intent
 * in Robolectric's application shadow. open() then takes that Intent, builds the expected activity
 * from it and keeps it so stop() can finish it. waitFor() sleeps and advances the main looper
 * until a condition on the visible texts holds. rowWith() and texts() search the view tree.
 * start() clears the device cache and the last click time, so that state from earlier tests does
 * not carry over.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * The message lists of the message tab's entries and the details they open: the personal messages (MSG-6), a
 * device-share invitation among them (MSG-7) and the system messages (MSG-8).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailScreensTest {
    private CloudStandInServer server;
    /**
     * The Robolectric application; its shadow holds the Intents that clicks start.
     */
    private Application app;
    /**
     * Every activity that open() built, in order; stop() finishes each one.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // start(0) returns the listening port, which initServer uses below.
        int port = server.start(0);
        ARouter.init(app);
        AppContextProvider.init(app);
        Utils.init(app);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        // Cleared so the devices that logIn saves come only from this test's account.
        ProviderLocator.getDeviceCacheManager().clearCache();
        // a tap of an earlier test must not count as the first half of a double tap
        ReflectionHelpers.setStaticField(ScreenUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stop() {
        for (Activity activity : opened) {
            activity.finish();
        }
        // Runs the work posted by the finishing activities before the session and the server go
        // away.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        ProviderLocator.getDeviceCacheManager().clearCache();
        server.stop();
    }

    /** MSG-6: the message tab's personal entry lists the personal messages; one is deleted, then the rest is cleared, on the cloud too. */
    @Test
    public void personalMessagesAreListedDeletedAndCleared() throws Exception {
        // The second account, whose personal list holds the share invitation.
        MessageTab.logIn("second@example.com", "second1234");
        MessageTab.tapEntry(R.id.message_personal);
        // Must follow the tap: open() consumes the Intent that the tap started.
        CommonMessageListActivity<?> screen = open(CommonMessageListActivity.class);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Welcome"));
        assertTrue(texts(root).toString(), texts(root).contains("A device is shared with you"));

        // Each row has its own delete button; rowWith finds the row whose text is exactly
        // "Welcome".
        rowWith(root, "Welcome").findViewById(R.id.delete_btn).performClick();
        waitFor(() -> !texts(root).contains("Welcome"));
        // Exactly one personal message must remain on the cloud after the single delete.
        assertEquals(1, CloudMessageRepository.getInstance().getUserPushMessages(-1, 20, 5000).size());

        screen.titleBar.getChildAt(1).performClick(); // the right icon: clear all
        // Lets the confirmation dialog fragment be added before it is looked up by its
        // "clearMessage" tag.
        shadowOf(Looper.getMainLooper()).idle();
        LCAlertDialog confirm = (LCAlertDialog) screen.getSupportFragmentManager().findFragmentByTag("clearMessage");
        // The dialog's right button confirms the clearing.
        confirm.getDialog().findViewById(R.id.tv_right_btn).performClick();
        waitFor(() -> !texts(root).contains("A device is shared with you"));
        assertTrue(CloudMessageRepository.getInstance().getUserPushMessages(-1, 20, 5000).isEmpty());
    }

    /** MSG-8: the message tab's system entry lists the cloud's system messages; a tap shows one's text. */
    @Test
    public void aSystemMessageOfTheListShowsItsText() throws Exception {
        MessageTab.logIn("demo@example.com", "demo1234");
        DetailActivity<?> detail = openRow(R.id.message_system, "Service notice");
        View root = detail.getWindow().getDecorView();
        // The detail's body text loads asynchronously, so the title is checked only after the text
        // appears.
        waitFor(() -> texts(root).contains("The cloud is serviced on Sunday from 02:00 to 04:00"));
        assertEquals("Service notice", ((TextView) root.findViewById(R.id.tv_content_title)).getText().toString());
    }

    /** MSG-7: an invitation to a shared device shows the device; declining it is answered by the cloud. */
    @Test
    public void aShareInvitationIsDeclined() throws Exception {
        MessageTab.logIn("second@example.com", "second1234");
        DetailActivity<?> detail = openRow(R.id.message_personal, "A device is shared with you");
        View root = detail.getWindow().getDecorView();
        // The invitation's detail shows the shared device's name once loaded.
        waitFor(() -> texts(root).contains("Front door"));
        TextView agree = root.findViewById(R.id.msg_share_ok_btn);
        assertTrue(agree.isEnabled());
        root.findViewById(R.id.msg_share_cancel_btn).performClick();
        // Read from resources, so the comparison follows the current locale's text and not a
        // literal.
        String rejected = app.getString(R.string.device_share_state_rejected);
        waitFor(() -> rejected.equals(agree.getText().toString()));
        // After the decline, the agree button shows the rejected state and can no longer be
        // pressed.
        assertFalse(agree.isEnabled());
        assertEquals(View.GONE, root.findViewById(R.id.msg_share_cancel_btn).getVisibility());
    }

    /** The detail that the row showing the title opens, in the list of the message tab's entry. */
    private DetailActivity<?> openRow(int entryId, String title) throws InterruptedException {
        MessageTab.tapEntry(entryId);
        CommonMessageListActivity<?> list = open(CommonMessageListActivity.class);
        View listRoot = list.getWindow().getDecorView();
        waitFor(() -> texts(listRoot).contains(title));
        // The row's parent is the ListView, because rowWith climbs until it reaches a ListView
        // child.
        ListView rows = (ListView) rowWith(listRoot, title).getParent();
        int position = rows.getPositionForView(rowWith(listRoot, title));
        // performItemClick takes a child index for the view but an adapter position for the item.
        // Example: adapter position 3 with first visible position 1 is child 2.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, 0);
        // The row click starts the detail, so its Intent is next in the queue.
        return open(DetailActivity.class);
    }

    /** The screen the last navigation started, as the system would create it. */
    private <A extends Activity> A open(Class<A> type) {
        // getNextStartedActivity removes the Intent it returns, so each open() call consumes
        // exactly one navigation.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        // Fails if the last navigation went to a different screen than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        return activity;
    }



    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 20 ms sleep and 50 ms of looper time: about 6 s real. The check
        // is repeated after the loop, so a timeout fails with "waited too long".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("waited too long", done.getAsBoolean());
    }

    /** The list row that shows the text. */
    private static View rowWith(View view, String text) {
        // Matches exact text on any TextView, whether shown or not. The first match in depth-first
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // Climbs to the ancestor whose parent is a ListView, which is the row itself. The text
            // must sit inside a ListView row for this climb to end there.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no TextView in this subtree has the text, so the caller's loop moves on to the
        // next child.
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Same walk as rowWith, but only shown views count, and it returns every text in child
        // order.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
