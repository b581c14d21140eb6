/*
 * Opens the timing condition screen with a ConditionInfo whose cron is passed under the
 * CONDITION_INFO extra. It checks that the time picker and day checkboxes show that cron, and that
 * complete returns the edited cron in the result intent. It also checks that complete does nothing
 * when no day is left chosen.
 */
package com.mm.android.inteligentscene.p_timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/** The timing condition screen, opened from the scene editor with the condition being edited. */
@RunWith(RobolectricTestRunner.class)
public class InteligentTimingActivityTest {

    /**
     * Builds a TIMING condition holding only the given cron and starts the screen with it; the
     * condition goes in as a Serializable extra, the same way the result is read back.
     */
    private InteligentTimingActivity open(String cron) {
        ConditionInfo condition = new ConditionInfo();
        condition.setEntityType("TIMING");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cron", cron);
        condition.setProperties(properties);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteligentTimingActivity.class);
        intent.putExtra("CONDITION_INFO", condition);
        return Robolectric.buildActivity(InteligentTimingActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheConditionAndHandsBackTheEditedCron() {
        // Hour 22 and minute 5 come from the third and second fields of this cron, and Monday and
        // Friday from its last field.
        InteligentTimingActivity activity = open("0 5 22 ? * MON,FRI");
        TimePicker picker = activity.findViewById(R.id.timing_time_picker);
        assertEquals(22, picker.getHour());
        assertEquals(5, picker.getMinute());
        assertTrue(((CheckBox) activity.findViewById(R.id.timing_mon)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.timing_tue)).isChecked());

        picker.setHour(7);
        picker.setMinute(30);
        ((CheckBox) activity.findViewById(R.id.timing_fri)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.timing_wed)).setChecked(true);
        activity.findViewById(R.id.timing_complete).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(1008, shadow.getResultCode());
        ConditionInfo result = (ConditionInfo) shadow.getResultIntent().getSerializableExtra("CONDITION_INFO");
        // The new time 7:30 fills the minute and hour fields, and the day field becomes MON,WED
        // because Friday was cleared and Wednesday added.
        assertEquals("0 30 7 ? * MON,WED", result.getProperties().get("cron"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesATimeWithoutDays() {
        InteligentTimingActivity activity = open("0 0 8 ? * SUN");
        ((CheckBox) activity.findViewById(R.id.timing_sun)).setChecked(false);
        // Unchecking Sunday leaves no day chosen, so complete must keep the screen open rather
        // than hand back a cron without days.
        activity.findViewById(R.id.timing_complete).performClick();
        assertFalse(activity.isFinishing());
    }
}
