/*
 * Builds a playback bar from an inflated layout: a RecordProgressBar with current and end time
 * labels, play, sound, picture and record buttons, and a speed label. Progress bar events arrive
 * here and are passed on to an optional outer RecordProgressBarListener, with this bar as the
 * source; time changes also update the two labels. Button taps become numeric ids (play 9, picture
 * 7, sound 3, record 6) sent to a ToolBarListener, which is a DefaultToolBarActionListener until
 * another is set. setButtonVisible takes the same ids. The container's top margin tracks half of
 * the progress bar's height plus 1dp and is recomputed on each layout.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

public class HorizontalPlaybackToolBar extends FrameLayout implements View.OnClickListener,
    PlaybackProgressSource, RecordProgressBar.RecordProgressBarListener {

    private RecordProgressBar progressBar;
    private TextView currentTimeText;
    private TextView endTimeText;
    private ImageView playButton;
    private ImageView soundButton;
    private ImageView pictureButton;
    private ImageView recordButton;

    private RelativeLayout container;
    /**
     * Optional; each relay method checks it for null before forwarding.
     */
    private RecordProgressBar.RecordProgressBarListener progressBarListener;
    /**
     * Starts as a DefaultToolBarActionListener, so taps are handled before a caller sets its own.
     */
    private ToolBarListener toolBarListener;

    public HorizontalPlaybackToolBar(Context context) {
        this(context, null);
    }

    public HorizontalPlaybackToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPlaybackToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.play_module_horizonta_time_tool_bar, this);
        bindViews();
        initListeners();
    }

    /**
     * Takes the ids onClick reports; any other id throws NullPointerException, so setButtonVisible
     * accepts only 3, 9, 7 and 6.
     */
    private View getButtonById(int id) {
        switch (id) {
            case 3:
                return soundButton;
            case 9:
                return playButton;
            case 7:
                return pictureButton;
            case 6:
                return recordButton;
            default:
                throw new NullPointerException("no id for view");
        }
    }

    private void bindViews() {
        progressBar = findViewById(R.id.time_progressbar);
        currentTimeText = findViewById(R.id.tv_current_time);
        endTimeText = findViewById(R.id.tv_end_time);
        playButton = findViewById(R.id.play);
        soundButton = findViewById(R.id.sound);
        pictureButton = findViewById(R.id.picture);
        recordButton = findViewById(R.id.record);
        container = findViewById(R.id.layout);
        // The bar listens to its own progress bar so it can relay events and update the time
        // labels.
        progressBar.setRecordProgressBarListener(this);
    }

    private void initListeners() {
        toolBarListener = new DefaultToolBarActionListener();
        // At construction the progress bar has not been laid out, so its height is 0 and the
        // margin is only half of 1dp; onLayout recomputes it.
        updateContainerMargin();
        playButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    private void updateContainerMargin() {
        // Example: at density 3, 1dp is 3px; with a 30px bar the margin is (3 + 30) / 2 = 16.5,
        // cut to 16.
        float topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        topMargin += progressBar.getHeight();
        topMargin /= 2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Writes only when the value differs: setLayoutParams requests a new layout, and this runs
        // from onLayout, so an unconditional write would keep triggering layout.
        if (lp.topMargin != (int) topMargin) {
            lp.setMargins(0, (int) (topMargin), 0, 0);
            container.setLayoutParams(lp);
        }
    }

    private void setCurrentTimeText(String timeText) {
        currentTimeText.setText(timeText);
    }

    private void setEndTimeText(String timeText) {
        endTimeText.setText(timeText);
    }

    @Override
    public void onProgressChanged(PlaybackProgressSource source, int newProgress) {
        if (progressBarListener != null) {
            // Forwards with this bar as the source, not the inner progress bar.
            progressBarListener.onProgressChanged(this, newProgress);
        }
    }

    public void setPictureEnabled(boolean pictureEnabled) {
        pictureButton.setEnabled(pictureEnabled);
    }

    public void setPlayEnabled(boolean playEnabled) {
        playButton.setEnabled(playEnabled);
    }

    public void setRecordEnabled(boolean recordEnabled) {
        recordButton.setEnabled(recordEnabled);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        soundButton.setEnabled(soundEnabled);
    }

    @Override
    public void onTouchStarted(PlaybackProgressSource source) {
        if (progressBarListener != null) {
            progressBarListener.onTouchStarted(this);
        }
    }

    public void resetToolBar() {
        // Does the same as resetControls, but also resets the progress bar.
        progressBar.reset();
        setPlayEnabled(true);
        // After a reset only play stays enabled, and every button is unselected.
        setSoundEnabled(false);
        setRecordEnabled(false);
        setPictureEnabled(false);
        setPlay(false);
        setSound(0);
        setRecord(0);
    }

    public void resetControls() {
        setPlayEnabled(true);
        setSoundEnabled(false);
        setRecordEnabled(false);
        setPictureEnabled(false);
        setPlay(false);
        setSound(0);
        setRecord(0);
    }

    public void stopProgress() {
        progressBar.reset();
    }

    @Override
    public void onEndTimeChanged(PlaybackProgressSource source, String timeText) {
        if (progressBarListener != null) {
            progressBarListener.onEndTimeChanged(this, timeText);
        }
        // The label is updated after forwarding, and even when no outer listener is set.
        setEndTimeText(timeText);
    }

    public void resetTimeTexts() {
        // Sets the labels directly; the progress bar's own times are not touched.
        currentTimeText.setText("00:00:00");
        endTimeText.setText("00:00:00");
    }

    public void setButtonVisible(int id, boolean visible) {
        // Hidden buttons use GONE, so they give up their space.
        getButtonById(id).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onTouchFinished(PlaybackProgressSource source) {
        if (progressBarListener != null) {
            progressBarListener.onTouchFinished(this);
        }
    }

    @Override
    public void onCurrentTimeChanged(PlaybackProgressSource source, String timeText) {
        if (progressBarListener != null) {
            progressBarListener.onCurrentTimeChanged(this, timeText);
        }
        setCurrentTimeText(timeText);
    }

    @Override
    public void onClick(View v) {
        int id = -1;
        if (v.getId() == R.id.play) {
            id = 9;
        } else if (v.getId() == R.id.picture) {
            id = 7;
        } else if (v.getId() == R.id.sound) {
            id = 3;
        } else if (v.getId() == R.id.record) {
            id = 6;
        }
        if (id != -1) {
            // Clicks from any other view keep id -1 and are dropped.
            toolBarListener.onToolBarItemClick(this, id);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The progress bar's height is known only after layout, so the margin is recomputed here.
        updateContainerMargin();
    }

    @Override
    public void onProgressSelected(PlaybackProgressSource source, int progress) {
        if (progressBarListener != null) {
            progressBarListener.onProgressSelected(this, progress);
        }
    }

    public void setAbsoluteEndTime(long absoluteEndTime) {
        progressBar.setAbsoluteEndTime(absoluteEndTime);
    }

    public void setAbsoluteStartTime(long absoluteStartTime) {
        progressBar.setAbsoluteStartTime(absoluteStartTime);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        // The container gets the same colour as the bar itself.
        container.setBackgroundColor(backgroundColor);
    }

    public void setCurrentTime(long currentTime) {
        progressBar.setCurrentTime(currentTime);
    }

    public void setHlsHeaderRecord(boolean hasRecord) {
        progressBar.setHlsHeaderRecord(hasRecord);
    }

    public void setPicture(boolean selected) {
        pictureButton.setSelected(selected);
    }

    public void setPlay(boolean selected) {
        playButton.setSelected(selected);
    }

    public void setProgress(int curProgress) {
        progressBar.setProgress(curProgress);
    }

    public void setRecord(int type) {
        // Only type 1 selects the button; any other value clears it.
        recordButton.setSelected(type == 1);
    }

    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener listener) {
        progressBarListener = listener;
    }

    public void setRecordProgressBarTouchable(boolean touchable) {
        progressBar.setCanTouchable(touchable);
    }

    public void setRelativeEndTime(long relativeEndTime) {
        progressBar.setRelativeEndTime(relativeEndTime);
    }

    public void setRelativeStartTime(long relativeStartTime) {
        progressBar.setRelativeStartTime(relativeStartTime);
    }

    /** The speed the record plays at, shown while speed changes are allowed. */
    public void setPlaySpeed(int speed) {
        ((TextView) findViewById(R.id.tv_speed)).setText("x" + speed);
    }

    public void setSpeedChangeEnabled(boolean enabled) {
        // GONE removes the speed label from the layout; setPlaySpeed still sets its text while it
        // is hidden.
        findViewById(R.id.tv_speed).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setSound(int type) {
        // As with setRecord, only type 1 selects the button.
        soundButton.setSelected(type == 1);
    }

    public void setToolBarListener(ToolBarListener listener) {
        toolBarListener = listener;
    }
}
