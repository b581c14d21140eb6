package com.mm.android.inteligentscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.p_intelligentscene.IntelligentSceneActivity;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Scene tests: the scene page as its route opens it, the "+" picker of what starts a new scene, the
 * rows of a bottom dialog, and a page's result handed back to the page that started it for one.
 */
public final class ScenePages {
    private ScenePages() {
    }

    private static CloudSession session;

    /** The cloud stand-in with the demo account signed in for the test; the scene cache is dropped after it. */
    public static ExternalResource signedIn() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                session = new CloudSession().start().login("demo@example.com", "demo1234");
            }

            @Override
            protected void after() {
                session.stop();
                SceneCache.getInstance().clear();
            }
        };
    }

    /** The cloud stand-in of the running test (signedIn). */
    public static CloudStandInServer server() {
        return session.server();
    }

    /** Opens the scene page by its route, taps "+" and the picker's row at the position; returns the page started. */
    public static Intent startNewScene(int row) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/inteligentscene/activity/IntelligentSceneActivity").navigation(host);
        IntelligentSceneActivity page = Robolectric.buildActivity(IntelligentSceneActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.title_edit).performClick();
        tapDialogRow(page, "AddConditionInfoDialog", row);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("the picker starts a page", started);
        return started.intent;
    }

    /** Taps the row at the position in the shown bottom dialog of the tag. */
    public static void tapDialogRow(FragmentActivity page, String tag, int row) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shown", dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.action_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished page's result to the page that started it, under the request code it started it with. */
    public static void handBack(Activity finished, Activity starter, ShadowActivity.IntentForResult started) {
        ShadowActivity done = Shadows.shadowOf(finished);
        assertEquals(started.intent.getComponent(), finished.getComponentName());
        Shadows.shadowOf(starter).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
