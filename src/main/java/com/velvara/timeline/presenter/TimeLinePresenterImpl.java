/*
 * Drives the timeline screen for a TimeLineView. loadDevices picks devices from the device cache
 * that own a qualifying channel and hands those channels to RecordIdCache. loadRecords pages
 * through records with a cursor, and deleteRecords removes records and tells the view. Results
 * come back on LifecycleHandler instances through the timeline provider. The fields firstPage and
 * lastRecordId are shared between loadRecords and one reused LoadRecordsHandler, so each later
 * request uses the id of the last record of the page before it.
 */
package com.velvara.timeline.presenter;

import android.os.Message;

import com.velvara.timeline.R;
import com.velvara.timeline.contract.TimeLinePresenter;
import com.velvara.timeline.contract.TimeLineView;
import com.velvara.timeline.model.RecordIdCache;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter implementation for timeline.
 */
public class TimeLinePresenterImpl<T extends TimeLineView> extends BasePresenterImpl<T> implements TimeLinePresenter {
    /**
     * Filled only by loadDevices; the order of devices is what getDevicePosition reports.
     */
    private List<DHChannel> channels = new ArrayList<>();
    private List<DHDevice> devices = new ArrayList<>();
    /**
     * Id of the last loaded record, used to request the next page.
     */
    long lastRecordId = -1;

    /**
     * Created on the first loadRecords call and reused after that, so every page reports to the
     * same handler.
     */
    private LifecycleHandler loadHandler = null;
    boolean firstPage = true;

    public TimeLinePresenterImpl(T view) {
        super(view);
    }

    @Override
    public void deleteRecords(String deviceSn, String channelId, final List<RecordInfo> records) {
        LifecycleHandler handler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void onStart() {
                TimeLinePresenterImpl.this.viewRef.get().showProgressDialog();
            }

            @Override
            public void onFinish() {
                TimeLinePresenterImpl.this.viewRef.get().dismissProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                // what 1 carries a Boolean result in obj; any other code takes arg1 as an error
                // code for the toast.
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        TimeLinePresenterImpl.this.viewRef.get().showToast(R.string.common_delete_success);
                        TimeLinePresenterImpl.this.viewRef.get().onRecordsDeleted(records);
                    } else {
                        TimeLinePresenterImpl.this.viewRef.get().showToast(R.string.device_setting_delete_failed);
                    }
                } else {
                    TimeLinePresenterImpl.this.viewRef.get().showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }
        };
        ProviderLocator.getTimeLineProvider().downloadRecordList(deviceSn, channelId, records, handler);
    }

    @Override
    public void loadRecords(String channelUuid, String deviceUuid, long startTime, long endTime, int count,
            String streamType, boolean firstPage) {
        // Stored before the request so LoadRecordsHandler.onStart and its callbacks read this
        // call's value.
        this.firstPage = firstPage;
        if (loadHandler == null) {
            loadHandler = new LoadRecordsHandler(viewRef);
        }
        if (this.firstPage) {
            // A first page drops the old cursor, while later pages pass the id of the last record
            // received; example: after a page ending with id 500, the next call passes 500.
            this.lastRecordId = -1;
        }
        ProviderLocator.getTimeLineProvider().downloadRecord(channelUuid, deviceUuid, startTime, endTime, lastRecordId,
                count, streamType, loadHandler);
    }

    @Override
    public int getDevicePosition(DHDevice defaultDevice) {
        // A null device and a device not in the list both give 0, the same as the first position.
        if (null == defaultDevice) {
            return 0;
        }
        int result = 0;
        for (DHDevice item : devices) {
            if (item.getDeviceId().equals(defaultDevice.getDeviceId())) {
                result = devices.indexOf(item);
            }
        }
        return result;
    }

    @Override
    public void loadDevices(boolean isFullScreen) {
        // Load the devices with timeline
        List<DHDevice> list = ProviderLocator.getDeviceCacheManager().getDeviceList();
        // Both lists are cleared first, so an empty device cache shows the view an empty list.
        devices.clear();
        channels.clear();
        if (list == null || list.size() == 0) {
            viewRef.get().showDevices(devices, isFullScreen);
            return;
        }
        for (DHDevice device : list) {
            // This local list shadows the field; the field is reached as this.channels.
            List<DHChannel> channels = ProviderLocator.getDeviceCacheManager().getChannelList(device.getDeviceId());
            if (channels != null && channels.size() > 0) {
                for (DHChannel ch : channels) {
                    if (ch == null) {
                        continue;
                    }
                    if (ch.getHumanStrategyStatus() == null) {
                        continue;
                    }
                    // Only channels whose status name is using or expired pass; a null status was
                    // already skipped.
                    if (!(ch.getHumanStrategyStatus().equals(DHChannel.HumanStrategyStatus.using.name())
                            || ch.getHumanStrategyStatus().equals(DHChannel.HumanStrategyStatus.expired.name()))) {
                        continue;
                    }
                    // Shared channels are kept only when they have the alarmMsg function; other
                    // channels are always kept.
                    boolean isVisibl = true;
                    if (ch.isShared()) {
                        isVisibl &= DeviceUtils.hasFunction(ch,
                                DHDevice.Function.alarmMsg.name());
                    }

                    if (isVisibl) {
                        // contains keeps a device only once, even when several of its channels
                        // qualify.
                        if (!devices.contains(device)) {
                            devices.add(device);
                        }
                        if (!this.channels.contains(ch)) {
                            this.channels.add(ch);
                        }
                    }
                }
            }
        }
        // Here channels is the field again; RecordIdCache copies it and reloads its stored ids.
        RecordIdCache.getInstance().setChannels(channels);
        viewRef.get().showDevices(devices, isFullScreen);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Handler for paged list results.
     *
     * @param <E> item type of the list
     */
    abstract class PagedListHandler<E> extends LifecycleHandler<T> {
        public PagedListHandler(WeakReference ref) {
            super(ref);
        }

        @Override
        protected void handleBusiness(Message msg) {
            // what 1 and 3 carry a list in obj, and 2 carries an error code in arg1; other codes
            // are ignored.
            switch (msg.what) {
                case 1:
                case 3: {
                    List<E> list = (List<E>) msg.obj;
                    // A null or empty list calls onLoadError(-1), the end marker, without calling
                    // onRecordsReceived.
                    if (list == null || list.isEmpty()) {
                        onLoadError(-1);
                    } else {
                        onRecordsReceived(list);
                        // A page shorter than getPageSize marks the end: with 60, a page of 60
                        // lets loading continue, while a page of 42 reports completion and still
                        // keeps its last id as the cursor.
                        if (list.size() != getPageSize()) {
                            onLoadError(-1);
                            onPageLoaded(list);
                        } else {
                            onPageLoaded(list);
                        }
                    }
                    break;
                }
                case 2: {
                    onLoadError(msg.arg1);
                    break;
                }
                default:
                    break;
            }
        }

        abstract int getPageSize();

        abstract void onRecordsReceived(List<E> records);

        abstract void onPageLoaded(List<E> records);

        abstract void onLoadError(int code);
    }

    /**
     * The loading of timeline records.
     */
    class LoadRecordsHandler extends PagedListHandler {
        LoadRecordsHandler(WeakReference ref) {
            super(ref);
        }

        @Override
        protected void onStart() {
            // Reads the presenter's firstPage, set by the loadRecords call that started this load.
            TimeLinePresenterImpl.this.viewRef.get().setFirstPageLoading(firstPage);
        }

        @Override
        public void onFinish() {

        }

        @Override
        int getPageSize() {
            // Compared with the size of the returned list, so a count other than 60 passed to
            // loadRecords makes even a full page look like the last one.
            return 60;
        }

        @Override
        void onRecordsReceived(List records) {
            // Saves the last record's id as the cursor for the next page before the view receives
            // the records.
            RecordInfo last = (RecordInfo) records.get(records.size() - 1);
            lastRecordId = last.getId();
            TimeLinePresenterImpl.this.viewRef.get().showRecords(records, firstPage);
        }

        @Override
        void onLoadError(int code) {
            // -1 is the internal end marker, so only real error codes reach showError; completion
            // is signalled in both cases.
            if (code != -1) {
                TimeLinePresenterImpl.this.viewRef.get().showError(code);
            }
            TimeLinePresenterImpl.this.viewRef.get().setLoadComplete(firstPage);
        }

        @Override
        void onPageLoaded(List records) {
            RecordInfo last = (RecordInfo) records.get(records.size() - 1);
            lastRecordId = last.getId();
        }
    }
}
