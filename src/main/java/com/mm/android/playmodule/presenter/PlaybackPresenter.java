/*
 * Keeps one lazily built cover layer per window of the video view, holding a picture, a spinner
 * and a tip text. The show and hide calls here are combined by subclasses and the screen into
 * states such as loading, encrypted, ready to play or error. Each cover's tag records whether it
 * is the encrypt cover, and that decides what a tap on it reports to the listener. Covers live in
 * a map keyed by window id until release removes them from the view.
 */
package com.mm.android.playmodule.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.CoverViewAdapter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.VideoController;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.listener.PlayerViewListener;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives what a record playback screen draws over the video view's windows: the record's cover
 * picture, the loading spinner, the encrypt tip (tapping it asks for the password) and a tip text.
 */
public class PlaybackPresenter implements VideoController, CoverViewAdapter {
    protected final LCVideoView videoView;
    protected final PlayerViewListener listener;
    protected final PlayerViewBuilder builder;
    /**
     * Only windows that have been passed to a call that builds a cover appear here, so the
     * by-device loops and release see only those windows.
     */
    private final Map<Integer, FrameLayout> covers = new HashMap<>();

    public PlaybackPresenter(LCVideoView videoView, PlayerViewListener listener, PlayerViewBuilder builder) {
        this.videoView = videoView;
        this.listener = listener;
        this.builder = builder;
        // Window layout and double-click behaviour are read from the builder once, at
        // construction, so the builder must not be null.
        videoView.setSingleWindow(builder.isSingleWindow());
        videoView.setDoubleClickEnabled(builder.isDoubleClickEnabled());
    }

    /** The window's cover layer: picture, spinner and tip text, made at first use. */
    protected FrameLayout cover(final int winId) {
        // Lookup first, then create: the first call for a window builds the layer, adds it to the
        // video view and stores it, and later calls return the same instance.
        FrameLayout cover = covers.get(winId);
        if (cover == null) {
            cover = new FrameLayout(videoView.getContext());
            ImageView picture = new ImageView(videoView.getContext());
            picture.setId(R.id.play_module_cover_picture);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar loading = new ProgressBar(videoView.getContext());
            loading.setId(R.id.play_module_cover_loading);
            loading.setVisibility(View.GONE);
            cover.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            TextView tip = new TextView(videoView.getContext());
            tip.setId(R.id.play_module_cover_tip);
            tip.setTextColor(0xFFFFFFFF);
            tip.setVisibility(View.GONE);
            cover.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            // New covers start hidden; calls such as setDefaultCover, loadCover or showCover make
            // them visible.
            cover.setVisibility(View.GONE);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // Only showEncryptCover sets the tag to true, while loadCover, showCover and
                    // hideCover set it to false. A cover that was never tagged (null) also fails
                    // this check, so its tap reports onPlayStarted.
                    if (Boolean.TRUE.equals(v.getTag())) {
                        listener.onLiveStartedInternal(winId);
                    } else {
                        listener.onPlayStarted(winId);
                    }
                }
            });
            videoView.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            covers.put(winId, cover);
        }
        return cover;
    }

    protected void showTip(int winId, int textId) {
        FrameLayout cover = cover(winId);
        TextView tip = cover.findViewById(R.id.play_module_cover_tip);
        // A text id of 0 means hide, as used by hideCover and resetPlayWindow; any other value is
        // treated as a string resource.
        if (textId == 0) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setText(textId);
            tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isCoverVisible(int winId) {
        // This reads the map rather than calling cover(), so asking about a window with no cover
        // returns false without creating one.
        FrameLayout cover = covers.get(winId);
        return cover != null && cover.getVisibility() == View.VISIBLE;
    }

    /** The window's cover picture, shown with the cover. */
    public void setCover(int winId, int drawableId) {
        ((ImageView) cover(winId).findViewById(R.id.play_module_cover_picture)).setImageResource(drawableId);
    }

    /**
     * Unlike setCover, this also makes the cover visible; the tag and tip are left as they were.
     */
    public void setDefaultCover(int winId, int drawableId) {
        setCover(winId, drawableId);
        cover(winId).setVisibility(View.VISIBLE);
    }

    /** Shows the record's picture, decoded with the key the thumbnail listener holds. */
    public void loadCover(int winId, String url, SimpleImageLoadingListener loadingListener, ThumbnailLoadingListener decoder) {
        FrameLayout cover = cover(winId);
        cover.setVisibility(View.VISIBLE);
        // With the tag false, a tap on this cover reports onPlayStarted rather than the password
        // request.
        cover.setTag(false);
        showLoading(winId);
        ImageView picture = cover.findViewById(R.id.play_module_cover_picture);
        // When no ImageLoader has been initialised, both listeners get an UNKNOWN failure at once,
        // so callers go down the same path as for a failed download.
        if (!ImageLoader.getInstance().isInited()) {
            FailReason reason = new FailReason(FailReason.FailType.UNKNOWN, new IllegalStateException("no image loader"));
            loadingListener.onLoadingFailed(url, picture, reason);
            decoder.onLoadingFailed(url, picture, reason);
            return;
        }
        // Complete and failed events go to both listeners, the loading listener first; a cancel
        // reaches only the loading listener.
        ImageLoader.getInstance().displayImage(url, picture, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap bitmap) {
                loadingListener.onLoadingComplete(imageUri, view, bitmap);
                decoder.onLoadingComplete(imageUri, view, bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingListener.onLoadingFailed(imageUri, view, failReason);
                decoder.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadingListener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /** The record is encrypted and no key is known: tapping the cover asks for the password. */
    public void showEncryptCover(int winId) {
        FrameLayout cover = cover(winId);
        cover.setVisibility(View.VISIBLE);
        // With the tag true, the next tap reports onLiveStartedInternal, which the listener takes
        // as the request to ask for the password.
        cover.setTag(true);
        hideLoading(winId);
        showTip(winId, R.string.play_module_video_encrypt_tip);
    }

    public void hideCover(int winId) {
        // This does nothing for a window without a cover, so it never builds one; otherwise it
        // also clears the encrypt flag and the tip.
        FrameLayout cover = covers.get(winId);
        if (cover != null) {
            cover.setVisibility(View.GONE);
            cover.setTag(false);
            showTip(winId, 0);
        }
    }

    public void showLoading(int winId) {
        cover(winId).findViewById(R.id.play_module_cover_loading).setVisibility(View.VISIBLE);
    }

    public void hideLoading(int winId) {
        FrameLayout cover = covers.get(winId);
        if (cover != null) {
            cover.findViewById(R.id.play_module_cover_loading).setVisibility(View.GONE);
        }
    }

    /** The windows playing a record of the device. */
    private boolean isOfDevice(int winId, String deviceId) {
        // This is true only when the window holds a CloudRecordCamera whose device id matches; a
        // null device id never matches.
        ChannelBase camera = videoView.getCamera(winId);
        return camera instanceof CloudRecordCamera && deviceId != null && deviceId.equals(((CloudRecordCamera) camera).getDeviceId());
    }

    public void hideCoverByDevice(String deviceId) {
        // Only windows that already have covers are checked; for example, with covers on windows 0
        // and 2 but not window 1, only 0 and 2 are tested.
        for (Integer winId : covers.keySet()) {
            if (isOfDevice(winId, deviceId)) {
                hideCover(winId);
            }
        }
    }

    public void hideLoadingByDevice(String deviceId) {
        for (Integer winId : covers.keySet()) {
            if (isOfDevice(winId, deviceId)) {
                hideLoading(winId);
            }
        }
    }

    /** Keeps the window's cover and tip clear of a bar of that height over the window's bottom. */
    public void setBottomOffset(int winId, int offset) {
        FrameLayout cover = cover(winId);
        // Bottom padding shrinks the area the picture, spinner and tip are laid out in; for
        // example, an offset of 120 keeps them 120 px above the window's bottom edge.
        cover.setPadding(0, 0, 0, offset);
    }

    @Override
    public void resetPlayWindow(int winId) {
        // This clears the spinner and tip but leaves the cover's visibility, picture and tag
        // unchanged.
        hideLoading(winId);
        showTip(winId, 0);
    }

    @Override
    public void release() {
        // Every cover view is removed and the map is emptied, so a later call to cover() builds
        // fresh layers.
        for (FrameLayout cover : covers.values()) {
            videoView.removeView(cover);
        }
        covers.clear();
    }

    /** The record stops; the cover with its play button comes back. */
    public void stop(int winId) {
        videoView.stop(winId);
        showPlayView(winId);
    }

    /** The window's stream is let go, to be opened again from where it was. */
    public void release(int winId) {
        // Unlike stop(int), this does not bring the cover back; only the spinner and tip are
        // cleared.
        videoView.stop(winId);
        resetPlayWindow(winId);
    }

    public void reset(int winId, String tip) {
        resetPlayWindow(winId);
    }

    /** The cover alone, without the play tip: tapping it plays the window's record. */
    public void showCover(int winId) {
        FrameLayout cover = cover(winId);
        // The encrypt flag is reset before showing, so a cover left over from showEncryptCover no
        // longer asks for the password.
        cover.setTag(false);
        cover.setVisibility(View.VISIBLE);
        hideLoading(winId);
        showTip(winId, 0);
    }

    /** The cover with its play button: tapping it plays the window's record. */
    public void showPlayView(int winId) {
        showCover(winId);
        showTip(winId, R.string.play_module_record_play_tip);
    }

    /** The device sleeps to save power: the record plays once it is woken (a tap). */
    public void showPowerSavingView(int winId) {
        showPlayView(winId);
        // This builds on showPlayView and then replaces its play tip with the power-saving tip,
        // since the cover has only one tip text.
        showTip(winId, R.string.play_module_power_saving_tip);
    }

    @Override
    public void onError(int winId, String code, int type) {
        // Every error code and type gets the same treatment. The tag is left unchanged, so an
        // encrypt cover keeps its password-request tap.
        hideLoading(winId);
        cover(winId).setVisibility(View.VISIBLE);
        showTip(winId, R.string.mobile_common_bec_common_network_unusual);
    }
}
