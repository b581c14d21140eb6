package com.mm.android.playmodule.corridormode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.EncryptedCamera;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.popup.SaveSharePopup;
import com.mm.android.playmodule.controller.CorridorPlaybackPresenter;
import com.mm.android.playmodule.controller.PlaybackViewPresenter;
import com.mm.android.playmodule.controller.PlayerViewBuilder;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.presenter.PlaybackPresenterImpl;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Corridor-mode playback of one cloud record. It covers the speed, sound and record controls, the
 * save/share popup, and the password and cover flow for encrypted records.
 */
public class CorridorPCRPlaybackFragment extends CorridorRecordPlaybackFragment implements SaveSharePopup.PopupCallback {

    private int durationSeconds;

    private void showEncryptDialog(int windowId, int tipsRes) {
        // Falls back to an empty SN when no record is bound.
        String deviceKey = recordInfo != null ? recordInfo.getDeviceSnCode() : "";
        String pwdKey = PlayUtils.buildDeviceKey(deviceKey);
        PlayUtils.showPasswordDialog(getActivity(), this, windowId, pwdKey, false, tipsRes);
    }

    //不跳到录像结束前3秒之内
    private int clampSeekPosition(int position) {
        // Clamps to 3 seconds before the end. With durationSeconds 60, 58 becomes 57 and 20 stays
        // 20. While durationSeconds is still 0, every position from -3 up becomes -3.
        return position >= durationSeconds - 3 ? durationSeconds - 3 : position;
    }

    private String decryptSnIfNeeded(String deviceSnCode, int encryptMode) {
        // Mode 0 uses the SN as it is. Any other mode looks up the cached password keyed by the
        // SN.
        return encryptMode == 0 ? deviceSnCode : ProviderLocator.getDhDeviceNetProvider().getCachedPassword(deviceSnCode);
    }

    private void downloadRecord(){
        // Repeated taps within the fast-click window are dropped.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        // The SN is passed as the password for the download.
        String pwd = recordInfo.getDeviceSnCode();
        downloadRecordFile(pwd);
    }

    private void switchPlaySpeed() {
        final int windowId = playerView.getSelectedWinID();
        if (!playerView.isWindowValid(windowId)) {
            return;
        }
        int oldSpeed = playerView.getSpeed(windowId);
        // The speed step depends on whether the window holds a cloud record player.
        boolean isCloudRecord = playerView.getPlayer(windowId) instanceof CloudRecordCamera;
        playerView.setSpeed(windowId, PlayUtils.buildSpeedParam(oldSpeed, isCloudRecord));
    }

    private void setSpeedIconLevel(int speed){
        speedIcon.setImageLevel(speed);
    }

    private void showPopupWindow() {
        if (getActivity() == null) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        hidePopup();
        SaveSharePopup popup = new SaveSharePopup(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new SaveSharePopup.PopupListener() {
            @Override
            public void onPopupShow() {
                playerView.setProperty(getCurrentWindowId(), "POPUP_WINDOW_SHOWN", true);
                PlayState state = playerView.getPlayState(getCurrentWindowId());
                // Pauses a playing window and calls play for any other state except PAUSE. An
                // already paused window is left as it is.
                if (state != PlayState.PAUSE) {
                    if (state == PlayState.PLAYING) {
                        playerView.pause(getCurrentWindowId());
                    } else {
                        playerView.play(getCurrentWindowId());
                    }
                }
            }

            @Override
            public void onPopupDismiss(boolean success) {
                playerView.setProperty(getCurrentWindowId(), "POPUP_WINDOW_SHOWN", false);
                int ci = playerView.getSelectedWinID();
                PlayState state = playerView.getPlayState(ci);
                // A paused window is resumed. A null or finished state is left alone. Any other
                // state is restarted.
                if (state == PlayState.PAUSE) {
                    resumeWindow(ci);
                } else if (state != null && state != PlayState.FINISHED) {
                    playWindow(ci);
                }
                onPopupClosed();
            }
        });

        popup.showDialog(getActivity().getSupportFragmentManager(), getActivity());
        String netPwd = recordInfo.getDeviceSnCode();
        String realPwd = ProviderLocator.getDhDeviceNetProvider().getCachedPassword(netPwd);
        boolean hasNetPwd = !TextUtils.isEmpty(realPwd);
        // The cached password is shown as the name when one exists. Otherwise the SN is shown.
        popup.setDeviceName(hasNetPwd ? realPwd : netPwd);
        if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
            popup.setThumbnail("", recordInfo.getDeviceSnCode());
        } else {
            popup.setThumbnail(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
        }
        popup.setPopupCallback(this);
        popup.setResultListener(new SaveSharePopup.SaveResultListener() {
            @Override
            public void onSaveSuccess() {
                showToast(R.string.common_saved_to_my_file);
            }

            @Override
            public void onSaveTimeout() {
                showToast(R.string.mobile_common_bec_common_timeout);
            }
        });

        popup.showAtLocation(getAnchorView(), 83, 0, 0);
    }

    private void loadThumbnail() {
        if (recordInfo == null) {
            return;
        }
        String cachePwd = decryptSnIfNeeded(recordInfo.getDeviceSnCode(), recordInfo.getEncryptMode());

        int windowId = getCurrentWindowId();

        final String thumbnailUrl = recordInfo.getBackgroudThumbUrl();
        if (TextUtils.isEmpty(thumbnailUrl)) {
            presenter.setCover(windowId, R.drawable.play_module_common_defaultcover_full);
            presenter.showCover(windowId);
            return;
        }
        final PasswordUtils.PlayerLoadCallback listener = new PasswordUtils.PlayerLoadCallback() {
            @Override
            public void onSuccess(String key) {
                coverFailedMap.put(thumbnailUrl, false);
                // coverFailedMap is always updated. The matching window property is set only while
                // the page is visible and playback is ready.
                if (isPageVisible() && isPlaybackReady()) {
                    playerView.setProperty(getCurrentWindowId(), thumbnailUrl, false);
                }
                Activity activity2 = getActivity();
                if (activity2 == null) {
                    return;
                }
                // View changes are posted to the UI thread. A fragment with no activity skips
                // them.
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.hideCover(windowId);
                        presenter.showPlayView(windowId);
                    }
                });
            }

            @Override
            public void onError(final int retry) {
                coverFailedMap.put(thumbnailUrl, true);
                if (isPageVisible() && isPlaybackReady()) {
                    playerView.setProperty(getCurrentWindowId(), thumbnailUrl, true);
                }
                Activity activity2 = getActivity();
                if (activity2 == null) {
                    return;
                }
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPlayControls();
                    }
                });
            }
        };

        ThumbnailLoadingListener loadImage = new ThumbnailLoadingListener(PasswordUtils.toKey(cachePwd), recordInfo.getDeviceSnCode(), listener);

        presenter.loadCover(windowId, thumbnailUrl, automaticScenes, loadImage);
    }

    final void refreshPlayControls() {
        int ci = getCurrentWindowId();
        PlayState ps = playerView.getPlayState(ci);
        // The cover is hidden only for a valid window that is paused or playing. Every other case
        // shows the cover.
        boolean shouldPlay = playerView.isWindowValid(ci);
        boolean canPlay = ps == PlayState.PAUSE || ps == PlayState.PLAYING;
        if (shouldPlay && canPlay) {
            presenter.hideCover(ci);
            presenter.showPlayView(ci);
        } else {
            presenter.showCover(ci);
        }
    }

    private void applyPassword(String pwd) {
        // No-op for an empty password, an invalid window, or before playback is ready. This keeps
        // recordInfo from being read too early.
        if (TextUtils.isEmpty(pwd) || !playerView.isWindowValid(getCurrentWindowId()) || !isPlaybackReady()) {
            return;
        }
        // The password is applied only if it matches the cached password for this record's SN. Any
        // other value is ignored.
        if (TextUtils.equals(pwd, ProviderLocator.getDhDeviceNetProvider().getCachedPassword(recordInfo.getDeviceSnCode()))) {
            playerView.setUrl(getCurrentWindowId(), pwd);
        }
    }

    @Override
    public void onStartTimeChanged(PlaybackProgressSource entry, int time) {
        // The window's player must be a CloudRecordCamera, or the cast throws. A null player is
        // skipped.
        CloudRecordCamera ch =(CloudRecordCamera )playerView.getPlayer(getCurrentWindowId());
        if (ch != null) {
            ch.setStartTime(time);
        }
    }

    @Override
    public void onPlayStatusChanged(int status) {
        // The play state is reset before the base class sees status 3.
        if (status == 3) {
            resetPlayState();
        }
        super.onPlayStatusChanged(status);
    }

    @Override
    public void onPlayRequested(int wi) {
        playWindow(wi);
    }

    //播放通道成功
    @Override
    public void onChannelReady(int windowId) {
        automaticAdapter.reset();
        setSpeedIconLevel(playerView.getSpeed(windowId));
        // If the channel is not cached, no extras are stored, deviceInfo stays null and the title
        // is left unchanged.
        DHChannel channelInfo = ProviderLocator.getDeviceCacheManager().getChannel(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
        DHDevice deviceInfo = null;
        if (channelInfo != null) {
            playerView.setExtra(getCurrentWindowId(), "channelInfo", channelInfo);
            deviceInfo = ProviderLocator.getDeviceCacheManager().getDeviceById(channelInfo.getDeviceId());
            playerView.setExtra(getCurrentWindowId(), "deviceInfo", deviceInfo);
            getTitleBar().setTitleTextCenter(channelInfo.getChannelName()); //显示通道名
        }
        String pwd = recordInfo.getDeviceSnCode();
        if (deviceInfo != null && deviceInfo.hasAbility("TCM")) {
            // The alias is built only for devices with this ability. Because of the encrypt-mode
            // branch below, it reaches setUrl only in mode 1 when no cached password exists.
            pwd = StringUtils2.buildSnCode(OemConfig.getInstance().getOemCode(), completeTv.getDevicePassword(), completeTv.getDeviceId());//把sn码转化为别名
        }
        int encryptMode = recordInfo.getEncryptMode();
        // Mode 1 prefers the cached password and otherwise keeps the earlier value (the SN or the
        // alias). Mode 0 always uses the SN, replacing any alias. Every other mode sends an empty
        // password.
        if (encryptMode == 1) {
            String newPwd = ProviderLocator.getDhDeviceNetProvider().getCachedPassword(recordInfo.getDeviceSnCode());
            if (!TextUtils.isEmpty(newPwd)) {
                pwd = newPwd;
            }
        } else if (encryptMode == 0) {
            pwd = recordInfo.getDeviceSnCode();
        } else {
            pwd = "";
        }
        playerView.setUrl(windowId, pwd);

        getTitleBar().setTitleRight(R.drawable.play_module_nav_icon_deleteall_white);
        getTitleBar().setTitleRight2(R.drawable.play_module_nav_icon_share_nor_white);

        if(!MediaPlayFuncSupportUtils.isFunctionSupported(channelInfo, DHDevice.Function.cloudRecordManage)){
            getTitleBar().setTitleItemEnabled(false, 2);
            getTitleBar().getTextViewRight().setAlpha(0.3f);
            getTitleBar().getTextViewRight2().setAlpha(0.3f);
            getTitleBar().setTitleItemEnabled(false, 3);
            //下载按钮不可用
            automaticAdapter.setItemEnabled(false, "download");
        }
        presenter.showPlayView(getCurrentWindowId());
        loadThumbnail();
        recommendedScenes.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowIdle(int windowId) {
        onWindowStopped(windowId);
    }

    @Override
    public void onToolbarClick(View view, String tag) {
        if (TextUtils.equals(tag, "download")) {
            downloadRecord();
        } else if (TextUtils.equals(tag, "play")) {
            playRecord();
        } else {
            super.onToolbarClick(view, tag);
        }
    }

    @Override
    public void onPlaybackStarted(int windowId) {
        if (!isPlaybackReady()) {
            return;
        }
        super.onPlaybackStarted(windowId);
        int speed = playerView.getSpeed(windowId);
        boolean isSpeedNormal = (speed == 1);
        playerView.setSpeed(windowId, speed);

        // Recording is enabled only at speed 1.
        automaticAdapter.setItemEnabled(isSpeedNormal, "record");

        String cachePwd = recordInfo.getDeviceSnCode();
        CloudRecordCamera c = (CloudRecordCamera) playerView.getPlayer(windowId);
        if (c != null) {
            //播放器使用的密码与序列号不同时，存起来
            String pwd = c.getPassword();
            // A player password that differs from the SN is stored under the SN. Later
            // getCachedPassword(SN) lookups in this class then return it.
            if (!TextUtils.equals(cachePwd, pwd)) {
                ProviderLocator.getDhDeviceNetProvider().savePassword(cachePwd, pwd);
            }
            DHChannel channelInfo = (DHChannel) playerView.getExtra(windowId, "channelInfo");
            DHDevice deviceInfo = (DHDevice) playerView.getExtra(windowId, "deviceInfo");

            // Without record support, sound is disabled and unchecked. With it, sound is enabled
            // only at speed 1 and mirrors the player's sound state.
            if (!MediaPlayFuncSupportUtils.isRecordSupported(channelInfo, deviceInfo)) {
                automaticAdapter.setItemEnabled(false, "sound");
                automaticAdapter.setItemChecked(false, "sound");
            } else {
                automaticAdapter.setItemEnabled(isSpeedNormal, "sound");
                automaticAdapter.setItemChecked(playerView.isSoundOn(windowId), "sound");
            }
        }
        recommendedScenes.setVisibility(View.INVISIBLE);
        PlayUtils.hideLoading(getActivity(), windowId);
    }

    @Override
    public void onWindowStopped(int windowId) {
        // Events for windows other than the current one are ignored.
        if (windowId != getCurrentWindowId()) {
            return;
        }
        automaticAdapter.disableAll();
        recommendedScenes.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowZoom(int windowID, float scale, float hsv) {
        super.onWindowZoom(windowID, scale, hsv);
        ChannelBase ch = playerView.getPlayer(windowID);
        if(ch != null) {
            if (ch instanceof CloudRecordCamera) {
                int speed = playerView.getSpeed(windowID);
                setSpeedIconLevel(speed);
            }
        }
    }

    @Override
    public void onSoundStateChanged(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        automaticAdapter.setItemChecked(playerView.isSoundOn(windowId), "sound");
    }

    @Override
    protected PlaybackPresenter createPresenter() {
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    public void onEncryptedWindow(int windowId) {
        // Marks the next onPlayUrlReady to take the cover-loading path.
        pendingAction = 101;
        startPlayWindow(getCurrentWindowId());
    }

    @Override
    public void onPlayError(int windowId, String errMsg, int errCode) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        PlayUtils.hideLoading(getActivity(), windowId);
    }

    @Override
    public void onPlayUrlReady(int windowID, String pwd) {
        super.onPlayUrlReady(windowID, pwd);
        if (recordInfo == null) {
            PlayUtils.showNoRecordToast(getActivity());
            return;
        }
        // pendingAction decides what a ready URL does. 101 loads the cover, using the password as
        // the decryption key. 102 sets the URL and starts playing. Any other value does nothing.
        if (pendingAction == 101) {
            presenter.loadCover(windowID, recordInfo.getBackgroudThumbUrl(), automaticScenes, new ThumbnailLoadingListener(PasswordUtils.toKey(pwd), recordInfo.getDeviceSnCode(), new ThumbnailCallback(this, windowID)));
        } else if (pendingAction == 102) {
            playerView.setUrl(windowID, pwd);
            playerView.setProperty(windowID, "lc.player.property.CAN_PLAY", true);
            playerView.startPlay(windowID);
        }
    }

    @Override
    public void onPasswordResult(int windowID, boolean validPwd) {
        ChannelBase ch = playerView.getPlayer(windowID);
        // A rejected password is cleared from the player, and the cover is marked failed and
        // reloaded. The player must be an EncryptedCamera, or the cast throws.
        if (!validPwd) {
            ((EncryptedCamera) ch).setPassword("");
            if (recordInfo != null) {
                coverFailedMap.put(recordInfo.getBackgroudThumbUrl(), true);
            }
            presenter.showCover(windowID);
            loadThumbnail();
        }
        // Playback stays blocked after every password result, valid or not, until a later step
        // sets CAN_PLAY again.
        playerView.setProperty(windowID, "lc.player.property.CAN_PLAY", false);
        VideoEncryptInputDialog inputDialog = PlayUtils.findEncryptDialog(getActivity());
        // An open password dialog shows the error in place. Otherwise an empty password restarts
        // the window, and a non-empty one opens the dialog with the error tip.
        if (inputDialog != null && inputDialog.isVisible()) {
            inputDialog.showError(R.string.device_manager_password_error);
        } else {
            if (TextUtils.isEmpty(((EncryptedCamera) ch).getPassword())) {
                startPlayWindow(windowID);
            } else {
                showEncryptDialog(windowID, R.string.device_manager_password_error);
            }
        }
        recommendedScenes.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onEmptyWindow() {
        loadThumbnail();
        recommendedScenes.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPauseStateChanged(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        // Recommended scenes are visible only while paused. Visibility is set before the base
        // class handles the change.
        recommendedScenes.setVisibility(PlayState.PAUSE == playerView.getPlayState(windowId) ? View.VISIBLE : View.INVISIBLE);
        super.onPauseStateChanged(windowId);
    }

    @Override
    public void onRecordCheckResult(Object handle, boolean noRecord, String realPassword) {
        int selectedCurWin = playerView.getSelectedWinID();
        PlayState state = playerView.getPlayState(selectedCurWin);
        // The cover is refreshed only when the window is neither paused nor stopped. The password
        // is applied in every case.
        if (state != PlayState.PAUSE && state != PlayState.STOPPED) {
            loadThumbnail();
            if (noRecord) {
                if (recordInfo != null) {
                    coverFailedMap.put(recordInfo.getBackgroudThumbUrl(), true);
                }
                presenter.showCover(getCurrentWindowId());
            } else {
                presenter.hideCover(getCurrentWindowId());
                presenter.showPlayView(getCurrentWindowId());
            }
        }
        applyPassword(realPassword);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(recordInfo != null) {
            ((PlaybackPresenterImpl) getPresenter()).bindRecord(playerView, recordInfo);
            automaticAdapter.setAbsoluteStartTime(recordInfo.getStartTime());
            automaticAdapter.setAbsoluteEndTime(recordInfo.getEndTime());
            // Start and end times are in milliseconds, and the division truncates. Start 1000 and
            // end 61500 give 60. The value stays 0 when recordInfo is null.
            durationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    @Override
    public void onPlayFinished(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        // The camera's start time goes back to 0 once the record finishes.
        CloudRecordCamera channelBase = (CloudRecordCamera)playerView.getPlayer(getCurrentWindowId());
        if(channelBase != null) {
            channelBase.setStartTime(0);
        }
        recommendedScenes.setVisibility(View.INVISIBLE);
        automaticAdapter.onFinished();
    }

    @Override
    public void onPlayerTime(int state, long time) {
        automaticAdapter.setCurrentTime(time);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recordInfo == null) {
            return;
        }
        if(shouldAutoPlay()) {
            automaticAdapter.showControls();
        }
    }

    @Override
    public void onSeekRequested(PlaybackProgressSource entry, int seek) {
        int windowId = getCurrentWindowId();
        PlayState state = playerView.getPlayState(windowId);
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            CloudRecordCamera ch = ((CloudRecordCamera) playerView.getPlayer(windowId));
            if (ch != null) {
                // When the window is stopped, finished or has no state, a seek does not call
                // seekTo. A seek into the last 3 seconds moves the camera's start time back by 3,
                // and then the window is restarted.
                if(seek >= durationSeconds - 3 ) {
                    ch.setStartTime(ch.getStartTime() - 3);
                }
            }
            playWindow(windowId);
        } else {
            if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
                // A seek to 0 is sent as 1. Other positions are clamped so playback never lands in
                // the last 3 seconds.
                playerView.seekTo(getCurrentWindowId(), seek == 0 ? 1 : clampSeekPosition(seek));
            }
        }

    }

    @Override
    void setupViews(View view) {
        super.setupViews(view);
        speedIcon = (ImageView) view.findViewById(R.id.iv_corridor_play_speed);
        speedIcon.setVisibility(View.VISIBLE);
        speedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchPlaySpeed();
            }
        });
    }

    @Override
    public void onWindowStopPlay(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        if (playerView.hasError(windowId)) {
            playerView.clearError(windowId);
        }
        automaticAdapter.resetProgress();
        automaticAdapter.setRecordProgressBarTouchable(true);
        recommendedScenes.setVisibility(View.INVISIBLE);
    }

    @Override
    protected PlaybackViewPresenter createPlayerView(LCVideoView videoView) {
        // Single window with zoom and double-tap disabled.
        return new CorridorPlaybackPresenter(videoView, this, null, new PlayerViewBuilder.Builder().setZoomEnabled(false).setDoubleClickEnabled(false).setSingleWindow(true).setActivity(getActivity()).build());
    }

    @Override
    public void onWindowPlayStateUpdate(int windowId) {
        super.onWindowPlayStateUpdate(windowId);
        int speed = playerView.getSpeed(windowId);
        setSpeedIconLevel(speed);
        if (playerView.hasError(windowId)) {
            playerView.clearError(windowId);
        }
        PlayState state = playerView.getPlayState(windowId);

        // Record needs playing or paused at speed 1, plus record support from the stored channel
        // and device. Sound needs playing at speed 1.
        boolean recordEnabled = (state == PlayState.PLAYING || state == PlayState.PAUSE) && speed == 1;

        recordEnabled = recordEnabled && MediaPlayFuncSupportUtils.isRecordSupported((DHChannel) playerView.getExtra(windowId, "channelInfo"),
                (DHDevice) playerView.getExtra(windowId, "deviceInfo"));

        boolean soundEnabled = state == PlayState.PLAYING && speed == 1;

        automaticAdapter.setItemEnabled(recordEnabled, "record");
        automaticAdapter.setItemEnabled(soundEnabled, "sound");
    }

    @Override
    protected void onRecordClick() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        showPopupWindow();
    }

    /**
     * Holds the fragment and window id for cover loads started from onPlayUrlReady. Both callbacks
     * dereference recordInfo without a null check.
     */
    static class ThumbnailCallback implements PasswordUtils.PlayerLoadCallback {

        final CorridorPCRPlaybackFragment fragment;
        final int windowId;

        ThumbnailCallback(CorridorPCRPlaybackFragment fragment, int windowId) {
            this.fragment = fragment;
            this.windowId = windowId;
        }

        @Override
        public void onSuccess(String key) {
            fragment.coverFailedMap.put(fragment.recordInfo.getBackgroudThumbUrl(), false);
            // A key equal to the SN is not stored. A different key is saved under the SN and
            // applied to the current window, which is then marked playable. recordInfo must be
            // non-null here.
            if (!TextUtils.equals(key, fragment.recordInfo.getDeviceSnCode())) {
                ProviderLocator.getDhDeviceNetProvider().savePassword(fragment.recordInfo.getDeviceSnCode(), key);
                fragment.playerView.setUrl(fragment.getCurrentWindowId(), key);
                fragment.playerView.setProperty(fragment.getCurrentWindowId(), "lc.player.property.CAN_PLAY", true);
            }
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            // Hides the cover, closes any open password dialog, then plays the current window.
            activity.runOnUiThread(new RefreshViewRunnable(this));
        }

        @Override
        public void onError(int retry) {
            fragment.coverFailedMap.put(fragment.recordInfo.getBackgroudThumbUrl(), true);
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            // Reopens password input for this record's SN and refreshes the cover state.
            activity.runOnUiThread(new RetryPlayRunnable(this));
        }

    }

    static class RefreshViewRunnable implements Runnable {

        final ThumbnailCallback callback;

        RefreshViewRunnable(ThumbnailCallback c) {
            this.callback = c;
        }

        @Override
        public void run() {
            callback.fragment.presenter.hideCover(callback.windowId);
            callback.fragment.presenter.showPlayView(callback.windowId);
            VideoEncryptInputDialog inputDialog = PlayUtils.findEncryptDialog(callback.fragment.getActivity());
            if (inputDialog != null && inputDialog.isVisible()) {
                inputDialog.hideKeyboard();
                inputDialog.showErrorTip();
                inputDialog.dismiss();
            }
            callback.fragment.playWindow(callback.fragment.getCurrentWindowId());
        }

    }

    static class RetryPlayRunnable implements Runnable {

        final ThumbnailCallback callback;

        RetryPlayRunnable(ThumbnailCallback c) {
            this.callback = c;
        }

        @Override
        public void run() {
            PlayUtils.showPasswordInput(callback.fragment.getActivity(), callback.windowId, PlayUtils.buildDeviceKey(callback.fragment.recordInfo.getDeviceSnCode()), false);
            callback.fragment.refreshPlayControls();
        }

    }

}
