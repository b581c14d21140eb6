package com.velvara.timeline.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Presenter for timeline display.
 */
public interface TimeLinePresenter extends BasePresenter {
    /**
     * Delete a list of records.
     *
     * @param deviceSn
     *            Device SN
     * @param channelId
     *            Channel id
     * @param records
     *            Records to be deleted
     */
    void deleteRecords(String deviceSn, String channelId, List<RecordInfo> records);

    /**
     * Load a page of timeline records.
     *
     * @param channelUuid
     *            Channel UUID
     * @param deviceUuid
     *            Device UUID
     * @param startTime
     *            Query start time
     * @param endTime
     *            Query end time
     * @param count
     *            Query record count
     * @param streamType
     *            Stream type
     * @param firstPage
     *            True is first page
     */
    void loadRecords(String channelUuid, String deviceUuid, long startTime, long endTime, int count, String streamType,
            boolean firstPage);

    /**
     * Get device's position in the devices list.
     *
     * @param defaultDevice
     *            The device to be found
     * @return The device's position in the devices list
     */
    int getDevicePosition(DHDevice defaultDevice);

    /**
     * Load devices which have a channel with a using or expired human strategy.
     *
     * @param isFullScreen
     *            isFullScreen
     */
    void loadDevices(boolean isFullScreen);
}
