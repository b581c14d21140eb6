package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * Portrait tool bar of a record playback: play/pause (code 9), speed (13), sound (3) and full
 * screen (2). Clicks go to the ControlListener with the button's code.
 */
public class VerticalToolBar extends LinearLayout implements View.OnClickListener {
    private final ImageView playButton;
    private final TextView speedButton;
    private final ImageView soundButton;
    private final ImageView talkButton;
    private ControlListener listener;

    public VerticalToolBar(Context context) {
        this(context, null);
    }

    public VerticalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        playButton = addButton(R.id.play_module_tool_play, 9, R.drawable.play_module_record_play_selector);
        speedButton = new TextView(context);
        speedButton.setId(R.id.play_module_tool_speed);
        speedButton.setTag(13);
        speedButton.setOnClickListener(this);
        addView(speedButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        soundButton = addButton(R.id.play_module_tool_sound, 3, R.drawable.play_module_record_sound_selector);
        talkButton = addButton(R.id.play_module_tool_talk, 4, R.drawable.play_module_record_sound_selector);
        addButton(R.id.play_module_tool_fullscreen, 2, R.drawable.play_module_record_fullscreen);
        setPlaySpeed(1);
    }

    private ImageView addButton(int id, int code, int drawableId) {
        ImageView button = new ImageView(getContext());
        button.setId(id);
        button.setTag(code);
        button.setImageResource(drawableId);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setToolBarListener(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onToolBarClick(v, (Integer) v.getTag());
        }
    }

    public void setTalkVisible(boolean visible) {
        talkButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSpeedVisible(boolean visible) {
        speedButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPlayEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    /** Selected while the record plays: the button then pauses. */
    public void setRecordPlay(boolean playing) {
        playButton.setSelected(playing);
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    /** 1 sound on, 0 off. */
    public void setSound(int state) {
        soundButton.setSelected(state == 1);
    }

    public void setPlaySpeed(int speed) {
        speedButton.setText(speed + "x");
    }

    // The LAN live view's portrait bar (definition code 1, PTZ code 4)
    private TextView definitionButton;

    /** The definition button (HD/SD), added at the start of the bar on first use. */
    public void setDefinition(String definition) {
        if (definitionButton == null) {
            definitionButton = new TextView(getContext());
            definitionButton.setTag(1);
            definitionButton.setOnClickListener(this);
            addView(definitionButton, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        definitionButton.setText(definition);
    }

    public void setDefinitionEnabled(boolean enabled) {
        if (definitionButton != null) {
            definitionButton.setEnabled(enabled);
        }
    }

    /** The play state code of the window: 258 while it loads or plays, 257 and 259 when it does not. */
    public void setPlayStatus(int status) {
        playButton.setSelected(status == 258);
    }

    public void setPlayButtonEnabled(boolean enabled) {
        setPlayEnabled(enabled);
    }

    /** Playing live: the play button then pauses. */
    public void setLivePlay(boolean playing) {
        setRecordPlay(playing);
    }

    public void setPtzVisible(boolean visible) {
        setTalkVisible(visible);
    }

    /** Speed and sound work only while a record plays. */
    public void setToolsEnabled(boolean enabled) {
        speedButton.setEnabled(enabled);
        setSoundEnabled(enabled);
    }
}
