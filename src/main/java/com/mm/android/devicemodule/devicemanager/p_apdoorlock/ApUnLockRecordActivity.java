/*
 * Shows an accessory lock's unlock records through the door-lock record screen it extends. Each
 * accessory record is converted into the row type that screen draws, and the presenter's load and
 * count signals drive its loading and empty states.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.constract.UnlockRecordView;
import com.mm.android.devicemodule.devicemanager.p_doorlock.UnlockRecordActivity;
import com.mm.android.devicemodule.mvp.presenter.ApUnlockRecordPresenter;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock records of an accessory lock (the "DHAP_INFO" extra): the lock's record list, filled
 * by ApUnlockRecordPresenter.
 */
public class ApUnLockRecordActivity<T extends LoadStateView> extends UnlockRecordActivity<T> implements UnlockRecordView {

    @Override
    public void initPresenter() {
        presenter = (T) new ApUnlockRecordPresenter<>(this);
    }

    @Override
    public void clear() {
        // Clearing is done by showing an empty list.
        showUnlockRecords(new ArrayList<UnlockRecordInfo>());
    }

    @Override
    public void setLoadingFlag(boolean loading) {
        // Only the end of loading is acted on; a start leaves the screen as it is.
        if (!loading) {
            hideRecordLoading();
        }
    }

    @Override
    public void setTotal(int total) {
        // The list is marked empty only when the total is zero.
        setRecordEmpty(total == 0);
    }

    @Override
    public void showRecords(List<ApUnlockRecordInfo> records) {
        List<UnlockRecordInfo> rows = new ArrayList<>();
        for (ApUnlockRecordInfo record : records) {
            UnlockRecordInfo row = new UnlockRecordInfo();
            row.setRecordId(record.getRecordId());
            row.setName(record.getName());
            // The record's type is shown as the row title.
            row.setTitle(record.getType());
            row.setLocalTime(record.getLocalTime());
            rows.add(row);
        }
        showUnlockRecords(rows);
    }
}
