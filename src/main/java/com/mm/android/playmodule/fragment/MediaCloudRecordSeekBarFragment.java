/*
 * Cloud-recording playback screen for one device channel: it reads the record, device and channel
 * from its arguments and drives player window 0 through the playback presenter and controller,
 * keeping a day-long seek bar, toolbars and alarm-picture list in step with player callbacks. A
 * RecordPresenter from getInstance searches records one day at a time and supplies the next
 * record, which onPlayFinished plays automatically. Encrypted records go through a password dialog
 * whose follow-up is chosen by pendingPlayType (101 cover, 102 playback), and cover load outcomes
 * are tracked per thumbnail URL in thumbLoadStates. Orientation changes move the seek bar between
 * the portrait layout and the landscape bottom toolbar.
 */
package com.mm.android.playmodule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoLogger;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.EncryptCamera;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageOpenedEvent;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.controller.PlaybackPresenterImpl;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.listener.PlayCallback;
import com.mm.android.playmodule.listener.PlaybackRecordView;
import com.mm.android.playmodule.listener.PlayerViewListener;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.liveplaybackmix.RecordPresenter;
import com.mm.android.playmodule.presenter.CorridorPlaybackPresenter;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.ui.ControlListener;
import com.mm.android.playmodule.ui.DateSelectForRecordLayout;
import com.mm.android.playmodule.ui.HorizontalPlaybackWithSeekBarBottomToolBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.ui.VideoControlBar;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云录像
 */
public class MediaCloudRecordSeekBarFragment
        extends MediaPlayBaseFragment
        implements
        PlaybackRecordView,
        PlayerViewListener,
        View.OnClickListener,
        ControlListener,
        ThumbImageView.ThumbClickListener,
        VideoEncryptInputDialog.PasswordCallback,
        VideoControlBar.ControlBarListener,
        HorizontalPlaybackWithSeekBarBottomToolBar.BottomToolBarListener {
    private RelativeLayout landscapeView;
    private ImageView speedChangeView;
    private ImageView lockView;
    private HorizontalPlaybackWithSeekBarBottomToolBar bottomToolBar;
    private RelativeLayout controllerLayout;
    private VideoControlBar controlBar;

    private TextView timeText;
    private LinearLayout searchTimeBarLayout;
    private RecyclerView alarmPicList;
    private ThumbImageView thumbView;
    private DateSelectForRecordLayout dateSelectLayout;
    private DateSeekBar dateSeekBar;
    private VerticalToolBar verticalToolBar;
    /**
     * Set up once in initViewEvents and wired to the seek bar, time text, alarm list and calendar;
     * released and set to null in onDestroy, so code running after that sees null.
     */
    RecordPresenter recordPresenter;

    /**
     * Speed to apply when the camera is added; initViewEvents sets 4 for record type argument -2,
     * and onAddCameraSuccess applies it once and then resets it to 1.
     */
    private int playSpeed = 1;
    /**
     * Record type from the arguments; -2, -3 and -1 clear isFirstPlay, and -2 also lets
     * onAddCameraSuccess and searchRecordForOneDayEnd start playback without a tap.
     */
    private Long recordTypeArg;
    protected DHDevice device;
    protected DHChannel channel;
    /**
     * Record being played; null means nothing to play and leads to resetPlaybackUi. Replaced by
     * playRecordInfo and by nextRecord when a record finishes.
     */
    RecordInfo currentRecord;
    /**
     * Filled by onTalkStop through prepareNextRecord; onPlayFinished plays it when non-null.
     */
    private RecordInfo nextRecord;
    /**
     * When true, onAddCameraSuccess starts playback at once; when false it only re-selects the
     * record when it differs from originalRecord.
     */
    private boolean isFirstPlay = true;
    /**
     * Record from the arguments, compared by ID in onAddCameraSuccess and searchRecordForOneDayEnd
     * to tell whether playback moved to another record.
     */
    RecordInfo originalRecord;
    /**
     * Tracks whether the landscape controls are meant to be up, so onZoomChanged can toggle them.
     */
    boolean toolBarVisible;
    /**
     * Both codes are handled in handleFragmentMessage: dismiss hides the landscape controls, reset
     * hides the thumbnail preview.
     */
    private static final int MESSAGE_DELAY_DISMISS_TOOLBAR = 0x2000;
    private static final int MESSAGE_DELAY_RESET_TOOLBAR = MESSAGE_DELAY_DISMISS_TOOLBAR + 1;
    // 输入密码后要继续的操作：101 加载封面，102 播放录像
    int pendingPlayType;
    /**
     * Request code used when opening the record manager; onActivityResult matches it to
     * re-initialise the window when playback is not running.
     */
    private static final int REQUEST_CODE = 514;

    /*!
     * 缩略图地址 -> 是否加载失败
     */
    final HashMap<String, Boolean> thumbLoadStates = new HashMap<>();

    /**
     * Layout params shared by the seek bar in both positions; layoutForOrientation changes width
     * and height before each move.
     */
    private final LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Day being browsed; shifted by seekRecordDay, replaced by the calendar fragment's selection,
     * and handed to the presenter in searchRecordsForDay.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 视频封面加载
     */
    final SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {

        // Cancellation hides loading only while the URL is recorded as not failed; failed or
        // unknown URLs leave the indicator as it is.
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

            if (isThumbLoading(imageUri) && videoController != null) {
                ((PlaybackPresenter) videoController).hideLoading(getPlayWindowId());
            }

            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // The URL is marked as not failed before loading is hidden, so later isThumbLoading
            // checks report success.
            thumbLoadStates.put(imageUri, false);
            if (videoController != null) {
                ((PlaybackPresenter) videoController).hideLoading(getPlayWindowId());
            }
            super.onLoadingComplete(imageUri, view, bitmap);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A missing file always hides the loading indicator; other failures hide it only when
            // the URL is recorded as not failed.
            if (failReason.getCause() instanceof FileNotFoundException || isThumbLoading(imageUri)) {
                if (videoController != null) {
                    ((PlaybackPresenter) videoController).hideLoading(getPlayWindowId());
                }
            }
            super.onLoadingFailed(imageUri, view, failReason);
        }
    };

    /**
     * Start time of the current local recording, set when recording begins in onTalkStart and used
     * as a fallback when the player property is absent; reset to 0 after each stop.
     */
    private Long recordStartMillis = 0L;

    /**
     * Moves the DateSeekBar into the target container after a 50 ms delay, and skips the move if
     * the fragment is no longer added by then. Both containers are emptied first because the bar
     * may sit in either, and Android rejects adding a view that still has a parent.
     */
    private void moveSeekBarTo(ViewGroup from, ViewGroup to) {
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MediaCloudRecordSeekBarFragment.this.isAdded()) {
                    return;
                }
                if (dateSeekBar != null) {
                    from.removeAllViews();
                    to.removeAllViews();
                    dateSeekBar.setLayoutParams(fullLayoutParams);
                    to.addView(dateSeekBar);
                }
            }
        }, 50L);
    }

    @Override
    protected void initViews() {
        // Without arguments nothing is set, leaving currentRecord, device and channel null.
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(RecordInfo.RecordType.class.getSimpleName())) {
            recordTypeArg = (Long) getArguments().getSerializable(RecordInfo.RecordType.class.getSimpleName());
            if (recordTypeArg != null) {
                // Record type -2 plays at speed 4 and does not auto-play on add; -3 and -1 only
                // turn off auto-play.
                if (recordTypeArg == -2) {
                    playSpeed = 4;
                    isFirstPlay = false;
                } else if (recordTypeArg == -3 || recordTypeArg == -1) {
                    isFirstPlay = false;
                }
            }
        }
        if (getArguments().containsKey("MediaPlayBackRecordItem")) {
            currentRecord = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
            // Kept so onAddCameraSuccess can compare record IDs once playback moves to another
            // record.
            originalRecord = currentRecord;
        }
        if (getArguments().containsKey("CHANNEL_INFO")) {
            channel = (DHChannel) getArguments().getSerializable("CHANNEL_INFO");
        }

        if (getArguments().containsKey("DEVICE_INFO")) {
            device = (DHDevice) getArguments().getSerializable("DEVICE_INFO");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_play_back_layout_new, null);
    }

    @Override
    protected PlaybackPresenter createVideoController(LCVideoView videoView) {
        // The player presenter is built with zoom, drag and PTZ all disabled for this screen.
        return new CorridorPlaybackPresenter(
                videoView
                , this
                , null
                , new PlayerViewBuilder.Builder().setZoomEnabled(false)
                .setDragEnabled(false)
                .setPtzEnabled(false)
                .setActivity(getActivity())
                .build());
    }

    @Override
    protected PlaybackController createController() {
        return new PlaybackPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    protected CommonTitle findTitle(View rootView) {
        return rootView.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView findVideoView(View rootView) {
        return rootView.findViewById(R.id.video_view);
    }

    @Override
    protected void bindTitle(CommonTitle title) {
        super.bindTitle(title);
        title.initTitle(R.drawable.play_module_common_title_back, 0, R.string.play_module_cloud_record);
        title.setVisibleBottom(View.GONE);
    }

    @Override
    protected void initVideoView(LCVideoView view) {
        // Orientation is applied before the windows are initialised and the listener and cover
        // adapter installed.
        updateOrientationIfNeeded();
        view.initWindows();
        view.setFreezeMode(true);
        view.setPlayerListener(this);
        view.setCoverViewAdapter(getCoverViewAdapter());
    }

    /**
     * Reloads the cover, clears CAN_PLAY on the window and asks for a password. If the password
     * dialog is already showing it only switches it to the password-error text; otherwise it opens
     * the dialog, with no message when no device key is stored and with the error message when one
     * is.
     */
    @Override
    public void onFullScreenChanged(int windowId, boolean isFullScreen) {
        loadThumbnail();

        // 重置密码能播放标记位
        videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        VideoEncryptInputDialog dialog = PlayUtils.findPasswordDialog(getActivity());
        if (dialog != null && dialog.isVisible()) {
            // 已经存在弹窗，则更新提示
            dialog.showError(R.string.device_manager_password_error);
        } else {
            //显示加密对话框
            if (TextUtils.isEmpty(ProviderLocator.getDeviceKeyService().getDeviceKey(device.getDeviceId()))) {
                showEncryptPasswordDialog(windowId, 0);
            } else {
                showEncryptPasswordDialog(windowId, R.string.device_manager_password_error);
            }

        }
    }

    /**
     * Does nothing without a device; msgId 0 opens the dialog with no message.
     */
    private void showEncryptPasswordDialog(int windowId, int msgId) {
        if (device == null) {
            return;
        }
        PlayUtils.showPasswordDialog(getActivity(), this, windowId, PlayUtils.getDeviceName(device.getDeviceId()), false, msgId);
    }

    private void playPreviousDay() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        // In seekRecordDay -1 moves the calendar back one day; the value is also forwarded as the
        // search start argument.
        seekRecordDay(-1L, false);
    }

    private void playNextDay() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        // Any value other than -1 moves the calendar forward one day; -2 is forwarded to the
        // search as well.
        seekRecordDay(-2L, false);
    }

    @Override
    public void onPasswordInput(int channel, String password) {
        // Without a record there is nothing to decode or play, so the dialog just closes.
        if (currentRecord == null) {
            PlayUtils.closePasswordDialog(getActivity());
            return;
        }

        // pendingPlayType picks the follow-up: 101 decodes the cover with a key derived from the
        // typed password and reports through PasswordLoadCallback; 102 applies the password,
        // raises CAN_PLAY and plays. Any other value ignores the input.
        if (pendingPlayType == 101) {
            ((PlaybackPresenter) videoController).loadCover(channel
                    , currentRecord.getBackgroudThumbUrl()
                    , imageLoadingListener
                    , new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password)
                            , currentRecord.getDeviceSnCode()
                            , new MediaCloudRecordSeekBarFragment$PasswordLoadCallback(this, channel)
                    )
            );
        } else if (pendingPlayType == 102) {
            videoView.setPassword(channel, password);
            videoView.setBooleanProperty(channel, "lc.player.property.CAN_PLAY", true);
            videoView.play(channel);
        }
    }

    @Override
    public void cancel() {
        PlayUtils.closePasswordDialog(getActivity());
    }

    @Override
    public void onControlClick(View view, String tag) {
        // Snapshot and record need storage permission; when it is missing, the action runs from
        // onGranted instead of now.
        if ("control_btn_pic".equals(tag)) {
            if (!PermissionManager.hasStoragePermission(this.getContext())) {
                permissionHelper.requestPermissions(PermissionManager.getStoragePermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaCloudRecordSeekBarFragment.this.onSnapshotClickInternal();
                    }
                });
                return;
            }
            onSnapshotClickInternal();
        } else if ("control_btn_record".equals(tag)) {
            if (!PermissionManager.hasStoragePermission(this.getContext())) {
                permissionHelper.requestPermissions(PermissionManager.getStoragePermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaCloudRecordSeekBarFragment.this.onRecordClickInternal();
                    }
                });
                return;
            }
            onRecordClickInternal();
        } else if ("control_btn_record_play".equals(tag)) {
            onToolBarPlayClick();
        } else if ("control_btn_sound".equals(tag)) {
            toggleSound();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initViewEvents(View rootView) {
        // Landscape widgets are looked up inside landscapeView, the rest in the root view.
        landscapeView = (RelativeLayout) rootView.findViewById(R.id.play_back_landscape_view_new);
        speedChangeView = (ImageView) landscapeView.findViewById(R.id.iv_landscape_speed_change);
        lockView = (ImageView) landscapeView.findViewById(R.id.iv_landscape_lock);

        bottomToolBar = landscapeView.findViewById(R.id.play_back_landscape_bottom_toolbar_layout);
        controllerLayout = (RelativeLayout) rootView.findViewById(R.id.media_playback_controller);
        controlBar = rootView.findViewById(R.id.ll_video_control_btn_list);
        thumbView = (ThumbImageView) rootView.findViewById(R.id.iv_thumb_img);
        dateSelectLayout = (DateSelectForRecordLayout) rootView.findViewById(R.id.ll_date_layout);
        searchTimeBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_record_search_time_bar_layout);
        verticalToolBar = rootView.findViewById(R.id.vertical_tool_bar);
        alarmPicList = rootView.findViewById(R.id.rv_alarm_pic);
        timeText = rootView.findViewById(R.id.tv_record_player_time);

        TextView titleText = (TextView) landscapeView.findViewById(R.id.tv_landscape_title);
        titleText.setText(R.string.play_module_cloud_record);

        verticalToolBar.setTalkVisible(false);
        verticalToolBar.setSpeedVisible(true);
        verticalToolBar.setToolBarListener(this);

        speedChangeView.setVisibility(View.VISIBLE);

        thumbView.hide();
        bottomToolBar.setListener(this);
        thumbView.setThumbImageOnClickListener(this);
        dateSelectLayout.setToolbarListener(this);

        speedChangeView.setOnClickListener(this);
        lockView.setOnClickListener(this);
        landscapeView.findViewById(R.id.iv_landscape_preview_back).setOnClickListener(this);
        controlBar.setListener(this);
        controlBar.initButtons();
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(alarmPicList.getContext().getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            alarmPicList.setLayoutManager(layoutManager);

            ViewGroup.LayoutParams layoutParams = ((ViewGroup) alarmPicList.getParent()).getLayoutParams();
            // The alarm-picture row is sized for a 16:9 item two fifths of the screen wide, with
            // integer division left to right: a 1080 px width gives 1080*2/5*9/16 = 243 px.
            layoutParams.height = alarmPicList.getResources().getDisplayMetrics().widthPixels * 2 / 5 * 9 / 16;
            ((ViewGroup) alarmPicList.getParent()).setLayoutParams(layoutParams);

        }

        // The seek bar is created only once, so it survives view re-creation and can be moved
        // between containers.
        if (dateSeekBar == null && getActivity() != null) {
            dateSeekBar = new DateSeekBar(getActivity());
            dateSeekBar.setThumbColor(getActivity().getResources().getColor(R.color.c10));
        }

        // The target is the portrait search layout when not full screen and the bottom toolbar's
        // seek bar slot when full screen; the other container is the source.
        moveSeekBarTo(fullScreen ? searchTimeBarLayout : bottomToolBar.getDataSeekBar(),
                !fullScreen ? searchTimeBarLayout : bottomToolBar.getDataSeekBar());

        // Presenter setup runs once per fragment, and init is called only after every view it
        // needs has been handed over.
        if (recordPresenter == null) {
            recordPresenter = RecordPresenter.getInstance();
            recordPresenter.setListener(this);
            recordPresenter.setDateSeekBar(dateSeekBar);
            recordPresenter.setTimeTextView(timeText);
            recordPresenter.setAlarmPicList(alarmPicList);
            recordPresenter.setCalendar(calendar);
            recordPresenter.init();
        }

        // Shows the starting speed, which is 4 for record type -2.
        setPlaySpeedUi(playSpeed);
    }


    private void hideLandscapeControls() {
        toolBarVisible = false;
        landscapeView.setVisibility(View.GONE);
    }

    private void showLandscapeControls() {
        toolBarVisible = true;
        // In portrait the landscape overlay stays hidden even though toolBarVisible becomes true;
        // the toolbar timer restarts either way.
        if (fullScreen) {
            landscapeView.setVisibility(View.VISIBLE);
        } else {
            landscapeView.setVisibility(View.GONE);
        }
        PlayUtils.resetToolbarTimer(getHandler());
    }

    private boolean isThumbLoading(String url) {
        // True only when the URL has an entry holding false (not failed): false gives true, true
        // gives false, and an absent URL gives false.
        return thumbLoadStates.get(url) != null && !thumbLoadStates.get(url);
    }

    private void toggleLandscapeLock() {
        // The selected state is set from the pre-toggle value, so the icon matches the new lock
        // state.
        lockView.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }

    private void toggleSound() {
        final int windowId = videoView.getSelectedWinID();
        if (videoView.isSoundOn(windowId)) {
            videoView.closeSound(windowId);
        } else {
            videoView.openSound(windowId);
        }
    }

    private void switchPlaySpeed() {
        int windowId = videoView.getSelectedWinID();
        // Ignored unless the selected window is streaming; the next speed comes from PlayUtils,
        // which is told whether the window holds a cloud-record camera.
        if (!videoView.isStreamPlaying(windowId)) {
            return;
        }
        int curSpeed = videoView.getPlaySpeed(windowId);
        ChannelBase channel = videoView.getCamera(windowId);
        boolean isCloudChannel = channel instanceof CloudRecordCamera;
        int nextSpeed = PlayUtils.getNextSpeed(curSpeed, isCloudChannel);
        videoView.setPlaySpeed(windowId, nextSpeed);
    }

    private void pausePlayback() {
        PlayState state = videoView.getPlayState(getPlayWindowId());
        // An already paused window is left alone, a playing one pauses, and any other state stops
        // the window.
        if (state == PlayState.PAUSE) {
            return;
        }
        if (state == PlayState.PLAYING) {
            videoView.pause(getPlayWindowId());
        } else {
            videoView.stop(getPlayWindowId());
        }
    }

    /*!
     * 播放云录像，播放前先检查网络
     */
    private void playCloudRecord(final int desWindowId, int playType) {
        ChannelBase channelBase = videoView.getCamera(desWindowId);
        // The window camera is cast to EncryptCamera; a stored password marks the window as
        // allowed to play before the network check, and pendingPlayType is saved so a password
        // typed later knows what to continue.
        final String password = ((EncryptCamera) channelBase).getPassword();
        if (!TextUtils.isEmpty(password)) {
            videoView.setBooleanProperty(desWindowId, "lc.player.property.CAN_PLAY", true);
        }
        pendingPlayType = playType;

        // Confirming mobile data plays with isNextPlay false, so an encrypted record without a
        // password shows no dialog; a mobile or Wi-Fi network plays with true. The mobile-network
        // toast is skipped while a next record is queued, and cancelling reloads the cover.
        PlayUtils.checkNetworkAndPlay(getActivity(), new PlayCallback() {
            @Override
            public void onMobileDataConfirmed() {
                playRecordIfAllowed(desWindowId, password, false);
                updateOrientationIfNeeded();
                CellularDownloadEvent.needPrompt = false;
            }

            @Override
            public void onNetworkUnavailable() {
                ((CorridorPlaybackPresenter) videoController).showNetworkError(getPlayWindowId());
                showToastRes(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onMobileNetwork() {
                playRecordIfAllowed(desWindowId, password, true);
                if (videoView != null && !videoView.getBooleanProperty(desWindowId, "PLAY_NEXT_RECORD")) {
                    showToastRes(R.string.mobile_common_media_play_mobile_network_tip_title);
                }
            }

            @Override
            public void onCancelled() {
                refreshThumbnail();
            }

            @Override
            public void onDialogDismissed() {
                updateOrientationIfNeeded();
            }

            @Override
            public void onDialogShown() {
                onStopSensor();
            }

            @Override
            public void onWifiConnected() {
                playRecordIfAllowed(desWindowId, password, true);
            }
        });



    }

    private void playRecordIfAllowed(int desWindowId
            , String password
            ,boolean isNextPlay) {
        // isTryPlay is set for public-cloud records whose cover is still visible and whose
        // thumbnail is not recorded as loaded, and it forces the dialog path. Encrypted (mode 1)
        // records play only with a non-empty password and no try-play; any other mode, including
        // -1 for no record, plays directly. Example: mode 1, empty password, isNextPlay false
        // gives neither play nor dialog.
        int isTryPlay = 0;
        if (currentRecord != null
                && currentRecord.getType() == RecordInfo.RecordType.PublicCloud && ((PlaybackPresenter) videoController).isCoverVisible(desWindowId)) {
            if (isThumbLoading(currentRecord.getBackgroudThumbUrl())) {
                isTryPlay = 0;
            } else {
                isTryPlay = 1;
                isNextPlay = true;
            }
        }
        int encryptMode = currentRecord == null ? -1 : currentRecord.getEncryptMode();
        if (encryptMode == 1) {
            if (TextUtils.isEmpty(password) || isTryPlay == 1) {
                //显示加密对话框
                if (isNextPlay) {
                    // The dialog always targets window 0 with no message.
                    showEncryptPasswordDialog(0, 0);
                }
            } else {
                videoView.play(desWindowId);
            }

        } else {
            videoView.play(desWindowId);
        }
    }


    private void resumeOrPlay(final int desWindowId, final boolean isPause) {
        // A password typed while resuming continues as playback (102). Every network outcome
        // resumes the window, including an unavailable network, where a toast is shown too.
        pendingPlayType = 102;
        PlayUtils.checkNetworkAndPlay(getActivity(), new PlayCallback() {
            @Override
            public void onMobileDataConfirmed() {
                videoView.resume(desWindowId, isPause);
                updateOrientationIfNeeded();
                CellularDownloadEvent.needPrompt = false;
            }

            @Override
            public void onMobileNetwork() {
                videoView.resume(desWindowId, isPause);
                if (videoView != null && !videoView.getBooleanProperty(desWindowId, "PLAY_NEXT_RECORD")) {
                    showToastRes(R.string.mobile_common_media_play_mobile_network_tip_title);
                }
            }

            @Override
            public void onWifiConnected() {
                videoView.resume(desWindowId, isPause);
            }

            @Override
            public void onDialogDismissed() {
                updateOrientationIfNeeded();
            }

            @Override
            public void onDialogShown() {
                onStopSensor();
            }

            @Override
            public void onNetworkUnavailable() {
                videoView.resume(desWindowId, isPause);
                showToastRes(R.string.mobile_common_bec_common_network_unusual);
            }
        });
    }

    private void setPlaySpeedUi(int curSpeed) {
        verticalToolBar.setPlaySpeed(curSpeed);
        // The speed value doubles as the image level of the landscape speed icon.
        speedChangeView.setImageLevel(curSpeed);
    }

    private void loadThumbnail() {
        if (currentRecord == null) {
            return;
        }

        // Mode 0 uses the serial itself; any other mode looks up the stored key, which may be
        // empty.
        String realSn = decryptSnCode(currentRecord.getDeviceSnCode(), currentRecord.getEncryptMode());
        int windowId = getPlayWindowId();
        String url = currentRecord.getBackgroudThumbUrl();

        // No URL or no device shows the default cover and marks the URL as loaded so later checks
        // treat it as done.
        if (TextUtils.isEmpty(url) || device == null) {
            if (currentRecord != null) {
                thumbLoadStates.put(currentRecord.getBackgroudThumbUrl(), false);
            }
            ((PlaybackPresenter) videoController).setDefaultCover(windowId, R.drawable.play_module_common_defaultcover_big);
            ((PlaybackPresenter) videoController).hideLoading(windowId);
            return;
        } else if (MediaPlayFuncSupportUtils.isSupportVideoEncrypt(device)
                && (currentRecord.getEncryptMode() == 1)
                && TextUtils.isEmpty(realSn)) {
            PlayState state = videoView.getPlayState(windowId);
            if (state != PlayState.LOADING && state != PlayState.PLAYING) {
                ((PlaybackPresenter) videoController).setDefaultCover(windowId, R.drawable.play_module_common_defaultcover_big);
                ((PlaybackPresenter) videoController).showEncryptCover(windowId);
            }
            return;
        } else {
            // Otherwise the cover is decoded with a key derived from the stored key, falling back
            // to the raw serial, and the outcome arrives through CoverLoadCallback.
            String sn = TextUtils.isEmpty(realSn) ? currentRecord.getDeviceSnCode() : realSn;
            ((PlaybackPresenter) videoController).loadCover(windowId
                    , url
                    , imageLoadingListener
                    , new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(sn)
                            , currentRecord.getDeviceSnCode(), new MediaCloudRecordSeekBarFragment$CoverLoadCallback(this, windowId)));
        }

    }

    /**
     * 刷新检索图片
     */
    protected void refreshThumbnail() {
        loadThumbnail();
    }

    final void updateCoverState() {
        final int windowId = getPlayWindowId();
        PlayState state = videoView.getPlayState(windowId);
        // Only a streaming window that is paused or playing counts as showing video: its URL is
        // marked loaded and cover and loading are removed. Stopped or finished windows get the
        // encrypt cover; a loading window is left unchanged.
        if (videoView.isStreamPlaying(windowId) && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            if (currentRecord != null) {
                thumbLoadStates.put(currentRecord.getBackgroudThumbUrl(), false);
            }
            ((PlaybackPresenter) videoController).hideCover(windowId);
            ((PlaybackPresenter) videoController).hideLoading(windowId);
        } else if (state != PlayState.LOADING && state != PlayState.PLAYING) {
            ((PlaybackPresenter) videoController).showEncryptCover(windowId);
        }
    }

    protected void applyOrientation(Configuration newConfig) {
        // Portrait shows the controller and title and leaves system full screen; landscape hides
        // them and enters it. The seek bar is moved afterwards.
        if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            controllerLayout.setVisibility(View.VISIBLE);
            getTitleBar().setVisibility(View.VISIBLE);
            ScreenUtils.quitFullScreen(getActivity());
        } else {
            getTitleBar().setVisibility(View.GONE);
            controllerLayout.setVisibility(View.GONE);
            ScreenUtils.setFullScreen(getActivity());
        }
        layoutForOrientation(newConfig);
    }

    /**
     * Synchronised on the fragment because it replaces currentRecord. The window is stopped and
     * PLAY_NEXT_RECORD cleared first so the new record does not chain from the old one; a null
     * record blanks the UI.
     */
    @Override
    public synchronized void playRecordInfo(RecordInfo info, long timeInMs) {

        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "playRecordInfo ");

        final int windowId = getPlayWindowId();
        videoView.setBooleanProperty(windowId, "PLAY_NEXT_RECORD", false);
        videoView.stop(windowId);

        if (info == null) {
            currentRecord = info;
            resetPlaybackUi(windowId);
            return;
        }

        currentRecord = info;
        videoController.resetPlayWindow(windowId);

        //设置显示录像时间
        if (dateSeekBar != null) {
            // timeInMs 0 means the start of the record. Progress is in seconds from the bar's
            // start date: a start 3,600,000 ms after it gives 3600.
            dateSeekBar.setProgress(((timeInMs == 0 ? info.getStartTime() : timeInMs) - dateSeekBar.getStartDate().getTime()) / 1000);
        }
        // The time text is refreshed only once it already shows something.
        if (!TextUtils.isEmpty(timeText.getText().toString())) {
            timeText.setText(recordPresenter.formatTime(timeInMs == 0 ? info.getStartTime() : timeInMs));
        }

        ((PlaybackPresenterImpl) getController()).playRecordAtTime(videoView, timeInMs, channel.getShareStatus(), currentRecord);
    }

    /**
     * Shows the empty-record state, then disables and deselects every play, sound, record and
     * snapshot control in both toolbars before closing the playback dialog.
     */
    void resetPlaybackUi(int windowId) {

        ((CorridorPlaybackPresenter) videoController).showEmptyRecord(windowId);

        verticalToolBar.setPlayEnabled(false);
        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setRecordPlay(false);
        controlBar.setButtonEnabled(false, "control_btn_record");
        controlBar.setButtonSelected(false, "control_btn_record");
        controlBar.setButtonEnabled(false, "control_btn_pic");

        bottomToolBar.setButtonEnabled(false, "control_btn_record_play");
        bottomToolBar.setButtonEnabled(false, "control_btn_sound");
        bottomToolBar.setButtonEnabled(false, "control_btn_record");
        bottomToolBar.setButtonEnabled(false, "control_btn_pic");
        bottomToolBar.setButtonSelected(false, "control_btn_record_play");
        bottomToolBar.setButtonSelected(false, "control_btn_record");

        dismissPlaybackDialog();
    }

    /*!
     * 准备下一个播放的录像信息
     * 1.是否存在下一个录像
     * 2.播放下一个录像需要设置的参数
     */
    public RecordInfo prepareNextRecord(final int windowId, RecordPresenter recordPresenter) {
        // Returns null without a camera or presenter. The camera is treated as a cloud-record
        // camera and the presenter is asked for the record following its record ID; with none, the
        // camera start time is reset to 0. PLAY_NEXT_RECORD and NEXT_RECORD are stored on the
        // window, and the toast checks read the former.
        ChannelBase channel = videoView.getCamera(windowId);
        if (channel == null) {
            return null;
        }

        if (recordPresenter == null) {
            return null;
        }


        CloudRecordCamera cameraInfo = (CloudRecordCamera) channel;
        RecordInfo nextRecord = recordPresenter
                .getNextRecord(cameraInfo.getRecordId());
        if (nextRecord == null) {
            cameraInfo.setStartTime(0);
        }

        videoView.setBooleanProperty(windowId, "PLAY_NEXT_RECORD", nextRecord != null);
        videoView.setProperty(windowId, "NEXT_RECORD", nextRecord);
        return nextRecord;
    }


    void onRecordClickInternal() {
        // Recording is debounced over 1200 ms, longer than the snapshot check.
        if (ScreenUtils.isFastClickWithin(1200L)) {
            return;
        }
        startRecord(device.getDeviceId());
    }

    void onSnapshotClickInternal() {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        takeSnapshot(device.getDeviceId());
    }

    /**
     * Fixed at 0; cover, password and playback flows all address this window, while sound, speed
     * and several callbacks use the selected window instead.
     */
    final int getPlayWindowId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_landscape_speed_change) {
            switchPlaySpeed();
        } else if (id == R.id.iv_landscape_lock) {
            toggleLandscapeLock();
        } else if (id == R.id.iv_landscape_preview_back) {
            onBackPressed();
        }
    }

    @Override
    public void onControlBarClick(View view, String tag) {
        if ("control_btn_pic".equals(tag)) {
            onSnapshotClickInternal();
        } else if ("control_btn_record".equals(tag)) {
            onRecordClickInternal();
        }
    }

    @SuppressLint("WrongConstant")
    public void seekRecordDay(long direction, boolean isCurrentDay) {
        // Moves the calendar one day (back for -1, forward otherwise) unless isCurrentDay, pauses
        // playback and reloads the cover, then searches public cloud records with direction as the
        // start argument.
        if (!isCurrentDay) {
            calendar.add(Calendar.DAY_OF_MONTH, direction == -1 ? -1 : 1);
        }

        pausePlayback();
        refreshThumbnail();

        RecordInfo.RecordType type = RecordInfo.RecordType.PublicCloud;
        searchRecordsForDay(calendar, direction, type, true);
    }

    /*!
     * 检索一天的录像文件
     */
    public void searchRecordsForDay(Calendar calendar, long startTime, RecordInfo.RecordType type, boolean isshow) {
        //更新提示时间
        dateSelectLayout.getItemView(1002).setEnabled(DateUtils.isBeforeToday(calendar));


        // Without a presenter the screen cannot search, so it finishes. The next-day item (1002)
        // above is enabled only for dates before today.
        if (recordPresenter == null) {
            finish();
            return;
        }

        //更新时间
        recordPresenter.setCalendar(calendar);
        //更新文本日期显示
        String dateFormat = recordPresenter.getDateString();
        // Item 1003 is the date label; the same formatted string is also the search key.
        TextView dateText = ((TextView) dateSelectLayout.getItemView(1003));
        dateText.setText(dateFormat);

        recordPresenter.searchRecords(dateFormat, channel, startTime, type, isshow);
    }


    @Override
    public void onPtzStart(int windowId) {
        // Only window 0 is handled; sound, play, record and snapshot are disabled in all toolbars.
        if (windowId != getPlayWindowId()) {
            return;
        }
        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setPlayEnabled(false);
        controlBar.setButtonEnabled(false, "control_btn_record");
        controlBar.setButtonEnabled(false, "control_btn_pic");

        bottomToolBar.setButtonEnabled(false, "control_btn_pic");
        bottomToolBar.setButtonEnabled(false, "control_btn_sound");
        bottomToolBar.setButtonEnabled(false, "control_btn_record_play");
        bottomToolBar.setButtonEnabled(false, "control_btn_record");
    }

    @Override
    public void onPtzStop(int windowId) {
        if (windowId != getPlayWindowId()) {
            return;
        }
        // Only the sound indicators are re-synced; other buttons stay as onPtzStart left them.
        verticalToolBar.setSound(videoView.isSoundOn(windowId) ? 1 : 0);
        bottomToolBar.setButtonSelected(videoView.isSoundOn(windowId), "control_btn_sound");
    }

    @Override
    public void onTalkStart(int windowId) {
        // Selected window only. When the view reports recording, the record buttons are marked, a
        // toast shown and the start time stored on the window; otherwise this is handled as a
        // stop.
        if (windowId != videoView.getSelectedWinID()) {
            return;
        }
        if (videoView.isRecording(windowId)) {
            controlBar.setButtonSelected(true, "control_btn_record");
            bottomToolBar.setButtonSelected(true, "control_btn_record");
            showIconToast(videoView.getResources().getString(R.string.play_module_video_media_start_record), R.drawable.play_module_menu_record_hor_normal);
            recordStartMillis = System.currentTimeMillis();
            VideoLogger.log("record", "onRecordStateChanged: System.currentTimeMillis() == " + recordStartMillis);
            videoView.setProperty(windowId,
                    "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", recordStartMillis);

        } else {
            controlBar.setButtonSelected(false, "control_btn_record");
            bottomToolBar.setButtonSelected(false, "control_btn_record");

            // On stop the path and start time are read, the property first and the field second,
            // the files renamed, and the second returned path shown in the preview before its hide
            // is scheduled and the field cleared.
            String path = videoView.getStringProperty(windowId,  "lc.player.property.PLAYER_RECORD_PATH");
            Serializable startTime = videoView.getProperty(windowId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            Long recordStartMillisFinal = recordStartMillis;
            if (startTime != null) {
                recordStartMillisFinal = (Long) startTime;
            }
            VideoLogger.log("record", "onRecordStateChanged: System.currentTimeMillis() == " + recordStartMillisFinal);
            showShortOverlay();

            // A full-window view passes 5 to the preview; otherwise the window location is passed.
            int timeoutInMs = videoView.isFullWindow() ? 5 : videoView.getWindowLocation(windowId);
            String[] strs = renameRecordFiles(recordStartMillisFinal, path);
            if (thumbView != null)
                thumbView.show(strs[1], videoView, timeoutInMs);

            PlayUtils.scheduleThumbHide(getHandler());
            recordStartMillis = 0L;

        }
    }


    @Override
    public void onTalkStop(int windowId) {
        // The next record is fetched here and kept until onPlayFinished.
        nextRecord = prepareNextRecord(windowId, recordPresenter);
    }

    @Override
    public void onStopPlay(int windowId) {
        // The overlay is shown for every window; the rest only for the selected one. The snapshot
        // path is shown in the preview, a sound played and the file handed to the media scanner so
        // it appears in the gallery.
        showShortOverlay();
        if (windowId != videoView.getSelectedWinID()) {
            return;
        }
        String path = videoView.getStringProperty(windowId,  "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        int timeoutInMs = videoView.isFullWindow() ? 5 : videoView.getWindowLocation(windowId);
        if (thumbView != null)
            thumbView.show(path, videoView, timeoutInMs);

        getSoundPlayer().play(0, 0);

        MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
        PlayUtils.scheduleThumbHide(getHandler());
    }

    @Override
    public void onRecordStart(int windowId) {
        // Marks the current URL as loaded and enables controls; record and sound are enabled only
        // at speed 1.
        thumbLoadStates.put(currentRecord.getBackgroudThumbUrl(), false);
        controlBar.setButtonEnabled(true, "control_btn_pic");
        bottomToolBar.setButtonEnabled(true, "control_btn_pic");

        verticalToolBar.setPlayEnabled(true);
        bottomToolBar.setButtonEnabled(true, "control_btn_record_play");
        verticalToolBar.setRecordPlay(true);
        bottomToolBar.setButtonSelected(true, "control_btn_record_play");


        int speedIndex = videoView.getPlaySpeed(windowId);
        boolean isSingleSpeed = speedIndex == 1;
        // Re-applies the window's current speed.
        videoView.setPlaySpeed(windowId, speedIndex);
        controlBar.setButtonEnabled(isSingleSpeed, "control_btn_record");

        if (!MediaPlayFuncSupportUtils.isSoundSupported(
                (DHChannel) videoView.getProperty(windowId, "channelInfo"),
                (DHDevice) videoView.getProperty(windowId, "deviceInfo")
        )) {
            verticalToolBar.setSound(0);
            verticalToolBar.setSoundEnabled(false);
            bottomToolBar.setButtonSelected(false, "control_btn_sound");
            bottomToolBar.setButtonEnabled(false, "control_btn_sound");
        } else {
            verticalToolBar.setSound(videoView.isSoundOn(windowId) ? 1 : 0);
            verticalToolBar.setSoundEnabled(isSingleSpeed);
            bottomToolBar.setButtonSelected(videoView.isSoundOn(windowId), "control_btn_sound");
            bottomToolBar.setButtonEnabled(isSingleSpeed, "control_btn_sound");
        }

        bottomToolBar.setButtonEnabled(isSingleSpeed, "control_btn_record");

        String uuid = device.getDeviceId();
        CloudRecordCamera camera = (CloudRecordCamera) videoView.getCamera(windowId);
        if (camera != null) {
            String password = camera.getPassword();
            // A camera password different from the device ID is saved as the device key and the
            // presenter notified, so later cover loads find it.
            if (!TextUtils.equals(uuid, password)) {
                ProviderLocator.getDeviceKeyService().saveDeviceKey(uuid, password);
                if (recordPresenter != null)
                    recordPresenter.onPasswordChanged(uuid);
            }
        }


        ((CorridorPlaybackPresenter) videoController).setPlayTipVisible(getPlayWindowId(), false);
        // The play tip and password dialog are dismissed once playback has started.
        PlayUtils.hidePasswordDialog(getActivity(), windowId);
    }

    @Override
    public void onLiveStarted(int windowId) {
        // Reuses onPtzStart to disable the controls.
        onPtzStart(windowId);
    }

    @Override
    public void onLiveStartedInternal(int windowId) {
        // 101 makes the typed password load the cover rather than start playback.
        pendingPlayType = 101;
        showEncryptPasswordDialog(windowId, 0);
    }

    @Override
    public void onStopSensorInternal(int windowId) {

    }

    @Override
    public void onAudioChanged(int windowId) {
        // Routed to the same play and pause toggle as the toolbar.
        onToolBarPlayClick();
    }

    @Override
    public void onPlayStarted(int windowId) {
        onToolBarPlayClick();
    }

    void onToolBarPlayClick() {
        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onToolBarPlayClick ");
        // Acts on window 0's state: paused resumes, null, stopped or finished starts a fresh play
        // (type 102), playing pauses by user; loading and other states are ignored. isFirstPlay is
        // set in every case.
        isFirstPlay = true;
        final int windowId = getPlayWindowId();
        PlayState state = videoView.getPlayState(windowId);
        if (state == PlayState.PAUSE) {
            this.resumeOrPlay(windowId, true);
        } else if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            this.playCloudRecord(windowId, 102);
        } else if (state == PlayState.PLAYING) {
            videoView.pauseByUser(windowId);
        }
    }

    @Override
    public void onServiceClick(int windowId) {
        // The flag passed on is true only when windowId equals 101.
        ProviderLocator.getAppService().openCloudService(getActivity(), 101 == windowId);
    }

    @Override
    public void onToolBarClick(View btn, int controlCode) {
        // The timer is reset for any code. Codes: 9 play or pause, 13 speed, 3 sound, 2 full
        // screen, 1001 previous day, 1002 next day, 1003 calendar, 1004 record manager with a
        // debounce; other codes do nothing.
        PlayUtils.resetToolbarTimer(getHandler());
        if (controlCode == 9) {
            onToolBarPlayClick();
        } else if (controlCode == 13) {
            switchPlaySpeed();
        } else if (controlCode == 3) {
            toggleSound();
        } else if (controlCode == 2) {
            enterFullScreen();
        } else if (controlCode == 1001) {
            playPreviousDay();
        } else if (controlCode == 1002) {
            playNextDay();
        } else if (controlCode == 1003) {
            showRecordCalendar(calendar);
        } else if (controlCode == 1004) {
            if (ScreenUtils.isFastClick()) {
                return;
            }
            openRecordManager();
        }

    }

    @Override
    public void onBarTouchChanged(boolean touched, boolean moved) {
        // A touch or drag keeps the toolbar up by restarting its timer.
        if (touched || moved) {
            PlayUtils.resetToolbarTimer(getHandler());
        }
    }


    @Override
    public void markFirstPlay() {
        isFirstPlay = true;
    }



    @Override
    public void onBufferEnd(int windowId) {
        // Paused: any running recording stops and record controls are disabled. Playing: record is
        // enabled only at speed 1. Other states change nothing.
        PlayState state = PlayState.PAUSE;
        if (state == videoView.getPlayState(windowId)) {
            if (videoView.isRecording(windowId)) {
                videoView.stopRecord(windowId);
            }
            verticalToolBar.setRecordPlay(false);
            controlBar.setButtonEnabled(false, "control_btn_record");
            bottomToolBar.setButtonSelected(false, "control_btn_record_play");
            bottomToolBar.setButtonEnabled(false, "control_btn_record");

        } else if (PlayState.PLAYING == videoView.getPlayState(windowId)) {
            verticalToolBar.setRecordPlay(true);
            bottomToolBar.setButtonSelected(true, "control_btn_record_play");
            int speed = videoView.getPlaySpeed(windowId);
            controlBar.setButtonEnabled(speed == 1, "control_btn_record");
            bottomToolBar.setButtonEnabled(speed == 1, "control_btn_record");
        }
    }

    @Override
    public void onError(int windowId, String playId, int position) {
        // Only window 0 closes the password dialog on error.
        if (windowId != getPlayWindowId()){
            return;
        }

        PlayUtils.hidePasswordDialog(getActivity(), windowId);
    }

    @Override
    public void onRetry(int windowId) {
        showIconToast(videoView.getResources().getString(R.string.play_module_media_play_record_failed)
                , R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onPlayFinished(int windowId) {
        super.onPlayFinished(windowId);
        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onPlayFinished ");
        verticalToolBar.setPlayEnabled(true);
        verticalToolBar.setRecordPlay(false);
        bottomToolBar.setButtonEnabled(true, "control_btn_record_play");
        bottomToolBar.setButtonSelected(false, "control_btn_record_play");


        /*!
         * 有下一个录像时自动播放下一个录像
         */
        if (nextRecord == null) {
            CloudRecordCamera camera = (CloudRecordCamera) videoView.getCamera(getPlayWindowId());
            if (camera != null){
                camera.setStartTime(0);
            }
            return;
        }
        currentRecord = nextRecord;
        ((PlaybackPresenterImpl) getController())
                .playRecord(videoView, currentRecord);
    }

    @Override
    public void onPlayerTime(int windowId, long time) {
        // Windows without a camera are ignored. The camera start time is curTime minus the record
        // start time divided by 1000, cast to int: 5000 - 2,000,000/1000 = 3000; curTime 0 gives
        // 0.
        ChannelBase camera = videoView.getCamera(windowId);
        if (camera == null) {
            return;
        }
        boolean isCloudRecord = camera instanceof CloudRecordCamera;
        if (dateSeekBar != null) {
            long curTime = dateSeekBar.getCurTime();
            long startTime = curTime != 0L ? (int) (curTime - ((CloudRecordCamera) camera).getRecordStartTime() / 1000L) : 0L;
            ((CloudRecordCamera) camera).setStartTime((int) startTime);
        }
        if (recordPresenter != null) {
            // Progress and time text move only while the bar is not pressed, the window is playing
            // and the presenter allows it, so a drag is not overwritten. time is in seconds:
            // progress = time - start date ms/1000, and the text formats time*1000.
            if (dateSeekBar != null && !dateSeekBar.isPressed()
                    && videoView.getPlayState(windowId) == PlayState.PLAYING
                    && recordPresenter.canUpdateProgress(isCloudRecord)) {
                dateSeekBar.setProgress(time - dateSeekBar.getStartDate().getTime() / 1000L);
                if (timeText != null) {
                    timeText.setText(recordPresenter.formatTime(time * 1000L));
                }
            }
        }
    }

    @Override
    public void onPlayStop(int windowId) {
        showToastRes(R.string.play_module_media_play_capture_failed);
    }

    @Override
    public void onStreamReady(int windowId) {
        // Syncs the speed UI and stops any leftover recording. Sound is enabled only when playing
        // or paused at speed 1 with channel and device support; record only when playing at speed
        // 1.
        super.onStreamReady(windowId);

        int speed = videoView.getPlaySpeed(windowId);

        setPlaySpeedUi(speed);

        if (videoView.isRecording(windowId)) {
            videoView.stopRecord(windowId);
        }

        PlayState state = videoView.getPlayState(windowId);

        boolean soundEnable = (state == PlayState.PLAYING || state == PlayState.PAUSE)
                && (speed == 1)
                && MediaPlayFuncSupportUtils.isSoundSupported(
                (DHChannel) videoView.getProperty(windowId, "channelInfo"),
                (DHDevice) videoView.getProperty(windowId, "deviceInfo")
        );
        boolean snapEnable = state == PlayState.PLAYING && (speed == 1);
        verticalToolBar.setSoundEnabled(soundEnable);
        controlBar.setButtonEnabled(snapEnable, "control_btn_record");
        bottomToolBar.setButtonEnabled(soundEnable, "control_btn_sound");
        bottomToolBar.setButtonEnabled(snapEnable, "control_btn_record");

    }

    @Override
    public void onLoading(int windowId) {
        // Window 0 only: any recording stops and only the play toggle stays enabled.
        if (windowId != getPlayWindowId()){
            return;
        }
        if (videoView.isRecording(windowId)) {
            videoView.stopRecord(windowId);
        }
        verticalToolBar.setPlayEnabled(true);
        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setRecordPlay(false);
        bottomToolBar.setButtonEnabled(true, "control_btn_record_play");
        bottomToolBar.setButtonEnabled(false, "control_btn_sound");
        bottomToolBar.setButtonEnabled(false, "control_btn_record");
        bottomToolBar.setButtonEnabled(false, "control_btn_pic");
        bottomToolBar.setButtonSelected(false, "control_btn_record_play");
        bottomToolBar.setButtonSelected(false, "control_btn_record");
        controlBar.setButtonEnabled(false, "control_btn_pic");
        controlBar.setButtonEnabled(false, "control_btn_record");

    }

    /**
     * Needs an activity, channel and device. A calendar fragment already in root_layout is shown
     * again; otherwise one is added on the back stack, which onBackPressed pops.
     */
    public void showRecordCalendar(Calendar calendar) {
        if (getActivity() == null) {
            return;
        }

        DHChannel channel = this.channel;
        DHDevice deviceInfo = this.device;
        if(channel == null || deviceInfo == null){
            return;
        }

        FragmentManager fragmentM = getActivity().getSupportFragmentManager();
        if (fragmentM == null) {
            return;
        }

        int containerId = R.id.root_layout;
        RecordCalendarFragment calendarFragment = (RecordCalendarFragment) fragmentM.findFragmentById(containerId);

        Bundle data = new Bundle();
        data.putSerializable("calendar", calendar);
        data.putSerializable("TYPE", RecordInfo.RecordType.PublicCloud);

        boolean showalarmTag;
        // cloud_storage_not_open is true when the device has the CloudStorage ability and the
        // channel's storage status is notExist or expired; restricted devices get no video or
        // cloud-manage authority.
        showalarmTag = deviceInfo.hasAbility("CloudStorage") &&
                (DHChannel.StorageStatus.notExist.name().equals(this.channel.getStorageStrategyStatus()) ||
                        DHChannel.StorageStatus.expired.name().equals(this.channel.getStorageStrategyStatus()));
        data.putString("DEVICE_SNCODE", channel.getDeviceId());
        data.putString("CHANNEL_INDEX", channel.getChannelId());
        data.putString("CHANNEL_UUID", channel.getUuid());
        data.putBoolean("issharefrom", channel.isShared());


        data.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", deviceInfo.hasAbility("HeaderDetect"));
        data.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.localVideoRecord));

        if (MediaPlayFuncSupportUtils.isRestrictedDevice(deviceInfo)) {
            data.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            data.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            data.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.videoRecord));
            data.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.cloudRecordManage));
        }
        data.putBoolean("cloud_storage_not_open", showalarmTag);

        if (calendarFragment == null) {
            calendarFragment = RecordCalendarFragment.newInstance(data);
            fragmentM.beginTransaction()
                    .add(containerId, calendarFragment, RecordCalendarFragment.class.getSimpleName())
                    .setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit)
                    .addToBackStack(null)
                    .commit();
        } else {
            fragmentM.beginTransaction()
                    .show(calendarFragment).commit();
        }

        // The listener is set on every show. A date on or after the previous one passes -2, an
        // earlier one -1, and the calendar field is replaced by the selected object.
        calendarFragment.setDateSelectedListener(new RecordCalendarFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar tmpCalendar) {
                long previousTime = MediaCloudRecordSeekBarFragment.this.calendar.getTime().getTime();
                MediaCloudRecordSeekBarFragment.this.calendar = tmpCalendar;
                pausePlayback();
                refreshThumbnail();
                isFirstPlay = true;
                searchRecordsForDay(tmpCalendar, tmpCalendar.getTime().getTime() >= previousTime ? -2L : -1L, RecordInfo.RecordType.PublicCloud, true);
            }
        });
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // Dismiss hides the landscape controls; reset hides the thumbnail preview if it is
        // showing.
        switch (msg.what) {
            case MESSAGE_DELAY_DISMISS_TOOLBAR:
                hideLandscapeControls();
                break;
            case MESSAGE_DELAY_RESET_TOOLBAR:
                if (thumbView.isShowing()) {
                    thumbView.hide();
                }
                break;
        }
    }

    @Override
    public void onZoomChanged(int windowId, float rate, float offset) {
        // Each zoom change flips the landscape controls, and the speed UI is refreshed.
        if (toolBarVisible) {
            hideLandscapeControls();
        } else {
            showLandscapeControls();
        }
        setPlaySpeedUi(videoView.getPlaySpeed(windowId));
    }

    @Override
    protected void onNetworkDisconnected(String msg) {
        LCVideoView videoView = this.videoView;
        // Only a window that is not streaming is stopped and its cover reloaded.
        if (videoView != null && !videoView.isStreamPlaying(videoView.getSelectedWinID())) {
            videoView.stop(videoView.getSelectedWinID());
            refreshThumbnail();
        }

    }

    @Override
    protected void onNetworkConnected(String data, String name) {
        final LCVideoView videoView = this.videoView;
        if (videoView == null) {
            return;
        }
        final int windowId = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(windowId);
        // Paused resumes; any other non-null state except finished replays; null or finished does
        // nothing.
        if (state == PlayState.PAUSE) {
            resumeOrPlay(windowId, false);
        } else if (state != PlayState.FINISHED && state != null) {
            playRecordAt(windowId);
        }
    }


    void playRecordAt(int windowId) {
        playCloudRecord(windowId, 102);
    }

    private void layoutForOrientation(Configuration configuration) {
        if (!isAdded()) {
            return;
        }
        // Portrait fills the container; landscape takes three fifths of the width, e.g. 1920 px
        // gives 1152 px.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            fullLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            moveSeekBarTo(bottomToolBar.getDataSeekBar(), searchTimeBarLayout);
        } else {
            fullLayoutParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 5;
            fullLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            moveSeekBarTo(searchTimeBarLayout, bottomToolBar.getDataSeekBar());
        }
    }

    private String decryptSnCode(String sn, int encryptMode) {
        if (encryptMode == 0) {
            return sn;
        } else {
            return ProviderLocator.getDeviceKeyService().getDeviceKey(sn);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onActivityCreated ");
        // With a record it is played and the day searched (0 when first play, -1 otherwise).
        // Without one an empty cloud camera is added and the day searched with -1, which needs
        // device and channel set.
        if (currentRecord != null) {
            ((PlaybackPresenterImpl) getController())
                    .playRecord(videoView, currentRecord);
            searchRecordsForDay(calendar, isFirstPlay ? 0L : -1L, RecordInfo.RecordType.PublicCloud,true);
        } else {
            //设置CloudRecordCamera
            CloudRecordCamera cameraInfo = new CloudRecordCamera(device.getDeviceId(), channel.getChannelIdInterValue());
            videoView.addCamera(getPlayWindowId(), cameraInfo);
            searchRecordsForDay(calendar, -1L, RecordInfo.RecordType.PublicCloud, true);
        }
    }

    @Override
    public void onResume() {
        // Runs before super, with the same resume rules as onNetworkConnected.
        if (currentRecord != null) {
            int windowId = videoView.getSelectedWinID();
            PlayState state = videoView.getPlayState(windowId);
            if (state == PlayState.PAUSE) {
                resumeOrPlay(windowId, false);
            } else if (state != null && state != PlayState.FINISHED) {
                playRecordAt(windowId);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Playback is paused only when a record is loaded.
        if (currentRecord != null) {
            pausePlayback();
        }
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // Order: close the calendar, dismiss the playback dialog, leave landscape (unlocking
        // first), else finish the activity. Returns false only when not added.
        if (PlayUtils.isFragmentShown(getActivity(), RecordCalendarFragment.class.getSimpleName())) {
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }

            return true;
        }
        if (isInteractive()) {
            dismissPlaybackDialog();
            return true;
        }
        if (!isAdded()) {
            return false;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOrientationLocked()) {
                toggleLandscapeLock();
            }
            exitFullScreen();
            return true;
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Only a playing or paused window is stopped before the views go.
        PlayState state = videoView.getPlayState(getPlayWindowId());
        if (state == PlayState.PLAYING || state == PlayState.PAUSE) {
            videoView.stop(getPlayWindowId());
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (recordPresenter != null) {
            recordPresenter.release();
            recordPresenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // fullScreen follows the new orientation; controls and preview are hidden after the
        // relayout.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientation(newConfig);
        hideLandscapeControls();
        thumbView.hide();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onActivityResult ");

        // A result arriving too fast is dropped, and super is not called then.
        if (ScreenUtils.isFastOperation()) {
            return;
        }

        // When the record manager returns, setup re-runs only if the window is not playing or
        // paused.
        if (requestCode == REQUEST_CODE) {
            final int windowId = getPlayWindowId();
            PlayState state = videoView.getPlayState(windowId);
            if (PlayState.PAUSE != state && PlayState.PLAYING != state) {
                onAddCameraSuccess(getPlayWindowId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddCameraSuccess(int windowId) {

        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "onAddCameraSuccess ");

        // With no record the UI shows the empty state and nothing is configured.
        if (currentRecord == null) {
            resetPlaybackUi(getPlayWindowId());
            return;
        }

        setPlaySpeedUi(videoView.getPlaySpeed(windowId));

        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setPlayEnabled(true);
        controlBar.setButtonEnabled(false, "control_btn_pic");
        controlBar.setButtonEnabled(false, "control_btn_record");
        controlBar.setButtonSelected(false, "control_btn_record");
        bottomToolBar.setButtonEnabled(false, "control_btn_sound");
        bottomToolBar.setButtonEnabled(true, "control_btn_record_play");
        bottomToolBar.setButtonEnabled(false, "control_btn_record");
        bottomToolBar.setButtonEnabled(false, "control_btn_pic");
        bottomToolBar.setButtonSelected(false, "control_btn_record");

        // Mode 1 uses the stored device key (empty when none), mode 0 the serial itself, and any
        // other mode an empty key.
        String key = "";
        if (currentRecord.getEncryptMode() == 1) {
            String deviceKey = ProviderLocator.getDeviceKeyService().getDeviceKey(currentRecord.getDeviceSnCode());
            if (!TextUtils.isEmpty(deviceKey)) {
                key = deviceKey;
            }
        } else if (currentRecord.getEncryptMode() == 0) {
            key = currentRecord.getDeviceSnCode();
        }
        videoView.setPassword(windowId, key);
        videoView.setProperty(getPlayWindowId(), "deviceInfo", device);

        videoView.setProperty(getPlayWindowId(), "channelInfo", channel);
        // The starting speed is applied once: 4 for record type -2, then back to 1.
        if (playSpeed != 1) {
            videoView.setPlaySpeed(windowId,playSpeed);
            playSpeed = 1;
        }

        // While a next record is chained the cover is kept; otherwise it is marked loaded and
        // reloaded.
        if (!videoView.getBooleanProperty(windowId, "PLAY_NEXT_RECORD")) {
            if (currentRecord != null) {
                thumbLoadStates.put(currentRecord.getBackgroudThumbUrl(), false);
            }
            ((PlaybackPresenter) videoController).hideLoading(getPlayWindowId());
            loadThumbnail();
        }

        // First play starts at once. Otherwise a record other than the original is selected,
        // isFirstPlay set, and for record type -2 playback started.
        if (isFirstPlay) {
            onToolBarPlayClick();
        } else {
            //如果跟原先的录像不一致，重新检索
            if (originalRecord == null || currentRecord.getId() != originalRecord.getId()) {
                isFirstPlay = true;
                if (recordPresenter != null)
                    recordPresenter.selectRecord(currentRecord);
                if (recordTypeArg != null && recordTypeArg == -2) {
                    onToolBarPlayClick();
                }
            }
        }
    }

    @Override
    public void searchRecordForOneDayEnd() {
        LogUtils.logJoined("cacheLog", "_", getClass().getSimpleName(), Thread.currentThread().getId(), "searchRecordForOneDayEnd ");
        // For record type -2 the original record starts once the day's search ends; the current
        // record is always re-selected.
        if (recordTypeArg != null && recordTypeArg == -2) {
            if (currentRecord != null && originalRecord != null && currentRecord.getId() == originalRecord.getId()) {
                onToolBarPlayClick();
            }
        }
        recordPresenter.selectRecord(currentRecord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(CloudStorageOpenedEvent event) {
        if (videoView != null) {
            final int windowId = videoView.getSelectedWinID();
            if (channel != null) {
                // Re-searches only when the stored channel's status moves from notExist or expired
                // to something else, adopting the reloaded channel; exceptions are printed and
                // ignored.
                boolean showalarmTag    = DHChannel.StorageStatus.notExist.name().equals(channel.getStorageStrategyStatus()) || DHChannel.StorageStatus.expired.name().equals(channel.getStorageStrategyStatus());
                try {
                    DHChannel channelInfoNew = ProviderLocator.getDeviceService().getChannel(channel.getDeviceId(), channel.getChannelId());
                    boolean showalarmTag2 = channelInfoNew != null
                            && (DHChannel.StorageStatus.notExist.name().equals(channelInfoNew.getStorageStrategyStatus()) || DHChannel.StorageStatus.expired.name().equals(channelInfoNew.getStorageStrategyStatus()));
                    if (channelInfoNew != null && showalarmTag && !showalarmTag2) {
                        videoView.setProperty(windowId, "channelInfo", channelInfoNew);
                        this.channel = channelInfoNew;
                        searchRecordsForDay(calendar, 0L, RecordInfo.RecordType.PublicCloud,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs an activity, channel and device; reports the opening to the stat service, builds the
     * same authority flags as the calendar plus IS_DEFAULT_SHOW_CLOUD, and launches with
     * REQUEST_CODE so the result reaches onActivityResult.
     */
    public void openRecordManager() {
        if (getActivity() == null) {
            return;
        }
        DHChannel channel = this.channel;
        DHDevice deviceInfo = this.device;
        if(channel == null || deviceInfo == null){
            return;
        }
        ProviderLocator.getStatService().onOpenRecordManager();
        boolean showAlarmTag = deviceInfo.hasAbility("CloudStorage") &&
                (DHChannel.StorageStatus.notExist.name().equals(this.channel.getStorageStrategyStatus()) ||
                        DHChannel.StorageStatus.expired.name().equals(this.channel.getStorageStrategyStatus()));

        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", channel.getDeviceId());
        bundle.putString("CHANNEL_INDEX", channel.getChannelId());

        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.localVideoRecord));

        if (MediaPlayFuncSupportUtils.isRestrictedDevice(deviceInfo)) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.videoRecord));
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.cloudRecordManage));
        }

        bundle.putString("CHANNEL_UUID", channel.getUuid());
        bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", deviceInfo.hasAbility("HeaderDetect"));
        bundle.putBoolean("issharefrom", channel.isShared());
        bundle.putBoolean("cloud_storage_not_open", showAlarmTag);
        bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", true);

        bundle.putInt("request_code", REQUEST_CODE);

        ARouter.getInstance().build("/playModule/activity/RecordManagerActivity")
               .with(bundle)
                .navigation(getActivity(), bundle.getInt("request_code"));
    }
}
