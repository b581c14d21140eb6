package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Schedule tests: open a day of a period list, pick a period in the setting page and save it. */
public final class PeriodPages {
    private PeriodPages() {
    }

    /** The list once its schedule is shown and its rows may be opened. */
    public static <A extends PeriodListActivity<?>> A openList(Class<A> type, Intent intent) throws Exception {
        A list = Robolectric.buildActivity(type, intent).setup().get();
        // the list asks for its schedule 100 ms after it is set up
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(StandInDevice.waitFor(() -> list.periodListView != null && list.periodListView.isEnabled()));
        // a page's other loads (an accessory plan's switch) show nothing until they answer
        assertTrue(StandInDevice.waitForCloudAnswers());
        return list;
    }

    public static String dayText(PeriodListActivity<?> list, int day) {
        View row = list.adapter.getView(day, null, list.periodListView);
        return ((TextView) row.findViewById(R.id.period_times)).getText().toString();
    }

    /** Opens the day's setting page, sets the daily period at the row (or adds one: -1), saves, and hands the result back to the list. */
    @SuppressWarnings("rawtypes")
    public static void setDailyPeriod(PeriodListActivity<?> list, Class<? extends PeriodSettingActivity> type, int day, int row,
                                      int beginHour, int endHour) throws InterruptedException {
        list.periodListView.performItemClick(null, day, day);
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        PeriodSettingActivity<?> setting = (PeriodSettingActivity<?>) Robolectric.buildActivity(type, started).setup().get();
        ShadowLooper.idleMainLooper();
        CommonModeSettingFragment<?> daily = setting.commonFragment;
        if (row < 0) {
            daily.addPeriodButton.performClick();
        } else {
            daily.periodListView.performItemClick(null, row, row);
        }
        ShadowLooper.idleMainLooper();
        Fragment dialog = daily.getChildFragmentManager().findFragmentByTag("PeriodSelectDialog");
        ViewGroup picker = (ViewGroup) dialog.getView();
        ((TimePicker) picker.getChildAt(1)).setHour(beginHour);
        ((TimePicker) picker.getChildAt(1)).setMinute(0);
        ((TimePicker) picker.getChildAt(2)).setHour(endHour);
        ((TimePicker) picker.getChildAt(2)).setMinute(0);
        picker.getChildAt(3).performClick();
        setting.findViewById(R.id.period_setting_save).performClick();
        assertTrue(StandInDevice.waitFor(setting::isFinishing));
        list.onActivityResult(204, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
    }

}
