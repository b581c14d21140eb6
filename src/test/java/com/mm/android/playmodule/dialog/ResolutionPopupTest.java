/*
 * Checks the live view's resolution popup by showing it over a bare activity and binding its list
 * rows directly. The current resolution's row comes out selected, and tapping it leaves the popup
 * open with nothing reported. Once the main looper's clock has moved past the tap throttle,
 * tapping the other row passes that element to the callback and closes the popup.
 */
package com.mm.android.playmodule.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The resolution list of the live view: the current one is marked, another one picked is reported. */
@RunWith(RobolectricTestRunner.class)
public class ResolutionPopupTest {

    /**
     * Builds an element with only its name set, which is all the row binding and the equality
     * checks need here.
     */
    private static DHResolutionsElement resolution(String name) {
        DHResolutionsElement element = new DHResolutionsElement();
        element.setName(name);
        return element;
    }

    /**
     * Creates and binds a detached holder through the adapter, so the check does not depend on the
     * RecyclerView having laid out its children; view type 0 is passed for every position.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pickingAnotherResolutionReportsItAndTheCurrentOneDoesNothing() {
        // The content view set here is the anchor, so the popup has an attached view to show
        // against.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        DHResolutionsElement hd = resolution("HD");
        DHResolutionsElement sd = resolution("SD");
        List<DHResolutionsElement> picked = new ArrayList<>();
        // The picked list's add method is the callback, so every reported element is recorded in
        // order.
        ResolutionPopup popup = new ResolutionPopup(activity, Arrays.asList(hd, sd), hd, picked::add);
        popup.showAtTopEnd(anchor);
        RecyclerView list = popup.getContentView().findViewById(R.id.defnition_recyclerview);

        // Position 0 is hd, the element passed as current.
        View current = row(list, 0);
        assertTrue(current.isSelected());
        current.performClick();
        // Tapping the current resolution must neither report nor dismiss.
        assertTrue(popup.isShowing());

        // taps closer than half a second are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Row 1 is bound only after the idle, so its tap is not dropped by the throttle.
        View other = row(list, 1);
        assertEquals("SD", ((TextView) other.findViewById(R.id.definition_name)).getText().toString());
        other.performClick();

        // Exactly one report, the other element, and the popup has closed.
        assertEquals(Arrays.asList(sd), picked);
        assertTrue(!popup.isShowing());
    }
}
