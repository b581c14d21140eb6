/*
 * Fetches the lock's use records from the cloud and shows them through the inherited `pages`
 * helper. `refreshRecords` passes its handler through `newRead` before sending the request. The
 * reply is read into `pages`, and then `loadRecords` shows every record up to the current page. A
 * reply that arrives after the view is inactive is dropped, so nothing touches a closed page.
 */
package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.UseRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.LockUseRecord;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/** Reads the operation records of the lock from the cloud and shows them a page at a time. */
public class UseRecordPresenter extends LockRecordPresenter<LockUseRecord> {
    private final UseRecordView view;
    private final LockBean lockBean;

    public UseRecordPresenter(UseRecordView view, LockBean lockBean) {
        super(LockUseRecord.class);
        this.view = view;
        this.lockBean = lockBean;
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
                // When `pages.read` rejects the reply, a toast is shown but `loadRecords` still
                // runs, so `finishRefresh` always stops the refresh indicator.
                if (!pages.read(msg)) {
                    view.showToastInfo(R.string.device_manager_load_failed);
                }
                loadRecords(false);
            }
        });
        // A null `lockBean` passes a null serial number instead of failing at this point.
        ProviderLocator.getBleLockProvider().getUseRecords(lockBean == null ? null : lockBean.getDeviceSN(), recordHandler);
    }

    /** Shows the records up to the current page; isLoadMore marks a pull-up. */
    public void loadRecords(boolean isLoadMore) {
        // The empty view and the list come from the same `shown` list, so an empty result shows
        // the empty state.
        List<LockUseRecord> shown = pages.upToPage();
        view.showEmptyView(shown.isEmpty());
        view.showRecords(shown);
        view.finishRefresh();
    }
}
