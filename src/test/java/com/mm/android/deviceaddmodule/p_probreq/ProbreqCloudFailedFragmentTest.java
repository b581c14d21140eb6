/*
 * Shows ProbreqCloudFailedFragment for each failure type inside a plain FragmentActivity and
 * checks which controls and text are visible, then checks that try-again pops exactly one page.
 * Each page is pushed onto the back stack and its transaction is run at once, so its view can be
 * read immediately.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.deviceaddmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pairing failure page (ADD-19): a cloud failure offers try-again and exit, a wrong password
 * only exit, a device of another account only says so; try-again returns to the step before.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbreqCloudFailedFragmentTest {

    private static View show(FragmentActivity activity, String type) {
        // The serial is fixed; only the failure type changes what the page shows.
        ProbreqCloudFailedFragment fragment = ProbreqCloudFailedFragment.newInstance("4K0000DDD0004", type);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).addToBackStack(null).commit();
        // Running the commit synchronously is what makes getView non-null on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    @Test
    public void eachFailureTypeShowsItsOwnChoices() {
        // Each show replaces the previous page, so by the end of this test three back-stack
        // entries are stacked, and each check reads the view returned for its own type.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        View cloud = show(activity, "cloudFailed");
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.tv_try_again).getVisibility());
        assertEquals(View.GONE, cloud.findViewById(R.id.tv_bottom_comment).getVisibility());

        View pwd = show(activity, "passwordFailed");
        assertEquals(View.INVISIBLE, pwd.findViewById(R.id.tv_try_again).getVisibility());
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.tv_exit).getVisibility());

        View other = show(activity, "bindByOther");
        assertEquals(View.GONE, other.findViewById(R.id.tv_exit).getVisibility());
        // For a device bound to another account, the bottom comment carries the bind-failed string
        // instead of offering buttons.
        assertEquals(activity.getString(R.string.add_device_probreq_bind_failed),
                ((TextView) other.findViewById(R.id.tv_bottom_comment)).getText().toString());
    }

    @Test
    public void tryAgainGoesBackAStep() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(activity, "cloudFailed");
        // Two pages are stacked, giving two entries; after the click and an idle, exactly one
        // entry remains.
        show(activity, "cloudFailed").findViewById(R.id.tv_try_again).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
