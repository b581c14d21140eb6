/*
 * Plays back one cloud-stored corridor recording in a single-window video view and keeps the
 * toolbar, speed icon, cover image and save/share popup in step with player callbacks.
 * onActivityCreated binds the record to the controller and works out durationSeconds, which later
 * keeps seeks out of the last three seconds. onAddCameraSuccess picks the window password from the
 * record's encryptMode and cached passwords, and onPlayUrlReady then either loads the cover with a
 * decrypt key (pendingAction 101) or sets the password and starts playback (102). Cover-load
 * callbacks write coverFailedMap by thumbnail URL. A key that differs from the SN is saved and
 * playback resumes; a failed decrypt opens the password dialog instead.
 */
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
import com.lorreno.videoview.command.EncryptCamera;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.popup.SaveSharePopup;
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.controller.PlaybackPresenterImpl;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class CorridorPCRPlaybackFragment extends CorridorRecordPlaybackFragment implements SaveSharePopup.PopupCallback {

    /**
     * Record length in whole seconds, set in onActivityCreated as (end - start) / 1000, e.g. 10000
     * to 70000 ms gives 60. Stays 0 when recordInfo is null.
     */
    private int durationSeconds;

    /**
     * Keys the password dialog by PlayUtils.getDeviceKey of the device SN. With no record, an
     * empty string is passed as the SN.
     */
    private void showEncryptDialog(int windowId, int tipsRes) {
        String deviceKey = recordInfo != null ? recordInfo.getDeviceSnCode() : "";
        String pwdKey = PlayUtils.getDeviceKey(deviceKey);
        PlayUtils.showPasswordDialog(getActivity(), this, windowId, pwdKey, false, tipsRes);
    }

    //不跳到录像结束前3秒之内
    private int clampSeekPosition(int position) {
        // With durationSeconds 60 the limit is 57: a position of 58 or 57 returns 57, and 20
        // returns 20 unchanged.
        return position >= durationSeconds - 3 ? durationSeconds - 3 : position;
    }

    /**
     * encryptMode 0 returns the SN itself. Any other mode returns the password cached under that
     * SN, which onPlayStart and ThumbnailCallback store.
     */
    private String decryptSnIfNeeded(String deviceSnCode, int encryptMode) {
        return encryptMode == 0 ? deviceSnCode : ProviderLocator.getDhDeviceNetProvider().getCachedPassword(deviceSnCode);
    }

    /**
     * The fast-click check drops repeated taps. The SN is passed as the password to
     * downloadRecordFile.
     */
    private void downloadRecord(){
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        String pwd = recordInfo.getDeviceSnCode();
        downloadRecordFile(pwd);
    }

    /**
     * Works on the selected window and ignores the call if that window is invalid. The next speed
     * depends on the current one and on whether the camera is a CloudRecordCamera.
     */
    private void switchPlaySpeed() {
        final int windowId = videoView.getSelectedWinID();
        if (!videoView.isWindowValid(windowId)) {
            return;
        }
        int oldSpeed = videoView.getPlaySpeed(windowId);
        boolean isCloudRecord = videoView.getCamera(windowId) instanceof CloudRecordCamera;
        videoView.setPlaySpeed(windowId, PlayUtils.getNextSpeed(oldSpeed, isCloudRecord));
    }

    /**
     * The speed value is used directly as the drawable level, so the icon's level always equals
     * the speed.
     */
    private void setSpeedIconLevel(int speed){
        speedIcon.setImageLevel(speed);
    }

    /**
     * Pauses playback while the popup is open and restores it on dismiss. Returns without doing
     * anything when there is no activity or no record, and closes any earlier popup first through
     * hidePopup.
     */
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
            public void onShow() {
                // Flags the window so the player knows a popup is over it; onDismiss clears the
                // flag.
                videoView.setProperty(getCurrentWinId(), "POPUP_WINDOW_SHOWN", true);
                PlayState state = videoView.getPlayState(getCurrentWinId());
                // A paused window is left alone and a playing one is paused. Any other state,
                // including null, gets play called.
                if (state != PlayState.PAUSE) {
                    if (state == PlayState.PLAYING) {
                        videoView.pause(getCurrentWinId());
                    } else {
                        videoView.play(getCurrentWinId());
                    }
                }
            }

            @Override
            public void onDismiss(boolean success) {
                videoView.setProperty(getCurrentWinId(), "POPUP_WINDOW_SHOWN", false);
                // Dismiss acts on the selected window, while onShow used getCurrentWinId.
                int ci = videoView.getSelectedWinID();
                PlayState state = videoView.getPlayState(ci);
                // Paused resumes and any other known state except FINISHED replays. Null and
                // FINISHED are left as they are, and onPopupClosed runs in every case.
                if (state == PlayState.PAUSE) {
                    resumeWindow(ci);
                } else if (state != null && state != PlayState.FINISHED) {
                    playWindow(ci);
                }
                onPopupClosed();
            }
        });

        popup.show(getActivity().getSupportFragmentManager(), getActivity());
        String netPwd = recordInfo.getDeviceSnCode();
        // The SN is shown as the name.
        popup.setDeviceName(netPwd);
        // A null or empty thumbnail URL is passed as "", so the popup never receives null.
        if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
            popup.setImageUrl("", recordInfo.getDeviceSnCode());
        } else {
            popup.setImageUrl(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
        }
        // This fragment receives SaveSharePopup.PopupCallback events; save and timeout results
        // only show toasts.
        popup.setPopupCallback(this);
        popup.setActionCallback(new SaveSharePopup.ActionCallback() {
            @Override
            public void onSaved() {
                showToast(R.string.common_saved_to_my_file);
            }

            @Override
            public void onTimeout() {
                showToast(R.string.mobile_common_bec_common_timeout);
            }
        });

        popup.showAtLocation(getAnchorView(), 83, 0, 0);
    }

    /**
     * Shows the default cover and stops when the record has no thumbnail URL. Otherwise the cover
     * is loaded and decrypted with a key built from the SN, or from the cached password when
     * encryptMode is not 0.
     */
    private void loadThumbnail() {
        if (recordInfo == null) {
            return;
        }
        String cachePwd = decryptSnIfNeeded(recordInfo.getDeviceSnCode(), recordInfo.getEncryptMode());

        // Captured once, so the cover changes in the callbacks target this window even if the
        // current window changes later.
        int windowId = getCurrentWinId();

        final String thumbnailUrl = recordInfo.getBackgroudThumbUrl();
        if (TextUtils.isEmpty(thumbnailUrl)) {
            ((PlaybackPresenter) videoController).setCover(windowId, R.drawable.play_module_common_defaultcover_full);
            ((PlaybackPresenter) videoController).showCover(windowId);
            return;
        }
        final PasswordUtils.PlayerLoadCallback listener = new PasswordUtils.PlayerLoadCallback() {
            @Override
            public void onSuccess(String key) {
                // A successful decrypt clears the failure flag for this URL and, when the view and
                // playback are ready, mirrors it into a window property named by the URL.
                coverFailedMap.put(thumbnailUrl, false);
                if (isViewValid() && isPlaybackReady()) {
                    videoView.setProperty(getCurrentWinId(), thumbnailUrl, false);
                }
                Activity activity2 = getActivity();
                if (activity2 == null) {
                    return;
                }
                // The cover and play-view changes are done through runOnUiThread; they are skipped
                // once the fragment has no activity.
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((PlaybackPresenter) videoController).hideCover(windowId);
                        ((PlaybackPresenter) videoController).showPlayView(windowId);
                    }
                });
            }

            @Override
            public void onError(final int retry) {
                // A failed decrypt sets the failure flag. refreshPlayControls then decides from
                // the play state whether the cover stays shown.
                coverFailedMap.put(thumbnailUrl, true);
                if (isViewValid() && isPlaybackReady()) {
                    videoView.setProperty(getCurrentWinId(), thumbnailUrl, true);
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

        // The listener carries the decrypt key and the SN. imageLoadingListener is the inherited
        // loader listener passed next to it.
        ThumbnailLoadingListener loadImage = new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(cachePwd), recordInfo.getDeviceSnCode(), listener);

        ((PlaybackPresenter) videoController).loadCover(windowId, thumbnailUrl, imageLoadingListener, loadImage);
    }

    /**
     * Hides the cover only when the current window is valid and either paused or playing. Any
     * other case, including a null state, shows the cover.
     */
    final void refreshPlayControls() {
        int ci = getCurrentWinId();
        PlayState ps = videoView.getPlayState(ci);
        boolean shouldPlay = videoView.isWindowValid(ci);
        boolean canPlay = ps == PlayState.PAUSE || ps == PlayState.PLAYING;
        if (shouldPlay && canPlay) {
            ((PlaybackPresenter) videoController).hideCover(ci);
            ((PlaybackPresenter) videoController).showPlayView(ci);
        } else {
            ((PlaybackPresenter) videoController).showCover(ci);
        }
    }

    /**
     * Does nothing for an empty password, an invalid window or playback that is not ready.
     * Otherwise the password is applied only when it equals the one cached for this record's SN.
     */
    private void applyPassword(String pwd) {
        if (TextUtils.isEmpty(pwd) || !videoView.isWindowValid(getCurrentWinId()) || !isPlaybackReady()) {
            return;
        }
        if (TextUtils.equals(pwd, ProviderLocator.getDhDeviceNetProvider().getCachedPassword(recordInfo.getDeviceSnCode()))) {
            videoView.setPassword(getCurrentWinId(), pwd);
        }
    }

    @Override
    public void onProgressUpdate(PlaybackProgressSource entry, int time) {
        // Keeps the camera's start time equal to the reported progress time. onPlayFinished resets
        // it to 0, and onProgressDragged moves it back before replaying.
        CloudRecordCamera ch =(CloudRecordCamera )videoView.getCamera(getCurrentWinId());
        if (ch != null) {
            ch.setStartTime(time);
        }
    }

    @Override
    public void onPlayStatusChanged(int status) {
        // Status 3 resets the play state before the base class handles the change.
        if (status == 3) {
            resetPlayState();
        }
        super.onPlayStatusChanged(status);
    }

    @Override
    public void onPlayStarted(int wi) {
        playWindow(wi);
    }

    //播放通道成功
    @Override
    public void onAddCameraSuccess(int windowId) {
        // Runs once a camera is added: it resets the toolbar and syncs the speed icon with the
        // window's speed.
        toolBar.reset();
        setSpeedIconLevel(videoView.getPlaySpeed(windowId));
        // Channel and device are stored as window object properties so onPlayStart and
        // onStreamReady can read them back for the record-support checks.
        DHChannel channelInfo = ProviderLocator.getDeviceCacheManager().getChannel(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
        DHDevice deviceInfo = null;
        if (channelInfo != null) {
            videoView.setObjectProperty(getCurrentWinId(), "channelInfo", channelInfo);
            deviceInfo = ProviderLocator.getDeviceCacheManager().getDeviceById(channelInfo.getDeviceId());
            videoView.setObjectProperty(getCurrentWinId(), "deviceInfo", deviceInfo);
            getTitleBar().setTitleTextCenter(channelInfo.getChannelName()); //显示通道名
        }
        String pwd = recordInfo.getDeviceSnCode();
        // Devices with the "TCM" ability get a password built from the OEM code, device password
        // and device id.
        if (deviceInfo != null && deviceInfo.hasAbility("TCM")) {
            pwd = StringUtils2.buildSnCode(OemConfig.getInstance().getOemCode(), deviceInfo.getDevicePassword(), deviceInfo.getDeviceId());//把sn码转化为别名
        }
        // Every branch below sets pwd again: mode 1 uses the cached password when one exists and
        // otherwise keeps the value from above, mode 0 uses the SN, and any other mode uses "". So
        // the "TCM" value is used only in mode 1 when nothing is cached.
        int encryptMode = recordInfo.getEncryptMode();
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
        videoView.setPassword(windowId, pwd);

        getTitleBar().setIconRight(R.drawable.play_module_nav_icon_deleteall_white);
        getTitleBar().setIconRight2(R.drawable.play_module_nav_icon_share_nor_white);

        // Without cloudRecordManage authority, title items 2 and 3 are disabled and dimmed to 0.3
        // alpha, and download is disabled. A null channel is passed through as is.
        if(!MediaPlayFuncSupportUtils.hasAuthority(channelInfo, DHDevice.Function.cloudRecordManage)){
            getTitleBar().setItemEnabled(false, 2);
            getTitleBar().getTextViewRight().setAlpha(0.3f);
            getTitleBar().getTextViewRight2().setAlpha(0.3f);
            getTitleBar().setItemEnabled(false, 3);
            //下载按钮不可用
            toolBar.setItemEnabled(false, "download");
        }
        ((PlaybackPresenter) videoController).showPlayView(getCurrentWinId());
        // The cover load starts after the play view is shown, and the check image stays visible
        // until onPlayStart hides it.
        loadThumbnail();
        checkImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayStop(int windowId) {
        onWindowStopped(windowId);
    }

    @Override
    public void onToolBarClick(View view, String tag) {
        // Download and play are handled here; every other tag goes to the base class.
        if (TextUtils.equals(tag, "download")) {
            downloadRecord();
        } else if (TextUtils.equals(tag, "play")) {
            playRecord();
        } else {
            super.onToolBarClick(view, tag);
        }
    }

    @Override
    public void onPlayStart(int windowId) {
        // Returns before the base handler when playback is not ready, so none of the toolbar
        // updates happen.
        if (!isPlaybackReady()) {
            return;
        }
        super.onPlayStart(windowId);
        int speed = videoView.getPlaySpeed(windowId);
        boolean isSpeedNormal = (speed == 1);
        // Applies the window's current speed to it again.
        videoView.setPlaySpeed(windowId, speed);

        // Recording is enabled only at speed 1.
        toolBar.setItemEnabled(isSpeedNormal, "record");

        String cachePwd = recordInfo.getDeviceSnCode();
        CloudRecordCamera c = (CloudRecordCamera) videoView.getCamera(windowId);
        if (c != null) {
            //播放器使用的密码与序列号不同时，存起来
            String pwd = c.getPassword();
            // Saving the camera's password under the SN is what lets decryptSnIfNeeded,
            // applyPassword and onAddCameraSuccess find it later. A password equal to the SN is
            // not saved.
            if (!TextUtils.equals(cachePwd, pwd)) {
                ProviderLocator.getDhDeviceNetProvider().savePassword(cachePwd, pwd);
            }
            DHChannel channelInfo = (DHChannel) videoView.getObjectProperty(windowId, "channelInfo");
            DHDevice deviceInfo = (DHDevice) videoView.getObjectProperty(windowId, "deviceInfo");

            // Unsupported recording disables and deselects sound. Otherwise sound is enabled only
            // at speed 1, and its selection follows the view's sound state.
            if (!MediaPlayFuncSupportUtils.isRecordSupported(channelInfo, deviceInfo)) {
                toolBar.setItemEnabled(false, "sound");
                toolBar.setItemSelected(false, "sound");
            } else {
                toolBar.setItemEnabled(isSpeedNormal, "sound");
                toolBar.setItemSelected(videoView.isSoundOn(windowId), "sound");
            }
        }
        checkImage.setVisibility(View.INVISIBLE);
        ((PlaybackPresenter) videoController).hideLoading(windowId);
    }

    /**
     * Ignores windows other than the current one. Stopping disables the whole toolbar.
     */
    public void onWindowStopped(int windowId) {
        if (windowId != getCurrentWinId()) {
            return;
        }
        toolBar.disableAll();
        checkImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onZoomChanged(int windowID, float scale, float hsv) {
        super.onZoomChanged(windowID, scale, hsv);
        ChannelBase ch = videoView.getCamera(windowID);
        if(ch != null) {
            // Only cloud-record cameras refresh the speed icon after a zoom change.
            if (ch instanceof CloudRecordCamera) {
                int speed = videoView.getPlaySpeed(windowID);
                setSpeedIconLevel(speed);
            }
        }
    }

    @Override
    public void onSoundChanged(int windowId, boolean isOpen) {
        if (windowId != getCurrentWinId()) {
            return;
        }
        // Selection follows the view's own sound state instead of isOpen.
        toolBar.setItemSelected(videoView.isSoundOn(windowId), "sound");
    }

    @Override
    protected PlaybackController createController() {
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    public void onLiveStartedInternal(int windowId) {
        // 101 makes onPlayUrlReady load the cover with a decrypt key instead of starting playback
        // directly.
        pendingAction = 101;
        startPlayWindow(getCurrentWinId());
    }

    @Override
    public void onPlayError(int windowId, String errMsg, int errCode) {
        if (windowId != getCurrentWinId()) {
            return;
        }
        ((PlaybackPresenter) videoController).hideLoading(windowId);
    }

    @Override
    public void onPlayUrlReady(int windowID, String pwd) {
        // The base handler always runs first. Without a record only a toast is shown.
        super.onPlayUrlReady(windowID, pwd);
        if (recordInfo == null) {
            showToastRes(R.string.play_module_record_no_record);
            return;
        }
        // 101 loads the cover through ThumbnailCallback, which saves a differing key and plays on
        // success. 102 sets the password, marks the window playable and starts playback at once.
        if (pendingAction == 101) {
            ((PlaybackPresenter) videoController).loadCover(windowID, recordInfo.getBackgroudThumbUrl(), imageLoadingListener, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(pwd), recordInfo.getDeviceSnCode(), new ThumbnailCallback(this, windowID)));
        } else if (pendingAction == 102) {
            videoView.setPassword(windowID, pwd);
            videoView.setProperty(windowID, "lc.player.property.CAN_PLAY", true);
            videoView.startPlay(windowID);
        }
    }

    @Override
    public void onPasswordResult(int windowID, boolean validPwd) {
        // A rejected password clears the camera's password, marks the cover as failed, shows the
        // cover and reloads the thumbnail. Both outcomes show the check image.
        ChannelBase ch = videoView.getCamera(windowID);
        if (!validPwd) {
            ((EncryptCamera) ch).setPassword("");
            if (recordInfo != null) {
                coverFailedMap.put(recordInfo.getBackgroudThumbUrl(), true);
            }
            ((PlaybackPresenter) videoController).showCover(windowID);
            loadThumbnail();
            // Playback stays blocked after a rejected password until a later step sets CAN_PLAY
            // again.
            videoView.setProperty(windowID, "lc.player.property.CAN_PLAY", false);
            // An open password dialog shows the error inline. Otherwise an empty camera password
            // restarts the window, and a non-empty one opens the dialog with the error tip.
            VideoEncryptInputDialog inputDialog = PlayUtils.findEncryptDialog(getActivity());
            if (inputDialog != null && inputDialog.isVisible()) {
                inputDialog.showError(R.string.device_manager_password_error);
            } else {
                if (TextUtils.isEmpty(((EncryptCamera) ch).getPassword())) {
                    startPlayWindow(windowID);
                } else {
                    showEncryptDialog(windowID, R.string.device_manager_password_error);
                }
            }
        }
        checkImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onEmptyWindow() {
        // An empty window falls back to the cover image and shows the check image.
        loadThumbnail();
        checkImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause2(int windowId) {
        if (windowId != getCurrentWinId()) {
            return;
        }
        // The check image is visible only while the current window is paused.
        checkImage.setVisibility(PlayState.PAUSE == videoView.getPlayState(windowId) ? View.VISIBLE : View.INVISIBLE);
        super.onPause2(windowId);
    }

    @Override
    public void onMessageSelected(Object handle, boolean noRecord, String realPassword) {
        // While the selected window is neither paused nor stopped, the cover is reloaded and then
        // shown when noRecord is set, or swapped for the play view when it is not.
        int selectedCurWin = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(selectedCurWin);
        if (state != PlayState.PAUSE && state != PlayState.STOPPED) {
            loadThumbnail();
            if (noRecord) {
                if (recordInfo != null) {
                    coverFailedMap.put(recordInfo.getBackgroudThumbUrl(), true);
                }
                ((PlaybackPresenter) videoController).showCover(getCurrentWinId());
            } else {
                ((PlaybackPresenter) videoController).hideCover(getCurrentWinId());
                ((PlaybackPresenter) videoController).showPlayView(getCurrentWinId());
            }
        }
        // Runs whatever the play state, and applyPassword only accepts a password that matches the
        // cached one.
        applyPassword(realPassword);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(recordInfo != null) {
            ((PlaybackPresenterImpl) controller).bindRecord(videoView, recordInfo);
            toolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            toolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            durationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    @Override
    public void onPlayFinished(int windowId) {
        if (windowId != getCurrentWinId()) {
            return;
        }
        // Rewinds the camera's start time to 0 after the current window finishes, hides the check
        // image and lets the toolbar show its finished state.
        CloudRecordCamera channelBase = (CloudRecordCamera)videoView.getCamera(getCurrentWinId());
        if(channelBase != null) {
            channelBase.setStartTime(0);
        }
        checkImage.setVisibility(View.INVISIBLE);
        toolBar.onFinished();
    }

    @Override
    public void onPlayerTime(int state, long time) {
        toolBar.setCurrentTime(time);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recordInfo == null) {
            return;
        }
        // Controls are shown only when a record exists and auto-play is on.
        if(shouldAutoPlay()) {
            showControls();
        }
    }

    @Override
    public void onProgressDragged(PlaybackProgressSource entry, int seek) {
        int windowId = getCurrentWinId();
        PlayState state = videoView.getPlayState(windowId);
        // A null, stopped or finished window is replayed. If the drag lands in the last 3 seconds,
        // the camera's start time is first moved back 3 seconds.
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            CloudRecordCamera ch = ((CloudRecordCamera) videoView.getCamera(windowId));
            if (ch != null) {
                if(seek >= durationSeconds - 3 ) {
                    ch.setStartTime(ch.getStartTime() - 3);
                }
            }
            playWindow(windowId);
        } else {
            if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
                // A paused or playing window seeks instead: 0 becomes 1, and with durationSeconds
                // 60 a seek of 59 becomes 57.
                videoView.seekTo(getCurrentWinId(), seek == 0 ? 1 : clampSeekPosition(seek));
            }
        }

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The speed icon is visible in this mode, and each tap moves to the next speed.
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
    public void onStopPlay(int windowId) {
        if (windowId != getCurrentWinId()) {
            return;
        }
        // A dirty window state is reset, the progress is cleared, and the progress bar accepts
        // touches again.
        if (videoView.isWindowStateDirty(windowId)) {
            videoView.resetWindowState(windowId);
        }
        toolBar.resetProgress();
        toolBar.setRecordProgressBarTouchable(true);
        checkImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected PlaybackPresenter createVideoController(LCVideoView videoView) {
        // Builds a single-window player with zoom and double-click turned off.
        return new CorridorPlaybackPresenter(videoView, this, null, new PlayerViewBuilder.Builder().setZoomEnabled(false).setDoubleClickEnabled(false).setSingleWindow(true).setActivity(getActivity()).build());
    }

    @Override
    public void onStreamReady(int windowId) {
        super.onStreamReady(windowId);
        int speed = videoView.getPlaySpeed(windowId);
        setSpeedIconLevel(speed);
        // A dirty window state is reset before the toolbar flags are worked out.
        if (videoView.isWindowStateDirty(windowId)) {
            videoView.resetWindowState(windowId);
        }
        PlayState state = videoView.getPlayState(windowId);

        // Recording needs playing or paused at speed 1 plus record support for the stored channel
        // and device. Sound needs playing at speed 1.
        boolean recordEnabled = (state == PlayState.PLAYING || state == PlayState.PAUSE) && speed == 1;

        recordEnabled = recordEnabled && MediaPlayFuncSupportUtils.isRecordSupported((DHChannel) videoView.getObjectProperty(windowId, "channelInfo"),
                (DHDevice) videoView.getObjectProperty(windowId, "deviceInfo"));

        boolean soundEnabled = state == PlayState.PLAYING && speed == 1;

        toolBar.setItemEnabled(recordEnabled, "record");
        toolBar.setItemEnabled(soundEnabled, "sound");
    }

    @Override
    protected void onRecordClick() {
        // The record button opens the save/share popup; fast repeated taps are dropped.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        showPopupWindow();
    }

    /**
     * Holds the fragment, window id and record for cover loads started from onPlayUrlReady. The
     * record is the one the cover was loaded for, even if the fragment has switched since.
     */
    static class ThumbnailCallback implements PasswordUtils.PlayerLoadCallback {

        final CorridorPCRPlaybackFragment fragment;
        final int windowId;
        final RecordInfo record;

        /**
         * The record is read from the fragment when the callback is created.
         */
        ThumbnailCallback(CorridorPCRPlaybackFragment fragment, int windowId) {
            this.fragment = fragment;
            this.windowId = windowId;
            this.record = fragment.recordInfo;
        }

        @Override
        public void onSuccess(String key) {
            fragment.coverFailedMap.put(record.getBackgroudThumbUrl(), false);
            // A key equal to the SN is not stored. A different key is saved under the SN and
            // applied to the current window, which is then marked playable.
            if (!TextUtils.equals(key, record.getDeviceSnCode())) {
                ProviderLocator.getDhDeviceNetProvider().savePassword(record.getDeviceSnCode(), key);
                fragment.videoView.setPassword(fragment.getCurrentWinId(), key);
                fragment.videoView.setProperty(fragment.getCurrentWinId(), "lc.player.property.CAN_PLAY", true);
            }
            // The play step is posted to the UI thread and skipped when the fragment has no
            // activity.
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new RefreshViewRunnable(this));
        }

        @Override
        public void onError(int retry) {
            // A failed decrypt marks the cover as failed and opens the password input on the UI
            // thread.
            fragment.coverFailedMap.put(record.getBackgroudThumbUrl(), true);
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new RetryPlayRunnable(this));
        }

    }

    /**
     * Swaps the cover for the play view on the stored window, closes any open password dialog,
     * then plays the fragment's current window.
     */
    static class RefreshViewRunnable implements Runnable {

        final ThumbnailCallback callback;

        RefreshViewRunnable(ThumbnailCallback c) {
            this.callback = c;
        }

        @Override
        public void run() {
            ((PlaybackPresenter) callback.fragment.videoController).hideCover(callback.windowId);
            ((PlaybackPresenter) callback.fragment.videoController).showPlayView(callback.windowId);
            VideoEncryptInputDialog inputDialog = PlayUtils.findEncryptDialog(callback.fragment.getActivity());
            if (inputDialog != null && inputDialog.isVisible()) {
                inputDialog.hideKeyboard();
                inputDialog.dismiss();
            }
            callback.fragment.playWindow(callback.fragment.getCurrentWinId());
        }

    }

    /**
     * Opens the encrypt input dialog for the stored window, keyed by the fragment's current record
     * rather than the stored one, then refreshes the cover state.
     */
    static class RetryPlayRunnable implements Runnable {

        final ThumbnailCallback callback;

        RetryPlayRunnable(ThumbnailCallback c) {
            this.callback = c;
        }

        @Override
        public void run() {
            PlayUtils.showEncryptInputDialog(callback.fragment.getActivity(), callback.windowId, PlayUtils.getDeviceKey(callback.fragment.recordInfo.getDeviceSnCode()), false);
            callback.fragment.refreshPlayControls();
        }

    }

}
