package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

import java.util.Calendar;
import java.util.Date;

/**
 * Time line of one day: its progress is the second of the day from the start date. The day's
 * records are marked on it; dragging it picks the time to play from (OnTimeSelectedListener).
 */
public class DateSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private Date startDate = new Date();
    private long[][] recordRanges = new long[0][];
    private OnTimeSelectedListener timeSelectedListener;

    public DateSeekBar(Context context) {
        super(context);
        setMax(24 * 60 * 60 - 1);
        setOnSeekBarChangeListener(this);
        setStartDate(Calendar.getInstance());
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    /** The day shown: the bar starts at its 00:00:00. */
    public void setStartDate(Calendar day) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        startDate = start.getTime();
    }

    public Date getStartDate() {
        return startDate;
    }

    /** Seconds from the start date. */
    public void setProgress(long seconds) {
        setProgress((int) Math.max(0, Math.min(getMax(), seconds)));
    }

    /** The time the bar points at, in seconds since 1970. */
    public long getCurTime() {
        return startDate.getTime() / 1000 + getProgress();
    }

    /** Start and end (ms) of each record of the day. */
    public void setRecordRanges(long[][] ranges) {
        recordRanges = ranges;
    }

    public long[][] getRecordRanges() {
        return recordRanges;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        timeSelectedListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (timeSelectedListener != null) {
            timeSelectedListener.onTimeSelected(getCurTime() * 1000);
        }
    }

    public interface OnTimeSelectedListener {
        /** The user let go of the bar at this time (ms). */
        void onTimeSelected(long timeInMs);
    }
}
