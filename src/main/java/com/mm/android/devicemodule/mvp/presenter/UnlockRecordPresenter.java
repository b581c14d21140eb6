/*
 * Pages through a lock's unlock records; the base class drives request, show and loading. request
 * fixes three values on the calling thread: the device id, the id of the last record held (or -1
 * to start over), and the local UTC offset in seconds. It then runs the query on the dispatcher
 * and posts the page as message 1 to the handler it was given. onDestroy disposes the dispatcher.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.constract.UnlockRecordView2;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;
import java.util.TimeZone;

/**
 * The unlock records of a lock (the "DHDEVICE_INFO" extra) from the cloud
 * (cloud.message.GetOpenDoorRecord), newest first, a page at a time: loadFirstPage reads the first
 * page again, loadNextPage the page after the last record shown.
 */
public class UnlockRecordPresenter<V extends UnlockRecordView2> extends PagedListPresenter<V, UnlockRecordInfo, UnlockRecordInfo> {
    private static final int PAGE = 20;
    private static final int TIMEOUT = 20000;

    private final RequestDispatcher dispatcher = new RequestDispatcher();
    private DHDevice device;

    public UnlockRecordPresenter(V view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (DHDevice) intent.getSerializableExtra("DHDEVICE_INFO");
    }

    @Override
    public void onDestroy() {
        dispatcher.dispose();
    }

    @Override
    protected void request(boolean fromStart, MessageHandler handler) {
        // Without a device the query still runs, with an empty id.
        final String deviceId = device == null ? "" : device.getDeviceId();
        // For a next page the items list must hold at least one record, or get throws; a fresh
        // start sends -1 instead of a record id.
        final long afterRecordId = fromStart ? -1 : items.get(items.size() - 1).getRecordId();
        // getOffset gives milliseconds, daylight saving included; for example, UTC+8 gives
        // 28800000, sent as 28800 seconds.
        final int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                List<UnlockRecordInfo> page = ProviderLocator.getSaasProvider().queryUnlockRecords(deviceId, afterRecordId, PAGE, offset, TIMEOUT);
                // If the observer no longer holds a handler, the fetched page is dropped.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, page).sendToTarget();
                }
            }
        });
    }

    @Override
    protected void show(V v, List<UnlockRecordInfo> records, int first) {
        v.showUnlockRecords(records);
        // The empty flag follows the list passed in; the first argument is not used here.
        v.setRecordEmpty(records.isEmpty());
    }

    @Override
    protected void loading(V v, boolean loading) {
        // Only the end of loading reaches the view; the start changes nothing.
        if (!loading) {
            v.hideRecordLoading();
        }
    }
}
