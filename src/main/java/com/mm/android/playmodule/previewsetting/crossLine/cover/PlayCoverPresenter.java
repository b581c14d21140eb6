/*
 * Builds and drives one cover view per play window, kept in a SparseArray by window id. createView
 * makes or reuses the cover and binds its button. showLoading, showError, showKeyPrompt and
 * showPasswordPrompt then switch what that cover shows, and onPlaySuccess hides it. Button taps
 * and cover visibility changes go to the listener with the window id.
 */
package com.mm.android.playmodule.previewsetting.crossLine.cover;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * The cover over a play window while it does not play: a spinner while loading, or a message with a
 * button (retry, enter the key, enter the password). It goes when the window plays.
 */
public class PlayCoverPresenter {
    /**
     * prompt stores one of these codes as the button's tag and the click handler reads it back, so
     * one listener serves every kind of prompt.
     */
    private static final int ACTION_RETRY = 0;
    private static final int ACTION_KEY = 1;
    private static final int ACTION_PASSWORD = 2;

    private final PlayCoverCallbacks.Listener listener;
    /**
     * Keyed by winId; a later createView with the same id replaces the entry.
     */
    private final SparseArray<View> covers = new SparseArray<>();

    public PlayCoverPresenter(PlayCoverCallbacks.Listener listener) {
        this.listener = listener;
    }

    /** The cover of window winId (convertView is reused when given). */
    public View createView(final int winId, View convertView, ViewGroup parent) {
        // A reused view keeps its children. Only the click listener is rebound, so taps report the
        // new winId, and the view is registered under that id; it must already contain the button
        // id.
        if (convertView != null) {
            bindAction((Button) convertView.findViewById(R.id.play_module_cover_picture), winId);
            covers.put(winId, convertView);
            return convertView;
        }
        // A new cover starts with the spinner showing and the prompt group hidden until prompt is
        // called.
        FrameLayout cover = new FrameLayout(parent.getContext());
        cover.setBackgroundColor(0xFF202020);
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(R.id.play_module_cover_loading);
        cover.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout prompt = new LinearLayout(parent.getContext());
        prompt.setOrientation(LinearLayout.VERTICAL);
        prompt.setGravity(Gravity.CENTER);
        prompt.setVisibility(View.GONE);
        TextView tip = new TextView(parent.getContext());
        tip.setId(R.id.play_module_cover_tip);
        tip.setTextColor(0xFFFFFFFF);
        prompt.addView(tip);
        final Button action = new Button(parent.getContext());
        action.setId(R.id.play_module_cover_picture);
        bindAction(action, winId);
        prompt.addView(action);
        cover.addView(prompt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        covers.put(winId, cover);
        return cover;
    }

    private void bindAction(Button action, final int winId) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any code other than key or password, ACTION_RETRY included, reports onRetry.
                int what = (Integer) v.getTag();
                if (what == ACTION_KEY) {
                    listener.onInputKey(winId);
                } else if (what == ACTION_PASSWORD) {
                    listener.onInputPassword(winId);
                } else {
                    listener.onRetry(winId);
                }
            }
        });
    }

    private void show(int winId) {
        View cover = covers.get(winId);
        if (cover != null && cover.getVisibility() != View.VISIBLE) {
            cover.setVisibility(View.VISIBLE);
        }
        // onCoverShown is reported even when the cover was already visible.
        listener.onCoverShown(winId);
    }

    private void prompt(int winId, String text, int buttonText, int what) {
        View cover = covers.get(winId);
        // A window with no cover gets no change and no callback.
        if (cover == null) {
            return;
        }
        show(winId);
        // The tip's parent is the prompt LinearLayout, so making it visible shows both the text
        // and the button.
        View prompt = (View) cover.findViewById(R.id.play_module_cover_tip).getParent();
        prompt.setVisibility(View.VISIBLE);
        ((TextView) cover.findViewById(R.id.play_module_cover_tip)).setText(text);
        Button action = cover.findViewById(R.id.play_module_cover_picture);
        action.setText(buttonText);
        action.setTag(what);
    }

    public void showLoading(int winId) {
        View cover = covers.get(winId);
        if (cover == null) {
            return;
        }
        // Hiding the prompt group keeps a spinner and an error message from showing together.
        // prompt does not hide the spinner; hideLoading does that.
        show(winId);
        cover.findViewById(R.id.play_module_cover_loading).setVisibility(View.VISIBLE);
        ((View) cover.findViewById(R.id.play_module_cover_tip).getParent()).setVisibility(View.GONE);
    }

    public void hideLoading(int winId) {
        View cover = covers.get(winId);
        if (cover != null) {
            cover.findViewById(R.id.play_module_cover_loading).setVisibility(View.GONE);
        }
    }

    /** The window failed with statusCode (from source statusCodeSource); retry plays it again. */
    public void showError(int winId, String statusCode, int statusCodeSource) {
        View cover = covers.get(winId);
        if (cover == null) {
            return;
        }
        // The status code is formatted into the failure text, and onStatus is reported only after
        // the cover has been updated.
        prompt(winId, cover.getContext().getString(R.string.play_module_live_play_failed, statusCode), R.string.common_retry, ACTION_RETRY);
        listener.onStatus(winId, statusCode);
    }

    public void showKeyPrompt(int winId) {
        View cover = covers.get(winId);
        if (cover != null) {
            prompt(winId, cover.getContext().getString(R.string.play_module_video_encrypt_tip), R.string.mobile_common_custom_video_encryption, ACTION_KEY);
        }
    }

    public void showPasswordPrompt(int winId) {
        View cover = covers.get(winId);
        if (cover != null) {
            prompt(winId, cover.getContext().getString(R.string.device_manager_password_error), R.string.mobile_common_input_video_password_tip, ACTION_PASSWORD);
        }
    }

    /** The window plays: its cover goes. */
    public void onPlaySuccess(int winId) {
        View cover = covers.get(winId);
        if (cover != null) {
            // onCoverHidden below is reported even when the window has no cover.
            cover.setVisibility(View.GONE);
        }
        listener.onCoverHidden(winId);
    }

    public void release() {
        // After this, every show call finds no cover until createView registers one again.
        covers.clear();
    }
}
