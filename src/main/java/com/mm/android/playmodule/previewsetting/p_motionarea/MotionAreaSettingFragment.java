/*
 * Hosts a landscape live preview of one device channel with a grid editor on top for marking
 * motion-detection areas. The fragment builds a MotionDetectPresenter from its arguments and binds
 * the video view to a TitleBarPresenterImpl controller. It then reacts to player callbacks. When
 * onRecordStart reports playback of window 0, it saves the channel password and loads any mask
 * grid cached on the video view into the editor. The editor and its save, clear, reverse and wipe
 * buttons show only while that window is playing, and loading or message 12292 hides them again.
 * Edits enable the save button, and onPause caches the current grid on the video view so the next
 * playback start restores it.
 */
package com.mm.android.playmodule.previewsetting.p_motionarea;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;


import common.global.context.env.AppContextProvider;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerPresenter;
import com.lorreno.videoview.command.DeviceChannelCommand;
import com.lorreno.videoview.command.PasswordCommand;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.controller.MediaControlView;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.lorreno.videoview.VideoController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.presenter.LinkageView;
import com.mm.android.playmodule.presenter.PlayPresenter;
import com.mm.android.playmodule.previewsetting.presenter.MotionDetectPresenter;
import com.mm.android.playmodule.previewsetting.view.MotionAreaView2;
import com.mm.android.playmodule.previewsetting.view.PreviewSettingView;
import com.mm.android.playmodule.previewsetting.views.MotionAreaView;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.view.PlaybackPresenter;
import com.mm.android.playmodule.view.TitleBarPresenterImpl;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The class is generic in the view type T, but initPresenter always assigns a
 * MotionDetectPresenter cast to T, and every read of presenter here casts it to
 * PreviewSettingView.
 */
public class MotionAreaSettingFragment<T extends PreviewSettingView> extends MediaPlayBaseFragment<T> implements MotionAreaView2, View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, LinkageView, MotionAreaView.MotionAreaChangedListener {

    /**
     * The ids are stored under "channel_id" and "device_id", and initViews hands this same bundle
     * to the presenter's restoreState.
     */
    public static MotionAreaSettingFragment newInstance(String deviceId, String channelId) {
        MotionAreaSettingFragment motionAreaSettingFragment = new MotionAreaSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("device_id", deviceId);
        motionAreaSettingFragment.setArguments(bundle);
        return motionAreaSettingFragment;
    }

    /**
     * The guide overlay shown over the editor until the current user confirms it once.
     */
    private RelativeLayout guideLayout;
    private TextView guideConfirmView;

    protected Button saveButton;
    protected TextView clearButton;
    protected TextView reverseButton;
    protected TextView wipeButton;
    protected MotionAreaView motionAreaView;
    /**
     * Holds the dialog most recently built by showAlertDialog and is replaced on each call.
     */
    private LCAlertDialog alertDialog;

    /**
     * Gates onClick: while false, every click is ignored, including back and guide confirm.
     */
    protected boolean motionEnabled = true;


    @Override
    public void clearMotionArea() {
        // Shows a one-button notice whose button only logs, and it leaves motionAreaView and its
        // areas untouched.
        showAlertDialog(getString(R.string.common_notice), getString(R.string.device_low_batter_mode), getString(R.string.common_i_know), true, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog lcAlertDialog, int button, boolean isChecked) {
                LogUtils.log("225650", "showLCAlertDialog()");
            }
        });

    }

    /**
     * 弹出告警提示框
     *
     * @param title             标题
     * @param leftTxt           提示内容
     * @param rightTxt          右边按钮字符
     * @param isSingleButton    未使用
     * @param rightButtonLister 右边按钮监听器
     */
    protected void showAlertDialog(String title, String leftTxt, String rightTxt, boolean isSingleButton, LCAlertDialog.AlertButtonListener rightButtonLister) {

        // The isSingleButton argument is never read; only a right button is set, so the dialog
        // always has one button.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitle3(title);
        builder.setMessage(leftTxt);
        builder.setRightButton(rightTxt, rightButtonLister);
        alertDialog = builder.create();
        // Shown through the activity's fragment manager with an empty tag, whereas the exit and
        // clear dialogs use the child fragment manager.
        alertDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onRecordStart(int windowIndex) {
        ChannelBase channel = videoView.getChannel(windowIndex);
        if (null != channel) {
            // The same channel object is cast to both DeviceChannelCommand and PasswordCommand, so
            // channels reaching this point must implement both or a ClassCastException is thrown.
            DeviceChannelCommand channelCommand = (DeviceChannelCommand) channel;
            PasswordCommand passwordCommand = (PasswordCommand) channel;
            ProviderLocator.deviceProvider().saveDevicePassword(channelCommand.getDeviceSn(), passwordCommand.getPassword(), false);
        }
        // Marks the window as playable and closes any dialog attached to it before restoring the
        // editor.
        videoView.setProperty(windowIndex, "lc.player.property.CAN_PLAY", true);
        PlayUtils.dismissWindowDialog(getActivity(), windowIndex);
        // "motionRegion" holds the grid cached by setMotionMasks or onPause. When it is absent,
        // the editor stays hidden and the presenter is asked to refresh.
        byte[][] maskDatas = (byte[][]) videoView.getExtra(windowIndex, "motionRegion");
        if (null != maskDatas) {
            setMotionMasks(maskDatas);
        } else {
            hideMotionViews();
            ((PreviewSettingView) presenter).refreshView();
        }
    }

    @Override
    public void setMotionMasks(byte[][] masks) {
        // A null grid is ignored, so the previous grid and visibility are kept.
        if (null == masks) {
            return;
        }
        // The grid is cached before the editor is updated so that a later onRecordStart can
        // restore it.
        videoView.putExtra(getWindowIndex(), "motionRegion", masks);
        // Rows come from masks.length and columns from masks[0].length, so masks needs at least
        // one row; for example, 18 rows of 22 bytes gives an 18 by 22 grid.
        motionAreaView.setGridSize(masks.length, masks[0].length);
        motionAreaView.setAreas(masks);
        // The editor and buttons appear only while window 0 is PLAYING. Otherwise they stay hidden
        // until onRecordStart calls back here with the cached grid.
        if (videoView.getPlayState(getWindowIndex()) == PlayState.PLAYING) {
            motionAreaView.setVisibility(View.VISIBLE);
            ScreenUtils.setVisibility(View.VISIBLE, saveButton, clearButton, reverseButton, wipeButton);
            if (OemConfigManager.getInstance().isGuideEnabled()) {
                // The guide appears only when the OEM config enables guides and this user has not
                // yet saved the guide flag.
                guideLayout.setVisibility(isGuideShown("MOTION_AREA_GUIDE_TIP_FLAG") ? View.GONE : View.VISIBLE);
            }
        } else {
            hideMotionViews();
        }
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        // Only the camera-close broadcast is handled. A broadcast without extras is dropped, and
        // otherwise the closed flag and device serial go to the controller.
        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (null == intent.getExtras()) {
                return;
            }
            boolean closed = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sn = intent.getStringExtra("sncode");
            ((PlayPresenter) getController()).onCameraCloseStateChanged(videoView, getHandler(), ((PreviewSettingView) presenter).getChannel(), sn, closed);
        }
    }

    @Override
    protected CommonTitle findTitle(View contentView) {
        // This screen has no title bar, so null is returned.
        return null;
    }

    @Override
    protected LCVideoView findVideoView(View contentView) {
        return (LCVideoView) contentView.findViewById(R.id.motion_area_setting_play_view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params come from the layout file alone.
        return inflater.inflate(R.layout.fragment_motion_area_setting, null);
    }

    @Override
    protected void initViews() {
        // The presenter must exist before restoreState receives the fragment arguments.
        initPresenter();
        ((PreviewSettingView) presenter).restoreState(this.getArguments());
    }

    @Override
    public void onAudioChanged(int windowIndex) {
        ((PlayPresenter) getController()).checkPlay(videoView, true, this);
    }

    @Override
    public void onFullScreenChanged(int windowIndex, boolean isFullScreen) {
        // The full-screen flag is written into the RTSP_AUTH_FAILED player property. It is also
        // passed on with the encrypt key derived from the device id.
        videoView.setProperty(windowIndex, "lc.player.property.RTSP_AUTH_FAILED", isFullScreen);
        PlayUtils.showEncryptDialog(getActivity(), windowIndex, PlayUtils.getEncryptKey(((PreviewSettingView) presenter).getDevice().getDeviceId()), isFullScreen);
    }

    @Override
    public void onRecordStop(int windowIndex) {
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // Message 12291 carries the window index in arg1 and a String in obj. Linkage open is
        // always handled, but replay happens only if the window needs it and obj is not the
        // camera-open notice.
        if (msg.what == 12291) {
            int windowIndex = msg.arg1;
            boolean isCameraOpenNotify = "RECEIVE_CAMERA_OPEN_NOTIFY".equals((String) msg.obj);
            // 摄像头打开通知不触发重新播放
            boolean needPlay = videoView.needsReplay(windowIndex) && !isCameraOpenNotify;
            ((PlayPresenter) getController()).handleLinkageOpen(videoView);
            if (needPlay) {
                onPlayStarted(windowIndex);
            }
        } else if (msg.what == 12292) {
            // Message 12292 only hides the editor and buttons.
            hideMotionViews();
        }
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        // Cell window layouts are not all refreshed, because this screen uses a single window.
        videoView.setNeedRefreshAllCellWindowLayout(false);
        ((PlayPresenter) getController()).bindVideoView(videoView, this, true, true);
    }

    @Override
    public void onSpeedChanged(int newSpeed) {
        // The base class handles the speed first, then the controller updates the play state with
        // it.
        super.onSpeedChanged(newSpeed);
        ((PlayPresenter) getController()).updatePlayState(this, newSpeed, true);
    }

    public void initPresenter() {
        presenter = (T) new MotionDetectPresenter<MotionAreaView2, com.mm.android.playmodule.previewsetting.model.AiDetectionModel>(this);
    }

    /**
     * Only one window is used, so every per-window call on videoView here targets index 0.
     */
    public int getWindowIndex() {
        return 0;
    }

    @Override
    protected void initViewEvents(View contentView) {
        // Views are bound before refreshView so presenter callbacks such as setMotionMasks find
        // them in place.
        bindViews(contentView);
        ((PreviewSettingView) presenter).refreshView();
    }

    private void bindViews(View contentView) {
        motionAreaView = contentView.findViewById(R.id.motion_area_setting_motion_area_view);
        motionAreaView.setDraggingAnimation(false);
        motionAreaView.setMotionAreaChangedListener(this);
        contentView.findViewById(R.id.motion_area_setting_back_btn).setOnClickListener(this);
        saveButton = contentView.findViewById(R.id.motion_area_setting_save_btn);
        saveButton.setOnClickListener(this);
        // Save stays disabled until an edit, reverse or clear enables it.
        ScreenUtils.setEnabled(false, saveButton);
        clearButton = contentView.findViewById(R.id.motion_area_setting_clear_btn);
        clearButton.setOnClickListener(this);
        reverseButton = contentView.findViewById(R.id.motion_area_setting_reverse_btn);
        reverseButton.setOnClickListener(this);
        wipeButton = contentView.findViewById(R.id.motion_area_setting_wipe_btn);
        wipeButton.setOnClickListener(this);
        guideLayout = contentView.findViewById(R.id.motion_area_guide_rl);
        guideConfirmView = contentView.findViewById(R.id.guide_confirm);
        guideLayout.setOnClickListener(this);
        guideConfirmView.setOnClickListener(this);
        // Everything starts hidden until playback reaches PLAYING.
        hideMotionViews();
    }

    @Override
    public void cancel() {
        // Called when the password dialog is cancelled; it closes any open play dialog.
        PlayUtils.dismissDialog(getActivity());
    }

    @Override
    public void onPasswordInput(int windowIndex, String password) {
        ((PlayPresenter) getController()).playWithPassword(videoView, windowIndex, ((PreviewSettingView) presenter).getDevice(), ((PreviewSettingView) presenter).getChannel(), password);
    }

    @Override
    protected VideoController createVideoController(LCVideoView videoView) {
        // The controller is built with the control bar hidden and gestures disabled.
        return new MediaControlView(videoView, this, null, new PlayerViewBuilder.Builder().showControlBar(false).enableGesture(false).setActivity(getActivity()).build());
    }

    @Override
    protected PlayPresenter createController() {
        return new TitleBarPresenterImpl(this, this.getClass().getSimpleName());
    }

    @Override
    public void hideLoading() {
        // Despite the name, this finishes the host activity when one is attached. Back and the
        // exit dialog's right button use it to leave the screen.
        if (null != getActivity()) {
            getActivity().finish();
        }
    }

    /**
     * 弹出退出设置的确认弹出框
     */
    private void showExitDialog() {
        // Cancel has no listener and simply closes the dialog, while the right button finishes the
        // activity.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitle3(getString(R.string.device_manager_settings_not_save)).setLeftButtonRes(R.string.common_cancel, null).setRightButton(getString(R.string.device_manager_exit), new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int buttonType, boolean isChecked) {
                hideLoading();
            }
        }).create().show(getChildFragmentManager(), null);
    }

    private void showClearDialog() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitle3(getString(R.string.media_play_motion_area_clear_tip)).setLeftButtonRes(R.string.common_cancel, null).setRightButton(getString(R.string.common_clear), new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int buttonType, boolean isChecked) {
                // Empties every grid cell and enables save, since the grid now differs from the
                // loaded one.
                motionAreaView.clearAreas();
                ScreenUtils.setEnabled(true, saveButton);
            }
        }).create().show(getChildFragmentManager(), null);

    }

    @Override
    public void setMotionEnabled(boolean enabled) {
        motionEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        // While motion editing is disabled, every button on this screen, back included, does
        // nothing.
        if (!motionEnabled) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.motion_area_setting_back_btn) {
            // Back asks for confirmation when the presenter reports a link, and otherwise leaves
            // at once.
            if (((PreviewSettingView) presenter).isLinked()) {
                showExitDialog();
            } else {
                hideLoading();
            }
        } else if (vId == R.id.motion_area_setting_save_btn) {
            ((PreviewSettingView) presenter).showError();
        } else if (vId == R.id.motion_area_setting_clear_btn) {
            showClearDialog();
        } else if (vId == R.id.motion_area_setting_reverse_btn) {
            // Inverts every cell and enables save.
            motionAreaView.reverseAreas();
            ScreenUtils.setEnabled(true, saveButton);
        } else if (vId == R.id.motion_area_setting_wipe_btn) {
            // Each tap toggles the selection. Selected means eraser mode 1 with the highlighted
            // icon, and a second tap returns to mode 0.
            v.setSelected(!v.isSelected());
            wipeButton.setCompoundDrawablesWithIntrinsicBounds(0, v.isSelected() ? R.drawable.motionds_btn_easer_h : R.drawable.motionds_btn_easer, 0, 0);
            motionAreaView.setMode(v.isSelected() ? 1 : 0);
        } else if (vId == R.id.guide_confirm) {
            // Stored per user, so the guide never shows again for this account.
            saveGuideFlag("MOTION_AREA_GUIDE_TIP_FLAG");
            guideLayout.setVisibility(View.GONE);
        }
    }

    public void hideMotionViews() {
        // Hides the editor together with all four edit buttons so they never show apart.
        motionAreaView.setVisibility(View.GONE);
        ScreenUtils.setVisibility(View.GONE, saveButton, clearButton, reverseButton, wipeButton);
    }

    @Override
    public void onLiveStarted(int windowIndex) {
        ((PlayPresenter) getController()).updatePlayState(this, windowIndex, false);
    }

    @Override
    public void onPause2(int windowIndex) {
        // A pause callback from the player restarts the live preview.
        startPreview();
    }

    @Override
    public void onLoading(int windowIndex) {
        hideMotionViews();
    }

    @Override
    protected void onNetworkDisconnected(String err) {
        ((PlayPresenter) getController()).handleNetworkDisconnected(videoView, err);
    }

    @Override
    protected void onNetworkConnected(String preNetState, String netState) {
        ((PlayPresenter) getController()).checkPlay(videoView, false, this);
    }

    @Override
    public void onError(int windowIndex, String errorCode, int windowType) {
        PlayUtils.dismissWindowDialog(getActivity(), windowIndex);
    }

    @Override
    public void onErrorMessage(int windowIndex, String message) {
        super.onErrorMessage(windowIndex, message);
        ((PlayPresenter) getController()).handleErrorMessage(videoView, windowIndex, getHandler(), ((PreviewSettingView) presenter).getChannel(), message);
    }

    private void startPreview() {
        // Playback starts only when the presenter has both a device and a channel; otherwise
        // nothing happens.
        if (null != ((PreviewSettingView) presenter).getDevice() && null != ((PreviewSettingView) presenter).getChannel()) {
            ((PlayPresenter) getController()).startPlay(((PreviewSettingView) presenter).getChannel(), ((PreviewSettingView) presenter).getDevice(), videoView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sensor is stopped and landscape is forced before the controller is initialized and
        // asked to prepare play.
        onStopSensor();
        ScreenUtils.applyWindowSettings(getActivity());
        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ((PlayPresenter) getController()).initialize();
        ((PlayPresenter) getController()).preparePlay(((PreviewSettingView) presenter).getChannel(), ((PreviewSettingView) presenter).getDevice(), videoView);
    }

    @Override
    public boolean onBackPressed() {
        // handleBack runs first, and the base class sees the press only when handleBack returns
        // false.
        return handleBack() || super.onBackPressed();
    }

    public void saveGuideFlag(String flag) {
        // The key is the flag plus the user id, for example "MOTION_AREA_GUIDE_TIP_FLAG" with user
        // id 42 gives "MOTION_AREA_GUIDE_TIP_FLAG42".
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putBoolean(flag + ProviderLocator.accountProvider().getUserId(), true);
    }

    public boolean isGuideShown(String flag) {
        PreferenceHelper mPreferenceHp = PreferenceHelper.getInstance(AppContextProvider.getContext());
        // A missing preference helper counts as not shown, so the guide would appear.
        return mPreferenceHp != null && mPreferenceHp.getBoolean(flag + ProviderLocator.accountProvider().getUserId());
    }

    public boolean handleBack() {
        // Open play dialogs are closed first, and one back press does only that.
        if (PlayUtils.isDialogShowing(getActivity())) {
            PlayUtils.dismissDialog(getActivity());
            return true;
        }
        // Exit confirmation applies only while the editor is visible and linked, and any other
        // case passes back to the base class.
        if (motionAreaView.getVisibility() == View.VISIBLE && ((PreviewSettingView) presenter).isLinked()) {
            showExitDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Play dialogs are dismissed while the activity is still attached, before the base
        // teardown.
        PlayUtils.dismissDialog(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback stops and the current grid is cached under "motionRegion", so the next
        // onRecordStart restores these edits rather than the first loaded grid.
        videoView.stop(getWindowIndex());
        videoView.putExtra(getWindowIndex(), "motionRegion", motionAreaView.getAreas());
        super.onPause();
    }

    @Override
    public void onResume() {
        ((PlayPresenter) getController()).checkPlay(videoView, false, this);
        super.onResume();
    }

    @Override
    public byte[][] getMotionMasks() {
        // Returns the editor's current grid, including unsaved edits.
        return motionAreaView.getAreas();
    }

    @Override
    protected IntentFilter createActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Only the camera-close action is registered, and onActionReceived checks for it.
        intentFilter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return intentFilter;
    }

    @Override
    public PlayerPresenter getPlayerHelper() {
        return getVideoController();
    }

    @Override
    public void onPlayStarted(int windowIndex) {
        // Play start is routed through onAudioChanged, which has the controller re-check playback
        // with its flag set to true.
        onAudioChanged(windowIndex);
    }

    @Override
    public void onMotionAreaChanged(byte[][] currentAreas) {
        // Any change made by hand in the editor enables save, and the changed grid itself is not
        // used here.
        ScreenUtils.setEnabled(true, saveButton);
    }
}
