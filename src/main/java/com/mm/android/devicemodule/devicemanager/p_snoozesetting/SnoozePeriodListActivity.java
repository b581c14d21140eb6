/*
 * Period-list screen for snooze schedules, built on PeriodListActivity. start puts the device and
 * channel ids into the intent extras and opens the screen for a result with request code 204. The
 * class supplies description and sample-text strings, a SnoozePeriodListPresenter as its list
 * presenter, and SnoozePeriodSettingActivity as the editor for a single period.
 */
package com.mm.android.devicemodule.devicemanager.p_snoozesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.SnoozePeriodListView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.SnoozePeriodListPresenter;

public class SnoozePeriodListActivity<T extends TimeSliceSelectView> extends PeriodListActivity<T> implements SnoozePeriodListView {

    /**
     * Unlike the cruise list, no config list is passed; only the two ids go into the extras.
     */
    public static void start(Activity activity, String deviceId, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        Intent intent = new Intent(activity, SnoozePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.device_manage_snooze_period_schedule_description);
    }

    @Override
    protected String getSampleText() {
        return getString(R.string.device_manage_snooze_period_selected);
    }

    @Override
    protected TimeSliceSelectView createListPresenter() {
        return new SnoozePeriodListPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle savedInstanceState) {
        return SnoozePeriodSettingActivity.class;
    }
}
