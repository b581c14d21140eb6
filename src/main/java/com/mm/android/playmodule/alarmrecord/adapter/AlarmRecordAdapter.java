/*
 * Keeps one day's cloud and device records in two lists and shows them as a single grid whose
 * positions run through the cloud list first, then the device list. Selection state lives on each
 * AdapterRecordDataInfo wrapper, and each change to it goes through notifySelection, which reports
 * counts to the RecordAdapterCallback. setLoading switches select mode and clears selections,
 * while toggleSelect and setAllSelected change them. The two getSelected methods build fresh lists
 * on each call.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid of one day's records: cloud records first, then the device's own, each with its start
 * time. In select mode a tap toggles a record and the screen is told how many are selected and how
 * many of those a download would add.
 */
public class AlarmRecordAdapter extends BaseAdapter {
    private final Context context;
    private final String deviceSncode;
    /**
     * Cloud and device records are held apart so each kind can be cleared on its own; all() joins
     * them in that order.
     */
    private final List<AdapterRecordDataInfo> cloudRecords = new ArrayList<>();
    private final List<AdapterRecordDataInfo> localRecords = new ArrayList<>();
    private RecordAdapterCallback callback;
    /**
     * Starts true; this class only stores and returns it.
     */
    private boolean hasMore = true;
    private boolean selectMode;

    public AlarmRecordAdapter(Context context, String deviceSncode) {
        this.context = context;
        this.deviceSncode = deviceSncode;
    }

    public void setCallback(RecordAdapterCallback callback) {
        this.callback = callback;
    }

    public void addRecords(List<RecordInfo> records, AdapterRecordDataInfo.AdapterRecordDataType type) {
        List<AdapterRecordDataInfo> target = type == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord ? cloudRecords : localRecords;
        for (RecordInfo record : records) {
            target.add(new AdapterRecordDataInfo(record, type));
        }
        // After appending, the callback hears whether both lists are still empty. For example, an
        // empty batch added to empty lists still reports true.
        notifyDataSetChanged();
        if (callback != null) {
            callback.onEmptyStateChanged(isRecordEmpty());
        }
    }

    /**
     * Clearing does not report the empty state; showEmptyState does that on demand.
     */
    public void clearAll() {
        cloudRecords.clear();
        localRecords.clear();
        notifyDataSetChanged();
    }

    public void clearCloudRecords() {
        cloudRecords.clear();
        notifyDataSetChanged();
    }

    public void clearLocalRecords() {
        localRecords.clear();
        notifyDataSetChanged();
    }

    public int getLocalRecordCount() {
        return localRecords.size();
    }

    public boolean isCloudRecordEmpty() {
        return cloudRecords.isEmpty();
    }

    public boolean isRecordEmpty() {
        return cloudRecords.isEmpty() && localRecords.isEmpty();
    }

    public void showEmptyState() {
        if (callback != null) {
            callback.onEmptyStateChanged(isRecordEmpty());
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<RecordInfo> getRecordList() {
        ArrayList<RecordInfo> list = new ArrayList<>();
        for (AdapterRecordDataInfo info : all()) {
            list.add(info.getRecord());
        }
        return list;
    }

    /**
     * Built anew on each call, so index-based methods see the current order. With 3 cloud and 2
     * device records, positions 0 to 2 are cloud and 3 to 4 are device.
     */
    private List<AdapterRecordDataInfo> all() {
        List<AdapterRecordDataInfo> list = new ArrayList<>(cloudRecords);
        list.addAll(localRecords);
        return list;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Enters (true) or leaves select mode; selections are cleared either way. */
    public void setLoading(boolean selectMode) {
        this.selectMode = selectMode;
        for (AdapterRecordDataInfo info : all()) {
            info.setSelected(false);
        }
        notifyDataSetChanged();
        // The counts are sent before onSelectionChanged, and neither is sent without a callback.
        if (callback != null) {
            notifySelection();
            callback.onSelectionChanged(selectMode);
        }
    }

    public void toggleSelect(int position) {
        List<AdapterRecordDataInfo> list = all();
        // Out-of-range positions are ignored; otherwise the flag flips, so two taps restore the
        // original state.
        if (position < 0 || position >= list.size()) {
            return;
        }
        AdapterRecordDataInfo info = list.get(position);
        info.setSelected(!info.isSelected());
        notifyDataSetChanged();
        notifySelection();
    }

    public void setAllSelected(boolean selected) {
        for (AdapterRecordDataInfo info : all()) {
            info.setSelected(selected);
        }
        notifyDataSetChanged();
        notifySelection();
    }

    public boolean isAllSelected() {
        List<AdapterRecordDataInfo> list = all();
        for (AdapterRecordDataInfo info : list) {
            if (!info.isSelected()) {
                return false;
            }
        }
        // An empty grid is never all selected; the loop alone would return true when there are no
        // items.
        return !list.isEmpty();
    }

    private void notifySelection() {
        if (callback == null) {
            return;
        }
        // The first count is every selected record, and the second drops those with a download
        // task. For example, 4 selected with 1 already downloading gives (4, 3). onLoadingChanged
        // then gets whether the whole grid is selected.
        callback.updateBottomBar(getSelectedCloudRecords().size(), getSelectedLocalRecords().size());
        callback.onLoadingChanged(isAllSelected());
    }

    public boolean hasSelectedCloudRecords() {
        return !getSelectedCloudRecords().isEmpty();
    }

    public boolean hasSelectedLocalRecords() {
        return !getSelectedLocalRecords().isEmpty();
    }

    /** The selected records of the grid, cloud or device ones: what share and delete act on. */
    public List<RecordInfo> getSelectedCloudRecords() {
        List<RecordInfo> result = new ArrayList<>();
        for (AdapterRecordDataInfo info : all()) {
            if (info.isSelected()) {
                result.add(info.getRecord());
            }
        }
        return result;
    }

    /** The selected records no download runs or waits for: what a download adds to the list. */
    public List<RecordInfo> getSelectedLocalRecords() {
        List<RecordInfo> result = new ArrayList<>();
        for (RecordInfo record : getSelectedCloudRecords()) {
            // findTask is asked once per selected record on each call, and notifySelection calls
            // this on every selection change.
            if (ProcessDownloadManager.getInstance(context).findTask(record) == null) {
                result.add(record);
            }
        }
        return result;
    }

    /** A download of the record changed state: the grid is redrawn. */
    public void refreshDownloadState(String recordId) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cloudRecords.size() + localRecords.size();
    }

    @Override
    public RecordInfo getItem(int position) {
        // Unlike toggleSelect, there is no range check here: the position must lie between 0 and
        // getCount() - 1.
        return all().get(position).getRecord();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.play_module_item_alarm_record, parent, false);
        AdapterRecordDataInfo info = all().get(position);
        TextView time = (TextView) view.findViewById(R.id.tv_record_time);
        // The start time, in milliseconds, is formatted in the default time zone as hours, minutes
        // and seconds, with a new formatter made for each row.
        time.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(info.getRecord().getStartTime())));
        ImageView check = (ImageView) view.findViewById(R.id.iv_record_select);
        // The check mark shows only in select mode, and its selected state draws the record's
        // flag. Both are set on every bind because convertView may come from another row.
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setSelected(info.isSelected());
        return view;
    }
}
