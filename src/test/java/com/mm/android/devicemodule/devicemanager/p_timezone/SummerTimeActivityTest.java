/*
 * Opens the summer-time page through its ARouter route with a by-date range and a request code. It
 * switches the range to by-week, which rewrites both ends as week text, and changes the start
 * month in the week picker dialog. Tapping back must return RESULT_OK with the range type and both
 * week-form ends.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.devicemodule.devicemanager.views.WeekTimePickerDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * DEV-66, the summer-time range: opened by its route with a by-date range, switched to by week, a
 * start picked in the week picker; back hands the range and its type to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SummerTimeActivityTest {

    @Test
    public void aWeekRangePickedGoesBackToTheCaller() {
        // Initialised inside the test because this class has no setup method.
        ARouter.init(RuntimeEnvironment.getApplication());
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", "4K0000AAA0001");
        bundle.putString("SUMMER_TIME_FROM", "03-01 00:00");
        bundle.putString("SUMMER_TIME_TO", "11-01 00:00");
        // Passing a request code makes ARouter start the page for a result, which is why setResult
        // can be read from the page's shadow below.
        ARouter.getInstance().build("/DHDeviceModule/activity/SummerTimeActivity").with(bundle).navigation(caller, 151);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(SummerTimeActivity.class.getName(), next.getComponent().getClassName());

        SummerTimeActivity page = Robolectric.buildActivity(SummerTimeActivity.class, next).setup().get();
        TextView from = page.findViewById(R.id.summer_time_from_time);
        // The by-date start is shown exactly as given in the bundle.
        assertEquals("03-01 00:00", from.getText().toString());

        page.findViewById(R.id.summer_time_week_rl).performClick();
        // Switching to by-week turns the date "03-01 00:00" into week form.
        assertEquals("Mar 2nd Sun 00:00", from.getText().toString());
        page.findViewById(R.id.summer_time_from_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(WeekTimePickerDialog.class, picker.getClass());
        // The first NumberPicker in the dialog moves the month: as the assertion after confirm
        // shows, value 3 gives April, and the week and day stay as they were.
        StandInDevice.find(picker.getWindow().getDecorView(), NumberPicker.class, null).setValue(3);
        picker.findViewById(R.id.picker_confirm).performClick();
        assertEquals("Apr 2nd Sun 00:00", from.getText().toString());

        ((CommonTitle) page.findViewById(R.id.title)).getTitleView(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // Type 2 is the by-week range chosen above.
        assertEquals(2, result.getIntExtra("SUMMER_TIME_TYPE", -1));
        assertEquals("Apr 2nd Sun 00:00", result.getStringExtra("SUMMER_TIME_FROM"));
        // The end was converted to week form too, from "11-01 00:00" to "Nov 1st Sun 00:00".
        assertEquals("Nov 1st Sun 00:00", result.getStringExtra("SUMMER_TIME_TO"));
    }
}
