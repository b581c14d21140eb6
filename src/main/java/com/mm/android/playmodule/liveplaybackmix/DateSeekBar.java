package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

import com.mm.android.playmodule.liveplaybackmix.entity.ClipRect;

import java.util.ArrayList;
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
        if (fromUser && seekBarChangeListener != null) {
            seekBarChangeListener.onSeekProgress(this, getCurTime() * 1000, 0, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onSeekStart(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (timeSelectedListener != null) {
            timeSelectedListener.onTimeSelected(getCurTime() * 1000);
        }
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onSeekDateBar(this, getCurTime(), 0);
            seekBarChangeListener.onSeekTouchEnd(this);
        }
    }

    public interface OnTimeSelectedListener {
        /** The user let go of the bar at this time (ms). */
        void onTimeSelected(long timeInMs);
    }

    // The LAN record time line (records drawn as clips, zoom, the change listener)
    private OnSeekBarChangeListener seekBarChangeListener;
    private final ArrayList<ClipRect> clipRects = new ArrayList<>();

    /** Hears the user drag the bar: its progress, the time let go at (seconds since 1970) and zoom. */
    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
        void onScaleChanged(DateSeekBar dateSeekBar, float scale);

        void onSeekProgress(DateSeekBar dateSeekBar, long seekTime, float start, float end);

        void onSeekStart(DateSeekBar dateSeekBar);

        void onSeekFinished(DateSeekBar dateSeekBar, float start, float end);

        void onSeekDateBar(DateSeekBar dateSeekBar, long seekTime, int direction);

        void onSeekTouchEnd(DateSeekBar dateSeekBar);

        @Override
        default void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        default void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        default void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    public void setStartDate(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        setStartDate(day);
    }

    /** The bar's start, in ms since 1970. */
    public long getStartTime() {
        return startDate.getTime();
    }

    /** The bar's last second, in ms since 1970. */
    public long getEndTime() {
        return startDate.getTime() + getMax() * 1000L;
    }

    /** The day's records, drawn in their colours; the ranges follow them. */
    public void setClipRects(ArrayList<ClipRect> rects) {
        clipRects.clear();
        clipRects.addAll(rects);
        long[][] ranges = new long[rects.size()][];
        for (int i = 0; i < rects.size(); i++) {
            ranges[i] = new long[]{getStartTime() + rects.get(i).getStart() * 1000, getStartTime() + rects.get(i).getEnd() * 1000};
        }
        setRecordRanges(ranges);
        invalidate();
    }

    public int getClipRectCounts() {
        return clipRects.size();
    }

    /** No records: the bar back at the day's start. */
    public void reset() {
        clipRects.clear();
        setRecordRanges(new long[0][]);
        setProgress(0);
    }

    public void setCanTouch(boolean canTouch) {
        setEnabled(canTouch);
    }

    /** The zoom of the time line; the listener hears the change. */
    public void setScale(Float scale) {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onScaleChanged(this, scale);
        }
    }

    public void setScaleTextColor(int color) {
    }

    public void setScaleColor(int color) {
    }

    public void setFillColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
