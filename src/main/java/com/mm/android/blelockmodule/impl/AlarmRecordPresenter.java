/*
 * Pages through the lock's alarm records, fetched from the cloud by the lock's serial.
 * refreshRecords fetches again and feeds the reply to the pages state shared through
 * LockRecordPresenter; requestRecords then hands the view the current page. init must run first,
 * or the request goes out with a null serial.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;
import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.AlarmRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** Reads the alarm records of the lock from the cloud and hands the view one page at a time. */
public class AlarmRecordPresenter extends LockRecordPresenter<AlarmDetailInfo> {
    private final AlarmRecordView view;
    private LockBean lockBean;

    public AlarmRecordPresenter(AlarmRecordView view) {
        super(AlarmDetailInfo.class);
        this.view = view;
    }

    public void init(Intent intent) {
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
    }

    public boolean hasMoreRecords() {
        return pages.hasMore();
    }

    public void refreshRecords() {
        view.setLoading(true);
        MessageHandler recordHandler = newRead(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // A reply that arrives after the page has closed is dropped before it touches the
                // view.
                if (!view.isViewActive()) {
                    return;
                }
                view.setLoading(false);
                // A failed read still ends in requestRecords, so the list and the refresh
                // indicator are settled either way.
                if (!pages.read(msg)) {
                    view.showToastInfo(R.string.device_manager_load_failed);
                }
                requestRecords(false);
            }
        });
        ProviderLocator.getBleLockProvider().getAlarmRecords(lockBean == null ? null : lockBean.getDeviceSN(), recordHandler);
    }

    /** Shows the current page; isLoadMore marks a pull-up. */
    public void requestRecords(boolean isLoadMore) {
        List<AlarmDetailInfo> page = pages.page();
        // The empty state is tied to page one: an empty later page leaves it hidden.
        view.showEmptyView(page.isEmpty() && pages.pageIndex == 1);
        view.showAlarmRecords(page);
        view.onRefreshFinished();
    }
}
