/*
 * Bottom bar with sound, record-play, picture and record buttons, plus a LinearLayout slot handed
 * to callers through getDataSeekBar. Each button is addressed by a string tag. onClick reports the
 * tag to the ControlListener, and setButtonEnabled and setButtonSelected look the view up by the
 * same tag through findControlView.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.playmodule.R;

public class HorizontalPlaybackWithSeekBarBottomToolBar extends LinearLayout implements View.OnClickListener {

    private ImageView soundButton;
    private ImageView recordPlayButton;
    private ControlListener listener;
    private ImageView recordButton;
    private ImageView pictureButton;
    /**
     * Exposed through getDataSeekBar as a plain ViewGroup for callers to fill.
     */
    private LinearLayout dataSeekBar;

    public HorizontalPlaybackWithSeekBarBottomToolBar(Context context) {
        this(context, null);
    }

    public HorizontalPlaybackWithSeekBarBottomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPlaybackWithSeekBarBottomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bindViews looks up children of this layout, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.play_module_horizontal_play_back_seek_tool_bar, this);
        bindViews();
        setClickListeners();
    }

    /**
     * Tags match the strings onClick reports. An unknown tag returns null, which setButtonEnabled
     * and setButtonSelected ignore.
     */
    private View findControlView(String controlTag) {
        if (TextUtils.equals("control_btn_sound", controlTag)) {
            return soundButton;
        } else if (TextUtils.equals("control_btn_record_play", controlTag)) {
            return recordPlayButton;
        } else if (TextUtils.equals("control_btn_pic", controlTag)) {
            return pictureButton;
        } else if (TextUtils.equals("control_btn_record", controlTag)) {
            return recordButton;
        }
        return null;
    }

    private void bindViews() {
        recordPlayButton = findViewById(R.id.iv_record_play);
        dataSeekBar = findViewById(R.id.data_seek_bar);
        soundButton = findViewById(R.id.iv_sound);
        pictureButton = findViewById(R.id.iv_take_picture);
        recordButton = findViewById(R.id.iv_record_video);

        // The minimum width is the shorter screen side, so it is the same in either orientation;
        // e.g. 1080 for a 1080 x 2340 display.
        dataSeekBar.setMinimumWidth(Math.min(getResources().getDisplayMetrics().heightPixels,
            getResources().getDisplayMetrics().widthPixels));
    }

    private void setClickListeners() {
        soundButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordPlayButton.setOnClickListener(this);
    }

    public void setButtonEnabled(boolean enabled, String controlTag) {
        View controlView = findControlView(controlTag);
        if (controlView != null) {
            controlView.setEnabled(enabled);
        }
    }

    public void setButtonSelected(boolean selected, String controlTag) {
        View controlView = findControlView(controlTag);
        if (controlView != null) {
            controlView.setSelected(selected);
        }
    }

    public ViewGroup getDataSeekBar() {
        return dataSeekBar;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing; views other than the four buttons report nothing
        // either.
        if(listener != null) {
            if(v.getId() == R.id.iv_sound) {
                listener.onControlClick(v, "control_btn_sound");
            } else if(v.getId() == R.id.iv_record_play) {
                listener.onControlClick(v, "control_btn_record_play");
            } else if(v.getId() == R.id.iv_take_picture) {
                listener.onControlClick(v, "control_btn_pic");
            } else if(v.getId() == R.id.iv_record_video) {
                listener.onControlClick(v, "control_btn_record");
            }
        }
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped view and its tag, one of the four strings findControlView maps back to a
     * button.
     */
    public interface ControlListener {

        void onControlClick(View v, String controlTag);
    }

    /** The screen listening to the bar. */
    public interface BottomToolBarListener extends ControlListener {
    }
}
