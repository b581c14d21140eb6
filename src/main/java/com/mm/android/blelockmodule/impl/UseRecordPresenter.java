package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.UseRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.LockUseRecord;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/** Reads the operation records of the lock from the cloud and shows them a page at a time. */
public class UseRecordPresenter implements BasePresenter {
    static final int PAGE_SIZE = 20;

    private final UseRecordView view;
    private final LockBean lockBean;
    private final List<LockUseRecord> records = new ArrayList<>();
    private int pageIndex = 1;
    private int shown;
    private MessageHandler recordHandler;

    public UseRecordPresenter(UseRecordView view, LockBean lockBean) {
        this.view = view;
        this.lockBean = lockBean;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean hasMore() {
        return shown < records.size();
    }

    public void refreshRecords() {
        if (recordHandler != null) {
            recordHandler.cancel();
        }
        recordHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                records.clear();
                if (msg.what == 1 && msg.obj instanceof List) {
                    for (Object item : (List<?>) msg.obj) {
                        if (item instanceof LockUseRecord) {
                            records.add((LockUseRecord) item);
                        }
                    }
                } else {
                    view.showToastInfo(R.string.device_manager_load_failed);
                }
                loadRecords(false);
            }
        };
        ProviderLocator.getBleLockProvider().getUseRecords(lockBean == null ? null : lockBean.getDeviceSN(), recordHandler);
    }

    /** Shows the records up to the current page; isLoadMore marks a pull-up. */
    public void loadRecords(boolean isLoadMore) {
        shown = Math.min(records.size(), pageIndex * PAGE_SIZE);
        view.showEmptyView(shown == 0);
        view.showRecords(new ArrayList<>(records.subList(0, shown)));
        view.finishRefresh();
    }

    @Override
    public void onDestroy() {
        if (recordHandler != null) {
            recordHandler.cancel();
        }
    }
}
