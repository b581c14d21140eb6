package com.mm.android.blelockmodule.f;

import android.os.Message;

import com.mm.android.blelockmodule.d.UnlockRecordView;
import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.mm.android.blelockmodule.impl.LockRecordPresenter;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.ble.BleKeyApi;

import java.util.List;

/**
 * Reads the unlock records stored in the lock over Bluetooth and hands them to the view a page at
 * a time (page 1 first). A refresh reads the lock again; a later page is cut from the records
 * already read.
 */
public class UnlockRecordPresenter extends LockRecordPresenter<UseRecordInfo> {
    private final UnlockRecordView view;
    private final LockBean lockBean;

    public UnlockRecordPresenter(UnlockRecordView view, LockBean lockBean) {
        super(UseRecordInfo.class);
        this.view = view;
        this.lockBean = lockBean;
    }

    public boolean hasMore() {
        return pages.hasMore();
    }

    /** Reads every record from the lock again, then shows the current page. */
    public void refreshRecords() {
        MessageHandler recordHandler = newRead(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.onLoadTimeOut(!pages.read(msg));
                loadRecords(false);
            }
        });
        String mac = lockBean == null ? null : lockBean.getDeviceMac();
        BleKeyApi bleProvider = ProviderLocator.getBleProvider();
        if (bleProvider == null) {
            // No Bluetooth link to the lock: the read fails at once.
            recordHandler.sendEmptyMessage(0);
            return;
        }
        bleProvider.queryKeyRecords(mac, recordHandler);
    }

    /** Shows the records up to the current page; isLoadMore marks a pull-up. */
    public void loadRecords(boolean isLoadMore) {
        List<UseRecordInfo> shown = pages.upToPage();
        view.onRecordsLoaded(shown);
        view.setEmptyVisible(shown.isEmpty());
        view.stopRefresh();
    }
}
