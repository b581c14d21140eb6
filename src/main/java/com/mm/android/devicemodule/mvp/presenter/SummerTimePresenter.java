/*
 * Reads a device's time zone and summer time for the detail page, and saves an edited setting by
 * day or by week. Both loading and saving run through one CloudCalls, which onDestroy disposes.
 * detailView returns the view only while it is the detail page and still active, so callbacks that
 * arrive after the page is left do nothing there. dispatchIntentData has to run first, because
 * every request uses its device id.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.SummerTimeDetailView;
import com.mm.android.devicemodule.devicemanager.constract.SummerTimeView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * A device's time zone and summer time ("device_id" extra): read with device.time.TimeZoneQueryByDay,
 * saved by day (TimeZoneConfigByDay) or by week (TimeZoneConfigByWeek). A saved setting closes the
 * page.
 */
public class SummerTimePresenter implements SummerTimeView {
    private static final int TIMEOUT = 20000;

    /**
     * Holds any MvpView. Only a SummerTimeDetailView, reached through detailView, receives the
     * setting and is closed after a save.
     */
    private final WeakReference<MvpView> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;

    public SummerTimePresenter(MvpView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /** The page's first load: reads the device's setting and shows it. */
    @Override
    public void loadSummerTime() {
        final SummerTimeDetailView v = detailView();
        // Without a device id no request is made and no progress dialog is shown.
        if (v == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<SummerTimeInfo>() {
            @Override
            public SummerTimeInfo run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getSummerTime(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<SummerTimeInfo>() {
            @Override
            public void done(SummerTimeInfo info) {
                // A successful read goes through showSummerTime, which also dismisses the progress
                // dialog.
                showSummerTime(info);
            }

            @Override
            public void failed(BusinessException e) {
                SummerTimeDetailView v = detailView();
                if (v != null) {
                    v.dismissProgressDialog();
                    // On a failed read the page's fields are reset instead of being filled.
                    v.resetSummerTime();
                }
            }
        });
    }

    @Override
    public void showSummerTime(SummerTimeInfo summerTimeInfo) {
        SummerTimeDetailView v = detailView();
        if (v != null) {
            v.dismissProgressDialog();
            v.showSummerTimeDetail(summerTimeInfo);
        }
    }

    @Override
    public void updateSummerTime(SummerTimeInfo summerTimeInfo) {
        // An update is always saved in the by-day mode.
        setSummerTimeByDay(summerTimeInfo);
    }

    @Override
    public boolean validateSummerTime(String startTime, String endTime) {
        // Both times have to be present and differ. "02:00" to "02:00" is rejected, and so are an
        // empty or null time, because TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !startTime.equals(endTime);
    }

    /** A week range is invalid when it starts where it ends or lacks an end. */
    @Override
    public boolean isWeekSummerTimeInvalid(String startTime, String endTime) {
        return !validateSummerTime(startTime, endTime);
    }

    @Override
    public void setSummerTimeByDay(final SummerTimeInfo info) {
        save(DeviceConstant.SummerTimeMode.day, info);
    }

    @Override
    public void setSummerTimeByWeek(final SummerTimeInfo info) {
        save(DeviceConstant.SummerTimeMode.week, info);
    }

    private void save(final DeviceConstant.SummerTimeMode mode, final SummerTimeInfo info) {
        // Saving only needs a plain MvpView to show the progress dialog; closing the page also
        // requires detailView.
        MvpView v = view.get();
        if (v == null) {
            return;
        }
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // The time-zone index is sent as a decimal string.
                String timeZone = String.valueOf(info.getTimeZoneIndex());
                // The week mode goes to TimeZoneConfigByWeek; any other mode uses the by-day call.
                if (mode == DeviceConstant.SummerTimeMode.week) {
                    return ProviderLocator.getSaasProvider().configTimeZoneByWeek(deviceId, info.getAreaIndex(), timeZone,
                            info.getBeginSumTime(), info.getEndSumTime(), info.getOffset(), info.getAutoSummerTime(), TIMEOUT);
                }
                return ProviderLocator.getSaasProvider().configTimeZoneByDay(deviceId, info.getAreaIndex(), timeZone,
                        info.getBeginSumTime(), info.getEndSumTime(), info.getOffset(), info.getAutoSummerTime(), TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                SummerTimeDetailView v = detailView();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_success);
                    // The page closes only after a successful save, and only if it is still the
                    // active detail page.
                    v.closeView();
                }
            }

            @Override
            public void failed(BusinessException e) {
                // A failure uses the plain view without the active check, so the dialog is
                // dismissed and the page stays open for another try.
                MvpView v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    private SummerTimeDetailView detailView() {
        MvpView v = view.get();
        // The view also has to be active, so results that arrive after the page stops do not touch
        // it.
        return v instanceof SummerTimeDetailView && v.isViewActive() ? (SummerTimeDetailView) v : null;
    }

    @Override
    public void onDestroy() {
        // Disposes the calls shared by loading and saving.
        calls.dispose();
    }
}
