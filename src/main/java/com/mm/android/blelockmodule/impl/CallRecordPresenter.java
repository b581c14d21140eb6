/*
 * Reads a lock's call records through the lock provider and shows them a page at a time through
 * the shared pages object. dispatchIntentData must run first to supply the lock. refreshRecords
 * registers its handler through newRead, so the reply of an earlier read is cancelled. Its reply
 * fills the pages, and loadRecords shows everything up to the current page index.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;
import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.CallRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** Reads the call records of the lock from the cloud; a refresh reads them again. */
public class CallRecordPresenter extends LockRecordPresenter<AlarmDetailInfo> {
    private final CallRecordView view;
    /**
     * Null until dispatchIntentData runs; refreshRecords then passes a null serial.
     */
    private LockBean lockBean;

    public CallRecordPresenter(CallRecordView view) {
        super(AlarmDetailInfo.class);
        this.view = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
    }

    public boolean hasMore() {
        return pages.hasMore();
    }

    public void refreshRecords() {
        MessageHandler recordHandler = newRead(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                // read clears the old records before it checks the reply, so a failed read shows
                // an empty list along with the toast.
                if (!pages.read(msg)) {
                    view.showToastInfo(R.string.device_manager_load_failed);
                }
                loadRecords(false);
            }
        });
        ProviderLocator.getBleLockProvider().getCallRecords(lockBean == null ? null : lockBean.getDeviceSN(), recordHandler);
    }

    /** Shows the records up to the current page; isLoadMore marks a pull-up. */
    public void loadRecords(boolean isLoadMore) {
        // With pageIndex 2 and 45 records this is the first 40; it also sets the count that
        // hasMore compares against (40 < 45, so more remain).
        List<AlarmDetailInfo> shown = pages.upToPage();
        view.setEmptyVisible(shown.isEmpty());
        view.showRecords(shown);
        view.finishRefresh();
    }
}
