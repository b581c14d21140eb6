package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Progress of one record, in seconds from its start. The record's times are set relative (play
 * offsets, ms) and absolute (clock times, ms); the bar reports the current and end time texts, and
 * a drag as touch start, the selected progress and touch end.
 */
public class RecordProgressBar extends SeekBar implements PlaybackProgressSource, SeekBar.OnSeekBarChangeListener {
    private RecordProgressBarListener listener;
    private long relativeStartTime;
    private long relativeEndTime;
    private long absoluteStartTime;
    private long absoluteEndTime;
    private boolean hlsHeaderRecord;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setRecordProgressBarListener(RecordProgressBarListener listener) {
        this.listener = listener;
    }

    public void setRelativeStartTime(long relativeStartTime) {
        this.relativeStartTime = relativeStartTime;
        updateMax();
    }

    public void setRelativeEndTime(long relativeEndTime) {
        this.relativeEndTime = relativeEndTime;
        updateMax();
        if (listener != null) {
            listener.onEndTimeChanged(this, duration(relativeEndTime - relativeStartTime));
        }
    }

    public void setAbsoluteStartTime(long absoluteStartTime) {
        this.absoluteStartTime = absoluteStartTime;
        updateMax();
    }

    public void setAbsoluteEndTime(long absoluteEndTime) {
        this.absoluteEndTime = absoluteEndTime;
        updateMax();
    }

    /** An HLS cloud record whose times count from its own header rather than the clock. */
    public void setHlsHeaderRecord(boolean hlsHeaderRecord) {
        this.hlsHeaderRecord = hlsHeaderRecord;
    }

    public void setCanTouchable(boolean touchable) {
        setEnabled(touchable);
    }

    /** The record's length in seconds: its relative times, else (a clock-timed record) its absolute ones. */
    private void updateMax() {
        long length = relativeEndTime > relativeStartTime ? relativeEndTime - relativeStartTime : absoluteEndTime - absoluteStartTime;
        setMax((int) Math.max(0, length / 1000));
    }

    /** The player's time (seconds, as the engine's onPlayerTime gives it): a clock time, or a play offset for an HLS header record. */
    public void setCurrentTime(long currentTime) {
        long start = hlsHeaderRecord ? relativeStartTime : absoluteStartTime;
        setProgress((int) Math.max(0, currentTime - start / 1000));
        if (listener != null) {
            listener.onCurrentTimeChanged(this, duration((long) getProgress() * 1000));
        }
    }

    public void reset() {
        setProgress(0);
        if (listener != null) {
            listener.onCurrentTimeChanged(this, duration(0));
        }
    }

    private static String duration(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(Math.max(0, ms));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onTouchStarted(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onProgressSelected(this, getProgress());
            listener.onTouchFinished(this);
        }
    }

    public interface RecordProgressBarListener {
        void onProgressChanged(PlaybackProgressSource source, int newProgress);

        void onTouchStarted(PlaybackProgressSource source);

        void onTouchFinished(PlaybackProgressSource source);

        void onEndTimeChanged(PlaybackProgressSource source, String timeText);

        void onCurrentTimeChanged(PlaybackProgressSource source, String timeText);

        void onProgressSelected(PlaybackProgressSource source, int progress);
    }

    /** The time line of a tool bar holding the bar: a touch on it, the progress it shows and where it was dragged. */
    public interface RecordProgressListener {
        void onTimeLineStart(PlaybackProgressSource source);

        void onTimeLineEnd(PlaybackProgressSource source);

        void onProgressUpdate(PlaybackProgressSource source, int progress);

        void onProgressDragged(PlaybackProgressSource source, int progress);

        void onProgressPressed(PlaybackProgressSource source, String tag);

        void onProgressReleased(PlaybackProgressSource source, String tag);
    }
}
