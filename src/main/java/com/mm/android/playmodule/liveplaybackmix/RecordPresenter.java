/*
 * Lists a channel's cloud records of the browsed day through DeviceRecordService, keeps the public
 * cloud ones sorted by start time, marks them on the DateSeekBar and tells the PlaybackRecordView
 * what to play. The bar and listener setters come before init, which registers this presenter with
 * the bar so that letting go of it reaches onTimeSelected. The records list is shared by the
 * search reply, onTimeSelected, getNextRecord and getRecords. Each search replaces the stored
 * handler, and release clears it, so only the newest reply is applied.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.playmodule.listener.PlaybackRecordView;
import com.mm.android.playmodule.service.DeviceRecordService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The day's cloud records behind a record playback's time line: searches them, marks them on the
 * DateSeekBar, picks the record to play after a search or a drag, and the one that follows.
 */
public class RecordPresenter implements DateSeekBar.OnTimeSelectedListener {
    private PlaybackRecordView listener;
    private DateSeekBar dateSeekBar;
    private TextView timeTextView;
    private RecyclerView alarmPicList;
    private Calendar calendar = Calendar.getInstance();
    private final List<RecordInfo> records = new ArrayList<>();
    private RecordInfo selectedRecord;
    private Handler handler;

    /**
     * Builds a new presenter on every call; nothing is shared between callers.
     */
    public static RecordPresenter getInstance() {
        return new RecordPresenter();
    }

    public void setListener(PlaybackRecordView listener) {
        this.listener = listener;
    }

    public void setDateSeekBar(DateSeekBar dateSeekBar) {
        this.dateSeekBar = dateSeekBar;
    }

    public void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    public void setAlarmPicList(RecyclerView alarmPicList) {
        this.alarmPicList = alarmPicList;
    }

    /**
     * The bar's start date follows at once if the bar is already set; markRecords sets it again
     * after each search.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        if (dateSeekBar != null) {
            dateSeekBar.setStartDate(calendar);
        }
    }

    /**
     * Does nothing if called before setDateSeekBar, and then a drag on the bar never selects a
     * record.
     */
    public void init() {
        if (dateSeekBar != null) {
            dateSeekBar.setOnTimeSelectedListener(this);
        }
    }

    /**
     * Formats in the device's default time zone as a 24-hour clock.
     */
    public String formatTime(long timeInMs) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(timeInMs);
    }

    /** The browsed day as the search takes it. */
    public String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Lists the channel's cloud records of the day. Then startTime 0 leaves the playing record, -1
     * plays the day's last record and -2 its first (a day back or forward), another time the record
     * holding it; an empty day plays nothing (null).
     */
    public void searchRecords(String date, DHChannel channel, final long startTime, RecordInfo.RecordType type, boolean show) {
        if (channel == null) {
            return;
        }
        // A clone, so moving it to midnight leaves the browsed calendar as it was.
        final Calendar day = (Calendar) calendar.clone();
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(channel.getDeviceId());
        query.setChannelIndex(channel.getChannelIdInterValue());
        query.setEventType(RecordInfo.RecordEventType.CloudAll);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        query.setStartTime(day.getTimeInMillis());
        // The window ends at 23:59:59.000 of the day, which is midnight plus 86,399,000 ms.
        query.setEndTime(day.getTimeInMillis() + 24L * 3600 * 1000 - 1000);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A reply to an older search, or one arriving after release, finds a different
                // handler stored and is dropped.
                if (handler != this || listener == null) {
                    return;
                }
                // The list is cleared even when the search fails (what other than 1), so the bar
                // then shows no records and any requested play gets null.
                records.clear();
                if (msg.what == 1 && msg.obj instanceof List) {
                    for (Object item : (List<?>) msg.obj) {
                        if (item instanceof RecordInfo && ((RecordInfo) item).getType() == RecordInfo.RecordType.PublicCloud) {
                            records.add((RecordInfo) item);
                        }
                    }
                }
                // Sorting by start is what lets -1 and -2 pick the last and first records and lets
                // recordAt scan in time order.
                Collections.sort(records, new Comparator<RecordInfo>() {
                    @Override
                    public int compare(RecordInfo a, RecordInfo b) {
                        return Long.compare(a.getStartTime(), b.getStartTime());
                    }
                });
                markRecords();
                // With startTime 0 the player is not told anything, but the day's end is still
                // reported below.
                if (startTime != 0) {
                    RecordInfo record;
                    if (records.isEmpty()) {
                        record = null;
                    } else if (startTime == -1) {
                        record = records.get(records.size() - 1);
                    } else if (startTime == -2) {
                        record = records.get(0);
                    } else {
                        record = recordAt(startTime);
                    }
                    // Offset 0 plays the chosen record from its own start.
                    listener.playRecordInfo(record, 0);
                }
                listener.searchRecordForOneDayEnd();
            }
        };
        new DeviceRecordService().queryRecordList(query, null, handler);
    }

    private void markRecords() {
        if (dateSeekBar == null) {
            return;
        }
        long[][] ranges = new long[records.size()][];
        for (int i = 0; i < records.size(); i++) {
            ranges[i] = new long[]{records.get(i).getStartTime(), records.get(i).getEndTime()};
        }
        dateSeekBar.setStartDate(calendar);
        dateSeekBar.setRecordRanges(ranges);
    }

    /** The record holding the time, else the first one starting after it. */
    private RecordInfo recordAt(long timeInMs) {
        for (RecordInfo record : records) {
            // This returns the first record in the list whose end lies after the time. With
            // records 10:00–10:05 and 11:00–11:10, a time of 10:30 gives the 11:00 record and
            // 12:00 gives null.
            if (timeInMs < record.getEndTime()) {
                return record;
            }
        }
        return null;
    }

    /** The bar was let go: the record there plays from that time. */
    @Override
    public void onTimeSelected(long timeInMs) {
        RecordInfo record = recordAt(timeInMs);
        if (record == null || listener == null) {
            return;
        }
        if (timeTextView != null) {
            // In a gap the record's start replaces the time, so letting go at 10:30 plays and
            // shows 11:00.
            timeTextView.setText(formatTime(Math.max(timeInMs, record.getStartTime())));
        }
        selectedRecord = record;
        listener.markFirstPlay();
        listener.playRecordInfo(record, Math.max(timeInMs, record.getStartTime()));
    }

    public RecordInfo getNextRecord(String recordId) {
        // The loop stops before the last index, so the last record, or an id not in the list,
        // yields null.
        for (int i = 0; i < records.size() - 1; i++) {
            if (records.get(i).getStringId().equals(recordId)) {
                return records.get(i + 1);
            }
        }
        return null;
    }

    /** The bar follows the player unless the user holds it. */
    public boolean canUpdateProgress(boolean isCloudRecord) {
        // Returns true while no bar is set; otherwise only while the user is not holding the bar.
        return dateSeekBar == null || !dateSeekBar.isPressed();
    }

    public void selectRecord(RecordInfo record) {
        selectedRecord = record;
    }

    public RecordInfo getSelectedRecord() {
        return selectedRecord;
    }

    public List<RecordInfo> getRecords() {
        // Returns the live list, which each search clears and refills.
        return records;
    }

    /** A key for the device was entered: nothing of the day's list depends on it here. */
    public void onPasswordChanged(String deviceId) {
    }

    public void release() {
        // Clearing the handler makes a pending search reply fail the handler check, so it changes
        // nothing.
        handler = null;
        listener = null;
        records.clear();
    }
}
