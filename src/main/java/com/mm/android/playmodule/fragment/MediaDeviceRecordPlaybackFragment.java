/*
 * Plays back one device-stored record in a window of videoView and drives the portrait and
 * landscape control bars, the speed controls, record switching and the download bar.
 * onActivityCreated binds recordInfo through refreshRecordInfo and then starts playback. Player
 * callbacks such as onPause2, onStreamReady, onLoading and onPlayFinished then set the stream key,
 * enable or disable controls and rewind the source. Several callbacks ignore windows other than
 * the selected one. Password checks and device-state events feed back into the player through
 * window extras such as CAN_PLAY, RTSP_AUTH_FAILED and the power-saving flag.
 */
package com.mm.android.playmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerStatus;
import com.lorreno.videoview.command.VideoCommand;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.DeviceChangedEvent;
import com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.controller.PlaybackPresenterImpl;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

import org.greenrobot.eventbus.EventBus;

public class MediaDeviceRecordPlaybackFragment extends MediaRecordPlaybackBaseFragment implements DownloadProgressBar.DownloadListener {
    private int savedSpeed = 1;  // 待恢复的播放速度
    /**
     * Length of the current record in whole seconds, set by refreshRecordInfo. The progress-bar
     * handlers keep seeks 3 seconds before this end.
     */
    private int recordDuration; // 录像时长

    /**
     * Clamps a seek target to 3 seconds before the end of the record: with recordDuration 60, 59
     * becomes 57 while 20 stays 20.
     */
    private int transformTime(int seconds) {
        return seconds >= (recordDuration - 3) ? recordDuration - 3 : seconds;
    }

    /**
     * Applies the released progress-bar position to the selected window, returning at once if the
     * window has no source. In a stopped, finished or unknown state it restarts playback from the
     * position that onProgressDragging stored. A position within the last 3 seconds is first
     * pulled back by 3, as seconds of offset for file-named sources or 3000 ms of start time
     * otherwise. A paused or playing window seeks directly instead.
     */
    @Override
    public void onProgressDragEnd(PlaybackProgressSource source, int second) {
        int id = getSelectedWinID();
        PlayState state = videoView.getPlayState(id);
        DevRecordCamera devRecordCamera = (DevRecordCamera) videoView.getPlayerSource(id);
        if (devRecordCamera == null) return;
        if (null == state || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            if (second >= recordDuration - 3) {
                if(!TextUtils.isEmpty(devRecordCamera.getFileName())){
                    devRecordCamera.setOffsetTime(devRecordCamera.getOffsetTime()-3);
                }else{
                    devRecordCamera.setStartTime(devRecordCamera.getStartTime() - 3 * 1000);
                }
            }
            startPlayback(id);
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // Position 0 is sent as 1, and other positions go through transformTime; for example,
            // 59 in a 60-second record seeks to 57.
            videoView.seekTo(0, second == 0 ? 1 : this.transformTime(second));
        }
    }

    /**
     * Adds the landscape speed icon, registered in initViews, to the base click handling; a tap
     * steps to the next speed.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_landscape_speed_change) {
            cycleSpeed();
        }
    }

    /**
     * Stores the dragged position in the selected source without seeking, and onProgressDragEnd
     * later plays or seeks from it. Sources with a file name take an offset in seconds, while
     * others take an absolute start in milliseconds: a record starting at 1,000,000 ms dragged to
     * 5 s gets start 1,005,000.
     */
    @Override
    public void onProgressDragging(PlaybackProgressSource source, int second) {
        DevRecordCamera devRecordCamera = (DevRecordCamera) videoView.getPlayerSource(getSelectedWinID());
        if (devRecordCamera != null) {
            if (TextUtils.isEmpty(devRecordCamera.getFileName())) {
                devRecordCamera.setStartTime(recordInfo.getStartTime() + second * 1000);
            }else{
                devRecordCamera.setOffsetTime(second);
            }
        }
    }

    /**
     * Seeking locks the same controls as onPtzStart.
     */
    @Override
    public void onSeekStart(int inst) {
        onPtzStart(inst);
    }

    /**
     * Disables the play, sound, record, picture and progress-bar controls in both bars when this
     * starts on the selected window; calls for other windows are ignored.
     */
    @Override
    public void onPtzStart(int inst) {
        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "winID ", inst);
        if (inst != getSelectedWinID()) return;
        secondIconLayout.setEnabled(false);
        firstIconLayout.setEnabled(false);
        portraitControlBar.setSoundEnabled(false);
        portraitControlBar.setPlayEnabled(false);
        portraitControlBar.setRecordProgressBarTouchable(false);
        controlBar.setRecordEnabled(false);
        controlBar.setPictureEnabled(false);
        controlBar.setSoundEnabled(false);
        controlBar.setPlayEnabled(false);
        controlBar.setRecordProgressBarTouchable(false);
    }

    /**
     * Only the sound icons are restored here, from whether audio is open on the window; the other
     * controls that onPtzStart disabled are not touched.
     */
    @Override
    public void onPtzStop(int inst) {
        if (inst != getSelectedWinID()) return;
        portraitControlBar.setSound(videoView.isAudioOpened(inst) ? 1 : 0);
        controlBar.setSound(videoView.isAudioOpened(inst) ? 1 : 0);
    }

    @Override
    public void cancel() {
        PlayUtils.closePasswordDialog(getActivity());
    }

    /**
     * Hides the password dialog when the error belongs to the selected window; errors for other
     * windows are ignored.
     */
    @Override
    public void onError(int playWinId, String errorCode, int err) {
        if (playWinId != getSelectedWinID()) {
            return;
        }
        PlayUtils.hidePasswordDialog(getActivity(), playWinId);
    }

    /**
     * After the base refresh, shows the play button unless isDevicePowerOn reports a power-saving
     * status for device.
     */
    @Override
    protected void refreshPlayView() {
        super.refreshPlayView();
        if (videoController != null) {
            if (!isDevicePowerOn(device)) {
                ((CorridorPlaybackPresenter) videoController).showPlayButton(getSelectedWinID());
            }
        }
    }

    /**
     * Returns true only for a non-null device whose power status passes
     * DeviceUtils.isPowerSavingStatus. Callers use the result to pick the power-saving view.
     */
    private boolean isDevicePowerOn(DHDevice device) {
        if (device != null && DeviceUtils.isPowerSavingStatus(device.getPowerStatus())) {
            return true;
        }
        return false;
    }

    // 根据增值服务权限显示下载按钮
    private void updateDownloadButton() {
        // Download needs all of these: the OEM switch, app permission, a non-shared channel and
        // the localRecordDownload right. A null channel fails the check.
        boolean downloadEnabled = OemConfigManager.getInstance().isRecordDownloadEnabled()
                && ProviderLocator.getAppProvider().isRecordDownloadAllowed()
                && channel != null && !channel.isShared()
                && channel.hasVasRight(VasRight.VasSupportRight.RightType.localRecordDownload);
        // For IP records the bar stays visible even without download rights. Other records need
        // every check above. A null record returns here, so recordInfo is non-null below.
        if (recordInfo == null || (!downloadEnabled && !recordInfo.isIpRecord())) {
            downloadProgressBar.setVisibility(View.GONE);
            return;
        }
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setDownloadProgressBarListener(this);
        // The right image is loaded only for non-IP records. Reaching here then means
        // downloadEnabled passed, so channel is non-null.
        if (!recordInfo.isIpRecord()) {
            VasRight.VasSupportRight right = channel.getVasRight(VasRight.VasSupportRight.RightName.localRecordDownload);
            if (right != null) {
                downloadProgressBar.loadRightTypeImage(right.getRightPic());
            }
        }
    }

    /**
     * Binds recordInfo to the player and syncs the bars, speed controls and switch buttons to it;
     * without a record it does nothing. onActivityCreated and onErrorMessage call it before
     * startPlayback.
     */
    private void refreshRecordInfo() {
        if (recordInfo != null) {
            ((PlaybackPresenterImpl)getController()).bindRecord(videoView, recordInfo);
            portraitControlBar.setSpeedChangeEnabled(videoView.getPlayerSource(videoView.getSelectedWinID()).isSupportSpeedChange());
            speedIcon.setVisibility(videoView.getPlayerSource(videoView.getSelectedWinID()).isSupportSpeedChange() ? View.VISIBLE : View.GONE);
            portraitControlBar.setAbsoluteStartTime(recordInfo.getStartTime());
            portraitControlBar.setAbsoluteEndTime(recordInfo.getEndTime());
            controlBar.setAbsoluteStartTime(recordInfo.getStartTime());
            controlBar.setAbsoluteEndTime(recordInfo.getEndTime());
            // The millisecond span is truncated to whole seconds: a 65,400 ms record gives 65.
            recordDuration = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
            boolean firstEnable = false;
            boolean nextEnable = false;
            // Previous is enabled from index 1 on, and next only before the last entry: with 3
            // records, index 2 enables previous only.
            if (recordIndex > 0) {
                firstEnable = true;
            }
            if (recordList != null && !recordList.isEmpty() && recordIndex < recordList.size() - 1) {
                nextEnable = true;
            }
            if (videoController != null) {
                ((CorridorPlaybackPresenter) videoController).setRecordSwitchEnabled(getSelectedWinID(), firstEnable, nextEnable);
            }
        }
    }

    /**
     * Applies a password entered for window id. With pendingAction 104 the password goes to the
     * network download instead of playback. If the window is flagged RTSP_AUTH_FAILED, the
     * password is hashed with the OEM key and device SN and checked with the device
     * asynchronously; otherwise it is set on the window and playback starts at once.
     */
    @Override
    public void loadCoverAndPlay(final int id, final String pwd) {
        if (recordInfo == null) {
            PlayUtils.closePasswordDialog(getActivity());
            return;
        }
        if(pendingAction == 104) {
            startDownloadWithNetwork(pwd);
            return;
        }
        final PlayerStatus playerStatus = videoView;
        final String deviceSn = recordInfo.getDeviceSnCode();
        // 鉴权失败时先向设备校验密码
        if (videoView.hasExtra(id, "lc.player.property.RTSP_AUTH_FAILED")) {
            final String md5Pwd = StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(), pwd, deviceSn);
            DHDevice tmpDevice = ProviderLocator.getDeviceCacheManager().getDevice(deviceSn);
            // A device missing from the cache ends the attempt with no message and leaves the
            // password dialog open.
            if(tmpDevice == null){
                return;
            }
            final String user = tmpDevice.getDeviceUsername();
            final boolean twoFactorAuth = tmpDevice.hasAbility("TCM");
            ProviderLocator.getDhDeviceNetProvider().checkDevicePassword(deviceSn, user, md5Pwd, new MessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    // The reply arrives asynchronously, so it is acted on only while the view is
                    // still valid.
                    if (isViewValid()) {
                        if (msg.what == 1) {
                            boolean authorized = (boolean) msg.obj;
                            if (authorized) {
                                // On success the failed flag is cleared, the plain password
                                // becomes the window param and is broadcast, and playback starts;
                                // the cache then stores the hashed form.
                                playerStatus.setBooleanExtra(id, "lc.player.property.RTSP_AUTH_FAILED", false);
                                playerStatus.setParam(id, pwd);
                                EventBus.getDefault().post(new ExitEditModeEvent("RECORD_INFO_UPDATE_DEVICE_PASSWORD", pwd));
                                videoView.setBooleanExtra(id, "lc.player.property.CAN_PLAY", true);
                                videoView.startPlay(id);
                                ProviderLocator.getDeviceCacheManager().updateDevicePassword(deviceSn, md5Pwd);
                            } else {
                                onPasswordError(id, twoFactorAuth, true);
                            }
                        } else {
                            int errorCode = msg.arg1;
                            // Error code 3036 is handled like a rejected password; other codes
                            // show the mapped error toast.
                            if (errorCode == 3036) {
                                onPasswordError(id, twoFactorAuth, true);
                            } else {
                                int errResId = ErrorMessageUtil.getErrorResId(errorCode);
                                showErrorToast(id, errResId, twoFactorAuth, true);
                            }
                        }
                    }
                }
            });
        } else {
            playerStatus.setParam(id, pwd);
            videoView.setParam(id, pwd);
            videoView.setBooleanExtra(id, "lc.player.property.CAN_PLAY", true);
            videoView.startPlay(id);
        }
    }


    /**
     * Speed changes restart the window through playWithAuthCheck.
     */
    @Override
    public void onSpeedChanged(int winId) {
        playWithAuthCheck(winId, 261);
    }

    /**
     * Resets window id to wait for a new password. With isFullScreen true the param is cleared and
     * the window is flagged RTSP_AUTH_FAILED; with false the source password is cleared, the
     * encrypt cover is shown and VIDEO_KEY_ERROR is set. In both cases CAN_PLAY is cleared. The
     * password error is then shown only if the open encrypt dialog belongs to this window and the
     * fragment is interactive.
     */
    @Override
    public void onFullScreenChanged(int id, boolean isFullScreen) {
        ((PlaybackPresenter) videoController).setDefaultCover(id, R.drawable.play_module_common_defaultcover_big);
        ChannelBase cameraParam = videoView.getPlayerSource(id);
        if (isFullScreen) {
            videoView.setParam(id, "");
        } else {
            ((VideoCommand) cameraParam).setPassword("");
            ((PlaybackPresenter) videoController).showEncryptCover(id);
        }
        videoView.setBooleanExtra(id, "lc.player.property.CAN_PLAY", false);
        videoView.setBooleanExtra(id, "lc.player.property.RTSP_AUTH_FAILED", isFullScreen);
        videoView.setBooleanExtra(id, "lc.player.property.VIDEO_KEY_ERROR", !isFullScreen);
        VideoEncryptInputDialog dialog = getEncryptDialog();
        if (dialog == null || !this.isInteractive() || id != dialog.getInputType()) return;
        DHDevice device = (DHDevice) videoView.getExtra(id, "deviceInfo");
        String deviceId = device != null ? device.getDeviceId() : "";
        onPasswordError(id, PlayUtils.hasTcmAbility(deviceId), isFullScreen);
    }

    @Override
    public void onLiveStarted(int inst) {
        pendingAction = 102;
        startDeviceDownload(inst, false);
    }

    /**
     * 检查是否有下载权限
     */
    @Override
    public void onStartClick() {
        // IP records skip the right check. Other records start only when the localRecordDownload
        // right exists and is currently supported; an unsupported right shows the protect-grade
        // tip, and a missing right does nothing.
        if (getActivity() == null || channel == null || recordInfo == null) {
            return;
        }
        if(recordInfo.isIpRecord()){
            super.onStartClick();
            return;
        }
        VasRight.VasSupportRight right = channel.getVasRight(VasRight.VasSupportRight.RightName.localRecordDownload);
        if (right != null) {
            if (right.isCurrentSupport()) {
                super.onStartClick();
            } else {
                PlayUtils.showProtectGradeTip(getActivity(), right.getImouProtectGrade(), channel.getDeviceId(), channel.getChannelId());
            }
        }
    }

    /**
     * Stops the selected window and reports an error when an offline notice arrives for the
     * record's device while it is playing or paused.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction()) && intent.getExtras() != null) {
            if (UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras().getString("msg_type"))) {
                if (UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras().getString("msg_type"))) {
                    String deviceSn = intent.getStringExtra("sncode");
                    if (videoView.getPlayState(getSelectedWinID()) == PlayState.PLAYING || videoView.getPlayState(getSelectedWinID()) == PlayState.PAUSE) {
                        if (recordInfo != null && deviceSn.equals(recordInfo.getDeviceSnCode())) {
                            videoView.stop(getSelectedWinID());
                            videoController.onError(getSelectedWinID(), null, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected IntentFilter createActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_LIST_CHANGED");
        return intentFilter;
    }

    /**
     * After the base handling, and only with a record, the window's current speed is re-applied
     * and the source password is saved for the device before the password dialog is hidden.
     */
    @Override
    public void onRecordStart(int winId) {
        super.onRecordStart(winId);
        if(!hasRecord()){
            return;
        }
        String deviceSn = recordInfo.getDeviceSnCode();
        DevRecordCamera devRecordCamera = (DevRecordCamera) videoView.getPlayerSource(winId);
        int speed = videoView.getPlaySpeed(winId);
        videoView.setPlaySpeed(winId, speed);
        if (devRecordCamera != null) {
            String pwd = devRecordCamera.getPassword();
            ProviderLocator.getDhDeviceNetProvider().savePassword(deviceSn, pwd, true);
        }
        PlayUtils.hidePasswordDialog(getActivity(), winId);
    }

    @Override
    public void onRecordStop(int winId) {
    }

    /**
     * Sound is enabled only while playing or paused at speed 1 on a channel and device that
     * support it, and picture and record only while playing at speed 1. Paused at speed 1 gives
     * sound without record; playing at speed 2 disables both.
     */
    @Override
    public void onStreamReady(int id) {
        super.onStreamReady(id);
        int speed = this.videoView.getPlaySpeed(id);
        this.updateSpeedViews(speed);
        if (this.videoView.isWindowStateDirty(id)) {
            videoView.resetWindowState(id);
        }
        PlayState playStatus = this.videoView.getPlayState(id);
        boolean playStateEnable = (playStatus == PlayState.PLAYING || playStatus == PlayState.PAUSE)
                && speed == 1
                && MediaPlayFuncSupportUtils.isSoundSupported((DHChannel) videoView.getExtra(id, "channelInfo"),
                        (DHDevice) videoView.getExtra(id, "deviceInfo"));

        boolean pictureRecordEnable = playStatus == PlayState.PLAYING && speed == 1;
        portraitControlBar.setSoundEnabled(playStateEnable);
        controlBar.setSoundEnabled(playStateEnable);

        secondIconLayout.setEnabled(pictureRecordEnable);
        controlBar.setRecordEnabled(pictureRecordEnable);
    }


    /**
     * For the selected window, resets both bars while keeping their progress bars draggable, and
     * disables both icon layouts.
     */
    @Override
    public void onLoading(int inst) {
        super.onLoading(inst);
        if (inst != getSelectedWinID()) return;
        if (videoView.isWindowStateDirty(inst)) {
            videoView.resetWindowState(inst);
        }
        portraitControlBar.resetControls();
        portraitControlBar.setRecordProgressBarTouchable(true);
        firstIconLayout.setEnabled(false);
        secondIconLayout.setEnabled(false);
        controlBar.resetControls();
        controlBar.setRecordProgressBarTouchable(true);
    }

    /**
     * Record switching arrives as button tags: last and next move recordIndex by one. The new
     * record plays only if the index lands inside recordList; for example, next from index 2 of 3
     * gives 3 and nothing plays. The download status is refreshed for the new record before
     * playback.
     */
    @Override
    public void onErrorMessage(int winId, String errMsg) {
        if ("BTN_TAG_NEXT_RECORD".equals(errMsg) || "BTN_TAG_LAST_RECORD".equals(errMsg)) {
            if (recordList == null)
                return;
            if ("BTN_TAG_LAST_RECORD".equals(errMsg))
                this.recordIndex -= 1;
            else {
                this.recordIndex += 1;
            }

            if (this.recordIndex >= 0 && this.recordIndex < this.recordList.size()) {
                recordInfo = this.recordList.get(this.recordIndex);
                refreshRecordInfo();
                checkDownloadStatus(recordInfo);
                startPlayback(winId);
            }
        } else if ("BTN_TAG_STOP_PLAY".equals(errMsg)) {
            togglePlayPause();
        }
    }

    /**
     * Rewinds the source to the record start with offset 0, so a later play begins from the start,
     * and stops the progress in both bars.
     */
    @Override
    public void onPlayFinished(int id) {
        if (id != getSelectedWinID()) return;
        DevRecordCamera devRecordCamera = (DevRecordCamera) videoView.getPlayerSource(getSelectedWinID());
        if (devRecordCamera != null && recordInfo != null) {
            devRecordCamera.setStartTime(recordInfo.getStartTime());
            devRecordCamera.setOffsetTime(0);
        }
        portraitControlBar.stopProgress();
        controlBar.stopProgress();
    }

    @Override
    public void onPlayerTime(int id, long time) {
        portraitControlBar.setCurrentTime(time);
        controlBar.setCurrentTime(time);
    }


    /**
     * Toolbar item 9 toggles play and pause, and item 13 steps the speed; the base class then
     * handles every item.
     */
    @Override
    public void onToolbarItemClick(View button, int id) {
        if (id == 9)
            togglePlayPause();
        else if (id == 13) {
            cycleSpeed();
        }
        super.onToolbarItemClick(button, id);
    }

    @Override
    public void onZoomChanged(int id, float oldFactor, float newFactor) {
        super.onZoomChanged(id, oldFactor, newFactor);
        int speed = this.videoView.getPlaySpeed(id);
        this.updateSpeedViews(speed);
    }

    @Override
    protected PlaybackController createController() {
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    /**
     * After hiding the title-bar button and the third icon layout and putting the controller in
     * playback mode, refreshRecordInfo binds the record and its time range before startPlayback
     * plays the selected window.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateDownloadButton();
        getTitleBar().setVisibleRight(View.GONE);
        getTitleBar().setButtonEnabled(false, 2);
        thirdIconLayout.setVisibility(View.GONE);
        if(videoController != null){
            ((CorridorPlaybackPresenter)videoController).setPlaybackMode(getSelectedWinID(), true);
            if (centerLayout != null) {
                centerLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            if (controlBar != null) {
                controlBar.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        refreshRecordInfo();
        startPlayback(getSelectedWinID());
    }

    /**
     * When the current device changes, reloads it from the cache, stops the selected window and
     * sets the power-saving flag and view as isDevicePowerOn decides.
     */
    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof DeviceChangedEvent) {
            String deviceId = ((DeviceChangedEvent) event).bundle.getString("msgDeviceId");
            if(device != null && device.getDeviceId().equalsIgnoreCase(deviceId)){
                device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
                videoView.stop(videoView.getSelectedWinID());
                if(isDevicePowerOn(device)) {
                    videoView.setBooleanExtra(videoView.getSelectedWinID(), "lc.player.property.PROPERTY_DEVICE_SUPER_POWER_SAVING_MODE", true);
                    ((PlaybackPresenter) videoController).showPowerSavingView(getSelectedWinID());
                }else{
                    videoView.setBooleanExtra(videoView.getSelectedWinID(), "lc.player.property.PROPERTY_DEVICE_SUPER_POWER_SAVING_MODE", false);
                    ((PlaybackPresenter) videoController).showPlayView(getSelectedWinID());
                }
            }
        }
    }

    @Override
    public void onPlayStarted(int winId) {
        this.startPlayback(winId);
    }

    /**
     * Prepares the selected window before playback: stores channel and device as extras,
     * re-applies a saved speed, chooses the stream key and picks the cover. Encryption defaults to
     * on when channel is null. An encrypted stream uses the provider's device key on encrypt mode
     * 1, the device SN on mode 0 and an empty key on other modes. An unencrypted stream is marked
     * CAN_PLAY with an empty param.
     */
    @Override
    public void onPause2(int winId) {
        if(!hasRecord()){
            return;
        }
        RecordInfo info = recordInfo;
        DHChannel tmpChannel = channel;
        DHDevice tmpDevice = device;
        this.videoView.putExtra(getSelectedWinID(), "channelInfo", channel);
        this.videoView.putExtra(getSelectedWinID(), "deviceInfo", device);
        // A pending speed is applied once, then reset to 1.
        if (savedSpeed != 1) {
            videoView.setPlaySpeed(winId, savedSpeed);
            savedSpeed = 1;
        }
        String deviceSn = "";
        if (info != null) {
            ChannelBase playerSource = videoView.getPlayerSource(getSelectedWinID());
            if (playerSource != null) {
                boolean isAllocating = true;
                if(tmpChannel != null){
                    isAllocating = tmpChannel.isStreamEncrypt();
                }
                // Clearing the file name makes the drag and seek handlers use absolute start times
                // instead of offsets.
                if (playerSource instanceof DevRecordCamera
                        && MediaPlayFuncSupportUtils.shouldClearFileName(tmpDevice, recordInfo.getType())) {
                    ((DevRecordCamera) playerSource).setFileName("");
                }
                ((VideoCommand) playerSource).setEncrypt(isAllocating);
                if (isAllocating) {
                    if (tmpDevice != null) {
                        if (tmpDevice.getEncryptModeIntValue() == 1) {
                            deviceSn = ProviderLocator.getDhDeviceNetProvider().getDeviceKey(recordInfo.getDeviceSnCode());
                            if (TextUtils.isEmpty(deviceSn)) {
                                deviceSn = "";
                            }
                        } else if (tmpDevice.getEncryptModeIntValue() == 0) {
                            deviceSn = recordInfo.getDeviceSnCode();
                        }
                    }
                } else {
                    videoView.setBooleanExtra(winId, "lc.player.property.CAN_PLAY", true);
                }
                videoView.setParam(winId, deviceSn);
            }
            videoView.setBooleanExtra(getSelectedWinID(), "lc.player.property.RTSP_AUTH_FAILED", false);
            portraitControlBar.setAbsoluteStartTime(info.getStartTime());
            portraitControlBar.setAbsoluteEndTime(info.getEndTime());
            controlBar.setAbsoluteStartTime(info.getStartTime());
            controlBar.setAbsoluteEndTime(info.getEndTime());
        }

        if (tmpChannel != null) {
            String title = DeviceUtils.getChannelDisplayName(true, tmpDevice, false, tmpChannel.getChannelName());
            getTitleBar().setTitleTextCenter(title);
            this.titleView.setText(title);
        }
        this.portraitControlBar.setSoundEnabled(false);
        this.portraitControlBar.setPlayEnabled(true);
        this.secondIconLayout.setSelected(false);
        this.secondIconLayout.setEnabled(false);
        this.controlBar.setSoundEnabled(false);
        this.controlBar.setPlayEnabled(true);
        this.controlBar.setRecordEnabled(false);
        ((PlaybackPresenter) videoController).setDefaultCover(winId, R.drawable.play_module_common_defaultcover_big);
        // The encrypt cover takes precedence when mode 1 found no key on an encrypted channel;
        // otherwise isDevicePowerOn picks the power-saving or play view.
        if (tmpDevice != null && tmpDevice.getEncryptModeIntValue() == 1
                && TextUtils.isEmpty(deviceSn) && tmpChannel != null && tmpChannel.isStreamEncrypt()) {
            // 显示输入密码窗口
            videoView.setBooleanExtra(winId, "lc.player.property.PROPERTY_DEVICE_SUPER_POWER_SAVING_MODE", false);
            ((PlaybackPresenter) videoController).showEncryptCover(getSelectedWinID());
        } else if (isDevicePowerOn(tmpDevice)) {
            videoView.setBooleanExtra(winId, "lc.player.property.PROPERTY_DEVICE_SUPER_POWER_SAVING_MODE", true);
            ((PlaybackPresenter) videoController).showPowerSavingView(getSelectedWinID());
        } else {
            videoView.setBooleanExtra(winId, "lc.player.property.PROPERTY_DEVICE_SUPER_POWER_SAVING_MODE", false);
            ((PlaybackPresenter) videoController).showPlayView(getSelectedWinID());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        checkDownloadStatus(recordInfo);
    }


    private void updateSpeedViews(int speed) {
        this.portraitControlBar.setPlaySpeed(speed);
        this.speedIcon.setImageLevel(speed);
    }

    /**
     * Windows that cannot change speed are left alone; otherwise PlayUtils.getNextSpeed picks the
     * next speed, given whether the source is a cloud record.
     */
    private void cycleSpeed() {
        int id = videoView.getSelectedWinID();
        if (!videoView.canChangeSpeed(id)) {
            return;
        }
        int speed = videoView.getPlaySpeed(id);
        boolean isCloudRecord = videoView.getPlayerSource(id) instanceof CloudRecordCamera;
        videoView.setPlaySpeed(id, PlayUtils.getNextSpeed(speed, isCloudRecord));
    }

    /**
     * Wires the landscape speed icon to onClick, which calls cycleSpeed.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.speedIcon = view.findViewById(R.id.iv_landscape_speed_change);
        this.speedIcon.setOnClickListener(this);
    }

}
