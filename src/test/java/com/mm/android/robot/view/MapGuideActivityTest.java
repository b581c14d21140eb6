/*
 * Walks MapGuideActivity from its first tip to its fourth with three clicks on the next button,
 * then checks the button shows the complete text. A final click must finish the activity and store
 * false under robot_first_middle_page. The flag is set to true before launch and removed after the
 * test, so later tests see no stored value.
 */
package com.mm.android.robot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mm.android.robot.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The first-run map guide: four pages, then it is marked as seen. */
@RunWith(RobolectricTestRunner.class)
public class MapGuideActivityTest {

    @After
    public void clear() {
        SPUtils.getInstance().remove("robot_first_middle_page");
    }

    @Test
    public void walksThroughThePagesAndMarksTheGuideSeen() {
        SPUtils.getInstance().put("robot_first_middle_page", true);
        MapGuideActivity activity = Robolectric.buildActivity(MapGuideActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_guide_title);
        Button next = activity.findViewById(R.id.btn_guide_next);
        assertEquals(activity.getString(R.string.sweeper_mapping_guide_tip1), title.getText().toString());

        for (int i = 0; i < 3; i++) {
            next.performClick();
            // Idling after each click lets work posted by that click run before the next click.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.sweeper_mapping_guide_tip4), title.getText().toString());
        assertEquals(activity.getString(R.string.common_complete), next.getText().toString());
        // The flag is still true on the last page; only the final click changes it.
        assertTrue(SPUtils.getInstance().getBoolean("robot_first_middle_page"));

        next.performClick();
        assertTrue(activity.isFinishing());
        // The default here is true, so reading false shows the activity wrote false rather than
        // removing the key.
        assertFalse(SPUtils.getInstance().getBoolean("robot_first_middle_page", true));
    }
}
