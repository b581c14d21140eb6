/*
 * Runs a single-window playback screen. It inflates a layout with a title bar, a video view and a
 * bottom toolbar, and registers itself as listener for the toolbar, the record progress bar, the
 * thumbnail and the player. Player callbacks update toolbar items, show toasts or display a
 * snapshot thumbnail. Title and bottom bar visibility is tracked in toolBarShown and flipped by
 * showControls and hideControls, which also push a bottom offset to the presenter. Many callbacks
 * rearm an auto-hide timer through PlayUtils, and deferred work comes back as handler messages in
 * handleFragmentMessage.
 */
package com.mm.android.playmodule.corridormode;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.presenter.MediaPlayPresenter;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.ui.CorridorPlaybackToolBar;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class CorridorPlaybackFragment extends MediaPlayBaseFragment implements CorridorPlaybackToolBar.PlaybackToolBarListener, RecordProgressBar.RecordProgressListener, MediaPlayPresenter.PlayerCallback, ThumbImageView.ThumbClickListener {

    private LinearLayout bottomLayout;

    CorridorPlaybackToolBar toolBar;

    ImageView checkImage;
    ImageView overlayImage;
    ThumbImageView thumbImage;
    int pendingWinId;


    /**
     * True after showControls and false after hideControls; onZoomChanged reads it to choose which
     * of the two to call.
     */
    private boolean toolBarShown;
    @Override
    protected void initViews() {

    }

    @Override
    protected CommonTitle findTitle(View v) {
        return (CommonTitle)v.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView findVideoView(View v) {
        return (LCVideoView)v.findViewById(R.id.video_view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_corridor_play_back_layout,null);
    }

    @Override
    protected void bindTitle(CommonTitle title) {
        super.bindTitle(title);
        title.setVisibleBottom(View.GONE);
        title.setTitleLeft(R.drawable.common_nav_back_w);
        title.setTextColorCenter(R.color.c43);
    }

    @Override
    protected PlaybackController createController() {
        return null;
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        videoView.init();
        videoView.setFreezeMode(true);
        // Registers this fragment as player listener, so the PlayerCallback methods below receive
        // this view's events.
        videoView.addPlayerListener(this);
        videoView.setCoverViewAdapter(getCoverViewAdapter());
    }

    @Override
    protected void initViewEvents(View view) {
        initViews(view);
    }

    @Override
    protected void onNetworkDisconnected(String before) {

    }

    @Override
    protected void onNetworkConnected(String before, String now) {

    }

    @Override
    public void onTimeLineStart(PlaybackProgressSource progressSource) {
        // Cancels pending hide messages through PlayUtils while the time line is being dragged.
        PlayUtils.removeHideMessages(getHandler(),false);
    }

    @Override
    public void onTimeLineEnd(PlaybackProgressSource progressSource) {
        Handler handler = getHandler();
        if (handler != null) {
            // Removing before sending keeps at most one message 11 queued, so several drag ends in
            // a row lead to one recording check in handleFragmentMessage.
            handler.removeMessages(11);
            handler.sendEmptyMessage(11);
        }
       PlayUtils.resetToolbarTimer(getHandler());
    }

    @Override
    public void onProgressUpdate(PlaybackProgressSource progressSource, int currentProgress) {
        // Progress can arrive after the fragment has detached; with no activity the toolbar update
        // is skipped.
        if (this.getActivity() == null) {
            return;
        }
        toolBar.setProgress(currentProgress);
        PlayUtils.resetToolbarTimer(getHandler());
    }

    @Override
    public void onProgressDragged(PlaybackProgressSource progressSource, int currentProgress) {

    }

    @Override
    public void onProgressPressed(PlaybackProgressSource progressSource, String tag) {

    }

    @Override
    public void onProgressReleased(PlaybackProgressSource progressSource, String tag) {

    }

    @Override
    public void onRetry(int id) {
        this.showIconToast(videoView.getResources().getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onPlayStop(int winId) {
        showToastRes(R.string.play_module_media_play_capture_failed);
    }

    @Override
    public void onRecordStart(int id) {
        // Only events for window 0, the value getCurrentWinId returns, update the toolbar; other
        // windows are ignored.
        if (id != getCurrentWinId()) {
            return;
        }
        toolBar.setItemSelected(true,"play");
        toolBar.setItemEnabled(true,"play");

        toolBar.setItemEnabled(true, "capture");
        toolBar.setRecordProgressBarTouchable(true);

        toolBar.setItemEnabled(true, "record");

        // Sound state is refreshed only once a player exists. If the channel and device stored as
        // object properties lack sound support, the item is both deselected and disabled;
        // otherwise it mirrors the current audio state.
        if (videoView.getPlayer(getCurrentWinId()) != null) {
            if (!MediaPlayFuncSupportUtils.isSoundSupported((DHChannel) videoView.getObjectProperty(id, "channelInfo"), (DHDevice) videoView.getObjectProperty(id, "deviceInfo"))) {
                toolBar.setItemSelected(false, "sound");
                toolBar.setItemEnabled(false, "sound");
            } else {
                toolBar.setItemSelected(videoView.isAudioOpened(id), "sound");
                toolBar.setItemEnabled(true, "sound");
            }
        }
    }

    @Override
    public void onRecordStop(int id) {

    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // 8192 hides the title and bottom bar, 8193 hides the thumbnail if it is showing, and 11
        // warns with a toast only when the current window is recording.
        switch (msg.what) {
            case 8192:
                hideControls();
                break;
            case 8193:
                if (thumbImage.isShowing()) {
                    thumbImage.hide();
                }
                break;
            case 11:
                if(videoView.isRecording(getCurrentWinId())){
                    showToastRes(R.string.play_record_no_drag_while_recordings);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onToolBarClick(View v, String tag) {
        // Any toolbar tap rearms the hide timer, but only the "sound" tag triggers an action here.
        PlayUtils.resetToolbarTimer(getHandler());
        if (TextUtils.equals(tag, "sound")) {
            toggleSound();
        }
    }
    @Override
    public void onRecordStatusChanged(int winId) {
        // Reports true to the app provider only when winId is exactly 101; any other id reports
        // false.
        boolean isCurrentRecord = (101 == winId);
        ProviderLocator.getAppProvider().updateRecordState(getActivity(),isCurrentRecord);
    }

    @Override
    public void onStopPlay(int id) {
        // The overlay is shown for every window, before the selected-window check.
        showShortOverlay();

        if (id != videoView.getSelectedWinID()) {
            return;
        }

        // Reads the image path the player stored for this window. In file mode the stream type
        // passed to the thumbnail is fixed at 5; otherwise it is the window's own stream type.
        String saveFile = videoView.getStringProperty(id, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        int streamType = videoView.isFileMode() ? 5 : videoView.getStreamType(id);
        if (thumbImage != null) {
            thumbImage.show(saveFile, videoView, streamType);
        }
        // After the thumbnail is shown, a sound is played and the thumbnail's hide is scheduled.
        getSoundPlayer().play(0, 0);
        // MediaScannerConnection indexes the saved file so media apps can see it; a null mime type
        // array lets the scanner infer the type from the extension.
        MediaScannerConnection.scanFile(getActivity(), new String[]{saveFile}, null, null);
        PlayUtils.scheduleThumbHide(getHandler());
    }
    @Override
    public void onZoomChanged(int winId, float xScale, float yScale) {
        if (winId != getCurrentWinId()) {
            return;
        }
        // Each zoom change on window 0 toggles the controls, so two changes in a row bring them
        // back to their earlier state.
        if (toolBarShown) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.onStopSensor();
        // The screen opens with its controls visible, which also arms the auto-hide timer.
        showControls();
    }

    @Override
    public boolean onBackPressed() {
         // In landscape, back switches to portrait and consumes the event; only in portrait does
         // the base class handle it.
         if (PlayUtils.isLandscape(getActivity())) {
            PlayUtils.switchToPortrait(getActivity());
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.onStopSensor();
        return v;
    }

    void showControls() {
        toolBarShown = true;
        getTitleBar().setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);


        // Rearms the hide timer, then offsets the selected window by the title bar height;
        // getHeight returns 0 if the bar has not been laid out yet.
        PlayUtils.resetToolbarTimer(getHandler());
        ((PlaybackPresenter) videoController).setBottomOffset(videoView.getSelectedWinID(),getTitleBar().getHeight());
    }

    private void hideControls() {
        // Reverses showControls; the presenter offset for the selected window goes back to 0.
        toolBarShown = false;
        getTitleBar().setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        ((PlaybackPresenter) videoController).setBottomOffset(videoView.getSelectedWinID(),0);
    }


    private void toggleSound() {
        int winId = this.getCurrentWinId();
        // Toggles audio on window 0 based on its current state, so a second tap undoes the first.
        if (videoView.isAudioOpened(winId)) {
            videoView.closeAudio(winId);
        } else {
            videoView.openAudio(winId);
        }
    }

    @Override
    protected void initViews(View rootView) {
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout_ll);
        toolBar = (CorridorPlaybackToolBar) rootView.findViewById(R.id.play_back_bottom_toolbar_layout);
        // Both the toolbar and its record progress bar report back to this fragment.
        toolBar.setPlaybackToolBarListener(this);
        toolBar.setRecordProgressBarListener(this);
        thumbImage = (ThumbImageView) rootView.findViewById(R.id.iv_thumb_img);
        // The thumbnail starts hidden; onStopPlay shows it and message 8193 hides it again.
        thumbImage.hide();
        thumbImage.setThumbImageOnClickListener(this);
        // Toolbar items are initialised after both listeners have been attached.
        toolBar.initItems();
        checkImage = (ImageView) rootView.findViewById(R.id.image_check);
        // The check image may be absent from the layout. When present it starts hidden, and a tap
        // rearms the hide timer before calling onCheckClicked.
        if (checkImage != null) {
            checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayUtils.resetToolbarTimer(CorridorPlaybackFragment.this.getHandler());
                    CorridorPlaybackFragment.this.onCheckClicked();
                }
            });
            checkImage.setVisibility(View.GONE);
        }
    }

    int getCurrentWinId() {
        // Always 0, so every window check in this class compares against window 0.
        return 0;
    }

    void onCheckClicked() {

    }

    @Override
    protected PlaybackPresenter createVideoController(LCVideoView videoView) {
        // The presenter is built with PTZ and talk disabled and playback mode on, and this
        // fragment is passed in as its callback.
        return new CorridorPlaybackPresenter(videoView,this,null, new PlayerViewBuilder.Builder().setPtzEnabled(false).setTalkEnabled(false).setPlaybackMode(true).setActivity(getActivity()).build());
    }

    @Override
    public void onPtzStop(int winId) {
        if (winId != getCurrentWinId()) {
            return;
        }
        // Resyncs the sound item with the audio state of window 0.
        toolBar.setItemSelected(videoView.isAudioOpened(winId),"sound");
    }

    @Override
    public void onDestroyView() {
        PlayState currentState = videoView.getPlayState(getCurrentWinId());
        // The player is stopped only when it is playing or paused, before the base class tears
        // down the view.
        if (currentState == PlayState.PLAYING || currentState == PlayState.PAUSE) {
            videoView.stop(getCurrentWinId());
        }
        super.onDestroyView();
    }
}
