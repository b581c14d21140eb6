package com.mm.android.blelockmodule.p_summerTime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mm.android.blelockmodule.BleLockDetailActivity;
import com.mm.android.blelockmodule.PairedLock;
import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.widget.CommonItemLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LOCK-7: the lock settings' time zone row opens the summer-time page, which reads the lock's
 * setting back and shows its city from the cloud's area list.
 */
@RunWith(RobolectricTestRunner.class)
public class SummerTimeSettingActivityTest {
    private static final String SN = PairedLock.SN;
    @Rule
    public final PairedLock lock = new PairedLock();

    @Test
    public void theTimeZoneRowShowsTheLocksCity() throws Exception {
        BleLockDetailActivity<?> detail = lock.openSettings();
        detail.findViewById(R.id.lock_summer_time_view).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        SummerTimeSettingActivity page = Robolectric.buildActivity(SummerTimeSettingActivity.class, started).setup().get();
        CommonItemLabel area = page.findViewById(R.id.areaZoneItem);
        PairedLock.waitFor(() -> "Berlin".equals(area.getName()));
    }
}
