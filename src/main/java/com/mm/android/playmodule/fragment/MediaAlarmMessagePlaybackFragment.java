/*
 * Plays back the video recorded around one alarm message. It binds that record to a single video
 * window and keeps the cover, control bars, download button and detect report in step with the
 * player callbacks. initData reads the message and an optional record from the arguments,
 * onActivityCreated applies them, and queryRecordsForMessage finds a record whose handler passes
 * it through findClosestRecord into applyRecordInfo. Before play, onPlayPreparing runs
 * setupPlayer, which chooses the stream key. currentMessage and recordInfo are the shared state.
 * Password prompts return through loadCoverAndPlay, which branches on pendingAction, and
 * PasswordConfirmCallback with ConfirmSuccessRunnable carry cover-decryption results back here.
 */
package com.mm.android.playmodule.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerStatus;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.VideoCommand;
import com.lorreno.videoview.VideoController;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.CommonData;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmimage.ImageAlarmFragment;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.controller.PlaybackPresenterImpl;
import com.mm.android.playmodule.dialog.MediaPlayGuideTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.popup.SaveSharePopup;
import com.mm.android.playmodule.presenter.AlarmPlaybackPresenter;
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.presenter.PlaybackListener;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.ui.AlarmDetectReportLayout;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.ui.ShareReportLayout;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.RecordUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.Detect;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaAlarmMessagePlaybackFragment extends MediaRecordPlaybackBaseFragment
        implements ThumbImageView.ThumbClickListener, SaveSharePopup.PopupCallback,
                   SaveSharePopup.ActionCallback, DownloadProgressBar.DownloadListener,
                   AlarmDetectReportLayout.AlarmDetectInterface {
    private final String logTag = "MediaAlarmMessagePlaybackFragment";
    /**
     * Package-private because PasswordConfirmCallback reads the device id from it. It is replaced
     * by a local copy in initData, by a rebuilt message in the message_id query handler, and by
     * the selection in onMessageSelected.
     */
    UniAlarmMessageInfo currentMessage;
    private AlarmDetectReportLayout detectReportLayout;
    private ShareReportLayout shareReportLayout;
    /**
     * Result handler of the record query in flight. Each new query cancels and replaces it, and
     * onDestroy cancels it so that no result reaches a destroyed view.
     */
    private MessageHandler messageHandler;
    /**
     * Taken from the is_message_switch_support argument. It decides whether the cover preview
     * popup gets a message list or only the cover image, and whether its guide may show.
     */
    private boolean isMessageSwitchSupported = false;
    /**
     * The three record rights are refreshed by initData and checkDeviceAuthority. Playback,
     * dragging and download are refused only when all three are false.
     */
    private boolean localRecordSupported;
    private boolean videoRecordSupported;
    private boolean cloudRecordSupported = true;
    /**
     * Holds the single cloud-upgrade dialog, so that showing a new one and onDestroy can both
     * close it.
     */
    private LCAlertDialog alertDialog;
    /**
     * Length of the bound record in whole seconds. applyRecordInfo sets it, and setupPlayer sets
     * it again for device records. Drag handling keeps positions at least 3 s before this end.
     */
    private int durationSeconds;
    /**
     * Picture list saved by refreshThumbnail before it clears the message's list for a picture
     * query. It is put back when the query answers with code 2.
     */
    List<String> picUrls;
    /**
     * Filled by initFilterItems with human, vehicle and pet entries, each tagged with a LabelType
     * name.
     */
    protected ArrayList<CommonData> filterItems;

    /**
     * Opens the cloud storage service for the message's channel. A missing channel, or any
     * exception from the lookup or the call, only shows the password-error toast.
     */
    private void openDeviceChannel() {
        if (currentMessage == null) {
            return;
        }
        String deviceSn = currentMessage.getDeviceId();
        String channelId = currentMessage.getChildId();
        try {
            DHChannel dhChannel = ProviderLocator.deviceProvider().getChannel(deviceSn, channelId);
            if (dhChannel == null) {
                showToastRes(R.string.device_manager_password_error);
                return;
            }
            ProviderLocator.businessProvider().openCloudStorageService(getActivity(), dhChannel.getDeviceId(),
                    "" + dhChannel.getChannelIdInterValue(), 10086);
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.device_manager_password_error);
        }
    }

    /**
     * Runs from message 8199, which initData posts 500 ms after start. Without the thumb flag it
     * draws the detect report straight away. With the flag it asks the message provider for
     * pictures and redraws the cover and report from the answer.
     */
    private void refreshThumbnail() {
        if (currentMessage == null) {
            return;
        }
        resolveThumbUrl(currentMessage,true);
        if (!currentMessage.isHasThumbUrl()) {
            List<Detect> detects = currentMessage.getDetects();
            List<String> smartDetectList = currentMessage.getSmartDetectList();
            boolean detectsEmpty = detects == null || detects.isEmpty();
            if (isFaceAlarmType(currentMessage)) {
                if (smartDetectList != null && device != null) {
                    // The flag is true only when there are no detect boxes, the smart list has
                    // entries and the device is not shared. For example: no detects, one smart
                    // entry and an owned device give true; one detect box gives false.
                    boolean smartDetectOnly = !detectsEmpty ? false : (smartDetectList.isEmpty() || device.isShare()) ? false : true;
                    detectReportLayout.showFaceDetect(currentMessage, getResources().getString(R.string.alarm_face_detect_correct),
                            smartDetectOnly);
                } else {
                    detectReportLayout.showFaceDetect(currentMessage, getResources().getString(R.string.alarm_face_detect_correct), false);
                }
            } else if (smartDetectList != null && device != null) {
                boolean smartDetectOnly = !detectsEmpty ? false : (smartDetectList.isEmpty() || device.isShare()) ? false : true;
                detectReportLayout.showDetect(currentMessage, smartDetectOnly);
            } else {
                detectReportLayout.showDetect(currentMessage, false);
            }
        } else {

            if (currentMessage.getPicurlArray()==null||currentMessage.getPicurlArray().size()==0||
                   ( currentMessage.getPicurlArray().size() != 0 && currentMessage.isHasThumbUrl()) ) {

                // The current list is saved, then cleared on the message when it has pictures and
                // the thumb flag is set. This way the cover drawn afterwards comes from the query
                // result, and code 2 restores the saved list.
                picUrls = currentMessage.getPicurlArray();
                if (currentMessage.getPicurlArray() != null && currentMessage.getPicurlArray().size() != 0
                        && currentMessage.isHasThumbUrl()) {
                    currentMessage.setPicurlArray(null);
                }

                ProviderLocator.messageProvider().queryMessagePictures(currentMessage, new MessageHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The answer can arrive after the view is gone, so stale callbacks are
                        // dropped before any view is touched.
                        if (!isViewValid()) {
                            return;
                        }
                        switch (msg.what) {
                        case 1:
                            List<String> picUrlArray = (ArrayList<String>) msg.obj;
                            // Code 1 carries the new picture list. It replaces the message's list
                            // before the cover is redrawn, so the first entry becomes the cover.
                            currentMessage.setPicurlArray(picUrlArray);
                            showCoverPreview(currentMessage);
                            if (picUrlArray != null && !picUrlArray.isEmpty()) {
                                String picUrl = picUrlArray.get(0);


                                // With the flag cleared, a later refresh takes the first branch
                                // and draws the report without querying again.
                                currentMessage.setHasThumbUrl(false);
                                    if (isFaceAlarmType(currentMessage)){
                                        detectReportLayout.showFaceDetect(currentMessage, getResources().getString(R.string.alarm_face_detect_correct), isSmartDetectOnly(currentMessage));
                                    } else{
                                        // For non-face types the smart-only look is used only when
                                        // the first picture is a gif. Face types use the
                                        // smart-only rule alone.
                                        detectReportLayout.showDetect(currentMessage, picUrl != null && picUrl.contains(".gif") && isSmartDetectOnly(currentMessage));
                                    }
                                ((AlarmPlaybackPresenter) videoController).setGifMode(currentWinId(),
                                        picUrl != null && picUrl.contains(".gif"));
                            }
                            break;
                        case 2:
                            // On code 2 the list saved before the query is put back, so the cover
                            // stays as it was.
                            currentMessage.setPicurlArray(picUrls);
                            showCoverPreview(currentMessage);
                            break;
                        default:
                            break;
                        }
                    }
                });
            }

        }

    }

    /**
     * dismissAllowingStateLoss lets this run from onDestroy after the activity state is saved.
     * There, a plain dismiss would throw.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * Shown by showRecordError and handleQueryError when the SD card is empty and the channel's
     * storage plan is missing or expired. In VIP mode, both the text and the confirm label change.
     * Either confirm button opens the cloud storage service, and cancel only closes the dialog.
     */
    private void showCloudUpgradeDialog() {
        if (getActivity() == null) {
            return;
        }
        // Any earlier upgrade dialog is closed first, so at most one is held in alertDialog.
        dismissAlertDialog();
        LCAlertDialog.Builder dialogBuilder = new LCAlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.common_hint);
        if (ProviderLocator.appProvider().isVipMode()) {
            dialogBuilder.setMessage(R.string.device_setting_image_meassage_vip_popup);
        } else {
            dialogBuilder.setMessage(R.string.play_record_is_open_cloud_while_not_store_record);
        }
        dialogBuilder.setCancelButton(R.string.common_cancel, null);
        if (ProviderLocator.appProvider().isVipMode()) {
            dialogBuilder.setConfirmButton(R.string.common_learn_more_button, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog alertDialog, int id, boolean ischek) {
                    openDeviceChannel();
                }
            });
        } else {
            dialogBuilder.setConfirmButton(R.string.play_module_storage_strategy_open_service, new LCAlertDialog.AlertButtonListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int id, boolean isChecked) {
                    openDeviceChannel();
                }
            });
        }
        alertDialog = dialogBuilder.create();
        alertDialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Keeps a seek target at least 3 s before the end. With durationSeconds 60, progress 58
     * becomes 57, while progress 30 stays 30.
     */
    private int clampProgress(int progress) {
        return progress >= durationSeconds - 3 ? durationSeconds - 3 : progress;
    }

    /**
     * While the thumb moves, only the camera's start point changes; nothing seeks until
     * onProgressDragEnd. The units differ by source. Cloud start is in seconds. A device record
     * with a file name takes an offset in seconds. Otherwise the device start is in absolute ms,
     * e.g. record start 5,000,000 and progress 12 give 5,012,000. With no record it is progress ×
     * 1000.
     */
    @Override
    public void onProgressDragging(PlaybackProgressSource progressView, int progress) {
        ChannelBase camera = videoView.getCamera(currentWinId());
        if (camera == null) {
            return;
        }
        if (camera instanceof CloudRecordCamera) {
            CloudRecordCamera cloudRecordCamera = (CloudRecordCamera) camera;
            cloudRecordCamera.setStartTime(progress);
        } else if (camera instanceof DevRecordCamera) {
            DevRecordCamera recordCamera = (DevRecordCamera) camera;
            if (!TextUtils.isEmpty(recordCamera.getFileName())) {
                recordCamera.setOffsetTime(progress);
            } else if (recordInfo != null){
                recordCamera.setStartTime(recordInfo.getStartTime() + 1000 * progress);
            } else {
                recordCamera.setStartTime(progress * 1000);
            }
        }
    }

    public void onShareReportRequested() {
        showShareReport();
    }

    /**
     * Code 101 turns app audio on and 100 turns it off. Any other code is ignored.
     */
    public void onSoundCodeChanged(int code) {
        if (101 == code) {
            setSoundEnabled(true);
        } else if (100 == code) {
            setSoundEnabled(false);
        }
    }

    private void setSoundEnabled(boolean enabled) {
        ProviderLocator.businessProvider().setAudioEnabled(getActivity(), enabled);
    }

    @Override
    public void onPlayPreparing(int winId) {
        // Sets up keys, times and controls for the camera bound to the window before it starts.
        setupPlayer(videoView.getCamera(winId));
    }

    /**
     * Id 9 plays the record. With no record yet, it queries with auto-play on, so the record found
     * is then passed to downloadRecord. Id 13 advances the play speed. The base class handles
     * every id afterwards.
     */
    @Override
    public void onToolbarItemClick(View view, int id) {
        switch (id) {
        case 9:
            if (recordInfo == null) {
                queryRecordsForMessage(true);
            } else {
                downloadRecord();
            }
            break;
        case 13:
            resetSpeedUi();
            break;
        default:
            break;
        }
        super.onToolbarItemClick(view, id);
    }

    @Override
    public void onBufferStart(int winId) {
        // Buffering is shown like loading, which disables every control until the stream starts
        // again.
        onPlayLoading(winId);
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
        // Posted by initData with a 500 ms delay to load the message thumbnail and detect report.
        case 8199:
            refreshThumbnail();
            break;
        default:
            break;
        }
    }

    @Override
    public void onStartClick() {
        if (getActivity() == null) {
            return;
        }
        if (this.channel == null) {
            return;
        }
        // Dereferences recordInfo without a check, so a record must already be applied when
        // this is called.
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            super.onStartClick();
        } else {
            VasRight.VasSupportRight vasRight = this.channel
                    .getVasRight(VasRight.VasSupportRight.RightName.localRecordDownload);
            if (vasRight != null) {
                if (vasRight.isCurrentSupport()) {
                    super.onStartClick();
                } else {
                    PlayUtils.showProtectGradeTip(getActivity(), vasRight.getImouProtectGrade(),
                            this.channel.getDeviceId(), this.channel.getChannelId());
                }
            }
        }
    }

    @Override
    public void onPlayStart(int winId) {
        // Without a record, base handling is skipped as well.
        if (!hasRecord()) {
            return;
        }
        super.onPlayStart(winId);
        // The record's device SN code is held here as passWord and compared with the camera's
        // password below.
        String passWord = recordInfo.getDeviceSnCode();
        ChannelBase camera = videoView.getCamera(winId);
        if (camera != null) {
            boolean isCloudCamera = camera instanceof CloudRecordCamera;
            boolean isDeviceCamear = camera instanceof DevRecordCamera;
            if (isCloudCamera) {
                // A cloud stream that starts marks its thumbnail as loaded.
                loadingStates.put(recordInfo.getBackgroudThumbUrl(), false);
                int speed = videoView.getPlaySpeed(winId);
                // Record and second-icon controls are enabled only at normal speed. At speed 2,
                // for example, both stay disabled. The speed read from the window is written back
                // to it unchanged.
                boolean speedEnabled = speed == 1;
                videoView.setPlaySpeed(winId, speed);
                secondIconLayout.setEnabled(speedEnabled);
                controlBar.setRecordEnabled(speedEnabled);
                // When the channel and device stored by setupPlayer do not support sound, sound is
                // shown off and disabled on both bars. Otherwise sound follows the speed rule and
                // the player's actual sound state.
                if (!MediaPlayFuncSupportUtils.isSoundSupported((DHChannel) videoView.getExtra(
                        winId, "channelInfo"), (DHDevice)videoView.getExtra(winId, "deviceInfo"))) {
                    portraitControlBar.setSound(0);
                    portraitControlBar.setSoundEnabled(false);
                    controlBar.setSound(0);
                    controlBar.setSoundEnabled(false);
                } else {
                    portraitControlBar.setSoundEnabled(speedEnabled);
                    portraitControlBar.setSound(videoView.isSoundOn(winId) ? 1 : 0);
                    controlBar.setSoundEnabled(speedEnabled);
                    controlBar.setSound(videoView.isSoundOn(winId) ? 1 : 0);
                }
            }
            // Every camera reaching this point is treated as a VideoCommand.
            String userPass = ((VideoCommand)camera).getPassword();
            // When the camera password differs from the record's SN code, the pair goes to the
            // cloud store or the device store, depending on the camera type. Other camera types
            // store nothing.
            if (!passWord.equals(userPass)) {
                if (isCloudCamera) {
                    ProviderLocator.passwordProvider().saveCloudPassword(passWord, userPass);
                } else if (isDeviceCamear) {
                    ProviderLocator.passwordProvider().saveDevicePassword(passWord, userPass, false);
                }
            }
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), false);
        PlayUtils.closePasswordDialog(getActivity());
    }

    @Override
    protected void initData() {
        // Without arguments nothing is read, and currentMessage stays null.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("MESSAGE_INFO")) {
            currentMessage = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
            // A locally stored copy of the message, when one exists, replaces the argument copy.
            // The name from the argument copy is kept on it.
            UniAlarmMessageInfo newAlarmMessageInfo = ProviderLocator.messageProvider().getLocalMessage(currentMessage.getChildType(),
                    currentMessage.getId());
            if (newAlarmMessageInfo != null) {
                String name = currentMessage.getName();
                currentMessage = newAlarmMessageInfo;
                newAlarmMessageInfo.setName(name);
            }
            deviceSn = currentMessage.getDeviceId();
            channel = ProviderLocator.deviceProvider().getChannel(deviceSn, currentMessage.getChildId());
        }
        if (arguments.containsKey("is_message_switch_support")) {
            isMessageSwitchSupported = getArguments().getBoolean("is_message_switch_support");
        }
        // When MESSAGE_INFO was absent, currentMessage is null. The resulting exception is caught
        // here, and the three right flags keep their earlier values.
        try {
            device = ProviderLocator.deviceProvider().getDevice(currentMessage.getDeviceId());
            DHChannel channel = ProviderLocator.deviceProvider().getChannel(currentMessage.getDeviceId(), currentMessage.getChildId());
            localRecordSupported = MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.localVideoRecord);
            videoRecordSupported = MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.videoRecord);
            cloudRecordSupported = MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.cloudRecordManage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arguments.containsKey("MediaPlayBackRecordItem")) {
            // A record passed in the arguments is only stored here. onActivityCreated applies it.
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
        }
        if (getHandler() != null) {
            // Delays the thumbnail refresh by 500 ms. It is skipped when there is no handler.
            getHandler().sendEmptyMessageDelayed(8199, 500);
        }

        initFilterItems();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Configuration config = getResources().getConfiguration();
        // fullScreen is taken from the current orientation before the base setup and the play-icon
        // decisions that read it.
        fullScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onActivityCreated(savedInstanceState);
        ((PlaybackPresenter) videoController).showPlayView(currentWinId());
        String imageURL = getAlarmThumbUrl(currentMessage);
        ((AlarmPlaybackPresenter) videoController).setGifMode(currentWinId(), imageURL != null && imageURL.contains(".gif"));
        // A cloud record from the arguments starts playing here, before the cover is drawn and
        // before any query. A null record is ignored.
        applyRecordInfo(recordInfo);
        showCoverPreview(currentMessage);
        if (getArguments() == null) {
            return;
        }
        // The query runs even when the arguments carried a record. Only the message_id path stops
        // early in that case. Auto-play is on, so a record found is played through downloadRecord.
        queryRecordsForMessage(true);
        onConfigurationChanged(config);
    }

    @Override
    public void onCloudPlayError(int winId, boolean result, String password) {
        super.onCloudPlayError(winId, result, password);
        // result false clears the camera password, marks the thumbnail as failed and brings back
        // the play view and cover.
        if (!result) {
            ((VideoCommand) videoView.getCamera(winId)).setPassword("");
            if (recordInfo != null) {
                loadingStates.put(recordInfo.getBackgroudThumbUrl(), true);
            }
            ((PlaybackPresenter)videoController).showPlayView(winId);
            showCoverPreview(currentMessage);
        }
        // result true sets RTSP_AUTH_FAILED, which case 261 of loadCoverAndPlay checks. result
        // false sets VIDEO_KEY_ERROR instead. Either way the window cannot play until a password
        // is applied.
        videoView.setBooleanExtra(winId, "lc.player.property.CAN_PLAY", false);
        videoView.setBooleanExtra(winId, "lc.player.property.RTSP_AUTH_FAILED", result);
        videoView.setBooleanExtra(winId, "lc.player.property.VIDEO_KEY_ERROR", !result);
        VideoEncryptInputDialog dialog = getEncryptInputDialog();
        // An open password dialog shows the error in place. Otherwise the failure goes to
        // startPublicCloudDownload with the same result.
        if (dialog != null && dialog.isVisible()) {
            dialog.showError(R.string.device_manager_password_error);
        } else {
            startPublicCloudDownload(winId, result);
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() == null) {
            return true;
        }
        // A visible image alarm fragment handles back first. Without an activity, back counts as
        // consumed.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(ImageAlarmFragment.class.getSimpleName());
        if (fragment != null && fragment.isVisible()) {
            return ((ImageAlarmFragment)fragment).onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The landscape speed icon advances the speed after base click handling.
        if (v.getId() == R.id.iv_landscape_speed_change) {
            resetSpeedUi();
        }
    }

    @Override
    public void onPlayLoading(int winId) {
        // Callbacks for other windows are ignored.
        if (winId != currentWinId()) {
            return;
        }
        // Every playback control is disabled until onStreamStarted or onPlayStateChanged enables
        // the relevant ones again.
        secondIconLayout.setEnabled(false);
        firstIconLayout.setEnabled(false);
        portraitControlBar.setSoundEnabled(false);
        portraitControlBar.setPictureEnabled(false);
        portraitControlBar.setRecordProgressBarTouchable(false);
        controlBar.setRecordEnabled(false);
        controlBar.setPictureEnabled(false);
        controlBar.setSoundEnabled(false);
        controlBar.setSpeedChangeEnabled(false);
        controlBar.setRecordProgressBarTouchable(false);
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    @Override
    public void onSpeedChanged(int winId) {
        super.onSpeedChanged(winId);
        ChannelBase camera = videoView.getCamera(winId);
        // && binds tighter than ||. So this reads as a non-null cloud camera, or a device camera
        // that supports speed change. instanceof is false for null, which makes the second half
        // null-safe.
        if (camera != null && camera instanceof CloudRecordCamera
                || camera instanceof DevRecordCamera && camera.isSupportSpeedChange()) {
            setPlaySpeedUi(videoView.getPlaySpeed(winId));
        }
    }

    @Override
    public void onSoundStart(int winId) {
        if (winId != currentWinId()) {
            return;
        }
        // Both bars mirror the player's real sound state, 1 for on and 0 for off.
        portraitControlBar.setSound(videoView.isSoundOn(winId) ? 1 : 0);
        controlBar.setSound(videoView.isSoundOn(winId) ? 1 : 0);
    }

    @Override
    public void onPlayButtonClick(int winId) {
        // With no record bound, a click first queries one. Auto-play then starts the record found.
        if (recordInfo == null) {
            queryRecordsForMessage(true);
        } else {
            super.onPlayButtonClick(winId);
        }
    }

    @Override
    public void onDestroy() {
        // The query handler is cancelled before base teardown, so no result reaches the dying
        // view.
        if (messageHandler != null) {
            messageHandler.cancel();
            messageHandler = null;
        }
        dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onPlayFinished(int winId) {
        if (winId != currentWinId()) {
            return;
        }
        // After finishing, the camera is rewound so the next play starts from the beginning. A
        // cloud camera starts at 0. A device camera starts at the record start, or 0 without a
        // record, with offset 0.
        super.onPlayFinished(winId);
        ChannelBase camera = videoView.getCamera(currentWinId());
        if (camera != null) {
            if (camera instanceof CloudRecordCamera) {
                CloudRecordCamera cloudCamera = (CloudRecordCamera) camera;
                cloudCamera.setStartTime(0);
            } else if (camera instanceof DevRecordCamera) {
                DevRecordCamera recordCamera = (DevRecordCamera) camera;
                if (recordInfo != null) {
                    recordCamera.setStartTime(recordInfo.getStartTime());
                } else {
                    recordCamera.setStartTime(0);
                }
                recordCamera.setOffsetTime(0);
            }
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), false);
        portraitControlBar.stopProgress();
        controlBar.stopProgress();
    }

    @Override
    public void onPlayerTime(int winId, long time) {
        // Time updates go to both bars without checking the window.
        portraitControlBar.setCurrentTime(time);
        controlBar.setCurrentTime(time);
    }

    @Override
    public void loadCoverAndPlay(int winId, String password) {
        if (currentMessage == null) {
            // Without a message there is nothing to load, so only the password dialog is closed.
            PlayUtils.closePasswordDialog(getActivity());
            return;
        }
        // pendingAction tells which prompt asked for the password. 101 is set by
        // onLiveStartedInternal (the encrypted cover tapped), and 261 comes from onBasicPasswordRequired.
        switch (pendingAction) {
        // With no thumbnail URL there is nothing to decrypt. The dialog is closed with an error
        // tip and the window returns to the play view. Otherwise the cover is decrypted with the
        // key from the entered password, and PasswordConfirmCallback reports the outcome for this
        // window.
        case 101: {
            String thumbUrl = getCurrentThumbUrl();
            int requestId = currentWinId();
            if (TextUtils.isEmpty(thumbUrl)) {
                VideoEncryptInputDialog dialog = PlayUtils.getEncryptInputDialog(getActivity());
                if (dialog != null && dialog.isVisible()) {
                    dialog.hideKeyboard();
                    dialog.showErrorTip();
                    dialog.dismiss();
                }
                ((PlaybackPresenter)videoController).hideLoading(requestId);
                ((PlaybackPresenter)videoController).showPlayView(requestId);
            } else {
                ((PlaybackPresenter)videoController).loadCover(requestId, thumbUrl,
                        imageLoadingListener,
                        new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password), currentMessage.getDeviceId(),
                                new PasswordConfirmCallback(MediaAlarmMessagePlaybackFragment.this, thumbUrl, requestId)));
            }
            break;
        }
        // These actions only need the password applied before playing the current window again.
        case 102:
        case 260:
        case 259:
            videoView.setParam(currentWinId(), password);
            videoView.setBooleanExtra(currentWinId(), "lc.player.property.CAN_PLAY", true);
            videoView.play(currentWinId());
            break;
        case 104:
            // A download with the entered password starts only when a record is bound.
            if (recordInfo != null) {
                startDownloadWithNetwork(password);
            }
            break;
        case 261: {
            PlayerStatus playerStatus = this.videoView;
            String deviceId = currentMessage.getDeviceId();
            // Acts only when the auth-failed extra is present on the window. Without it the
            // password is dropped and nothing plays.
            boolean rtspAuthFailed = playerStatus.hasExtra(winId, "lc.player.property.RTSP_AUTH_FAILED");
            DHDevice device = ProviderLocator.deviceProvider().getDevice(deviceId);
            boolean isTcmEncrypt = device == null ? false : device.hasAbility("TCM");
            if (rtspAuthFailed) {
                // The entered password is encrypted with the OEM key and the device id. The result
                // is checked against the device under its stored username, or under an empty name
                // when the device is unknown.
                String userPass = StringUtils2.encryptPassword(OemConfig.getInstance().getEncryptKey(), password, deviceId);
                String username = "";
                if (device != null) {
                    username = device.getDeviceUsername();
                }
                ProviderLocator.passwordProvider().checkDevicePassword(deviceId, username, userPass, new MessageHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (!isViewValid()) {
                            return;
                        }
                        // On success the auth-failed flag is cleared, the password is applied and
                        // the window plays. The encrypted form is then saved as the device
                        // password.
                        if (msg.what == 1) {
                            boolean resultSuccess = (Boolean) msg.obj;
                            if (resultSuccess) {
                                playerStatus.setBooleanExtra(winId, "lc.player.property.RTSP_AUTH_FAILED", false);
                                playerStatus.setParam(winId, password);
                                if (isTcmEncrypt) {
                                    videoView.setParam(winId, password);
                                }
                                videoView.setBooleanExtra(winId, "lc.player.property.CAN_PLAY", true);
                                videoView.play(winId);
                                ProviderLocator.deviceProvider().updateDevicePassword(deviceId, userPass);
                            } else {
                                onPasswordError(winId, isTcmEncrypt, true);
                            }
                        } else {
                            // Error 3036 is reported like a wrong password. Other errors show the
                            // message mapped from the code.
                            int errCode = msg.arg1;
                            if (errCode == 3036) {
                                onPasswordError(winId, isTcmEncrypt, true);
                            } else {
                                showErrorToast(winId, ErrorMessageUtil.getErrorResId(errCode), isTcmEncrypt, true);
                            }
                        }
                    }
                });
                return;
            } else {
                return;
            }
        }
        // Any other action applies the password and plays the current window.
        default: {
            DHDevice device = ProviderLocator.deviceProvider().getDevice(currentMessage.getDeviceId());
            boolean isTcmEncrypted = device == null ? false : device.hasAbility("TCM");
            videoView.setParam(currentWinId(), password);
            if (isTcmEncrypted) {
                videoView.setParam(currentWinId(), password);
            }
            videoView.setBooleanExtra(currentWinId(), "lc.player.property.CAN_PLAY", true);
            videoView.play(currentWinId());
            break;
        }
        }
    }

    @Override
    public void onDevicePlayError(int winId, boolean result) {
        // Mirrors onCloudPlayError except that no base-class error handler runs first.
        if (!result) {
            ((VideoCommand) videoView.getCamera(winId)).setPassword("");
            if (recordInfo != null) {
                loadingStates.put(recordInfo.getBackgroudThumbUrl(), true);
            }
            ((PlaybackPresenter)videoController).showPlayView(winId);
            showCoverPreview(currentMessage);
        }
        // The same flags are set as in onCloudPlayError. The loadCoverAndPlay paths read them when
        // a new password arrives.
        videoView.setBooleanExtra(winId, "lc.player.property.CAN_PLAY", false);
        videoView.setBooleanExtra(winId, "lc.player.property.RTSP_AUTH_FAILED", result);
        videoView.setBooleanExtra(winId, "lc.player.property.VIDEO_KEY_ERROR", !result);
        VideoEncryptInputDialog dialog = getEncryptInputDialog();
        if (dialog != null && dialog.isVisible()) {
            dialog.showError(R.string.device_manager_password_error);
        } else {
            startPublicCloudDownload(winId, result);
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    @Override
    protected void releaseCameraPlayer() {
        // Here release only restores the message cover, plus the play icon in portrait.
        showCoverPreview(currentMessage);
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    protected void initFilterItems() {
        // Each entry holds a label, an icon, a check icon and a LabelType name as its value.
        filterItems = new ArrayList<>();
        filterItems.add(new CommonData<>(getString(R.string.human), R.drawable.livepreview_icon_person,
                R.drawable.livepreview_bottom_check, UniAlarmMessageInfo.LabelType.humanAlarm.name()));
        filterItems.add(new CommonData<>(getString(R.string.play_module_event_type_vehicle),
                R.drawable.livepreview_icon_vehicle, R.drawable.livepreview_bottom_check,
                UniAlarmMessageInfo.LabelType.carAlarm.name()));
        filterItems.add(new CommonData<>(getString(R.string.play_moudle_message_pet),
                R.drawable.livepreview_icon_vehicle_petdetection, R.drawable.livepreview_bottom_check,
                UniAlarmMessageInfo.LabelType.petAlarm.name()));
    }

    @Override
    protected PlaybackController createController() {
        // applyRecordInfo casts the result back to PlaybackPresenterImpl to call playRecord or
        // bindRecord.
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    public void onTimeout() {
        showToastRes(R.string.mobile_common_bec_common_timeout);
    }

    private void initLandscapeViews(View rootView) {
        // Clicks on the landscape speed icon reach onClick, which advances the speed.
        speedIcon = (ImageView) rootView.findViewById(R.id.iv_landscape_speed_change);
        speedIcon.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        PlayState state = videoView.getPlayState(videoView.getSelectedWinID());
        // Only when nothing plays, or playback is paused, is the play icon shown, and then only in
        // portrait.
        if (state == null || state == PlayState.PAUSE) {
            ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), config.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Picks the record for the alarm time: the first record that contains it, otherwise the record
     * with the nearest edge. Ties go to the later record because of <=. Example with alarm 100:
     * [0,50] is 50 away, [60,90] is 10 away and [120,200] is 20 away, so [60,90] wins.
     * currentMessage must be set.
     */
    private RecordInfo findClosestRecord(List<RecordInfo> records) {
        RecordInfo matchedInfo = null;
        List<RecordInfo> matchInfos = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return null;
        }
        matchedInfo = records.get(0);
        long targetTime = currentMessage.getTime();
        // Seeded from the first record. The loop visits that record again, and <= keeps it.
        double minDuration = Math.min(Math.abs(matchedInfo.getStartTime() - targetTime),
                Math.abs(targetTime - matchedInfo.getEndTime()));
        for (int index = 0; index < records.size(); index++) {
            RecordInfo recordInfo = records.get(index);
            long startTime = recordInfo.getStartTime();
            long endTime = recordInfo.getEndTime();
            // The end is exclusive: an alarm exactly at a record's end is matched by distance,
            // with distance 0.
            if (targetTime >= startTime && targetTime < endTime) {
                matchInfos.add(recordInfo);
            } else {
                double duration = Math.min(Math.abs(startTime - targetTime), Math.abs(targetTime - endTime));
                if (duration <= minDuration) {
                    matchedInfo = recordInfo;
                    minDuration = duration;
                }
            }
        }
        return  matchInfos.isEmpty() ? matchedInfo : matchInfos.get(0);
    }

    private void updateDownloadButton() {
        // The button shows only when cloud storage is on in the OEM config and in the app, and
        // canDownloadRecord allows it. The fragment then listens to the button.
        if (OemConfigManager.getInstance().isCloudStorageEnabled()
                && ProviderLocator.appProvider().isCloudStorageSupported() && canDownloadRecord()) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setDownloadProgressBarListener(this);
        } else {
            downloadProgressBar.setVisibility(View.GONE);
        }
    }

    private void setProgressVisible(boolean visible) {
        // Toggles the portrait speed switch and the landscape speed icon together.
        portraitControlBar.setSpeedChangeEnabled(visible);
        speedIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the three right flags as a side effect. It returns false, with a toast, when the
     * message is null or the channel or device cannot be found, including when the lookup throws
     * before either is found.
     */
    private boolean checkDeviceAuthority(UniAlarmMessageInfo messageInfo) {
        if (messageInfo == null) {
            return false;
        }
        DHDevice dhDevice = null;
        DHChannel dhChannel = null;
        try {
            dhChannel = ProviderLocator.deviceProvider().getChannel(messageInfo.getDeviceId(), messageInfo.getChildId());
            dhDevice = ProviderLocator.deviceProvider().getDevice(messageInfo.getDeviceId());
            localRecordSupported = MediaPlayFuncSupportUtils.hasAuthority(dhChannel, DHDevice.Function.localVideoRecord);
            videoRecordSupported = MediaPlayFuncSupportUtils.hasAuthority(dhChannel, DHDevice.Function.videoRecord);
            cloudRecordSupported = MediaPlayFuncSupportUtils.hasAuthority(dhChannel, DHDevice.Function.cloudRecordManage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dhChannel == null || dhDevice == null) {
            showToastRes(R.string.device_manager_password_error);
            return false;
        }
        return true;
    }

    private void queryRecordsForMessage(boolean isAutoDownload) {
        if (!checkDeviceAuthority(currentMessage)) {
            return;
        }
        // A message_id argument means the record is tied to a cloud video message. A record
        // already bound ends the query there.
        if (getArguments() != null && getArguments().containsKey("message_id")) {
            if (recordInfo != null) {
                return;
            }
            long messageId = getArguments().getLong("message_id");
            if (messageHandler != null) {
                messageHandler.cancel();
                messageHandler = null;
            }
            // Rebuilds the message from the returned video message. It keeps the region, the id
            // and any pictures already loaded. A non-zero record id is marked as a cloud
            // video-message record, applied, and played when auto-play is on.
            messageHandler = new MessageHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (!isViewValid()) {
                        return;
                    }
                    hideProgressDialog();
                    if (msg.what == 1) {
                        VideoMessageInfo messageInfo = (VideoMessageInfo) msg.obj;
                        if (messageInfo != null) {
                            UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
                            uniAlarmMessageInfo.setDeviceId(messageInfo.getDeviceSnCode());
                            uniAlarmMessageInfo.setChildId("" + messageInfo.getChanneIndex());
                            uniAlarmMessageInfo.setTime(messageInfo.getTime());
                            uniAlarmMessageInfo.setRegion(currentMessage.getRegion());
                            uniAlarmMessageInfo.setId(messageId);
                            uniAlarmMessageInfo.setName(messageInfo.mChannelName);
                            ArrayList<String> picUrlData = new ArrayList<>();
                            // Pictures already on the message win over the single picture in the
                            // answer.
                            if (currentMessage.getPicurlArray() != null && currentMessage.getPicurlArray().size() > 0) {
                                picUrlData.addAll(currentMessage.getPicurlArray());
                            } else {
                                picUrlData.add(messageInfo.mPicUrl);
                            }
                            uniAlarmMessageInfo.setPicurlArray(picUrlData);
                            // This second setName wins, so the name the fragment already showed is
                            // kept.
                            uniAlarmMessageInfo.setName(currentMessage.getName());
                            currentMessage = uniAlarmMessageInfo;
                            showCoverPreview(currentMessage);
                            RecordInfo recordInfo = messageInfo.mRecordInfo;
                            // Record id 0 means the message has no video.
                            if (recordInfo.getId() != 0) {
                                recordInfo.setBackgroudThumbUrl(messageInfo.mPicUrl);
                                recordInfo.setChannelIndex("" + messageInfo.getChanneIndex());
                                recordInfo.setDeviceSnCode(messageInfo.getDeviceSnCode());
                                recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
                                recordInfo.setType(RecordInfo.RecordType.PublicCloud);
                                applyRecordInfo(recordInfo);
                                if (isAutoDownload) {
                                    downloadRecord();
                                }
                            } else {
                                showRecordError(R.string.play_module_record_no_record);
                            }
                        } else {
                            showRecordError(R.string.play_module_record_no_record);
                        }
                    } else {
                        handleQueryError(msg);
                    }
                }
            };
            // Loading is cancelable, so the user can leave a slow query.
            showLoading(R.layout.play_module_common_progressdialog_layout);
            setLoadingCancelable(true);
            RecordQuery recordQuery = new RecordQuery();
            recordQuery.setDeviceSnCode(currentMessage.getDeviceId());
            recordQuery.setChannelIndex(Integer.valueOf(currentMessage.getChildId()));
            recordQuery.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
            recordQuery.setRegion(currentMessage.getRegion());
            recordQuery.setRecordId(String.valueOf(currentMessage.getRecordId()));
        } else {
            if (currentMessage == null) {
                return;
            }
            if (messageHandler != null) {
                messageHandler.cancel();
                messageHandler = null;
            }
            showLoading(R.layout.play_module_common_progressdialog_layout);
            setLoadingCancelable(true);
            // Codes 1 and 3 both carry a result and are handled alike. Code 4 is ignored, and
            // anything else goes to handleQueryError. Loading is dismissed for every code.
            messageHandler = new MessageHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (!isViewValid()) {
                        return;
                    }
                    dismissLoading();
                    switch (msg.what) {
                    case 1:
                    case 3:
                        LogUtils.debug(logTag, "HMC_BATCH_MIDDLE_RESULT ");
                        // A Boolean instead of a list means the device reports the dormant state.
                        if (msg.obj instanceof Boolean) {
                            showRecordError(R.string.device_is_dormant);
                            return;
                        }
                        List<RecordInfo> recordInfos = (List<RecordInfo>) msg.obj;
                        if (recordInfos == null || recordInfos.isEmpty()) {
                            showRecordError(R.string.play_module_record_no_record);
                            return;
                        }
                        RecordInfo recordInfo = findClosestRecord(recordInfos);
                        if (recordInfo != null) {
                            recordInfo.setChannelIndex(currentMessage.getChildId());
                            String imageThumbUrl = getAlarmThumbUrl(currentMessage);
                            // A message without its own thumbnail takes the record's background
                            // thumbnail as its cover. The thumb flag is set so that
                            // refreshThumbnail treats it as having one.
                            if (TextUtils.isEmpty(imageThumbUrl)) {
                                List<String> imageList = new ArrayList<>();
                                imageList.add(recordInfo.getBackgroudThumbUrl());
                                currentMessage.setPicurlArray(imageList);
                                currentMessage.setHasThumbUrl(true);
                                showCoverPreview(currentMessage);
                            }
                            applyRecordInfo(recordInfo);
                            if (isAutoDownload) {
                                downloadRecord();
                            }
                        } else {
                            showRecordError(R.string.play_module_record_no_record);
                        }
                        break;
                    case 4:
                        break;
                    default:
                        handleQueryError(msg);
                        break;
                    }
                }
            };
            RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.All;
            // Human messages query head-detect events, and every other type queries all events.
            if (TextUtils.equals(currentMessage.getAlarmMessageType(), UniAlarmMessageType.human.name())) {
                eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
            }
            try {
                // search from 30 s before to 60 s after the alarm
                long startTime = currentMessage.getTime() - 30 * 1000;
                long endTime = currentMessage.getTime() + 60 * 1000;
                RecordQuery recordQuery = new RecordQuery();
                recordQuery.setDeviceSnCode(currentMessage.getDeviceId());
                // A non-numeric child id throws NumberFormatException here, which shows the
                // query-failed toast.
                recordQuery.setChannelIndex(Integer.valueOf(currentMessage.getChildId()));
                recordQuery.setEventType(eventType);
                recordQuery.setToken(currentMessage.getToken());
                recordQuery.setStartTime(startTime);
                recordQuery.setEndTime(endTime);
                recordQuery.setBatchDuration(10);
                recordQuery.setGapDuration(10);
                DHDevice dhDevice = ProviderLocator.deviceProvider().getDevice(currentMessage.getDeviceId());
                // The local-storage query is turned off only for a known device without the
                // LocalStorage ability. An unknown device keeps the default.
                if (dhDevice != null && !dhDevice.hasAbility("LocalStorage")) {
                    recordQuery.setQueryLocal(false);
                }
                new DeviceRecordService().queryRecordList(recordQuery,eventType,messageHandler);

            } catch (NumberFormatException e) {
                dismissLoading();
                showToastRes(R.string.play_module_message_query_video_failed);
                e.printStackTrace();
            } catch (Exception e) {
                dismissLoading();
                showToastRes(R.string.device_manager_password_error);
                e.printStackTrace();
            }
        }
    }

    private void showRecordError(int msgId) {
        // The record and controls are cleared first, so the next play click queries again.
        resetPlaybackUi();
        // A message_id context only shows the toast. Otherwise the message count is zeroed and the
        // device state decides between the upgrade dialog and the toast.
        if (getArguments() != null && getArguments().containsKey("message_id")) {
            showToastRes(msgId);
        } else {
            ((CorridorPlaybackPresenter) videoController).updateMessageCount(0);
            try {
                DHChannel dhChannel = ProviderLocator.deviceProvider()
                        .getChannel(currentMessage.getDeviceId(), currentMessage.getChildId());
                DHDevice device = ProviderLocator.deviceProvider().getDevice(currentMessage.getDeviceId());
                if (dhChannel == null || device == null) {
                    showToastRes(R.string.device_manager_password_error);
                    return;
                }
                // With all three rights missing, the no-authority toast replaces the given
                // message.
                boolean noAuthCloud = !localRecordSupported && !videoRecordSupported && !cloudRecordSupported;
                if (noAuthCloud) {
                    showToastRes(R.string.common_no_authority);
                    return;
                }
                // The upgrade dialog appears only for an owned channel with an empty SD card and
                // the CloudStorage ability, whose storage plan does not exist or has expired, and
                // only while cloud storage is on in the OEM config and in the app.
                if (!getArguments().containsKey("message_id") && !dhChannel.isShared()
                        && DHDevice.SdcardStatus.empty.name().equals(device.getSdcardStatus())
                        && device.hasAbility("CloudStorage")
                        && (DHChannel.StorageStatus.notExist.name().equals(dhChannel.getStorageStrategyStatus()) ||
                        DHChannel.StorageStatus.expired.name().equals(dhChannel.getStorageStrategyStatus()))
                        && OemConfigManager.getInstance().isCloudStorageEnabled()
                        && ProviderLocator.appProvider().isCloudStorageSupported()) {
                    showCloudUpgradeDialog();
                } else {
                    showToastRes(msgId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastRes(R.string.device_manager_password_error);
            }
        }
    }

    private void handleQueryError(Message msg) {
        resetPlaybackUi();
        LogUtils.debug(logTag, "HMC_EXCEPTION errorCode " + msg.arg1);
        // A missing channel or device shows the password-error toast and nothing else.
        DHChannel dhChannel = ProviderLocator.deviceProvider().getChannel(currentMessage.getDeviceId(), currentMessage.getChildId());
        if (dhChannel == null) {
            showToastRes(R.string.device_manager_password_error);
            return;
        }
        DHDevice device = ProviderLocator.deviceProvider().getDevice(currentMessage.getDeviceId());
        if (device == null) {
            showToastRes(R.string.device_manager_password_error);
            return;
        }
        if (getArguments() != null && !getArguments().containsKey("message_id")) {
            ((CorridorPlaybackPresenter) videoController).updateMessageCount(0);
        }
        if (!getArguments().containsKey("message_id") && !dhChannel.isShared()
                && DHDevice.SdcardStatus.empty.name().equals(device.getSdcardStatus())
                && device.hasAbility("CloudStorage")
                && (DHChannel.StorageStatus.notExist.name().equals(dhChannel.getStorageStrategyStatus()) ||
                DHChannel.StorageStatus.expired.name().equals(dhChannel.getStorageStrategyStatus()))
                && OemConfigManager.getInstance().isCloudStorageEnabled()
                && ProviderLocator.appProvider().isCloudStorageSupported()) {
            showCloudUpgradeDialog();
        } else {
            // Codes 23029, 4 and 14700 all give the no-record toast. Codes 12, 11, 5, 3009 and
            // 3016 each map to their own toast, and any other code gives the query-failed toast.
            int errorCode = msg.arg1;
            if (errorCode != 23029 && errorCode != 4 && errorCode != 14700) {
                if (errorCode == 12) {
                    showToastRes(R.string.mobile_common_bec_common_network_unusual);
                } else if (errorCode == 11) {
                    showToastRes(R.string.mobile_common_bec_common_timeout);
                } else if (errorCode == 5) {
                    showToastRes(R.string.play_module_message_query_video_failed);
                } else if (3009 == errorCode) {
                    showToastRes(R.string.mobile_common_bec_device_offline);
                } else if (4 == errorCode) {
                    showToastRes(R.string.common_no_authority);
                } else if (errorCode == 3016) {
                    showToastRes(R.string.device_manager_password_error);
                } else {
                    showToastRes(R.string.play_module_message_query_video_failed);
                }
            } else {
                showToastRes(R.string.play_module_record_no_record);
            }
        }
    }

    /**
     * Clearing recordInfo makes the next play or control-9 click run a new record query
     * instead of replaying.
     */
    private void resetPlaybackUi() {
        if (recordInfo != null) {
            recordInfo = null;
        }
        // The speed controls, icons, download button and share button are hidden or disabled, the
        // times are reset and the progress bar is locked.
        setProgressVisible(false);
        firstIconLayout.setEnabled(false);
        secondIconLayout.setEnabled(false);
        downloadProgressBar.setVisibility(View.GONE);
        getTitleBar().setVisibleRight(View.GONE);
        portraitControlBar.setPlay(false);
        controlBar.setPlay(false);
        portraitControlBar.resetTimeTexts();
        controlBar.resetTimeTexts();
        portraitControlBar.setRecordProgressBarTouchable(false);
        controlBar.setRecordProgressBarTouchable(false);
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    @Override
    public void onSaved() {
        showToastRes(R.string.common_saved_to_my_file);
    }

    @Override
    public void onProgressDragEnd(PlaybackProgressSource progressView, int progress) {
        // Rights are rechecked on every drop, and with none at all the drop is refused with a
        // toast.
        if (!checkDeviceAuthority(currentMessage)) {
            return;
        }
        if (!videoRecordSupported && !localRecordSupported && !cloudRecordSupported) {
            showToastRes(R.string.common_no_authority);
            return;
        }
        if (!videoView.hasCamera(currentWinId())) {
            return;
        }
        int winId = currentWinId();
        PlayState playState = videoView.getPlayState(winId);
        ChannelBase camera = videoView.getCamera(winId);
        if (camera == null) {
            return;
        }
        CloudRecordCamera cloudRecordCamera = null;
        DevRecordCamera recordCamera = null;
        String fileName = null;
        int offsetTime = 0;
        // Only device cameras have a file name and an NVR offset. Cloud cameras keep both at their
        // defaults.
        if (camera instanceof DevRecordCamera) {
            recordCamera = (DevRecordCamera) camera;
            fileName = recordCamera.getFileName();
            offsetTime = recordCamera.getOffsetTimeForNvrRecord();
        } else if (camera instanceof CloudRecordCamera) {
            cloudRecordCamera = (CloudRecordCamera) camera;
        }

        boolean fileNameEmpty = TextUtils.isEmpty(fileName);
        if (playState == null || playState == PlayState.STOPPED || playState == PlayState.FINISHED) {
            // not playing: move the start point and start playback, keeping 3 s before the end
            if (cloudRecordCamera != null) {
                // onProgressDragging has already moved the start. Near the end it is pulled back 3
                // s in that camera's units. Cloud start is in seconds. A device start without a
                // file name is in ms. A device with a file name uses its offset. Example: dropped
                // at 58 of 60 on cloud, start 58 becomes 55.
                if (progress >= durationSeconds - 3) {
                    cloudRecordCamera.setStartTime(cloudRecordCamera.getStartTime() - 3);
                }
            } else if (recordCamera != null) {
                if (progress >= durationSeconds - 3) {
                    if (fileNameEmpty) {
                        recordCamera.setStartTime(recordCamera.getStartTime() - 3 * 1000);
                    } else {
                        recordCamera.setOffsetTime(recordCamera.getOffsetTime() - 3);
                    }
                }
            }
            startPlayback(winId);
        } else if (playState == PlayState.PAUSE || playState == PlayState.PLAYING) {
            // Without a file name the NVR offset is ignored, and progress alone is the position.
            if (fileNameEmpty) {
                offsetTime = 0;
            }
            // Progress 0 is sent as 1, and the rest is clamped. With durationSeconds 60 and NVR
            // offset 100, dropping at 59 seeks to 157.
            progress = progress == 0 ? 1 : clampProgress(progress);
            videoView.seekTo(currentWinId(), offsetTime + progress);
        }
    }

    @Override
    public void onPlayStopped(int winId) {

    }

    @Override
    public void onPlayPaused(int winId) {
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen && PlayState.PAUSE == videoView.getPlayState(winId));
        super.onPlayPaused(winId);
    }

    /**
     * Needs device and channel. A missing record is sent as id 0.
     */
    private void showShareReport() {
        // Both device and channel are dereferenced, so both must be loaded before sharing.
        String deviceId = device.getDeviceId();
        String channelId = channel.getChannelId();
        long recordId = recordInfo == null ? 0 : recordInfo.getId();
        shareReportLayout.bindRecord(deviceId, channelId, recordId);
        // The share report replaces the detect report in the same area.
        detectReportLayout.setVisibility(View.GONE);
        shareReportLayout.setVisibility(View.VISIBLE);
    }

    public void onCheckPreview(int winId) {
        // Opens live view for the message's channel. A channel that is not found shows the
        // password-error toast.
        LogUtils.debug(logTag, "onCheckPreview");
        if (currentMessage == null) {
            return;
        }
        DHChannel dhChannel = null;
        try {
            dhChannel = ProviderLocator.deviceProvider().getChannel(currentMessage.getDeviceId(), currentMessage.getChildId());
            if (dhChannel != null) {
                PlayUtils.startPlay(getActivity(), dhChannel.getDeviceId(), dhChannel.getUuid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dhChannel == null) {
            showToastRes(R.string.device_manager_password_error);
        }
    }

    @Override
    public void onPlayError(int winId, String error, int errorType) {
        // Errors from other windows are ignored. For this window, PlayUtils decides what to show.
        if (winId != currentWinId()) {
            return;
        }
        PlayUtils.handlePlayError(getActivity(), winId);
    }

    @Override
    public void onShareReportClicked() {
        showShareReport();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The share button and download bar start hidden until applyRecordInfo decides on them.
        getTitleBar().setVisibleRight(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
        // currentMessage must already be set by initData here. The title shows its name.
        titleView.setText(currentMessage.getName());
        detectReportLayout = (AlarmDetectReportLayout) getRootView().findViewById(R.id.alarm_detect_report);
        detectReportLayout.setAlarmDetectInterface(this);
        shareReportLayout = (ShareReportLayout) getRootView().findViewById(R.id.share_report);
        initLandscapeViews(rootView);
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        super.initVideoView(videoView);
    }

    void applyRecordInfo(RecordInfo recordInfo) {
        // A null record is ignored, so the record and controls that were already bound stay in
        // place.
        if (recordInfo == null) {
            return;
        }
        if (firstIconLayout.isEnabled()) {
            firstIconLayout.setEnabled(false);
        }
        this.recordInfo = recordInfo;
        portraitControlBar.stopProgress();
        controlBar.stopProgress();
        portraitControlBar.setAbsoluteStartTime(recordInfo.getStartTime());
        portraitControlBar.setAbsoluteEndTime(recordInfo.getEndTime());
        controlBar.setAbsoluteStartTime(recordInfo.getStartTime());
        controlBar.setAbsoluteEndTime(recordInfo.getEndTime());
        // Integer division truncates. For example, start 1,000,000 ms and end 1,065,500 ms give 65
        // s.
        durationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        updateDownloadButton();
        // Cloud records start playing at once through the controller, with speed controls and
        // share shown and the download bar idle.
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            setProgressVisible(true);
            getTitleBar().setVisibleRight(View.VISIBLE);
            ((PlaybackPresenterImpl) getController()).playRecord(videoView, recordInfo);
            downloadProgressBar.showIdle();
        } else {
            // Device records get speed controls only for local storage, and only when the camera
            // already in the selected window supports speed change. bindRecord runs after this
            // check.
            if (recordInfo.getType() == RecordInfo.RecordType.DeviceLocal &&
                    videoView.getCamera(videoView.getSelectedWinID()) != null &&
                    videoView.getCamera(videoView.getSelectedWinID()).isSupportSpeedChange()) {
                setProgressVisible(true);
            }
            getTitleBar().setVisibleRight(View.GONE);
            if (channel != null) {
                VasRight.VasSupportRight vasRight = channel
                        .getVasRight(VasRight.VasSupportRight.RightName.localRecordDownload);
                if (vasRight != null) {
                    // The download bar shows the picture of the local-download right when the
                    // channel has one.
                    downloadProgressBar.loadRightTypeImage(vasRight.getRightPic());
                }
            }
            ((PlaybackPresenterImpl) getController()).bindRecord(videoView, recordInfo);
        }
    }

    private void setPlaySpeedUi(int speed) {
        // The speed value is also used as the image level of the landscape speed icon.
        portraitControlBar.setPlaySpeed(speed);
        speedIcon.setImageLevel(speed);
    }

    private void resetSpeedUi() {
        int winId = videoView.getSelectedWinID();
        if (!videoView.hasCamera(winId)) {
            return;
        }
        int speedValue = videoView.getPlaySpeed(winId);
        boolean isCloud = videoView.getCamera(winId) instanceof CloudRecordCamera;
        // The next speed comes from PlayUtils.getNextSpeed, which is told whether the window holds
        // a cloud camera. A window without a camera stays as it is.
        int realSpeedValue = PlayUtils.getNextSpeed(speedValue, isCloud);
        videoView.setPlaySpeed(winId, realSpeedValue);
    }

    private void showCoverPreview(UniAlarmMessageInfo messageInfo) {
        LogUtils.debug(logTag, "showCoverPreviewByPassword");
        if (messageInfo == null) {
            return;
        }
        int requestId = currentWinId();
        String imageUrl = getAlarmThumbUrl(messageInfo);
        // With no thumbnail, or with no device, the default cover is shown instead.
        if (TextUtils.isEmpty(imageUrl)) {
            ((PlaybackPresenter)videoController).setDefaultCover(requestId, R.drawable.play_module_common_defaultcover_big);
            ((PlaybackPresenter)videoController).showPlayView(requestId);
            return;
        }
        String deviceId = messageInfo.getDeviceId();
        String userPass = ProviderLocator.passwordProvider().getCloudPassword(deviceId);
        if (device == null) {
            ((PlaybackPresenter)videoController).setDefaultCover(requestId, R.drawable.play_module_common_defaultcover_big);
            ((PlaybackPresenter)videoController).showPlayView(requestId);
            return;
        }
        int showCoverMode = 0;
        // The encrypted-cover placeholder is used only when the device supports video encryption,
        // the bound record has encrypt mode 1 and no cloud password is stored.
        if (MediaPlayFuncSupportUtils.isSupportVideoEncrypt(device)) {
            if (recordInfo != null && recordInfo.getEncryptMode() == 1
                    && TextUtils.isEmpty(userPass)) {
                showCoverMode = 1;
            }
        }
        if (showCoverMode == 1) {
            ((PlaybackPresenter)videoController).setDefaultCover(requestId, R.drawable.play_module_common_defaultcover_big);
            ((PlaybackPresenter)videoController).showEncryptCover(requestId);
            return;
        }
        // The decrypt key comes from the stored cloud password, or from the device id when none is
        // stored. PasswordConfirmCallback checks its password against that same device-id
        // fallback.
        final String username = TextUtils.isEmpty(userPass) ? deviceId : userPass;
        ((PlaybackPresenter)videoController).loadCover(requestId, imageUrl, imageLoadingListener,
                new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(username), deviceId,
                new PasswordUtils.PlayerLoadCallback() {
                    @Override
                    public void onError(int code) {
                        // loadingStates records each cover URL's outcome: true after a failure,
                        // false after a success.
                        loadingStates.put(imageUrl, true);
                    }
                    @Override
                    public void onSuccess(String password) {
                        loadingStates.put(imageUrl, false);
                    }
                }));
    }

    private String getAlarmThumbUrl(UniAlarmMessageInfo messageInfo) {
        // Uses the general order, which allows the thumbnail, the alert image and the record
        // thumbnail as fallbacks.
        return resolveThumbUrl(messageInfo, false);
    }

    /**
     * The first picture wins. If the list is empty and isHuman is false, the message thumbnail is
     * used, then the alert launch image, then the record thumbnail. A null list skips the message
     * fields. With isHuman true, only a first picture is ever returned.
     */
    private String resolveThumbUrl(UniAlarmMessageInfo messageInfo,boolean isHuman) {
        String thumbUrl = "";
        if (messageInfo != null) {
            List<String> imageList = messageInfo.getPicurlArray();
            if (imageList != null) {
                if (imageList.isEmpty()) {
                    if (!isHuman) {
                        thumbUrl = messageInfo.getThumbUrl();
                        if (TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(messageInfo.getAlertLaunchImage())) {
                            thumbUrl = messageInfo.getAlertLaunchImage();
                        }
                    }
                } else {
                    thumbUrl = imageList.get(0);
                }
            }
        }
        // The record thumbnail is the last resort. It is only reachable once applyRecordInfo has
        // set recordInfo.
        if (!isHuman && TextUtils.isEmpty(thumbUrl)) {
            if (recordInfo != null) {
                thumbUrl = recordInfo.getBackgroudThumbUrl();
            }
        }
        return thumbUrl;
    }

    /**
     * Unlike resolveThumbUrl, this treats a null picture list like an empty one and has no
     * alert-image fallback.
     */
    private String getCurrentThumbUrl() {
        String thumbUrl = "";
        if (currentMessage != null) {
            List<String> imageList = currentMessage.getPicurlArray();
            if (imageList == null || imageList.isEmpty()) {
                thumbUrl = currentMessage.getThumbUrl();
            } else {
                thumbUrl = imageList.get(0);
            }
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            if (recordInfo != null) {
                thumbUrl = recordInfo.getBackgroudThumbUrl();
            }
        }
        return thumbUrl;
    }

    void downloadRecord() {
        // Rights are checked as on a drag drop, then playback toggles between play and pause.
        if (!checkDeviceAuthority(currentMessage)) {
            return;
        }
        if (!videoRecordSupported && !localRecordSupported && !cloudRecordSupported) {
            showToastRes(R.string.common_no_authority);
            return;
        }
        togglePlayPause();
    }
    private void showCoverPreviewPopup() {
        if (currentMessage == null) {
            return;
        }
        LogUtils.debug("coverpreview",  "start show ");
        // Other popups are closed first, so only this one is shown.
        dismissPopups();
        if (getActivity() == null) {
            return;
        }
        SaveSharePopup popup = new SaveSharePopup(getActivity(), -1, -1, new SaveSharePopup.PopupListener() {
            @Override
            public void onShow() {
                videoView.setBooleanExtra(currentWinId(), "POPUP_WINDOW_SHOWN", true);
                PlayState playState = videoView.getPlayState(currentWinId());
                // A paused window stays paused, a playing one is paused, and any other state,
                // including none, is stopped.
                if (playState != PlayState.PAUSE) {
                    if (playState == PlayState.PLAYING) {
                        videoView.pause(currentWinId());
                    } else {
                        videoView.stop(currentWinId());
                    }

                }
            }
            @Override
            public void onDismiss(boolean hasChanged) {
                videoView.setBooleanExtra(currentWinId(), "POPUP_WINDOW_SHOWN", false);
                // Only when the popup reports a change is playback restarted. A paused window
                // resumes, and any state except none or finished starts again.
                if (hasChanged) {
                    int winId = videoView.getSelectedWinID();
                    PlayState playState = videoView.getPlayState(winId);
                    if (playState == PlayState.PAUSE) {
                        resumePlayback(winId);
                    } else if (playState != null && playState != PlayState.FINISHED) {
                        startPlayback(winId);
                    }
                }
                updateToolBar();
            }
        });
        popup.show(getActivity().getSupportFragmentManager(), getActivity());
        String deviceId = currentMessage.getDeviceId();
        String tempPassword = ProviderLocator.passwordProvider().getCloudPassword(deviceId);
        // The popup decrypts images with the stored cloud password, or with the device id, the
        // same key rule the cover uses.
        popup.setDevicePassword(TextUtils.isEmpty(tempPassword) ? deviceId : tempPassword);
        if (isMessageSwitchSupported) {
            // With message switching on, the popup gets the whole argument list, or else just this
            // message. Without it, the popup gets only the cover image.
            if (getArguments() != null && getArguments().containsKey("ALARM_MESSAGE_LIST")) {
                popup.setMessageList((ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable(
                        "ALARM_MESSAGE_LIST"), currentMessage);
            } else {
                popup.setMessage(currentMessage);
            }
        } else {
            popup.setImageUrl(getAlarmThumbUrl(currentMessage), deviceId);
        }
        popup.setPopupCallback(this);
        popup.setActionCallback(this);
        popup.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The guide shows until its preference flag is set, and only when switching is supported
        // and guides are enabled.
        if (!PreferenceHelper.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown") &&
                isMessageSwitchSupported && OemConfigManager.getInstance().isGuideEnabled()) {
            BaseDialogFragment guideDialog = new MediaPlayGuideTapDialog.Builder()
                    .setGravity(Gravity.CENTER)
                    .setOffset(0)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setImage(R.mipmap.play_module_guide_videotape_slide)
                    .setPreferenceKey("media_play_is_cover_preview_guide_shown")
                    .build();
            guideDialog.show(getActivity().getSupportFragmentManager(), guideDialog.getClass().getName());
        }
        LogUtils.debug("coverpreview",  "end show ");
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        super.bindTitle(commonTitle);
        if (currentMessage != null) {
            commonTitle.setTitleTextCenter(currentMessage.getName());
        }
        // The right icon is always the share selector. The name is set only when a message is
        // present.
        commonTitle.setIconRight(R.drawable.play_module_common_title_share_selector);
    }

    @Override
    public void onLiveStartedInternal(int winId) {
        if (recordInfo == null) {
            return;
        }
        // Action 101 makes the password answer in loadCoverAndPlay reload the encrypted cover.
        // Without a record nothing is set.
        pendingAction = 101;
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            startPublicCloudDownload(winId, false);
        } else {
            startDeviceDownload(winId, false);
        }
    }

    @Override
    public void onMessageSelected(Object message, boolean badProfile, String password) {
        UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) message;
        LogUtils.debug(logTag, "onMessageInfoSelected");
        if (messageInfo == null) {
            return;
        }
        int winId = videoView.getSelectedWinID();
        PlayState playState = videoView.getPlayState(winId);
        // Reads as a different message, or a window that is neither paused nor stopped. In either
        // case the play state is reset and the selected message's cover is drawn.
        if (!messageInfo.equals(currentMessage)
                || playState != PlayState.PAUSE && playState != PlayState.STOPPED) {
            ((AlarmPlaybackPresenter) videoController).updatePlayState(0);
            showCoverPreview(messageInfo);
        }
        // Reselecting the same message only updates its password when a record is already bound.
        if (messageInfo.equals(currentMessage)) {
            updatePasswordIfChanged(password);
            if (recordInfo != null) {
                return;
            }
        }
        currentMessage = messageInfo;
        String thumbUrl = getAlarmThumbUrl(currentMessage);
        ((AlarmPlaybackPresenter) videoController).setGifMode(currentWinId(), thumbUrl != null && thumbUrl.contains(".gif") );

        if (isFaceAlarmType(currentMessage)){
            // Face types need only a non-null thumbnail for the smart-only look, while other types
            // also need a gif.
            detectReportLayout.showFaceDetect(currentMessage, getResources().getString(R.string.alarm_face_detect_correct), thumbUrl!=null&&isSmartDetectOnly(currentMessage));
        } else{
            detectReportLayout.showDetect(currentMessage, thumbUrl != null && thumbUrl.contains(".gif") && isSmartDetectOnly(currentMessage));
        }

        titleView.setText(currentMessage.getName());
        getTitleBar().setTitleTextCenter(currentMessage.getName());
        // A newly selected message always queries its own record, with auto-play on.
        queryRecordsForMessage(true);
    }

    /**
     * Whether the message is one of the smart detect types and carries smart detect data but no detect boxes.
     */
    private boolean isSmartDetectOnly(UniAlarmMessageInfo alarmInfo) {
        String isDetectTypeForSmart;
        // "2" marks one of the six smart types checked here. Only "2" can make the result true.
        if (!alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartMobileDetect.name()) && !alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartPIR.name()) && !alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartVideoMotion.name()) && !alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartPetAppear.name()) && !alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartVehicleAppear.name()) && !alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartMixDetect.name())) {
            isDetectTypeForSmart = "1";
        } else {
            isDetectTypeForSmart = "2";
        }

        List<Detect> detectList = alarmInfo.getDetects();
        return isDetectTypeForSmart.equals("2") && alarmInfo.getSmartDetectList() != null && alarmInfo.getSmartDetectList().size() > 0 && (detectList == null || detectList.size() <= 0);
    }

    private boolean isFaceAlarmType(UniAlarmMessageInfo alarmInfo) {
        if (alarmInfo == null) {
            return false;
        }
        // Six types count as face alarms, including the pet, vehicle and mix types that
        // isSmartDetectOnly also checks. A null message is false.
        return alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartHumanAppear.name()) ||
                alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartStrangerAppear.name()) ||
                alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartFriendAppear.name()) ||
                alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartPetAppear.name()) ||
                alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartVehicleAppear.name()) ||
                alarmInfo.getAlarmMessageType().equals(UniAlarmMessageType.smartMixDetect.name());
    }

    public void onBasicPasswordRequired(int winId) {

        // Action 261 routes the entered password to the device-auth branch of loadCoverAndPlay.
        playWithAuthCheck(winId, 261);

    }

    /**
     * 更新对应播放的秘钥
     *
     * @param currentPassword 当前密码
     */
    private void updatePasswordIfChanged(String currentPassword) {
        ChannelBase playCamera = this.videoView.getCamera(currentWinId());
        // Applies a new password only to a cloud camera with a record bound. It is used only when
        // it equals the cloud password stored for the record's device, and the window is then
        // marked playable.
        if (!hasRecord() || TextUtils.isEmpty(currentPassword)) {
            return;
        }
        if (!videoView.hasCamera(currentWinId()) ||
                playCamera == null || !(playCamera instanceof CloudRecordCamera)) {
            return;
        }
        if (currentPassword.equals(ProviderLocator.passwordProvider()
                .getCloudPassword(recordInfo.getDeviceSnCode()))) {
            videoView.setParam(currentWinId(), currentPassword);
            videoView.setBooleanExtra(currentWinId(), "lc.player.property.CAN_PLAY", true);
        }
    }

    private void setupPlayer(ChannelBase camera) {
        if (recordInfo == null || camera == null) {
            return;
        }
        DHChannel dhChannel = null;
        DHDevice dhDevice = null;
        try {
            dhChannel = ProviderLocator.deviceProvider().getChannel(recordInfo.getDeviceSnCode(),
                    recordInfo.getChannelIndex());
            if (dhChannel != null) {
                // The channel and device stored on the window are what onPlayStart and
                // onPlayStateChanged read for sound support.
                videoView.putExtra(currentWinId(), "channelInfo", dhChannel);
                dhDevice = ProviderLocator.deviceProvider().getDevice(dhChannel.getDeviceId());
                if (dhDevice != null) {
                    videoView.putExtra(currentWinId(), "deviceInfo", dhDevice);
                    if (camera instanceof DevRecordCamera) {
                        DevRecordCamera devCamera = (DevRecordCamera) camera;
                        // The file name is cleared when MediaPlayFuncSupportUtils says so, and
                        // always for manual and normal device events. The camera then plays by
                        // time.
                        if (MediaPlayFuncSupportUtils.shouldClearFileName(dhDevice, recordInfo.getType())) {
                            devCamera.setFileName("");
                        }
                        if (camera.isSupportSpeedChange()) {
                            int playSpeed = videoView.getPlaySpeed(currentWinId());
                            portraitControlBar.setPlaySpeed(playSpeed);
                            speedIcon.setImageLevel(playSpeed);
                            controlBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                        }
                        if (RecordInfo.RecordEventType.DeviceManual == recordInfo.getEventType() ||
                                RecordInfo.RecordEventType.DeviceNormal == recordInfo.getEventType()) {
                            devCamera.setFileName("");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dhChannel != null && dhDevice != null) {
            boolean isSupportStreamEncrypt = dhChannel.isStreamEncrypt();
            boolean isDevRecordMedia = camera instanceof DevRecordCamera;
            boolean isCloudRecordMedia = camera instanceof CloudRecordCamera;
            boolean isTcmEncrypt = dhDevice.hasAbility("TCM");

            String passWord = null;
            int type = 0;
            if (isDevRecordMedia) {
                DevRecordCamera devCamera = (DevRecordCamera) camera;
                this.videoView.setBooleanExtra(currentWinId(), "lc.player.property.RTSP_AUTH_FAILED", false);
                // The camera end and the bar range come from the alarm time, the message's stop
                // time and the record. durationSeconds is replaced to match that range.
                long absoluteStartTime = RecordUtils.clampPlaybackTime(currentMessage.getTime(),
                        devCamera);
                long absoluteEndTime = RecordUtils.computeEndTime(currentMessage.getTime(),
                        currentMessage.getLrecordStopTime(), recordInfo);
                devCamera.setEndTime(absoluteEndTime);
                portraitControlBar.setAbsoluteStartTime(absoluteStartTime);
                controlBar.setAbsoluteStartTime(absoluteStartTime);
                portraitControlBar.setAbsoluteEndTime(absoluteEndTime);
                controlBar.setAbsoluteEndTime(absoluteEndTime);
                durationSeconds = (int)((absoluteEndTime - absoluteStartTime) / 1000);
                if (isDevRecordMedia && camera.isSupportSpeedChange()) {
                    int playSpeed = this.videoView.getPlaySpeed(currentWinId());
                    portraitControlBar.setPlaySpeed(playSpeed);
                    speedIcon.setImageLevel(playSpeed);
                    controlBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                }
                VideoCommand commandCamera = (VideoCommand) camera;
                commandCamera.setEncrypt(isSupportStreamEncrypt);
                // Device encrypt mode 1 uses the stored device key, and other modes use type 0.
                if (dhDevice.getEncryptModeIntValue() == 1) {
                    passWord = ProviderLocator.passwordProvider().getDeviceKey(dhChannel.getDeviceId());
                    type = 1;
                } else {
                    type = 0;
                }
                if (canDownloadRecord()) {
                    checkDownloadStatus(recordInfo);
                }
            } else if (isCloudRecordMedia) {
                int playSpeed = this.videoView.getPlaySpeed(currentWinId());
                portraitControlBar.setPlaySpeed(playSpeed);
                speedIcon.setImageLevel(playSpeed);
                controlBar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                checkDownloadStatus(recordInfo);
                // A cloud record's own encrypt mode decides. Mode 1 uses the stored cloud
                // password, and anything else becomes type 0.
                type = recordInfo.getEncryptMode();
                if (type == 1) {
                    passWord = ProviderLocator.passwordProvider().getCloudPassword(dhChannel.getDeviceId());
                } else {
                    type = 0;
                }
            }
            // encrypted streams get the stored key, or the device id when no key mode is set
            if (isSupportStreamEncrypt || isCloudRecordMedia) {
                // Example: a cloud record with mode 0 gets the device id as its key. An
                // unencrypted device record gets no key and is marked playable at once.
                if (type == 1) {
                    if (TextUtils.isEmpty(passWord)) {
                        passWord = "";
                    }
                } else {
                    passWord = dhChannel.getDeviceId();
                }
            } else {
                passWord = "";
                this.videoView.setBooleanExtra(currentWinId(), "lc.player.property.CAN_PLAY", true);
            }
            this.videoView.setParam(currentWinId(), passWord);
        }
        ((AlarmPlaybackPresenter) videoController).updatePlayState(0);
        if (currentMessage != null) {
            getTitleBar().setTitleTextCenter(currentMessage.getName());
        }
        portraitControlBar.setPlay(false);
        controlBar.setPlay(false);
        secondIconLayout.setSelected(false);
        secondIconLayout.setEnabled(false);
        portraitControlBar.setRecordProgressBarTouchable(true);
        controlBar.setRecordProgressBarTouchable(true);
        // The speed switch is on for cloud records, and for device-local records on a camera that
        // supports speed change.
        boolean speedEnable =  recordInfo.getType() == RecordInfo.RecordType.PublicCloud
                || (recordInfo.getType() == RecordInfo.RecordType.DeviceLocal && camera.isSupportSpeedChange());
        portraitControlBar.setSpeedChangeEnabled(speedEnable);
        // Without the cloudRecordManage right, the download bar and share button stay visible but
        // disabled and faded, and title button 2 is turned off.
        if (!MediaPlayFuncSupportUtils.hasAuthority(dhChannel, DHDevice.Function.cloudRecordManage)) {
            getTitleBar().setVisibleRight(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
            getTitleBar().setButtonEnabled(false,2);
        }
        // Cloud video-message records get the same disabled download and share, and the window's
        // PLAYER_AUDIO flag is set.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudVideoMsg) {
            getTitleBar().setVisibleRight(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
            getTitleBar().setButtonEnabled(false,2);
            videoView.setBooleanExtra(currentWinId(), "lc.player.property.PLAYER_AUDIO", true);
        }
        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(), !fullScreen);
    }

    private boolean canDownloadRecord() {
        // Cloud records can always be downloaded. Other records need an owned channel with the
        // localRecordDownload right. A missing channel or record gives false.
        if (channel == null) {
            return false;
        } else if (recordInfo == null) {
            return false;
        } else if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            return true;
        } else if (!channel.isShared() &&
                channel.hasVasRight(VasRight.VasSupportRight.RightType.localRecordDownload)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStreamStarted(int winId) {
        if (winId != currentWinId()) {
            return;
        }
        // Any local recording still running is stopped when a new stream starts.
        if (this.videoView.isRecording(winId)) {
            this.videoView.stopRecord(winId);
        }
        portraitControlBar.setPlay(true);
        portraitControlBar.setRecordProgressBarTouchable(true);
        // Icons stay disabled here. onPlayStateChanged enables them by speed and state.
        firstIconLayout.setEnabled(false);
        secondIconLayout.setEnabled(false);
        controlBar.setPlay(true);
        controlBar.setRecordProgressBarTouchable(true);

        ((CorridorPlaybackPresenter) videoController).setPlayIconVisible(currentWinId(),false);
    }

    @Override
    protected VideoController createVideoController(LCVideoView videoView) {
        return new AlarmPlaybackPresenter(videoView, this, new PlaybackListener.ClickListener() {
            @Override
            public void onPopupClick(int index) {
                // Fast repeated taps are dropped, so the cover preview popup opens only once.
                if (ScreenUtils.isFastClick()){
                    return;
                }
                showCoverPreviewPopup();
            }
        }, new PlayerViewBuilder.Builder()
                .setShowTitle(false)
                .setShowToolBar(false)
                .setShowBorder(false)
                .setActivity(getActivity()).build());
    }

    @Override
    public void onPlayStateChanged(int winId) {
        super.onPlayStateChanged(winId);
        int speed = videoView.getPlaySpeed(winId);
        setPlaySpeedUi(speed);
        // Local recording is stopped on every state change.
        if (videoView.isRecording(winId)) {
            videoView.stopRecord(winId);
        }
        PlayState playState = videoView.getPlayState(winId);
        // Sound is enabled only while playing or paused at speed 1 on a device that supports
        // sound. Recording is enabled only while playing at speed 1. Paused at 1 gives sound on
        // and recording off, and playing at 2 gives both off.
        boolean speedEnable = (playState == PlayState.PLAYING || playState == PlayState.PAUSE)
                && speed == 1 && MediaPlayFuncSupportUtils.isSoundSupported(
                (DHChannel) videoView.getExtra(winId, "channelInfo"),
                (DHDevice) videoView.getExtra(winId, "deviceInfo"));
        boolean shouldStop = playState == PlayState.PLAYING && speed == 1;
        portraitControlBar.setSoundEnabled(speedEnable);
        controlBar.setSoundEnabled(speedEnable);
        secondIconLayout.setEnabled(shouldStop);
        controlBar.setRecordEnabled(shouldStop);
    }
}
