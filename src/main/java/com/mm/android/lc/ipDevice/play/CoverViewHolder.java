/*
 * Holds the views of one window's cover, found once by id, and turns the play screen's calls into
 * visibility changes. The spinner, the tip, the play button and the cover picture each show or
 * hide on their own, and the state methods combine them. Taps go back to the listener with this
 * window's id and a tag. The player is used only to close the window's sound. release() cuts both
 * links, so later taps and tryMute do nothing.
 */
package com.mm.android.lc.ipDevice.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;

/**
 * The cover over one LAN play window (ip_play_cover_view_layout): the cover picture, the window's
 * title, a loading spinner, a tip (error, finished, no record, PTZ limit) and the play button. The
 * play button hands "BTN_TAG_PLAY" to the listener, a tap on the tip "BTN_TAG_REFRESH_PLAY".
 */
public class CoverViewHolder {

    /** The play screen that hears the cover's buttons. */
    public interface ActionListener {
        /**
         * Both cover buttons report through this one method, and the tag tells the play button
         * apart from the tip.
         */
        void onErrorMessage(int winId, String tag);

        /** The play mode changed (101 the multi-window grid). */
        default void onPlayModeChanged(int playMode) {
        }

        default void onPlayStarted(int winId) {
        }

        default void onAudioChanged(int recIndex) {
        }

        default void onFailed(int winId, String reason, int value) {
        }

        /** The day's record query ended. */
        default void onRecordQueryEnd() {
        }

        /** The permission asked with this request code was answered (101 granted). */
        default void onPermissionResult(int reqCode) {
        }
    }

    /**
     * The window this cover belongs to, passed with every tap and used as the sound channel in
     * tryMute.
     */
    private final int winId;
    private final ImageView coverImage;
    private final TextView hintText;
    private final ProgressBar loading;
    private final TextView tipText;
    private final ImageView playButton;
    private LCVideoView player;
    private ActionListener listener;
    private PlayerViewBuilder viewBuilder;
    private boolean largeVideo;

    /**
     * The view must hold every id looked up below. resetView then starts the window with the
     * spinner, the tip and the play button hidden, while the cover picture keeps its layout
     * visibility.
     */
    public CoverViewHolder(View view, int winId) {
        this.winId = winId;
        coverImage = view.findViewById(R.id.cover_img);
        hintText = view.findViewById(R.id.hint_text);
        loading = view.findViewById(R.id.loading_pb);
        tipText = view.findViewById(R.id.error_tip_tv);
        playButton = view.findViewById(R.id.iv_record_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after release() or before setListener(), and then the tap
                // is dropped.
                if (listener != null) {
                    listener.onErrorMessage(CoverViewHolder.this.winId, "BTN_TAG_PLAY");
                }
            }
        });
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorMessage(CoverViewHolder.this.winId, "BTN_TAG_REFRESH_PLAY");
                }
            }
        });
        resetView();
    }

    public void setPlayer(LCVideoView player) {
        this.player = player;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setViewBuilder(PlayerViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public void setLargeVideo(boolean largeVideo) {
        this.largeVideo = largeVideo;
    }

    public void release() {
        listener = null;
        player = null;
    }

    public void setCoverImage(int imageResId) {
        coverImage.setImageResource(imageResId);
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showCover, this also drops the picture, so a later showCover shows an empty image
     * view until setCoverImage is called again.
     */
    public void clearCover() {
        coverImage.setImageDrawable(null);
        coverImage.setVisibility(View.GONE);
    }

    /** The cover goes over the window again. */
    public void showCover() {
        coverImage.setVisibility(View.VISIBLE);
    }

    public boolean isCoverShown() {
        return coverImage.getVisibility() == View.VISIBLE;
    }

    public void setHintText(String text) {
        hintText.setText(text);
        hintText.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    private void showTip(String text) {
        tipText.setText(text);
        tipText.setVisibility(View.VISIBLE);
    }

    public void hideTips() {
        tipText.setVisibility(View.GONE);
    }

    /**
     * The code is formatted as a string into the failure text, so errorCode 5 puts "5" in it. The
     * spinner is hidden first.
     */
    public void showError(String errorMsg, int errorCode) {
        hideLoading();
        showTip(tipText.getResources().getString(R.string.play_module_live_play_failed, String.valueOf(errorCode)));
    }

    /**
     * The spinner is left as it is here. The play button comes back unselected so the window can
     * be played again.
     */
    public void showFinished() {
        showTip(tipText.getResources().getString(R.string.play_module_local_finished));
        showPlayButton();
    }

    /**
     * The play button goes as well, since there is nothing to play. A tap on the tip still asks
     * for a refresh.
     */
    public void showNoRecord() {
        hideLoading();
        playButton.setVisibility(View.GONE);
        showTip(tipText.getResources().getString(R.string.play_module_media_play_no_record_here));
    }

    public void showPtzLimit(String text) {
        showTip(text);
    }

    public void showPlayButton() {
        playButton.setSelected(false);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only the selected state changes, not the visibility, so the button must already be shown.
     * showPlayButton clears the state again.
     */
    public void showPauseButton() {
        playButton.setSelected(true);
    }

    public void hideStopButton() {
        playButton.setVisibility(View.GONE);
    }

    /** Playing: the cover and spinner go, the picture shows. */
    public void showPlayingState() {
        // The tip keeps its visibility, so an earlier error tip stays unless hideTips is called.
        hideLoading();
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    public void showPlayingButtons() {
        showPlayingState();
    }

    public void showPlayStateButtons() {
    }

    public void hidePlayStateButtons() {
    }

    public void hideControlViews() {
        hideLoading();
    }

    /**
     * Shows the cover with whatever picture it last had, which after clearCover is none.
     */
    public void showEmptyView() {
        hideLoading();
        coverImage.setVisibility(View.VISIBLE);
    }

    /** Back to a window with nothing on it. */
    public void resetView() {
        hideLoading();
        hideTips();
        playButton.setVisibility(View.GONE);
    }

    /** The LAN windows start without sound. */
    public void tryMute() {
        // Sound is closed only when it is open, and nothing happens before setPlayer or after
        // release.
        if (player != null && player.isSoundOpen(winId)) {
            player.closeSound(winId);
        }
    }

    public void checkTalkSupport() {
    }

    public void showP2pView() {
    }

    public void showTalkingState() {
    }

    public void hideTalkingState() {
    }

    public void showTalkHint() {
    }

    public void hideTalkHint() {
    }

    public void updateReceivedData(int speed) {
    }
}
