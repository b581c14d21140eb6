package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom bar of the one-window (corridor) playback: the record's time line and the items tagged
 * "play", "capture", "record" and "sound". A tap on an item reports its tag; the time line reports
 * a drag as its start, the progress it moved to and its end.
 */
public class CorridorPlaybackToolBar extends LinearLayout implements PlaybackProgressSource, View.OnClickListener,
        RecordProgressBar.RecordProgressBarListener {
    private static final String[] ITEMS = {"play", "capture", "record", "sound"};

    private PlaybackToolBarListener toolBarListener;
    private RecordProgressBar.RecordProgressListener progressListener;
    private RecordProgressBar progressBar;

    public CorridorPlaybackToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaybackToolBarListener(PlaybackToolBarListener listener) {
        toolBarListener = listener;
    }

    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressListener listener) {
        progressListener = listener;
    }

    /** Binds the time line and the items of the layout; they start disabled until a record plays. */
    public void initItems() {
        progressBar = findViewWithTag("progress");
        progressBar.setRecordProgressBarListener(this);
        for (String tag : ITEMS) {
            View item = findViewWithTag(tag);
            item.setOnClickListener(this);
            item.setEnabled(false);
        }
        View download = findViewWithTag("download");
        if (download != null) {
            download.setOnClickListener(this);
        }
    }

    public void setItemSelected(boolean selected, String tag) {
        findViewWithTag(tag).setSelected(selected);
    }

    public void setItemEnabled(boolean enabled, String tag) {
        findViewWithTag(tag).setEnabled(enabled);
    }

    public boolean isItemSelected(String tag) {
        return findViewWithTag(tag).isSelected();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setRecordProgressBarTouchable(boolean touchable) {
        progressBar.setCanTouchable(touchable);
    }

    /** The record's clock times (ms) that the time line spans. */
    public void setAbsoluteStartTime(long time) {
        progressBar.setAbsoluteStartTime(time);
    }

    public void setAbsoluteEndTime(long time) {
        progressBar.setAbsoluteEndTime(time);
    }

    public void setCurrentTime(long time) {
        progressBar.setCurrentTime(time);
    }

    public void resetProgress() {
        progressBar.reset();
    }

    /** A record is ready in the window: the time line starts over. */
    public void reset() {
        resetProgress();
    }

    /** The record played to its end: "play" shows it stopped. */
    public void onFinished() {
        setItemSelected(false, "play");
    }

    public void disableAll() {
        for (String tag : ITEMS) {
            setItemEnabled(false, tag);
        }
    }

    @Override
    public void onClick(View v) {
        if (toolBarListener != null) {
            toolBarListener.onToolBarClick(v, (String) v.getTag());
        }
    }

    @Override
    public void onProgressChanged(PlaybackProgressSource source, int newProgress) {
        if (progressListener != null) {
            progressListener.onProgressUpdate(this, newProgress);
        }
    }

    @Override
    public void onTouchStarted(PlaybackProgressSource source) {
        if (progressListener != null) {
            progressListener.onTimeLineStart(this);
        }
    }

    @Override
    public void onTouchFinished(PlaybackProgressSource source) {
        if (progressListener != null) {
            progressListener.onTimeLineEnd(this);
        }
    }

    @Override
    public void onEndTimeChanged(PlaybackProgressSource source, String timeText) {
    }

    @Override
    public void onCurrentTimeChanged(PlaybackProgressSource source, String timeText) {
    }

    @Override
    public void onProgressSelected(PlaybackProgressSource source, int progress) {
        if (progressListener != null) {
            progressListener.onProgressDragged(this, progress);
        }
    }

    public interface PlaybackToolBarListener {
        void onToolBarClick(View v, String tag);
    }
}
