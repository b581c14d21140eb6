/*
 * Keeps the records shown so far in records and pages on from the last one's id. startRefresh and
 * loadMore both go through load, which runs the query through calls. On success load clears the
 * list for a first page, appends the page and shows a copy. Results and failures reach the view
 * only while it is still alive, and onDestroy disposes calls so nothing more arrives.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.CallRecordView;
import com.mm.android.devicemodule.devicemanager.constract.RefreshStateView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The call records of a lock, doorbell or intercom (the "DHDEVICE_INFO" device, else the "device_id"
 * extra) from the cloud (cloud.message.GetCallRecordList), newest first, a page at a time:
 * startRefresh reads the first page again, stopRefresh the page after the last record shown.
 */
public class CallRecordPresenter<V extends CallRecordView> implements RefreshStateView {
    /**
     * Records asked for in each query.
     */
    private static final int PAGE = 20;
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private final List<CallRecordInfo> records = new ArrayList<>();
    private String deviceId;

    public CallRecordPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        DHDevice device = (DHDevice) intent.getSerializableExtra("DHDEVICE_INFO");
        // The device object wins; the plain id extra is read only when it is absent.
        deviceId = device != null ? device.getDeviceId() : intent.getStringExtra("device_id");
    }

    @Override
    public void startRefresh() {
        // -1 as afterRecordId asks for the newest page.
        load(-1, true);
    }

    @Override
    public void loadMore() {
        // With nothing shown yet there is no last id, so this reads from the start instead.
        if (records.isEmpty()) {
            load(-1, true);
        } else {
            // The last record's id, parsed as a long, is the point to continue from: a last id of
            // "1052" asks for the records after 1052.
            load(Long.parseLong(records.get(records.size() - 1).getCallRecordId()), false);
        }
    }

    private void load(final long afterRecordId, final boolean fromStart) {
        // The device's current UTC offset in seconds: UTC+8 gives 28800000 ms, divided by 1000
        // gives 28800.
        final int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        calls.run(new CloudCalls.Call<List<CallRecordInfo>>() {
            @Override
            public List<CallRecordInfo> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().queryCallRecords(deviceId, afterRecordId, PAGE, offset, TIMEOUT);
            }
        }, new CloudCalls.Done<List<CallRecordInfo>>() {
            @Override
            public void done(List<CallRecordInfo> page) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.completeRefresh();
                if (fromStart) {
                    // A first page replaces the list; a later page is appended to it.
                    records.clear();
                }
                records.addAll(page);
                // A copy, so the view doesn't hold the list that later pages change.
                v.showCallRecords(new ArrayList<>(records));
                v.showEmptyView(records.isEmpty());
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    // The refresh indicator is stopped on failure too; the records shown stay as
                    // they were.
                    v.completeRefresh();
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
