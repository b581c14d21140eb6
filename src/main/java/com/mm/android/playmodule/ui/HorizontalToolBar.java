package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * Landscape tool bar of a live view: play/pause (code 8), definition (1), sound (3), PTZ (4),
 * clip (6), snapshot (7) and full screen (2). Clicks go to the ControlListener with the button's
 * code.
 */
public class HorizontalToolBar extends LinearLayout implements View.OnClickListener {
    private ControlListener listener;
    private ImageView playButton;
    private TextView definitionButton;
    private ImageView soundButton;
    private ImageView ptzButton;
    private ImageView recordButton;
    private ImageView snapshotButton;
    private boolean compactMode;

    public HorizontalToolBar(Context context) {
        this(context, null);
    }

    public HorizontalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setToolBarControl(ControlListener listener) {
        this.listener = listener;
    }

    /** Compact mode leaves out the definition button. */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /** Adds the buttons once. */
    public void initButtons() {
        if (playButton != null) {
            return;
        }
        playButton = addButton(R.id.play_module_tool_play, 8, R.drawable.play_module_record_play_selector);
        definitionButton = new TextView(getContext());
        definitionButton.setTag(1);
        definitionButton.setOnClickListener(this);
        definitionButton.setVisibility(compactMode ? GONE : VISIBLE);
        addView(definitionButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        soundButton = addButton(R.id.play_module_tool_sound, 3, R.drawable.play_module_record_sound_selector);
        ptzButton = addButton(View.NO_ID, 4, R.drawable.play_module_record_manager);
        recordButton = addButton(View.NO_ID, 6, R.drawable.play_module_record_clip_selector);
        snapshotButton = addButton(View.NO_ID, 7, R.drawable.play_module_record_snapshot);
        addButton(R.id.play_module_tool_fullscreen, 2, R.drawable.play_module_record_fullscreen);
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

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onToolBarClick(v, (Integer) v.getTag());
        }
    }

    public void setDefinition(String definition) {
        definitionButton.setText(definition);
    }

    public void setDefinitionEnabled(boolean enabled) {
        definitionButton.setEnabled(enabled);
    }

    /** Whether the PTZ button is offered: the cloud says the device has PTZ. */
    public void setButtonsSupport(boolean supported, boolean ptzSupported) {
        setVisibility(supported ? VISIBLE : GONE);
        setPTZVisibility(ptzSupported ? VISIBLE : GONE);
    }

    public void setPTZVisibility(int visibility) {
        ptzButton.setVisibility(visibility);
    }

    public void setPtzEnabled(boolean enabled) {
        ptzButton.setEnabled(enabled);
    }

    /** 1 PTZ open, 0 closed. */
    public void setPTZ(int state) {
        ptzButton.setSelected(state == 1);
    }

    public boolean getPTZ() {
        return ptzButton.isSelected();
    }

    /** 1 recording, 0 not. */
    public void setRecord(int state) {
        recordButton.setSelected(state == 1);
    }

    public void setRecordEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
    }

    public void setSnapshotEnabled(boolean enabled) {
        snapshotButton.setEnabled(enabled);
    }

    /** 1 sound on, 0 off. */
    public void setSound(int state) {
        soundButton.setSelected(state == 1);
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    public void setPlayButtonEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    /** Playing live: the play button then pauses. */
    public void setLivePlay(boolean livePlay) {
        playButton.setSelected(livePlay);
    }

    /** The play state code of the window: 258 while it loads or plays, 257 and 259 when it does not. */
    public void setPlayStatus(int status) {
        playButton.setSelected(status == 258);
    }

    /** The window plays, so a clip can be recorded. */
    public void setRecordPlay(boolean playing) {
        playButton.setSelected(playing);
    }
}
