package com.mm.android.playmodule.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DHChannelBase;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.popup.SaveSharePopup;
import com.mm.android.playmodule.controller.CorridorPlaybackPresenter;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.controller.PlaybackListener;
import com.mm.android.playmodule.controller.PlayerViewBuilder;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.playmodule.view.PlaybackPresenter;
import com.mm.android.playmodule.view.PlaybackPresenterImpl;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 公有云回放信息显示层
 */
public class MediaPublicCloudRecordPlaybackFragment extends
        MediaRecordPlaybackBaseFragment implements SaveSharePopup.PopupCallback {
    /**
     * 是否允许播放
     */
    private boolean allowPlayback = true;
    /**
     * Length of the current record in seconds. Cloud header records use (end/1000 - start/1000);
     * other records use (end - start)/1000. For start 1000500 ms and end 1060000 ms, the first
     * gives 60 and the second gives 59.
     */
    private int recordDuration;
    private MessageHandler recordInfoCallback;
    private UniAlarmMessageInfo alarmInfo;

    @Override
    protected PlaybackPresenter createPresenter() {
        // The simple class name is passed along with this fragment as the presenter's view.
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    protected void parseArguments() {
        // Entry arguments are read in a fixed order: record item, then alarm message, then channel
        // UUID. A later one overwrites deviceSn and device from an earlier one, so an alarm
        // message wins over a record item.
        super.parseArguments();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        //以设备SN进入
        if ((getArguments().containsKey("MediaPlayBackRecordItem"))) {
            currentRecord = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
            if (currentRecord != null) {
                deviceSn = currentRecord.getDeviceSnCode();
                device = ProviderLocator.getDeviceCacheManager().getDevice(deviceSn);
            }
        }

        //以消息实体进入
        if (bundle.containsKey("MESSAGE_INFO")) {
            alarmInfo = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
            if (alarmInfo != null) {
                deviceSn = alarmInfo.getDeviceId();
                device = ProviderLocator.getDeviceCacheManager().getDevice(deviceSn);
            }
        }

        //以通道UUID进入
        if (getArguments().containsKey("CHANNEL_UUID")) {
            channelUuid = getArguments().getString("CHANNEL_UUID");
            String deviceId = ChannelUuidUtils.getDeviceSn(channelUuid);
            String strChannelId = ChannelUuidUtils.getChannelId(channelUuid);
            channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, strChannelId);
        }

        // Runs after all arguments are read so that a cloud header record can turn playback off
        // before any view is set up.
        updateHeaderRecordState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download button state depends on config and login only, so it is set once here.
        updateDownloadButtonVisibility();
        if (controller != null) {
            // 浓缩告警录像回放时不显示录像切换
            boolean showRecordSwitch = getArguments() != null && getArguments().containsKey("IS_CONDENSED_ALARM_RECORD_PLAY_BACK")
                    ? !getArguments().getBoolean("IS_CONDENSED_ALARM_RECORD_PLAY_BACK", false) : true;
            ((CorridorPlaybackPresenter) controller).setRecordSwitchVisible(getCurrentWindowId(), showRecordSwitch);
            if (portraitToolBarLayout != null) {
                portraitToolBarLayout.setBackgroundColor(0);
            }
            if (landscapeToolBar != null) {
                landscapeToolBar.setBackgroundColor(0);
            }
        }
        refreshPlayerTimeline();
        // When entered from an alarm message without a record, this fetches the record first.
        // Otherwise it toggles playback straight away.
        queryRecordInfo(true);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        speedIcon = (ImageView) contentView.findViewById(R.id.iv_landscape_speed_change);
        // speedIcon is only found here, so the speed methods below rely on initViews having run.
        speedIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_landscape_speed_change) {
            changePlaySpeed();
        }
    }

    @Override
    public void jumpDeviceAlarmFragment(int windowId) {
        /**云录像回放没有该功能**/
    }

    /**
     * Finish events from other windows are ignored.
     */
    @Override
    public void onPlayFinished(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }


        CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(getCurrentWindowId());
        if (cloudRecordCamera != null) {
            // Resetting the start time to 0 makes the next start play the record from the
            // beginning, not from where it ended.
            cloudRecordCamera.setStartTime(0);
        }

        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), false);
        portraitToolBar.showFinishedState();
        landscapeToolBar.showFinishedState();
    }

    @Override
    public void onPlayerTime(int windowId, long time) {
        portraitToolBar.setCurrentTime(time);
        landscapeToolBar.setCurrentTime(time);
    }

    @Override
    public void onDeviceInfoUpdated(Object obj, boolean playbackFlag, String currentDevicePwd) {
        int selectedWinID = videoView.getSelectedWinID();
        PlayState playerState = videoView.getPlayState(selectedWinID);
        // Controls are only refreshed while the player is neither paused nor stopped. The password
        // and record lookup below run in every state.
        if (playerState != PlayState.PAUSE && playerState != PlayState.STOPPED) {
            if (playbackFlag) {
                refreshPlayControl();
            } else {
                ((PlaybackController) controller).hideLoadingView(getCurrentWindowId());
                ((PlaybackController) controller).showPauseButton(getCurrentWindowId());
            }
        }
        applyPasswordIfChanged(currentDevicePwd);
        queryRecordInfo(false);
    }

    @Override
    public void onStartPlayRequested(int windowId) {
        startPlayback(windowId);
    }

    @Override
    public void onToolBarClick(View view, int type) {
        // Type 9 toggles playback when a record exists. With no record it queries one first, and
        // the query toggles playback once it arrives.
        if (type == 9) {
            if (currentRecord == null) {
                queryRecordInfo(true);
            } else {
                togglePlayPause();
            }
        } else if (type == 13) {
            changePlaySpeed();
        }
        super.onToolBarClick(view, type);
    }

    @Override
    public void onPlayPreparing(int windowId) {
        int playSpeed = videoView.getPlaySpeed(windowId);
        portraitToolBar.setPlaySpeed(playSpeed);
        speedIcon.setImageLevel(playSpeed);
        toolBarContainer.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        portraitToolBar.setSoundEnabled(false);
        portraitToolBar.setPlayEnabled(true);
        secondIconLayout.setSelected(false);
        secondIconLayout.setEnabled(false);
        landscapeToolBar.setSoundEnabled(false);
        landscapeToolBar.setPlayEnabled(true);
        landscapeToolBar.setSecondIconEnabled(false);
        // Password by encrypt mode. Mode 1 uses the stored device password, or empty when none is
        // stored. Mode 0 uses the device SN. Any other mode stays empty.
        String password = "";
        if (currentRecord.getEncryptMode() == 1) {
            String devicePasswd = ProviderLocator.getDhDeviceNetProvider().getDevicePassword(currentRecord.getDeviceSnCode());
            if (!TextUtils.isEmpty(devicePasswd)) {
                password = devicePasswd;
            }
        } else if (currentRecord.getEncryptMode() == 0) {
            password = currentRecord.getDeviceSnCode();
        }
        videoView.setPassword(windowId, password);

        DHChannel channelInfo = null;
        DHDevice deviceInfo = null;
        // Any lookup failure is caught, which leaves the title unchanged and channelInfo null for
        // the support check below.
        try {
            channelInfo = ProviderLocator.getDeviceCacheManager().getChannel(currentRecord.getDeviceSnCode(), currentRecord.getChannelIndex());
            deviceInfo = ProviderLocator.getDeviceCacheManager().getDevice(currentRecord.getDeviceSnCode());
            DHDevice dHDevice;
            if (channelInfo != null) {
                dHDevice = ProviderLocator.getDeviceCacheManager().getDevice(channelInfo.getDeviceId());
                //设置通道信息
                videoView.setObjectProperty(getCurrentWindowId(), "channelInfo", channelInfo);
                //设置设备信息
                videoView.setObjectProperty(getCurrentWindowId(), "deviceInfo", dHDevice);
                String channelName = DeviceUtils.getChannelName(true, dHDevice, false, dHDevice.getName());
                getTitleBar().setTitleTextCenter(channelName);
                completeTv.setText(channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTitleBar().setTitleTextRight(R.drawable.play_module_common_title_share_selector);

        // Cloud header records always enable sharing and download and open audio. Other records
        // disable them when the channel lacks cloud record management.
        if (currentRecord.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            getTitleBar().setTitleTextCenter(deviceInfo.getName());
            completeTv.setText(deviceInfo.getName());
            getTitleBar().setTitleIconEnabled(true, 2);
            thirdIconLayout.setEnabled(true);
            downloadProgressBar.setEnabled(true);
            downloadProgressBar.setAlpha(1.0f);
            videoView.setBooleanProperty(getCurrentWindowId(), "lc.player.property.PLAYER_AUDIO", true);
            portraitToolBar.setSound(1);
            landscapeToolBar.setSound(1);
        } else {
            if (!MediaPlayFuncSupportUtils.isSupport(channelInfo, DHDevice.Function.cloudRecordManage)) {
                getTitleBar().setTitleIconEnabled(false, 2);
                thirdIconLayout.setEnabled(false);
                downloadProgressBar.setEnabled(false);
                downloadProgressBar.setAlpha(0.3f);
            }
        }

        loadThumbnail();
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), allowPlayback && !isLandscape);
    }

    @Override
    public void onPlaySuccess(int windowId) {
        // Late success callbacks after the record was cleared are dropped before any UI changes.
        if (!hasRecord()) {
            return;
        }
        super.onPlaySuccess(windowId);
        // false marks this thumbnail as decoded, so it no longer needs a password.
        loadingStates.put(currentRecord.getBackgroudThumbUrl(), false);
        int playSpeed = videoView.getPlaySpeed(windowId);
        // Sound is only offered at normal speed and when the channel and device support audio.
        boolean soundEnabled = playSpeed == 1
                && MediaPlayFuncSupportUtils.supportsAudio((DHChannel) videoView.getObjectProperty(windowId, "channelInfo"),
                (DHDevice) videoView.getObjectProperty(windowId, "deviceInfo"));
        // The current speed is applied again to the just-started stream.
        videoView.setPlaySpeed(windowId, playSpeed);
        secondIconLayout.setEnabled(soundEnabled);
        landscapeToolBar.setSecondIconEnabled(soundEnabled);
        portraitToolBar.setSoundEnabled(soundEnabled);
        portraitToolBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
        landscapeToolBar.setSoundEnabled(soundEnabled);
        landscapeToolBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
        // 播放使用的密码与SN不同时保存设备密码
        String sn = currentRecord.getDeviceSnCode();
        CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(windowId);
        if (cloudRecordCamera != null) {
            String cameraPassword = cloudRecordCamera.getPassword();
            // A password equal to the SN is the default and is not stored. Any other working
            // password is saved for the device.
            if (!TextUtils.equals(sn, cameraPassword)) {
                ProviderLocator.getDhDeviceNetProvider().saveDevicePassword(sn, cameraPassword);
            }
        }
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), false);
        // Playing succeeded, so any open password dialog is closed.
        PlayUtils.dismissEncryptInputDialog(getActivity(), windowId);
    }

    @Override
    public void onCloudPlayError(int windowId, boolean needResetPsd, String devicePsd) {
        // The cover is reloaded and CAN_PLAY is cleared so the player stays blocked until a
        // password is entered.
        super.onCloudPlayError(windowId, needResetPsd, devicePsd);
        loadThumbnail();
        refreshPlayControl();
        //设置为false，不允许播放
        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        // 密码输入框已显示时提示密码错误，否则重新请求
        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.findEncryptInputDialog(getActivity());
        // If the password dialog is already open, the entered password was wrong, so only its
        // title changes. Otherwise the request starts again so the dialog can appear.
        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
            videoEncryptInputDialog.setTitleRes(R.string.device_manager_password_error);
        } else {
            startPublicCloudDownload(windowId, needResetPsd);
        }


        ChannelBase mChannel = videoView.getCamera(windowId);
        // With needResetPsd the player's password is reset through the view. Otherwise only the
        // camera's password is cleared.
        if (needResetPsd) {
            //视频播放需要密码时，清空密码
            videoView.resetPassword(windowId, "");
        } else {
            //视频播放错误时，清空密码
            ((DHChannelBase) mChannel).setPassword("");
        }
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), allowPlayback && !isLandscape);
    }

    @Override
    public void onDevicePlayError(int windowId, boolean needResetPsd) {
        // Same flow as the cloud error, but it restarts the device download path and skips the
        // base handler.
        loadThumbnail();
        refreshPlayControl();
        //设置为false，不允许播放
        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        // 密码输入框已显示时提示密码错误，否则重新请求
        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.findEncryptInputDialog(getActivity());
        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
            videoEncryptInputDialog.setTitleRes(R.string.device_manager_password_error);
        } else {
            startDeviceDownload(windowId, needResetPsd);
        }

        ChannelBase mChannel = videoView.getCamera(windowId);
        if (needResetPsd) {
            //视频播放需要密码时，清空密码
            videoView.resetPassword(windowId, "");
        } else {
            //视频播放错误时，清空密码
            ((DHChannelBase) mChannel).setPassword("");
        }
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), allowPlayback && !isLandscape);
    }

    @Override
    public void onPlayBuffering(int windowId) {
        // Buffering shows the same locked controls as loading.
        onPlayLoading(windowId);
    }

    @Override
    public void onPlayLoading(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        // While loading, every play, sound and progress control is disabled. onStreamStarted or
        // onPlayStateChanged turn them back on.
        secondIconLayout.setEnabled(false);
        firstIconLayout.setEnabled(false);
        portraitToolBar.setSoundEnabled(false);
        portraitToolBar.setPlayEnabled(false);
        portraitToolBar.setRecordProgressBarTouchable(false);
        landscapeToolBar.setSecondIconEnabled(false);
        landscapeToolBar.setFirstIconEnabled(false);
        landscapeToolBar.setSoundEnabled(false);
        landscapeToolBar.setPlayEnabled(false);
        landscapeToolBar.setRecordProgressBarTouchable(false);
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), allowPlayback && !isLandscape);
    }

    @Override
    public void onPlaySpeedChanged(int windowId, float oldSpeed, float newSpeed) {
        super.onPlaySpeedChanged(windowId, oldSpeed, newSpeed);
        updateSpeedUi(videoView.getPlaySpeed(windowId));
    }

    @Override
    public void onAudioStateChanged(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        portraitToolBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
        landscapeToolBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
    }

    @Override
    public void onPlayFailed(int windowId, String message, int code) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        // A failed play closes the password dialog for the current window only.
        PlayUtils.dismissEncryptInputDialog(getActivity(), windowId);
    }

    @Override
    public void onPasswordEntered(int windowId, String password) {
        super.onPasswordEntered(windowId, password);
        RecordInfo record = currentRecord;
        // Without a record there is nothing to decrypt or play, so the dialog is just closed.
        if (record == null) {
            PlayUtils.closeEncryptInputDialog(getActivity());
            return;
        }
        int type = requestType;
        // What the entered password is used for depends on requestType. 101 decrypts the cover.
        // 102, 259 and 260 start playback. 104 starts a download. Any other value does nothing.
        if (type == 101) {
            ((PlaybackController) controller).loadCover(windowId, record.getBackgroudThumbUrl(), imageLoadingListener,
                    new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password),
                            currentRecord.getDeviceSnCode(), new PlaybackLoadCallback(this, windowId)));
        } else if (type != 102 && type != 260 && type != 259) {
            if (type == 104) {
                startDownloadWithPassword(password);
            }
        } else {
            DHDevice dhDevice = device;
            // For Easy4Ip devices playing cloud records, the password is first checked by
            // decrypting the cover. Playback starts only when that succeeds.
            if (dhDevice != null && dhDevice.isEasy4Ip() && videoView.getCamera(windowId) instanceof CloudRecordCamera) {
                // 先用输入的密码解密封面，成功后再播放
                ((PlaybackController) controller).loadCover(windowId, currentRecord.getBackgroudThumbUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        videoView.setPassword(windowId, password);
                        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
                        videoView.play(windowId);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.findEncryptInputDialog(getActivity());
                        // A failed cover decrypt means the password was wrong. The dialog stays
                        // open with an error title.
                        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
                            videoEncryptInputDialog.setTitleRes(R.string.device_manager_password_error);
                        }
                    }
                }, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password),
                        currentRecord.getDeviceSnCode(), null));
            } else {
                // Without cover verification, the password is applied and played directly.
                videoView.setPassword(windowId, password);
                videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
                videoView.play(windowId);
            }
        }
    }

    @Override
    public void onStreamStarted(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        // Audio is reopened when the player asks for it, for example after a restart.
        if (videoView.needOpenAudio(windowId)) {
            videoView.openAudio(windowId);
        }
        portraitToolBar.showPlayingState();
        portraitToolBar.setRecordProgressBarTouchable(true);
        firstIconLayout.setEnabled(false);
        secondIconLayout.setEnabled(false);
        landscapeToolBar.showPlayingState();
        landscapeToolBar.setRecordProgressBarTouchable(true);
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), false);
    }

    @Override
    public void onButtonClick(int windowId, String tag) {
        // Next and previous move recordIndex first. The new record plays only when the index lies
        // within the list.
        if (!"BTN_TAG_NEXT_RECORD".equals(tag) && !"BTN_TAG_LAST_RECORD".equals(tag)) {
            if ("BTN_TAG_STOP_PLAY".equals(tag)) {
                togglePlayPause();
            }
        } else {
            if (recordList == null) {
                return;
            }
            if ("BTN_TAG_LAST_RECORD".equals(tag)) {
                recordIndex--;
            } else {
                recordIndex++;
            }
            if (recordIndex >= 0 && recordIndex < recordList.size()) {
                currentRecord = recordList.get(recordIndex);
                refreshPlayerTimeline();
                // The download state is checked for the newly selected record before it plays.
                checkDownloadStatus(currentRecord);
                startPlayback(windowId);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int windowId) {
        super.onPlayStateChanged(windowId);
        int playSpeed = videoView.getPlaySpeed(windowId);
        updateSpeedUi(playSpeed);
        if (videoView.needOpenAudio(windowId)) {
            videoView.openAudio(windowId);
        }
        PlayState playState = videoView.getPlayState(windowId);
        // Sound is allowed while playing or paused at normal speed with audio support. The second
        // icon is enabled only while playing at normal speed.
        boolean enable_dded_music_click = (playState == PlayState.PLAYING || playState == PlayState.PAUSE) && playSpeed == 1 &&
                MediaPlayFuncSupportUtils.supportsAudio((DHChannel) videoView.getObjectProperty(windowId, "channelInfo"), (DHDevice) videoView.getObjectProperty(windowId, "deviceInfo"));
        boolean allow_speed_change = playState == PlayState.PLAYING && playSpeed == 1;
        portraitToolBar.setSoundEnabled(enable_dded_music_click);
        landscapeToolBar.setSoundEnabled(enable_dded_music_click);
        secondIconLayout.setEnabled(allow_speed_change);
        landscapeToolBar.setSecondIconEnabled(allow_speed_change);
    }

    @Override
    protected void onOrientationChanged(Configuration newConfig) {
        super.onOrientationChanged(newConfig);
        LCVideoView lcVideoView = videoView;
        int videoSelectedWindowIndex = lcVideoView.getSelectedWinID();
        PlayState playState = lcVideoView.getPlayState(videoSelectedWindowIndex);
        // Only a paused or unstarted player shows the center play icon, and only in portrait.
        if (null == playState || playState == PlayState.PAUSE) {
            ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(),
                    allowPlayback && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    private void updateSpeedUi(int speed) {
        portraitToolBar.setPlaySpeed(speed);
        speedIcon.setImageLevel(speed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // currentRecord comes from the arguments, so download status is known before playback
        // starts.
        checkDownloadStatus(currentRecord);
    }

    /**
     * 用于释放播放器成功后，显示封面，暂停按钮
     */
    @Override
    protected void releaseCameraPlayer() {
        // Cloud header records show the plain cover with a pause button. Other records reload the
        // cover, which may need decryption.
        if (currentRecord.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            int playbackWindowId = getCurrentWindowId();
            ((PlaybackController) controller).showCover(playbackWindowId, currentRecord.getBackgroudThumbUrl());
            ((PlaybackController) controller).showPauseButton(playbackWindowId);
        } else {
            loadThumbnail();
        }
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), allowPlayback && !isLandscape);
    }

    @Override
    protected PlaybackController createControllerPresenter(final LCVideoView lcVideoView) {
        return new CorridorPlaybackPresenter(lcVideoView, this, new PlaybackListener.ClickListener() {
            @Override
            public void onPopupClick(int windowId) {
                // Fast double taps are ignored so the popup does not open twice.
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                showPlaybackPopup();
            }
        }, new PlayerViewBuilder.Builder()
                .setShowTitle(false).setShowToolBar(false).setShowBorder(false)
                .setActivity(getActivity()).build());
    }

    @Override
    public void onPlayPaused(int windowId) {
        if (windowId != getCurrentWindowId()) {
            return;
        }
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), allowPlayback && !isLandscape && (PlayState.PAUSE == videoView.getPlayState(windowId)));
        super.onPlayPaused(windowId);
    }

    @Override
    public void onDownloadClick(int channelHandle) {
        if (currentRecord == null) {
            return;
        }
        // requestType 101 makes an entered password go to cover decryption in onPasswordEntered.
        requestType = 101;
        if (currentRecord.getType() == RecordInfo.RecordType.PublicCloud) {
            startPublicCloudDownload(channelHandle, false);
        } else {
            startDeviceDownload(channelHandle, false);
        }
    }

    @Override
    protected void onReleaseResources() {
        super.onReleaseResources();
        if (controller != null) {
            ((CorridorPlaybackPresenter) controller).releasePlayer(getCurrentWindowId());
        }
    }

    @Override
    public void onPlayClick(int windowId) {
        // With no record yet, a play click fetches the record instead.
        if (currentRecord == null) {
            queryRecordInfo(true);
        } else {
            super.onPlayClick(windowId);
        }
    }

    private void showPlaybackPopup() {
        if (currentRecord == null) {
            return;
        }
        if (getActivity() == null) return;
        dismissPopups();
        SaveSharePopup popup = new SaveSharePopup(getActivity(), -1, -1, new SaveSharePopup.PopupListener() {
            @Override
            public void onShow() {
                // The flag tells the player a popup covers it. A paused player is left as is, a
                // playing one is paused, and any other state is stopped.
                videoView.setBooleanProperty(getCurrentWindowId(), "POPUP_WINDOW_SHOWN", true);

                PlayState state = videoView.getPlayState(getCurrentWindowId());
                if (state != PlayState.PAUSE) {
                    if (state == PlayState.PLAYING) {
                        //弹窗显示时暂停播放
                        videoView.pause(getCurrentWindowId());
                    } else {
                        videoView.stop(getCurrentWindowId());
                    }
                }
            }

            @Override
            public void onDismiss(boolean isShare) {
                videoView.setBooleanProperty(getCurrentWindowId(), "POPUP_WINDOW_SHOWN", false);

                int windowId = videoView.getSelectedWinID();
                PlayState state = videoView.getPlayState(windowId);
                // On dismiss, a paused player resumes. A stopped or other non-finished player
                // starts again. A finished player or one with no state stays as is.
                if (state == PlayState.PAUSE) {
                    //恢复播放
                    resumePlayback(windowId);
                } else if (state != null && state != PlayState.FINISHED) {
                    //启动播放
                    startPlayback(windowId);
                }
                updateToolBar();
            }
        });

        popup.init(getActivity().getSupportFragmentManager(), getActivity());
        String sn;
        // The stored device password is used when present, otherwise the SN. The else branch below
        // therefore only runs when both are empty.
        String sn2 = currentRecord.getDeviceSnCode();
        String devicePasswd = ProviderLocator.getDhDeviceNetProvider().getDevicePassword(sn2);
        if (!TextUtils.isEmpty(devicePasswd)) {
            sn = devicePasswd;
        } else {
            sn = sn2;
        }
        if (!TextUtils.isEmpty(sn)) {
            popup.setDevicePassword(sn);
        } else {
            popup.setDevicePassword(currentRecord.getDeviceSnCode());
        }

        // An empty thumbnail URL is passed on as an empty string.
        if (TextUtils.isEmpty(currentRecord.getBackgroudThumbUrl())) {
            popup.setThumb("", currentRecord.getDeviceSnCode());
        } else {
            popup.setThumb(currentRecord.getBackgroudThumbUrl(), currentRecord.getDeviceSnCode());
        }
        popup.setPopupCallback(this);
        popup.setShareEnabled(true);

        popup.setResultListener(new SaveSharePopup.ResultListener() {
            @Override
            public void onSaveTimeout() {
                showToast(R.string.mobile_common_bec_common_timeout);
            }

            @Override
            public void onSaveSuccess() {
                showToast(R.string.common_saved_to_my_file);
            }
        });
        popup.showAtLocation(getPopupAnchorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    protected void shareRecord() {
        super.shareRecord();
    }

    /**
     * 加载封面图时，需要判断当前加密还是没加密
     */
    private void loadThumbnail() {
        // Mode 0 uses the SN as key. Other modes use the stored password, which may be empty.
        final String devicePwd = resolveDeviceSn(currentRecord.getDeviceSnCode(), currentRecord.getEncryptMode());
        final int windowId = getCurrentWindowId();
        final String backgroudUrl = currentRecord.getBackgroudThumbUrl();
        if (TextUtils.isEmpty(backgroudUrl) || device == null) {
            return;
        }
        // An encrypted record with no known password cannot be decoded. It shows the default cover
        // and is marked true, meaning a password is still needed.
        if (MediaPlayFuncSupportUtils.isEncryptRequired(device)
                && currentRecord.getEncryptMode() == 1 && TextUtils.isEmpty(devicePwd)) {
            ((PlaybackController) controller).showDefaultCover(windowId, R.drawable.play_module_common_defaultcover_big);
            loadingStates.put(currentRecord.getBackgroudThumbUrl(), true);
            return;
        }

        String pwd;
        // An empty password falls back to the SN.
        if (TextUtils.isEmpty(devicePwd)) {
            pwd = currentRecord.getDeviceSnCode();
        } else {
            pwd = devicePwd;
        }

        ((PlaybackController) controller).loadCover(windowId, backgroudUrl, imageLoadingListener, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(pwd), currentRecord.getDeviceSnCode(), new PasswordUtils.PlayerLoadCallback() {
            @Override
            public void onError(int errorCode) {
                // The loading state is recorded before the activity check, so it is kept even if
                // the fragment is no longer active.
                loadingStates.put(currentRecord.getBackgroudThumbUrl(), true);
                LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", "onError" + errorCode);
                if (!isActive()) {
                    return;
                }
                if (!hasRecord()) {
                    return;
                }
                // The thumbnail URL itself is used as the player property key, true when decoding
                // failed.
                videoView.setBooleanProperty(getCurrentWindowId(), backgroudUrl, true);
            }

            @Override
            public void onSuccess(String devicePsw) {
                loadingStates.put(currentRecord.getBackgroudThumbUrl(), false);
                LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", "onSuccess");
                if (!isActive()) {
                    return;
                }
                if (!hasRecord()) {
                    return;
                }
                videoView.setBooleanProperty(getCurrentWindowId(), backgroudUrl, false);
            }

        }));
    }

    /**
     * 根据下载配置和登录状态显示下载按钮
     */
    private void updateDownloadButtonVisibility() {
        if (OemConfigManager.getInstance().isDownloadEnabled() && ProviderLocator.getUserProvider().isLogin()) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setDownloadProgressBarListener(this);
        } else {
            downloadProgressBar.setVisibility(View.GONE);
        }
    }

    private void updateHeaderRecordState() {
        if (currentRecord != null && RecordInfo.RecordEventType.CloudHeaderRecord == currentRecord.getEventType()) {
            // Cloud header records never allow playback here, and nothing in this class sets
            // allowPlayback back to true.
            allowPlayback = false;
            deviceSn = currentRecord.getDeviceSnCode();
        }
    }

    private void queryRecordInfo(final boolean isSwitchingRecord) {
        // The record is only queried for an alarm entry that has no record yet. Otherwise a
        // switching call just toggles playback.
        if ((alarmInfo != null) && (currentRecord == null)) {
            recordInfoCallback = new MessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    if (!isActive()) {
                        return;
                    }
                    dismissLoading();
                    switch (msg.what) {
                        case 1:
                            // The fetched record takes its channel and name from the alarm and is
                            // always treated as a cloud header record.
                            currentRecord = (RecordInfo) msg.obj;
                            currentRecord.setChannelIndex(alarmInfo.getChildId());
                            currentRecord.setChannelName(alarmInfo.getName());
                            currentRecord.setEventType(RecordInfo.RecordEventType.CloudHeaderRecord);
                            refreshPlayerTimeline();
                            if (isSwitchingRecord) {
                                togglePlayPause();
                            }
                            break;
                        default:
                            handleQueryError(msg);
                            break;
                    }
                }
            };
            showProgressDialog(R.layout.play_module_common_progressdialog_layout);
            setCancelable(true);
            ProviderLocator.getTimeLineProvider().queryAlarmRecord(alarmInfo.getDeviceId(), alarmInfo.getChildId(),
                    alarmInfo.getToken(), recordInfoCallback);
        } else {
            if (isSwitchingRecord) {
                togglePlayPause();
            }
        }
    }

    private void changePlaySpeed() {
        int winId = videoView.getSelectedWinID();
        if (!videoView.isPlayerActive(winId)) {
            return;
        }
        int playSpeed = videoView.getPlaySpeed(winId);
        ChannelBase channelBase = videoView.getCamera(winId);
        if (channelBase instanceof CloudRecordCamera) {
            // Cloud records and device records use different speed sequences.
            playSpeed = PlayUtils.getNextPlaySpeed(playSpeed, true);
        } else {
            playSpeed = PlayUtils.getNextPlaySpeed(playSpeed, false);
        }
        videoView.setPlaySpeed(winId, playSpeed);
    }

    private void handleQueryError(Message msg) {
        // The current record is cleared first, so a later play click queries again.
        resetPlayerState();
        DHChannel channelInfo = ProviderLocator.getDeviceCacheManager().getChannel(alarmInfo.getDeviceId(), alarmInfo.getChildId());
        if (channelInfo == null) {
            showToast(R.string.mobile_common_bec_device_has_deleted);
            return;
        }
        DHDevice deviceInfo = ProviderLocator.getDeviceCacheManager().getDevice(alarmInfo.getDeviceId());
        if (deviceInfo == null) {
            showToast(R.string.mobile_common_bec_device_has_deleted);
            return;
        }

        // The message count is reset only when no message_id argument was passed.
        if (getArguments() != null && !getArguments().containsKey("message_id")) {
            ((CorridorPlaybackPresenter) controller).updateMessageCount(0);
        }

        // Several error codes share the "no record" message. Unknown codes fall back to the
        // generic query failure.
        switch (msg.arg1) {
            case 23029:
            case 4:
            case 14700:
                showToast(R.string.play_record_no_record);
                break;
            case 12:
                showToast(R.string.mobile_common_bec_common_network_unusual);
                break;
            case 11:
                showToast(R.string.mobile_common_bec_common_timeout);
                break;
            case 5:
                showToast(R.string.play_module_message_query_video_failed);
                break;
            case 3009:
                showToast(R.string.mobile_common_bec_device_offline);
                break;
            case 3016:
                showToast(R.string.mobile_common_bec_device_has_deleted);
                break;
            default:
                showToast(R.string.play_module_message_query_video_failed);
        }
    }


    private void applyPasswordIfChanged(String currentDevicePwd) {
        // The new password is applied only while a stream is active and only if it matches the one
        // stored for the record's device.
        if (!TextUtils.isEmpty(currentDevicePwd) && videoView.isPlayerActive(getCurrentWindowId()) && hasRecord()
                && TextUtils.equals(currentDevicePwd, ProviderLocator.getDhDeviceNetProvider().getDevicePassword(currentRecord.getDeviceSnCode()))) {
            videoView.setPassword(getCurrentWindowId(), currentDevicePwd);
        }
    }

    private void refreshPlayControl() {
        int windowId = getCurrentWindowId();
        PlayState state = videoView.getPlayState(windowId);
        // Pause is shown only for an active player that is playing or paused. Every other state
        // shows play.
        if (videoView.isPlayerActive(windowId) && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            //在视频播放列表时显示暂停按钮
            ((PlaybackController) controller).hideLoadingView(windowId);
            ((PlaybackController) controller).showPauseButton(windowId);
        } else {//在图片预览列表时显示播放按钮
            ((PlaybackController) controller).showPlayButton(windowId);
        }
    }

    private void setControlsVisible(boolean visible) {
        portraitToolBar.setToolBarVisible(visible);
        speedIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshPlayerTimeline() {
        if (currentRecord == null) {
            return;
        }
        ((PlaybackPresenterImpl) getPresenter()).bindRecord(videoView, currentRecord);
        if (currentRecord.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            // Header records use a relative timeline from 0 to recordDuration. Other records use
            // absolute start and end times.
            recordDuration = (int) ((currentRecord.getEndTime() / 1000) - (currentRecord.getStartTime() / 1000));
            portraitToolBar.setHlsHeaderRecord(true);
            landscapeToolBar.setHlsHeaderRecord(true);
            portraitToolBar.setToolBarVisible(false);
            speedIcon.setVisibility(View.GONE);
            portraitToolBar.setRelativeStartTime(0);
            portraitToolBar.setRelativeEndTime(recordDuration);
            landscapeToolBar.setRelativeStartTime(0);
            landscapeToolBar.setRelativeEndTime(recordDuration);
        } else {
            portraitToolBar.setToolBarVisible(true);
            speedIcon.setVisibility(View.VISIBLE);
            portraitToolBar.setAbsoluteStartTime(currentRecord.getStartTime());
            portraitToolBar.setAbsoluteEndTime(currentRecord.getEndTime());

            landscapeToolBar.setAbsoluteStartTime(currentRecord.getStartTime());
            landscapeToolBar.setAbsoluteEndTime(currentRecord.getEndTime());
            recordDuration = (int) ((currentRecord.getEndTime() - currentRecord.getStartTime()) / 1000);
        }
        // The header check runs again because the record may have changed through next, previous
        // or the alarm query.
        updateHeaderRecordState();
        boolean hasPreviousRecord = recordIndex > 0;
        // Previous needs an index above 0. Next needs the index below the last position.
        boolean hasNextRecord = recordList != null && !recordList.isEmpty() && recordIndex < recordList.size() - 1;

        if (controller != null) {
            ((CorridorPlaybackPresenter) controller).setRecordSwitchEnabled(getCurrentWindowId(), hasPreviousRecord, hasNextRecord);
        }
    }

    private void resetPlayerState() {
        if (currentRecord != null) {
            currentRecord = null;
        }
        setControlsVisible(false);
        firstIconLayout.setEnabled(false);
        secondIconLayout.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        getTitleBar().setTitleIconEnabled(false, 2);
        thirdIconLayout.setEnabled(false);
        portraitToolBar.clearRecordInfo();
        landscapeToolBar.clearRecordInfo();
        portraitToolBar.resetStatus();
        landscapeToolBar.resetStatus();
        portraitToolBar.setRecordProgressBarTouchable(false);
        landscapeToolBar.setRecordProgressBarTouchable(false);
        ((CorridorPlaybackPresenter) controller).setPlayIconVisible(getCurrentWindowId(), !isLandscape);
    }

    /**
     * Keeps seeks at least 3 seconds before the end. With recordDuration 60, a target of 58
     * becomes 57, while 30 stays 30.
     */
    private int clampSeekPosition(int targetSecond) {
        if (targetSecond >= recordDuration - 3) {
            return recordDuration - 3;
        }
        return targetSecond;
    }

    private String resolveDeviceSn(String deviceSn, int encryptMode) {
        if (encryptMode == 0) {
            return deviceSn;
        }
        return ProviderLocator.getDhDeviceNetProvider().getDevicePassword(deviceSn);
    }

    @Override
    public void onSeekFinished(PlaybackProgressSource progressSource, int targetSecond) {
        int winId = getCurrentWindowId();
        PlayState state = videoView.getPlayState(winId);
        // A stopped or finished player restarts from the stored start time. A target within 3
        // seconds of the end is moved 3 seconds earlier first.
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(winId);
            if (cloudRecordCamera != null && targetSecond >= recordDuration - 3) {
                cloudRecordCamera.setStartTime(cloudRecordCamera.getStartTime() - 3);
            }
            startPlayback(winId);
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // A target of 0 is sent as 1. Other targets are clamped to 3 seconds before the end.
            int position = targetSecond == 0 ? 1 : clampSeekPosition(targetSecond);
            videoView.seekTo(getCurrentWindowId(), position);
        }

    }

    @Override
    public void onSeekProgressChanged(PlaybackProgressSource progressSource, int targetSecond) {
        CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(getCurrentWindowId());
        if (cloudRecordCamera != null) {
            // While dragging, only the camera start time changes, so the next start begins at the
            // dragged second.
            cloudRecordCamera.setStartTime(targetSecond);
        }
    }
}
