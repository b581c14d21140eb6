/*
 * Period-list screen for smart cruise, built on PeriodListActivity. start puts the device id,
 * channel id and cruise config list into the intent extras and opens the screen for a result. The
 * class supplies a CruisePeriodListPresenter as its list presenter and names
 * CruisePeriodSettingActivity as the editor for a single period. It also relabels the title bar it
 * inherits.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.CruisePeriodListPresenter;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

public class CruisePeriodListActivity<T extends TimeSliceSelectView> extends PeriodListActivity<T> {

    /**
     * Request code 204 comes back through the caller's onActivityResult; SmartCruiseActivity
     * passes it on to its presenter.
     */
    public static void start(Activity activity, String deviceId, String channelId, ArrayList<CruiseConfig> cruiseConfigs) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putSerializable("CRUISE_CONFIG_LIST", cruiseConfigs);
        Intent intent = new Intent(activity, CruisePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 204);
    }

    @Override
    protected String getSampleText() {
        // Both text hooks return null for cruise, while the snooze list supplies real strings for
        // them.
        return null;
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    public TimeSliceSelectView createListPresenter() {
        return new CruisePeriodListPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle savedInstanceState) {
        return CruisePeriodSettingActivity.class;
    }

    @Override
    protected View createContentView() {
        // The base class builds its content first. title is relabelled only when it is non-null,
        // and that same view is returned.
        super.createContentView();
        if (title != null) {
            title.setTitleCenter(R.string.device_manager_smart_cruise_time_setting);
        }
        return title;
    }
}
