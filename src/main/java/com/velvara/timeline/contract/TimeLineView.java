package com.velvara.timeline.contract;

import com.mm.android.mobilecommon.base.callback.SelectionCallback;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * View interface for timeline record list.
 */
public interface TimeLineView extends MvpView, SelectionCallback {
    /**
     * Called when first page of timeline records is loading.
     *
     * @param firstPage
     *            True is first page
     */
    void setFirstPageLoading(boolean firstPage);

    /**
     * Called when a group of records has been deleted.
     *
     * @param deletedRecords
     *            The group of records deleted
     */
    void onRecordsDeleted(List<RecordInfo> deletedRecords);

    /**
     * Called when timeline records loading.
     *
     * @param records
     *            The group of records loading
     * @param firstPage
     *            True is first page
     */
    void showRecords(Object records, boolean firstPage);

    /**
     * Called when error occurred while loading timeline records.
     *
     * @param code
     *            Error code
     */
    void showError(int code);

    /**
     * Show devices.
     *
     * @param devices
     *            The devices list
     * @param isFullScreen
     *            isFullScreen
     */
    void showDevices(List<DHDevice> devices, boolean isFullScreen);

    /**
     * Set load complete.
     *
     * @param isFullScreen
     *            isFullScreen
     */
    void setLoadComplete(boolean isFullScreen);
}
