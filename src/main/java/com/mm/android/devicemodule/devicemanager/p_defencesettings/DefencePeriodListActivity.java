/*
 * Schedule list screen for defence periods, reusing PeriodListActivity with defence texts, a
 * DefencePeriodListPresenter and DefencePeriodSettingActivity as the editor. start packs the
 * device id, channel id, disable flag and sensitivity mode into extras and opens the screen for a
 * result with request code 204.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.DefencePeriodListPresenter;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;

public class DefencePeriodListActivity<T extends TimeSliceSelectView> extends PeriodListActivity<T> implements PeriodMapView {
    /**
     * The caller receives the result in onActivityResult with request code 204.
     */
    public static void start(Activity activity, String deviceId, String channelId, boolean isDisable, String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisable);
        bundle.putString("DETECTION_SENSITIVITY_MODE", mode);
        Intent intent = new Intent(activity, DefencePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }

    protected String getDescription() {
        return this.getString(R.string.device_manager_defence_tips);
    }

    protected String getSampleText() {
        return this.getString(R.string.device_manager_defence_time);
    }

    public TimeSliceSelectView createListPresenter() {
        return new DefencePeriodListPresenter(this);
    }

    /**
     * Also adds the presenter's current time slices to the given bundle under TIME_SLICES_MAP, so
     * the setting screen opens with them.
     */
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        bundle.putSerializable("TIME_SLICES_MAP", presenter.getTimeSlices());
        return DefencePeriodSettingActivity.class;
    }

    /**
     * The base class builds the title first; here only its center text is replaced, and the null
     * check skips that when no title exists.
     */
    protected View createContentView() {
        super.createContentView();
        if (this.title != null) {
            this.title.setTitleCenter(R.string.device_detail_detection_setection_schedule);
        }

        return this.title;
    }
}
