/*
 * Shows one cloud or device recording with its cover, a timeline and play, sound, speed and
 * download controls. Arguments supply a record item, an alarm message or a channel UUID; an alarm
 * message with no record makes queryRecordInfo fetch the record before anything plays. Player
 * callbacks (preparing, start, stream started, loading, state and speed changes, errors) each
 * switch the portrait bar, the landscape bar and the icon layouts on or off. Passwords come from
 * the record's encrypt mode or from the dialog, and loadCoverAndPlay acts on them according to
 * pendingAction. recordInfo, recordList, recordIndex, recordDuration, allowPlayback and
 * loadingStates are shared by all these paths.
 */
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
import com.lorreno.videoview.VideoController;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.VideoCommand;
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
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.presenter.PlaybackListener;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.controller.PlaybackPresenterImpl;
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
     * Length of the current record in whole seconds, set by refreshPlayerTimeline;
     * clampSeekPosition and onProgressDragEnd use it to keep a seek at least 3 seconds before the
     * end.
     */
    private int recordDuration;
    /**
     * Handler built by queryRecordInfo for the alarm-record query; each new query replaces it.
     */
    private MessageHandler recordInfoCallback;
    /**
     * Set only when the arguments carry MESSAGE_INFO. A non-null value with no recordInfo makes
     * queryRecordInfo run the network query, and handleQueryError reads its device id and child
     * id.
     */
    private UniAlarmMessageInfo alarmInfo;

    @Override
    protected PlaybackController createController() {
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        // With no arguments, updateHeaderRecordState is skipped as well, so allowPlayback keeps
        // its initial true.
        if (bundle == null) {
            return;
        }

        //以设备SN进入
        if ((getArguments().containsKey("MediaPlayBackRecordItem"))) {
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
            if (recordInfo != null) {
                deviceSn = recordInfo.getDeviceSnCode();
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
            // The UUID is split into device SN and channel id for the cache lookup; this sets
            // channel but leaves deviceSn and device as they were.
            String deviceId = ChannelUuidUtils.getDeviceSn(channelUuid);
            String strChannelId = ChannelUuidUtils.getChannelId(channelUuid);
            channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, strChannelId);
        }

        // Only a record item sets recordInfo here, so a message entry leaves allowPlayback
        // unchanged until refreshPlayerTimeline calls this again after the query.
        updateHeaderRecordState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateDownloadButtonVisibility();
        if (controller != null) {
            // 浓缩告警录像回放时不显示录像切换
            boolean showRecordSwitch = getArguments() != null && getArguments().containsKey("IS_CONDENSED_ALARM_RECORD_PLAY_BACK")
                    ? !getArguments().getBoolean("IS_CONDENSED_ALARM_RECORD_PLAY_BACK", false) : true;
            ((CorridorPlaybackPresenter) videoController).setPlaybackMode(currentWinId(), showRecordSwitch);
            if (portraitControlBar != null) {
                // Colour 0 is fully transparent, so the bars draw no background over the video.
                portraitControlBar.setBackgroundColor(0);
            }
            if (controlBar != null) {
                controlBar.setBackgroundColor(0);
            }
        }
        // With no record yet, refreshPlayerTimeline returns at once and queryRecordInfo(true)
        // starts the alarm query, whose success binds the timeline and toggles playback.
        refreshPlayerTimeline();
        queryRecordInfo(true);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        speedIcon = (ImageView) contentView.findViewById(R.id.iv_landscape_speed_change);
        speedIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_landscape_speed_change) {
            changePlaySpeed();
        }
    }

    public void jumpDeviceAlarmFragment(int windowId) {
        /**云录像回放没有该功能**/
    }

    @Override
    public void onPlayFinished(int windowId) {
        // Events from other windows are dropped, since the control bars belong to the selected
        // window only.
        if (windowId != currentWinId()) {
            return;
        }


        // Clears the start offset that onProgressDragging writes, so a finished record is not
        // restarted from an old drag position.
        CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(currentWinId());
        if (cloudRecordCamera != null) {
            cloudRecordCamera.setStartTime(0);
        }

        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), false);
        portraitControlBar.stopProgress();
        controlBar.stopProgress();
    }

    @Override
    public void onPlayerTime(int windowId, long time) {
        portraitControlBar.setCurrentTime(time);
        controlBar.setCurrentTime(time);
    }

    /**
     * Controls are refreshed only while the selected window is neither paused nor stopped. The
     * password check and a non-toggling record query then run in every case.
     */
    public void onDeviceInfoUpdated(Object obj, boolean playbackFlag, String currentDevicePwd) {
        int selectedWinID = videoView.getSelectedWinID();
        PlayState playerState = videoView.getPlayState(selectedWinID);
        if (playerState != PlayState.PAUSE && playerState != PlayState.STOPPED) {
            if (playbackFlag) {
                refreshPlayControl();
            } else {
                ((PlaybackPresenter) videoController).hideLoading(currentWinId());
                ((PlaybackPresenter) videoController).showPlayView(currentWinId());
            }
        }
        applyPasswordIfChanged(currentDevicePwd);
        // false means a query that completes here only loads the record and does not start
        // playback; with a record already loaded nothing happens.
        queryRecordInfo(false);
    }

    @Override
    public void onPlayStarted(int windowId) {
        startPlayback(windowId);
    }

    @Override
    public void onToolbarItemClick(View view, int type) {
        // Type 9 with no record yet starts the alarm query, which toggles playback when the record
        // arrives; type 13 cycles speed the same way as the speed icon. The superclass still
        // receives every type afterwards.
        if (type == 9) {
            if (recordInfo == null) {
                queryRecordInfo(true);
            } else {
                togglePlayPause();
            }
        } else if (type == 13) {
            changePlaySpeed();
        }
        super.onToolbarItemClick(view, type);
    }

    @Override
    public void onPlayPreparing(int windowId) {
        // Sound and record stay disabled here; onPlayStart and onPlayStateChanged enable them once
        // the speed and the channel's support are known.
        int playSpeed = videoView.getPlaySpeed(windowId);
        portraitControlBar.setPlaySpeed(playSpeed);
        speedIcon.setImageLevel(playSpeed);
        controlBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        portraitControlBar.setSoundEnabled(false);
        portraitControlBar.setPlayEnabled(true);
        secondIconLayout.setSelected(false);
        secondIconLayout.setEnabled(false);
        controlBar.setSoundEnabled(false);
        controlBar.setPlayEnabled(true);
        controlBar.setRecordEnabled(false);
        // Encrypt mode 1 uses the password stored for the SN, or empty when none is stored; mode 0
        // uses the SN itself; any other mode leaves the password empty.
        String password = "";
        if (recordInfo.getEncryptMode() == 1) {
            String devicePasswd = ProviderLocator.getDhDeviceNetProvider().getDevicePassword(recordInfo.getDeviceSnCode());
            if (!TextUtils.isEmpty(devicePasswd)) {
                password = devicePasswd;
            }
        } else if (recordInfo.getEncryptMode() == 0) {
            password = recordInfo.getDeviceSnCode();
        }
        videoView.setPassword(windowId, password);

        DHChannel channelInfo = null;
        DHDevice deviceInfo = null;
        // Cache errors are only printed, so the title, share and download steps below still run
        // with whatever was found, possibly a null channelInfo.
        try {
            channelInfo = ProviderLocator.getDeviceCacheManager().getChannel(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
            deviceInfo = ProviderLocator.getDeviceCacheManager().getDevice(recordInfo.getDeviceSnCode());
            DHDevice dHDevice;
            if (channelInfo != null) {
                // The device stored on the window and used for the title is looked up by the
                // channel's own device id, not by the record SN.
                dHDevice = ProviderLocator.getDeviceCacheManager().getDevice(channelInfo.getDeviceId());
                //设置通道信息
                videoView.setObjectProperty(currentWinId(), "channelInfo", channelInfo);
                //设置设备信息
                videoView.setObjectProperty(currentWinId(), "deviceInfo", dHDevice);
                String channelName = DeviceUtils.getChannelName(true, dHDevice, false, dHDevice.getName());
                getTitleBar().setTitleTextCenter(channelName);
                titleView.setText(channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getTitleBar().setIconRight(R.drawable.play_module_common_title_share_selector);

        // Header records overwrite the channel title with the record device's name and enable
        // share, download and audio. Other records lose share and download only when the channel
        // lacks cloudRecordManage authority.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            if (deviceInfo != null) {
                getTitleBar().setTitleTextCenter(deviceInfo.getName());
                titleView.setText(deviceInfo.getName());
            }
            getTitleBar().setButtonEnabled(true, 2);
            thirdIconLayout.setEnabled(true);
            downloadProgressBar.setEnabled(true);
            downloadProgressBar.setAlpha(1.0f);
            videoView.setBooleanProperty(currentWinId(), "lc.player.property.PLAYER_AUDIO", true);
            portraitControlBar.setSound(1);
            controlBar.setSound(1);
        } else {
            if (!MediaPlayFuncSupportUtils.hasAuthority(channelInfo, DHDevice.Function.cloudRecordManage)) {
                getTitleBar().setButtonEnabled(false, 2);
                thirdIconLayout.setEnabled(false);
                downloadProgressBar.setEnabled(false);
                downloadProgressBar.setAlpha(0.3f);
            }
        }

        loadThumbnail();
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), allowPlayback && !fullScreen);
    }

    @Override
    public void onPlayStart(int windowId) {
        // A call with no record does nothing, including the superclass work.
        if (!hasRecord()) {
            return;
        }
        super.onPlayStart(windowId);
        // Marks the cover as not failed, the same value a successful decrypt records.
        loadingStates.put(recordInfo.getBackgroudThumbUrl(), false);
        int playSpeed = videoView.getPlaySpeed(windowId);
        // Sound and record are allowed only at speed 1 and when the stored channel and device
        // support sound; at speed 2 both stay off.
        boolean soundEnabled = playSpeed == 1
                && MediaPlayFuncSupportUtils.isSoundSupported((DHChannel) videoView.getObjectProperty(windowId, "channelInfo"),
                (DHDevice) videoView.getObjectProperty(windowId, "deviceInfo"));
        videoView.setPlaySpeed(windowId, playSpeed);
        secondIconLayout.setEnabled(soundEnabled);
        controlBar.setRecordEnabled(soundEnabled);
        portraitControlBar.setSoundEnabled(soundEnabled);
        portraitControlBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
        controlBar.setSoundEnabled(soundEnabled);
        controlBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
        // 播放使用的密码与SN不同时保存设备密码
        String sn = recordInfo.getDeviceSnCode();
        CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(windowId);
        if (cloudRecordCamera != null) {
            String cameraPassword = cloudRecordCamera.getPassword();
            // The saved password is what onPlayPreparing, loadThumbnail and the share popup read
            // back for this SN.
            if (!TextUtils.equals(sn, cameraPassword)) {
                ProviderLocator.getDhDeviceNetProvider().saveDevicePassword(sn, cameraPassword);
            }
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), false);
        PlayUtils.hidePasswordDialog(getActivity(), windowId);
    }

    @Override
    public void onCloudPlayError(int windowId, boolean needResetPsd, String devicePsd) {
        // CAN_PLAY stays false until loadCoverAndPlay sets it true with a newly entered password.
        super.onCloudPlayError(windowId, needResetPsd, devicePsd);
        loadThumbnail();
        refreshPlayControl();
        //设置为false，不允许播放
        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        // 密码输入框已显示时提示密码错误，否则重新请求
        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.getEncryptInputDialog(getActivity());
        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
            videoEncryptInputDialog.setTitleRes(R.string.device_manager_password_error);
        } else {
            startPublicCloudDownload(windowId, needResetPsd);
        }


        // The camera is cast to VideoCommand when only its own password is cleared, so the window
        // must hold such a camera.
        ChannelBase mChannel = videoView.getCamera(windowId);
        if (needResetPsd) {
            //视频播放需要密码时，清空密码
            videoView.setPassword(windowId, "");
        } else {
            //视频播放错误时，清空密码
            ((VideoCommand) mChannel).setPassword("");
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), allowPlayback && !fullScreen);
    }

    @Override
    public void onDevicePlayError(int windowId, boolean needResetPsd) {
        // Follows onCloudPlayError for records played from the device, but does not call the
        // superclass and re-requests through startDeviceDownload.
        loadThumbnail();
        refreshPlayControl();
        //设置为false，不允许播放
        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        // 密码输入框已显示时提示密码错误，否则重新请求
        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.getEncryptInputDialog(getActivity());
        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
            videoEncryptInputDialog.setTitleRes(R.string.device_manager_password_error);
        } else {
            startDeviceDownload(windowId, needResetPsd);
        }

        ChannelBase mChannel = videoView.getCamera(windowId);
        if (needResetPsd) {
            //视频播放需要密码时，清空密码
            videoView.setPassword(windowId, "");
        } else {
            //视频播放错误时，清空密码
            ((VideoCommand) mChannel).setPassword("");
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), allowPlayback && !fullScreen);
    }

    @Override
    public void onBufferStart(int windowId) {
        // Buffering reuses the loading state, so controls stay off until onStreamStarted turns
        // them back on.
        onPlayLoading(windowId);
    }

    @Override
    public void onPlayLoading(int windowId) {
        if (windowId != currentWinId()) {
            return;
        }
        // Everything that needs a running stream is disabled, seeking included; onStreamStarted
        // re-enables play, seeking and the first two icon layouts.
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
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), allowPlayback && !fullScreen);
    }

    @Override
    public void onSpeedChanged(int windowId) {
        super.onSpeedChanged(windowId);
        updateSpeedUi(videoView.getPlaySpeed(windowId));
    }

    @Override
    public void onSoundStart(int windowId) {
        if (windowId != currentWinId()) {
            return;
        }
        portraitControlBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
        controlBar.setSound(videoView.isAudioOpened(windowId) ? 1 : 0);
    }

    @Override
    public void onPlayError(int windowId, String message, int code) {
        if (windowId != currentWinId()) {
            return;
        }
        PlayUtils.hidePasswordDialog(getActivity(), windowId);
    }

    @Override
    public void loadCoverAndPlay(int windowId, String password) {
        // Receives the password entered in the dialog. The dialog is hidden first and closed
        // outright when there is no record to use the password on.
        PlayUtils.hidePasswordDialog(getActivity(), windowId);
        RecordInfo record = recordInfo;
        if (record == null) {
            PlayUtils.closePasswordDialog(getActivity());
            return;
        }
        int type = pendingAction;
        // What the entered password is used for depends on pendingAction. 101 decrypts the cover.
        // 102, 259 and 260 start playback. 104 starts a download. Any other value does nothing.
        if (type == 101) {
            ((PlaybackPresenter) videoController).loadCover(windowId, record.getBackgroudThumbUrl(), imageLoadingListener,
                    new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password),
                            recordInfo.getDeviceSnCode(), new PlaybackLoadCallback(this, windowId)));
        } else if (type != 102 && type != 260 && type != 259) {
            if (type == 104) {
                startDownloadWithNetwork(password);
            }
        } else {
            DHDevice dhDevice = device;
            // Only Easy4Ip devices whose window holds a CloudRecordCamera test the password
            // against the cover first; any other device gets the password and plays at once.
            if (dhDevice != null && dhDevice.isEasy4Ip() && videoView.getCamera(windowId) instanceof CloudRecordCamera) {
                // 先用输入的密码解密封面，成功后再播放
                ((PlaybackPresenter) videoController).loadCover(windowId, recordInfo.getBackgroudThumbUrl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        videoView.setPassword(windowId, password);
                        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
                        videoView.play(windowId);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure neither the password nor CAN_PLAY is set, so the player stays
                        // blocked; only a visible dialog shows the error title.
                        super.onLoadingFailed(imageUri, view, failReason);
                        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.getEncryptInputDialog(getActivity());
                        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
                            videoEncryptInputDialog.setTitleRes(R.string.device_manager_password_error);
                        }
                    }
                }, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password),
                        recordInfo.getDeviceSnCode(), null));
            } else {
                // The error handlers cleared the password and set CAN_PLAY false, so both are
                // restored before play.
                videoView.setPassword(windowId, password);
                videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
                videoView.play(windowId);
            }
        }
    }

    @Override
    public void onStreamStarted(int windowId) {
        if (windowId != currentWinId()) {
            return;
        }
        // Audio is opened only when the view reports that this window needs it.
        if (videoView.needOpenAudio(windowId)) {
            videoView.openAudio(windowId);
        }
        portraitControlBar.setPlay(true);
        portraitControlBar.setRecordProgressBarTouchable(true);
        firstIconLayout.setEnabled(true);
        secondIconLayout.setEnabled(true);
        controlBar.setPlay(true);
        controlBar.setRecordProgressBarTouchable(true);
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), false);
    }

    @Override
    public void onErrorMessage(int windowId, String tag) {
        // STOP_PLAY toggles playback; LAST and NEXT move recordIndex by one and switch only when
        // the new index lies inside recordList. For example, NEXT at index 2 of 5 selects index 3,
        // rebinds the timeline, checks its download state and plays it.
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
                recordInfo = recordList.get(recordIndex);
                refreshPlayerTimeline();
                checkDownloadStatus(recordInfo);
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
        // Sound needs playing or paused at speed 1 with support, while speed and record need
        // playing at speed 1. Paused at speed 1 therefore enables sound but disables the second
        // icon layout.
        boolean enable_dded_music_click = (playState == PlayState.PLAYING || playState == PlayState.PAUSE) && playSpeed == 1 &&
                MediaPlayFuncSupportUtils.isSoundSupported((DHChannel) videoView.getObjectProperty(windowId, "channelInfo"), (DHDevice) videoView.getObjectProperty(windowId, "deviceInfo"));
        boolean allow_speed_change = playState == PlayState.PLAYING && playSpeed == 1;
        portraitControlBar.setSoundEnabled(enable_dded_music_click);
        controlBar.setSoundEnabled(enable_dded_music_click);
        secondIconLayout.setEnabled(allow_speed_change);
        controlBar.setRecordEnabled(allow_speed_change);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LCVideoView lcVideoView = videoView;
        int videoSelectedWindowIndex = lcVideoView.getSelectedWinID();
        PlayState playState = lcVideoView.getPlayState(videoSelectedWindowIndex);
        // Only a paused or stateless window changes the icon, which follows the new orientation:
        // shown in portrait, hidden in landscape, and never when allowPlayback is false.
        if (null == playState || playState == PlayState.PAUSE) {
            ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(),
                    allowPlayback && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    private void updateSpeedUi(int speed) {
        portraitControlBar.setPlaySpeed(speed);
        speedIcon.setImageLevel(speed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recordInfo comes from the arguments, so download status is known before playback
        // starts.
        checkDownloadStatus(recordInfo);
    }

    /**
     * 用于释放播放器成功后，显示封面，暂停按钮
     */
    @Override
    protected void releaseCameraPlayer() {
        // Header records show the play view without loading a cover; other records reload the
        // thumbnail, which may need a password.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            int playbackWindowId = currentWinId();
            ((PlaybackPresenter) videoController).showPlayView(playbackWindowId);
        } else {
            loadThumbnail();
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), allowPlayback && !fullScreen);
    }

    @Override
    protected VideoController createVideoController(final LCVideoView lcVideoView) {
        return new CorridorPlaybackPresenter(lcVideoView, this, new PlaybackListener.ClickListener() {
            @Override
            public void onPopupClick(int windowId) {
                // Quick repeat taps are dropped so one tap opens one popup.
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
        if (windowId != currentWinId()) {
            return;
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), allowPlayback && !fullScreen && (PlayState.PAUSE == videoView.getPlayState(windowId)));
        super.onPlayPaused(windowId);
    }

    public void onDownloadClick(int channelHandle) {
        if (recordInfo == null) {
            return;
        }
        // pendingAction 104 makes an entered password start the download in onPasswordEntered.
        pendingAction = 104;
        // PublicCloud records use the cloud download path and every other type the device path,
        // both without a password reset.
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            startPublicCloudDownload(channelHandle, false);
        } else {
            startDeviceDownload(channelHandle, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released for the current window only when a controller exists.
        if (controller != null) {
            ((CorridorPlaybackPresenter) videoController).release(currentWinId());
        }
    }

    @Override
    public void onPlayButtonClick(int windowId) {
        // With no record yet, the click starts the alarm query that plays once the record arrives.
        if (recordInfo == null) {
            queryRecordInfo(true);
        } else {
            super.onPlayButtonClick(windowId);
        }
    }

    /**
     * While the popup is shown the window is paused or stopped and flagged with
     * POPUP_WINDOW_SHOWN. When it is dismissed the flag is cleared and playback resumes or
     * restarts.
     */
    private void showPlaybackPopup() {
        if (recordInfo == null) {
            return;
        }
        if (getActivity() == null) return;
        dismissPopups();
        SaveSharePopup popup = new SaveSharePopup(getActivity(), -1, -1, new SaveSharePopup.PopupListener() {
            @Override
            public void onShow() {
                videoView.setBooleanProperty(currentWinId(), "POPUP_WINDOW_SHOWN", true);

                PlayState state = videoView.getPlayState(currentWinId());
                if (state != PlayState.PAUSE) {
                    // Any state other than PAUSE or PLAYING, null included, is stopped rather than
                    // paused.
                    if (state == PlayState.PLAYING) {
                        //弹窗显示时暂停播放
                        videoView.pause(currentWinId());
                    } else {
                        videoView.stop(currentWinId());
                    }
                }
            }

            @Override
            public void onDismiss(boolean isShare) {
                videoView.setBooleanProperty(currentWinId(), "POPUP_WINDOW_SHOWN", false);

                int windowId = videoView.getSelectedWinID();
                PlayState state = videoView.getPlayState(windowId);
                // A paused window resumes and any other state restarts, except FINISHED and null,
                // which stay as they are.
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

        popup.show(getActivity().getSupportFragmentManager(), getActivity());
        String sn;
        String sn2 = recordInfo.getDeviceSnCode();
        String devicePasswd = ProviderLocator.getDhDeviceNetProvider().getDevicePassword(sn2);
        // A stored password wins over the SN; the SN is reached in the else branch below only when
        // both are empty.
        if (!TextUtils.isEmpty(devicePasswd)) {
            sn = devicePasswd;
        } else {
            sn = sn2;
        }
        if (!TextUtils.isEmpty(sn)) {
            popup.setDevicePassword(sn);
        } else {
            popup.setDevicePassword(recordInfo.getDeviceSnCode());
        }

        // A null URL is passed as an empty string.
        if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
            popup.setImageUrl("", recordInfo.getDeviceSnCode());
        } else {
            popup.setImageUrl(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
        }
        popup.setPopupCallback(this);
        popup.setShareEnabled(true);

        popup.setActionCallback(new SaveSharePopup.ActionCallback() {
            @Override
            public void onTimeout() {
                showToastRes(R.string.mobile_common_bec_common_timeout);
            }

            @Override
            public void onSaved() {
                showToastRes(R.string.common_saved_to_my_file);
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
        // For encrypt mode 0 this is the SN; for any other mode it is the stored password,
        // possibly empty.
        final String devicePwd = resolveDeviceSn(recordInfo.getDeviceSnCode(), recordInfo.getEncryptMode());
        final int windowId = currentWinId();
        final String backgroudUrl = recordInfo.getBackgroudThumbUrl();
        // Without a URL or a cached device nothing loads and loadingStates is not touched.
        if (TextUtils.isEmpty(backgroudUrl) || device == null) {
            return;
        }
        // An encrypted record on a device that supports video encryption, with no stored password,
        // cannot be decrypted: it gets the default cover and is marked failed until a password is
        // entered.
        if (MediaPlayFuncSupportUtils.isSupportVideoEncrypt(device)
                && recordInfo.getEncryptMode() == 1 && TextUtils.isEmpty(devicePwd)) {
            ((PlaybackPresenter) videoController).setDefaultCover(windowId, R.drawable.play_module_common_defaultcover_big);
            loadingStates.put(recordInfo.getBackgroudThumbUrl(), true);
            return;
        }

        String pwd;
        // An empty stored password falls back to the SN. For example, mode 1 with nothing saved,
        // on a device without encryption support, decrypts with the SN.
        if (TextUtils.isEmpty(devicePwd)) {
            pwd = recordInfo.getDeviceSnCode();
        } else {
            pwd = devicePwd;
        }

        ((PlaybackPresenter) videoController).loadCover(windowId, backgroudUrl, imageLoadingListener, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(pwd), recordInfo.getDeviceSnCode(), new PasswordUtils.PlayerLoadCallback() {
            @Override
            public void onError(int errorCode) {
                loadingStates.put(backgroudUrl, true);
                LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", "onError" + errorCode);
                if (!isViewValid()) {
                    return;
                }
                if (!hasRecord()) {
                    return;
                }
                videoView.setBooleanProperty(currentWinId(), backgroudUrl, true);
            }

            @Override
            public void onSuccess(String devicePsw) {
                loadingStates.put(backgroudUrl, false);
                LogUtils.debug("MediaPublicCloudRecordPlaybackFragment", "onSuccess");
                if (!isViewValid()) {
                    return;
                }
                if (!hasRecord()) {
                    return;
                }
                videoView.setBooleanProperty(currentWinId(), backgroudUrl, false);
            }

        }));
    }

    /**
     * 根据下载配置和登录状态显示下载按钮
     */
    private void updateDownloadButtonVisibility() {
        if (OemConfigManager.getInstance().isDownloadEnabled() && ProviderLocator.getUserProvider().isLogin()) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            // The listener is attached only when the bar is shown.
            downloadProgressBar.setDownloadProgressBarListener(this);
        } else {
            downloadProgressBar.setVisibility(View.GONE);
        }
    }

    private void updateHeaderRecordState() {
        // Only ever clears allowPlayback; nothing in this class sets it back to true.
        if (recordInfo != null && RecordInfo.RecordEventType.CloudHeaderRecord == recordInfo.getEventType()) {
            allowPlayback = false;
            deviceSn = recordInfo.getDeviceSnCode();
        }
    }

    private void queryRecordInfo(final boolean isSwitchingRecord) {
        // The network query runs only for message entries that have no record yet; every other
        // case just toggles playback when asked to.
        if ((alarmInfo != null) && (recordInfo == null)) {
            recordInfoCallback = new MessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    // Results that arrive after the view is gone are dropped before the loading
                    // dialog is dismissed.
                    if (!isViewValid()) {
                        return;
                    }
                    dismissLoading();
                    switch (msg.what) {
                        case 1:
                            // A message with what 1 carries the record in obj. It takes channel
                            // index and name from the alarm and is forced to CloudHeaderRecord, so
                            // the timeline becomes relative and playback is disallowed.
                            recordInfo = (RecordInfo) msg.obj;
                            recordInfo.setChannelIndex(alarmInfo.getChildId());
                            recordInfo.setChannelName(alarmInfo.getName());
                            recordInfo.setEventType(RecordInfo.RecordEventType.CloudHeaderRecord);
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
            showLoading(R.layout.play_module_common_progressdialog_layout);
            // The user may cancel the loading dialog; the query itself is not cancelled here.
            setLoadingCancelable(true);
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
        // Speed changes only while the stream plays. getNextSpeed receives true for a
        // CloudRecordCamera and false for any other camera.
        if (!videoView.isStreamPlaying(winId)) {
            return;
        }
        int playSpeed = videoView.getPlaySpeed(winId);
        ChannelBase channelBase = videoView.getCamera(winId);
        if (channelBase instanceof CloudRecordCamera) {
            playSpeed = PlayUtils.getNextSpeed(playSpeed, true);
        } else {
            playSpeed = PlayUtils.getNextSpeed(playSpeed, false);
        }
        videoView.setPlaySpeed(winId, playSpeed);
    }

    private void handleQueryError(Message msg) {
        // The record is cleared and the controls are disabled before any message is chosen.
        resetPlayerState();
        DHChannel channelInfo = ProviderLocator.getDeviceCacheManager().getChannel(alarmInfo.getDeviceId(), alarmInfo.getChildId());
        // A channel or device missing from the cache gets the device-deleted toast before the
        // error code is looked at.
        if (channelInfo == null) {
            showToastRes(R.string.mobile_common_bec_device_has_deleted);
            return;
        }
        DHDevice deviceInfo = ProviderLocator.getDeviceCacheManager().getDevice(alarmInfo.getDeviceId());
        if (deviceInfo == null) {
            showToastRes(R.string.mobile_common_bec_device_has_deleted);
            return;
        }

        // The message count is reset only when the arguments lack message_id.
        if (getArguments() != null && !getArguments().containsKey("message_id")) {
            ((CorridorPlaybackPresenter) videoController).updateMessageCount(0);
        }

        // Codes not listed fall back to the generic query-failed text.
        switch (msg.arg1) {
            case 23029:
            case 4:
            case 14700:
                showToastRes(R.string.play_module_record_no_record);
                break;
            case 12:
                showToastRes(R.string.mobile_common_bec_common_network_unusual);
                break;
            case 11:
                showToastRes(R.string.mobile_common_bec_common_timeout);
                break;
            case 5:
                showToastRes(R.string.play_module_message_query_video_failed);
                break;
            case 3009:
                showToastRes(R.string.mobile_common_bec_device_offline);
                break;
            case 3016:
                showToastRes(R.string.mobile_common_bec_device_has_deleted);
                break;
            default:
                showToastRes(R.string.play_module_message_query_video_failed);
        }
    }


    private void applyPasswordIfChanged(String currentDevicePwd) {
        // The password is applied only while streaming with a record, and only when it matches the
        // one stored for the record's SN.
        if (!TextUtils.isEmpty(currentDevicePwd) && videoView.isStreamPlaying(currentWinId()) && hasRecord()
                && TextUtils.equals(currentDevicePwd, ProviderLocator.getDhDeviceNetProvider().getDevicePassword(recordInfo.getDeviceSnCode()))) {
            videoView.setPassword(currentWinId(), currentDevicePwd);
        }
    }

    private void refreshPlayControl() {
        int windowId = currentWinId();
        PlayState state = videoView.getPlayState(windowId);
        // Both branches show the play view; only a stream that is paused or playing also hides the
        // loading view.
        if (videoView.isStreamPlaying(windowId) && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            //在视频播放列表时显示暂停按钮
            ((PlaybackPresenter) videoController).hideLoading(windowId);
            ((PlaybackPresenter) videoController).showPlayView(windowId);
        } else {//在图片预览列表时显示播放按钮
            ((PlaybackPresenter) videoController).showPlayView(windowId);
        }
    }

    private void setControlsVisible(boolean visible) {
        portraitControlBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        speedIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void refreshPlayerTimeline() {
        if (recordInfo == null) {
            return;
        }
        ((PlaybackPresenterImpl) getController()).bindRecord(videoView, recordInfo);
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudHeaderRecord) {
            // Header records take a relative 0 to duration bar and hide the portrait bar and speed
            // icon. Seconds are truncated before subtracting here: start 1500 ms and end 4200 ms
            // give 4 - 1 = 3, while the absolute branch gives 2700 / 1000 = 2.
            recordDuration = (int) ((recordInfo.getEndTime() / 1000) - (recordInfo.getStartTime() / 1000));
            portraitControlBar.setHlsHeaderRecord(true);
            controlBar.setHlsHeaderRecord(true);
            portraitControlBar.setVisibility(false ? View.VISIBLE : View.GONE);
            speedIcon.setVisibility(View.GONE);
            portraitControlBar.setRelativeStartTime(0);
            portraitControlBar.setRelativeEndTime(recordDuration);
            controlBar.setRelativeStartTime(0);
            controlBar.setRelativeEndTime(recordDuration);
        } else {
            portraitControlBar.setVisibility(true ? View.VISIBLE : View.GONE);
            speedIcon.setVisibility(View.VISIBLE);
            portraitControlBar.setAbsoluteStartTime(recordInfo.getStartTime());
            portraitControlBar.setAbsoluteEndTime(recordInfo.getEndTime());

            controlBar.setAbsoluteStartTime(recordInfo.getStartTime());
            controlBar.setAbsoluteEndTime(recordInfo.getEndTime());
            recordDuration = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
        // Runs again so that a header record fetched by the query also clears allowPlayback.
        updateHeaderRecordState();
        // Index 0 of 3 gives no previous and a next; index 2 of 3 gives a previous and no next.
        boolean hasPreviousRecord = recordIndex > 0;
        boolean hasNextRecord = recordList != null && !recordList.isEmpty() && recordIndex < recordList.size() - 1;

        if (controller != null) {
            ((CorridorPlaybackPresenter) videoController).setRecordSwitchEnabled(currentWinId(), hasPreviousRecord, hasNextRecord);
        }
    }

    private void resetPlayerState() {
        // With recordInfo cleared, the next play click or toolbar type 9 runs the alarm query
        // again.
        if (recordInfo != null) {
            recordInfo = null;
        }
        setControlsVisible(false);
        firstIconLayout.setEnabled(false);
        secondIconLayout.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        getTitleBar().setButtonEnabled(false, 2);
        thirdIconLayout.setEnabled(false);
        portraitControlBar.resetTimeTexts();
        controlBar.resetTimeTexts();
        portraitControlBar.resetToolBar();
        controlBar.resetToolBar();
        portraitControlBar.setRecordProgressBarTouchable(false);
        controlBar.setRecordProgressBarTouchable(false);
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    private int clampSeekPosition(int targetSecond) {
        // Keeps seeks out of the last 3 seconds: with a 60 s record, 58 becomes 57 and 20 stays
        // 20.
        if (targetSecond >= recordDuration - 3) {
            return recordDuration - 3;
        }
        return targetSecond;
    }

    /**
     * Mode 0 returns the SN; any other mode returns the stored password for that SN.
     */
    private String resolveDeviceSn(String deviceSn, int encryptMode) {
        if (encryptMode == 0) {
            return deviceSn;
        }
        return ProviderLocator.getDhDeviceNetProvider().getDevicePassword(deviceSn);
    }

    @Override
    public void onProgressDragEnd(PlaybackProgressSource progressSource, int targetSecond) {
        int winId = currentWinId();
        PlayState state = videoView.getPlayState(winId);
        // A stopped, finished or stateless window restarts from the start time set while dragging
        // instead of seeking.
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(winId);
            // Near the end the restart point is pulled back 3 s: with a 60 s record and a drag to
            // 58, the start time becomes 55.
            if (cloudRecordCamera != null && targetSecond >= recordDuration - 3) {
                cloudRecordCamera.setStartTime(cloudRecordCamera.getStartTime() - 3);
            }
            startPlayback(winId);
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // 0 is sent as 1, and the rest is clamped, so a drag to 59 in a 60 s record seeks to
            // 57.
            int position = targetSecond == 0 ? 1 : clampSeekPosition(targetSecond);
            videoView.seekTo(currentWinId(), position);
        }

    }

    @Override
    public void onProgressDragging(PlaybackProgressSource progressSource, int targetSecond) {
        // The dragged second is stored as the camera's start time, which onProgressDragEnd uses
        // when it restarts a stopped window.
        CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) videoView.getCamera(currentWinId());
        if (cloudRecordCamera != null) {
            cloudRecordCamera.setStartTime(targetSecond);
        }
    }
}
