/*
 * Saves the time slices edited on the period page for a channel and hands them back to the caller.
 * setTimeSlices shows a progress dialog and runs save through CloudCalls; a true result passes the
 * same slices to returnTimeSlices, while a false result or a failure dismisses the dialog and
 * shows the save-failed text. The view comes from PeriodSettingPresenter through getView.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceListView2;
import com.mm.android.devicemodule.presenter.PeriodSettingPresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * Saves the detection schedule of a channel ("device_id", "channel_id") as the period page
 * edited it (transfer.alarm.AlarmPlanSet) and hands it back to the list.
 */
public class DefencePeriodSettingPresenter<V extends TimeSliceListView2> extends PeriodSettingPresenter<V> {
    private static final int TIMEOUT = 20000;

    protected final CloudCalls calls = new CloudCalls();
    protected String deviceId;
    protected String channelId;

    public DefencePeriodSettingPresenter(V view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
    }

    /**
     * Protected so a subclass can save to another plan; its boolean result decides success.
     */
    protected boolean save(List<TimeSlice> slices) throws BusinessException {
        return ProviderLocator.getSaasProvider().setAlarmPlan(deviceId, channelId, slices, TIMEOUT);
    }

    @Override
    public void setTimeSlices(final List<TimeSlice> slices) {
        V v = getView();
        if (v != null) {
            v.showProgressDialog();
        }
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return save(slices);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                V v = getView();
                if (v != null) {
                    v.dismissProgressDialog();
                    // Boolean.TRUE.equals treats a null result like false, so only an explicit
                    // true hands the slices back.
                    if (Boolean.TRUE.equals(result)) {
                        // The slices handed back are the ones that were sent, not a list read back
                        // from the cloud.
                        v.returnTimeSlices(slices);
                    } else {
                        v.showToastInfo(R.string.device_manager_save_failed);
                    }
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = getView();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes any save still running.
        calls.dispose();
    }
}
