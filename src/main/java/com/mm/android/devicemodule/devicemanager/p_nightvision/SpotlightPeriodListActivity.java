/*
 * Specializes the shared period-list screen for the spotlight night-mode schedule. launch packs
 * the device id, the channel id and a flag that disables period setting into the intent extras,
 * then starts this screen for a result. createListPresenter supplies the list presenter, and
 * getSettingActivityClass sends period editing to SpotlightPeriodSettingActivity.
 * createContentView sets a spotlight title after the base class has built its view, and both text
 * getters return null.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.PeriodMapView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.PeriodListPresenterImpl;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

public class SpotlightPeriodListActivity<T extends TimeSliceSelectView> extends PeriodListActivity<T> implements PeriodMapView {

    @Override
    protected TimeSliceSelectView createListPresenter() {
        return new PeriodListPresenterImpl(this);
    }

    /**
     * The caller gets the result in its own onActivityResult with request code 0xCC. The three
     * extra keys must match, letter for letter, the keys the receiving screen reads.
     */
    public static void launch(Activity activity, String deviceId, String channelId, boolean isDisablePeriodSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("IS_DISABLE_PERIOD_SETTING", isDisablePeriodSetting);

        Intent intent = new Intent(activity, SpotlightPeriodListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0xCC);
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected String getSampleText() {
        return null;
    }

    @Override
    protected Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle) {
        return SpotlightPeriodSettingActivity.class;
    }

    @Override
    protected View createContentView() {
        // The base call runs first and its return value is discarded. Title is then used as the
        // content view, and the null check skips retitling if title is still unset at this point.
        super.createContentView();
        if (title != null) {
            title.setTitleCenter(R.string.device_detail_spotlight_night_mode_schedule);
        }
        return title;
    }
}
