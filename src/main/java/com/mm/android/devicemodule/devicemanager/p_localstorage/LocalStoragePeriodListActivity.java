/*
 * Turns the shared period list screen into the local recording schedule list. It supplies the
 * description and sample text, a LocalStoragePeriodListPresenter bound to this activity, and
 * LocalStoragePeriodSettingActivity as the screen for editing a period. open is the entry point,
 * and the caller receives the result.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.LocalStoragePeriodListView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.LocalStoragePeriodListPresenter;

public class LocalStoragePeriodListActivity<T extends TimeSliceSelectView> extends PeriodListActivity<T> implements LocalStoragePeriodListView{

    /**
     * Puts device_id, channel_id and IS_DISABLE_PERIOD_SETTING in the extras and starts the
     * activity for result with request code 204. The caller's onActivityResult sees that code.
     */
    public static void open(Activity activity, String devId, String channelId, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", devId);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisablePeriodSetting);
        Intent intent = new Intent(activity, LocalStoragePeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,  204);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.device_manage_local_storage_description);
    }

    @Override
    protected String getSampleText() {
        return getString(R.string.device_manage_local_storage_selected);
    }

    @Override
    protected void initContentView() {
        // This only delegates and adds no setup of its own.
        super.initContentView();
    }

    @Override
    public TimeSliceSelectView createListPresenter() {
        return new LocalStoragePeriodListPresenter<>(this);
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        // The bundle is ignored, so every period opens the same setting screen.
        return LocalStoragePeriodSettingActivity.class;
    }

    @Override
    protected View createContentView() {
        // The view super returns is discarded, and the inherited title is returned after its
        // centre text is set to the schedule string. If title is null, null is returned.
        super.createContentView();
        if (title != null) {
            title.setTitleCenter(R.string.device_manager_time_schedule_setup);
        }
        return title;
    }
}
