/*
 * Serves as the base screen for video playback on an LCVideoView. It holds the video controller,
 * title bar, capture sound, screen wake lock, orientation sensor and a short shade dialog, and
 * leaves the layout, controller creation, UI messages and network reactions to subclasses.
 * onCreate builds the UI handler and the optional record playback controller and presenter.
 * onCreateView then finds the title and video view through overridable hooks and builds the video
 * controller. onResume and onPause take and drop the wake lock, and onDestroyView and onDestroy
 * tear the rest down in turn. Orientation requests, recording and snapshots all pass through gate
 * checks on view validity, the disable flag, the orientation lock and free storage.
 */
package com.mm.android.playmodule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import base.global.common.env.AppContextHolder;

import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.videoview.BaseVideoController;
import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.CoverViewAdapter;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayerListener;
import com.lorreno.videoview.SnapshotParam;
import com.lorreno.videoview.VideoController;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.RecordCommand;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.eventbus.event.CellularDownloadEvent;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.session.SessionManager;
import com.mm.android.mobilecommon.thread.ThreadPool;
import com.mm.android.mobilecommon.utils.ErrorTipUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PageTracker;
import com.mm.android.mobilecommon.utils.PlayErrorUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StorageUtils;
import com.mm.android.mobilecommon.utils.UrlUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.controller.MediaPlayController;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.handler.ActivityHandler;
import com.mm.android.playmodule.liveplaybackmix.bean.IntHolder;
import com.mm.android.playmodule.presenter.LifecycleListener;
import com.mm.android.playmodule.presenter.OrientationCallback;
import com.mm.android.playmodule.presenter.OrientationDetector;
import com.mm.android.playmodule.presenter.RotationSettingObserver;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.SoundPlayer;
import com.mm.android.playmodule.utils.TimeStatistics;
import com.mm.android.playmodule.view.PlaybackPresenter;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic in the presenter type T; the base only calls presenter.onDestroy() in onDestroyView, so
 * a subclass that sets presenter gets it torn down with the view.
 */
public abstract class MediaPlayBaseFragment<T extends BasePresenter> extends BaseFragment implements CommonTitle.OnTitleClickListener,
        MediaPlayController.PlayListener, PlayerListener, OrientationCallback, MvpView, RotationSettingObserver.Listener {
    /**
     * The short overlay from showShadeDialog; it is dismissed by handler message 257 after its
     * duration, or directly in onDestroy.
     */
    private Dialog shadeDialog;
    protected T presenter;
    private RotationSettingObserver rotationSettingObserver;
    private View rootView;
    protected LCVideoView videoView;
    protected CommonTitle commonTitle;
    private PowerManager.WakeLock wakeLock;
    private SoundPlayer soundPlayer;
    /**
     * When true, changeOrientation ignores every request, so neither the sensor nor the landscape
     * and portrait switches rotate the screen.
     */
    private boolean fixedOrientation;
    private OrientationDetector orientationDetector;
    private Handler handler;
    protected VideoController videoController;
    protected PermissionHelper permissionHelper;
    private PlaybackPresenter playbackPresenter;
    protected PlaybackController controller;
    /**
     * Chooses the shade dialog style (full-screen or no-title) and which way toggleFullScreen
     * goes.
     */
    protected boolean fullScreen;
    /**
     * Set in onDestroyView and never reset; canShowDialog, isActive and isViewActive all return
     * false from then on.
     */
    protected boolean destroyed = false;
    /**
     * Once set, startOrientationListen, stopOrientationListen and changeOrientation do nothing
     * until enableOrientationListen clears it.
     */
    private boolean orientationListenDisabled = false;
    /**
     * Set to null in onDestroy after every listener is told, so a later addLifecycleListener adds
     * nothing.
     */
    private ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();

    /**
     * Private and called only from onCreate with the result of createPlaybackPresenter, which is
     * null by default. A null entry is still added to the list, but it is skipped here and in
     * onDestroy.
     */
    private void addLifecycleListener(LifecycleListener listener) {
        ArrayList<LifecycleListener> listeners = this.lifecycleListeners;
        if (listeners != null) {
            listeners.add(listener);
            // The loop covers the whole list, earlier entries included; with the single call in
            // onCreate, each listener is told onCreate once.
            for (LifecycleListener item : this.lifecycleListeners) {
                if (item != null) {
                    item.onCreate();
                }
            }
        }
    }

    /**
     * Reads the system auto-rotate setting (Settings.System "accelerometer_rotation"), where 1
     * means on. If the setting is missing, the exception is caught and 0 is returned, so the
     * sensor is then treated as off.
     */
    private int getAutoRotateSetting(Context context) {
        int status;
        try {
            status = Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            status = 0;
        }
        LogUtils.info("225650", "status" + status);
        return status;
    }

    /**
     * The detector is built lazily on first use and set back to null in onDestroyView, so a later
     * call builds a fresh one.
     */
    private void updateOrientationListener() {
        if (orientationDetector == null) {
            orientationDetector = new OrientationDetector(AppContextHolder.getContext(), 3);
        }
        // Follow the sensor only while the system auto-rotate setting is on
        if (orientationDetector.canDetectOrientation() && getAutoRotateSetting(getContext()) == 1) {
            orientationDetector.enable();
        } else {
            orientationDetector.disable();
        }
    }

    private boolean isOrientationListenDisabled() {
        return orientationListenDisabled;
    }

    /**
     * The fragment must be attached, since the dialog needs the activity. A shade still showing is
     * dismissed first, so at most one is on screen. With useBackground false, the colour and alpha
     * arguments are ignored.
     */
    private void showShadeDialog(boolean useBackground, float alpha, int colorId, long duration) {
        if (!isAdded()) {
            return;
        }
        Dialog dialog = shadeDialog;
        if (dialog != null && dialog.isShowing()) {
            shadeDialog.dismiss();
            shadeDialog = null;
        }
        if (fullScreen) {
            shadeDialog = new Dialog(getActivity(), R.style.mobile_common_Dialog_Fullscreen);
        } else {
            shadeDialog = new Dialog(getActivity(), R.style.mobile_common_Dialog_No_Title);
        }
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE; the view is inflated without a
        // parent because the dialog owns it.
        View view = ((LayoutInflater) getActivity().getSystemService("layout_inflater"))
                .inflate(R.layout.play_module_dialog_layout, null, false);
        if (useBackground) {
            view.setBackgroundColor(getResources().getColor(colorId));
            view.setAlpha(alpha);
        }
        shadeDialog.setContentView(view);
        if (shadeDialog.getWindow() != null) {
            shadeDialog.getWindow().setWindowAnimations(R.style.mobile_common_shade_alpha);
        }
        shadeDialog.show();
        // 257 dismisses the shade dialog in the handler
        handler.sendEmptyMessageDelayed(257, duration);
    }

    /**
     * Unlike stopOrientationListen, this ignores the disable flag and view validity, which is why
     * onDestroyView calls it directly.
     */
    private void disableOrientationListener() {
        OrientationEventListener detector = this.orientationDetector;
        if (detector != null) {
            detector.disable();
        }
    }

    /** The record playback's controller when the screen has one (createController), else the video controller. */
    @Override
    public BaseVideoController getController() {
        return controller != null ? controller : getVideoController();
    }

    /**
     * Requests portrait only when the current configuration is landscape, so a portrait screen is
     * left as it is; the system UI flags are cleared either way, which shows the bars again.
     */
    public void switchToPortrait() {
        if (!isAdded()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; the request still passes
            // changeOrientation's gates.
            changeOrientation(1);
        }
        getActivityContext().getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Title id 0 finishes the activity; a click that ScreenUtils.isFastClick flags as too quick is
     * dropped first, so a double tap cannot finish it twice.
     */
    @Override
    public void onCommonTitleClick(int id) {
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (id == 0) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    protected VideoController getVideoController() {
        return videoController;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    protected PlaybackPresenter getPlaybackPresenter() {
        return playbackPresenter;
    }

    @Override
    public void disableOrientationListen() {
        orientationListenDisabled = true;
    }

    public Handler getUiHandler() {
        return handler;
    }

    @Override
    public void showLoading() {
        showLoadingWithLayout(com.mm.android.mobilecommon.R.layout.mobile_common_progressdialog_layout);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void showPasswordErrorDialog(int winId, boolean first, boolean cancelable) {
        showEncryptErrorDialog(winId, R.string.device_manager_password_error, first, cancelable);
    }

    @Override
    public void showEncryptErrorDialog(int winId, int messageId, boolean first, boolean cancelable) {
        PlayUtils.showEncryptErrorDialog(getActivity(), winId, messageId, first, cancelable);
    }

    protected CommonTitle getCommonTitle() {
        return commonTitle;
    }

    public VideoEncryptInputDialog getEncryptInputDialog() {
        return PlayUtils.getEncryptInputDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    /**
     * Each of these overloads ends in the three-argument form, which does nothing unless the view
     * is valid; the no-argument form passes -1 and force false.
     */
    public void hideEncryptDialog() {
        hideEncryptDialog(-1, false);
    }

    /**
     * Called by the RotationSettingObserver when the auto-rotate setting changes, so the sensor
     * follows the new setting at once.
     */
    @Override
    public void onRotationSettingChanged() {
        startOrientationListen();
    }

    public void hideEncryptDialog(int winId) {
        hideEncryptDialog(winId, false);
    }

    /**
     * Casts the activity to BaseFragmentActivity, so it requires the host to be one. Only visible
     * dialog fragments are dismissed, and state loss is allowed, so it also works after the state
     * is saved, as in onDestroyView.
     */
    @Override
    public void dismissAllDialogs() {
        if (getActivity() == null) {
            return;
        }
        List<BaseDialogFragment> list = ((BaseFragmentActivity) getActivity()).getDialogFragments();
        if (list != null) {
            for (BaseDialogFragment fragment : list) {
                if (fragment.isVisible()) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        }
    }

    public void hideEncryptDialog(int winId, boolean force) {
        if (!isViewValid()) {
            return;
        }
        PlayUtils.hideEncryptDialog(getActivity(), winId, force);
    }

    /**
     * EventBus subscriber: the held int goes to setRequestedOrientation through
     * changeOrientation's gates.
     */
    @Subscribe
    public void OnOrientationChangedEvent(IntHolder event) {
        changeOrientation(event.getValue());
    }

    public boolean isFixedOrientation() {
        return fixedOrientation;
    }

    /**
     * False whenever the view is not valid, without asking PlayUtils.
     */
    public boolean isEncryptDialogShowing() {
        return isViewValid() && PlayUtils.isEncryptDialogShowing(getActivity());
    }

    public void setFixedOrientation(boolean fixedOrientation) {
        this.fixedOrientation = fixedOrientation;
    }

    @Override
    public void showTipMessage(String message) {
        showToast(message);
    }

    protected void setupCommonTitle(CommonTitle title) {
        if (title != null) {
            title.setOnTitleClickListener(this);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Requests landscape only when the configuration is portrait.
     */
    public void switchToLandscape() {
        if (!isAdded()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
            changeOrientation(0);
        }
        // Hide navigation and status bars, immersive sticky
        getActivityContext().getWindow().getDecorView().setSystemUiVisibility(4102);
    }

    @Override
    public void showToastInfo(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showMessage(int messageId) {
        showToastRes(messageId);
    }

    /**
     * Derives the clip's length from how long it has recorded and lets the play service name the
     * final file. For example, with startTime 12.4 s ago the integer division gives 12. The
     * thumbnail beside the old path (same name, .mp4 replaced by .jpg) is renamed to the new path
     * with .jpg, then the clip itself is renamed. Returns {clip path, thumbnail path}.
     */
    protected String[] renameRecordFile(long startTime, String path) {
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        LogUtils.debug("recordTime", "renameRecordFile: " + duration);
        String recordPath = ProviderLocator.getPlayService().renameRecordFile(path, duration);
        String thumbPath = recordPath.replace(".mp4", ".jpg");
        // With a null path nothing is renamed, but the service's path and its .jpg twin are still
        // returned.
        if (path != null) {
            FileUtils.rename(path.replace(".mp4", ".jpg"), thumbPath);
            FileUtils.rename(path, recordPath);
        }
        return new String[]{recordPath, thumbPath};
    }

    @Override
    public FragmentActivity getActivityContext() {
        return getActivity();
    }

    public LCVideoView getVideoView() {
        return videoView;
    }

    /**
     * Every call needs a valid view, listening not disabled, a video view and no fixed
     * orientation; a failing setRequestedOrientation is caught and printed, so a rejected request
     * leaves the screen as it was.
     */
    protected void changeOrientation(int orientation) {
        if (isViewValid() && !isOrientationListenDisabled()) {
            if (videoView == null) {
                return;
            }
            if (fixedOrientation) {
                return;
            }
            try {
                getActivity().setRequestedOrientation(orientation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayerEvent(EventID id, int winId, int code, Object data) {
        // Only player error callbacks with code 99 are handled, and their data is cast to a String
        // error code.
        if (id == EventID.PLAYER_ERROR_CALL_BACK && code == 99) {
            String error = (String) data;
            // Errors that PlayErrorUtils recognises get their tip. Only the code "-2"
            // re-initialises the REST SDK, and any other code is ignored.
            if (PlayErrorUtils.isKnownError(error)) {
                ErrorTipUtils.showError(error);
            } else if (TextUtils.equals(error, "-2")) {
                // Re-initialize the SDK rest api with the current account
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The stored session is cleared before the SDK is initialised again with
                        // fresh credentials.
                        SessionManager.getInstance().setSession(null);
                        String entryUrlV2 = ProviderLocator.getAccountService().getUserInfo().getEntryUrlV2();
                        if (!TextUtils.isEmpty(entryUrlV2)) {
                            entryUrlV2 = UrlUtils.formatUrl(entryUrlV2);
                        }
                        // An entry URL that is empty, either from the account or after formatting,
                        // falls back to the OEM config's entry URL.
                        if (TextUtils.isEmpty(entryUrlV2)) {
                            entryUrlV2 = OemConfig.getInstance().getEntryUrl();
                        }
                        // An entry URL ending in ":443" gives 1 and any other gives 0; for example
                        // "host:443" gives 1.
                        int useHttps = entryUrlV2.endsWith(":443") ? 1 : 0;
                        String username = ProviderLocator.getAccountService().getUsername();
                        String password = ProviderLocator.getAccountService().getPassword();
                        // The account's prefix is rewritten before login: "token/abc" becomes
                        // "uuid\abc" and "default/x" becomes "default\x", while other names pass
                        // unchanged.
                        if (username.startsWith("token/")) {
                            username = "uuid\\" + username.replace("token/", "");
                        } else if (username.startsWith("default/")) {
                            username = "default\\" + username.replace("default/", "");
                        }
                        LCSDK_RestApi.getInstance().init(entryUrlV2, useHttps, username, password);
                        LCSDK_RestApi.getInstance().setUseKeepAlive(1);
                    }
                });
            }
        }
    }

    /**
     * Checks free space first, then whether storage is available; each failure shows its own
     * failure toast and returns false. It uses the video view's resources, so the video view must
     * be set.
     */
    protected boolean checkSdcard() {
        if (!StorageUtils.hasFreeSpace()) {
            showIconToast(videoView.getResources().getString(R.string.play_module_media_play_record_sdcard_full),
                    R.drawable.play_module_toast_failed_icon);
            return false;
        }
        if (!StorageUtils.isSdcardAvailable()) {
            showIconToast(videoView.getResources().getString(R.string.play_module_media_play_record_no_sdcard),
                    R.drawable.play_module_toast_failed_icon);
            return false;
        }
        return true;
    }

    /**
     * True only while the fragment has an activity and is added. Unlike canShowDialog, it does not
     * look at the destroyed flag.
     */
    @Override
    public boolean isViewValid() {
        if (getActivity() == null) {
            return false;
        }
        return isAdded();
    }

    /**
     * Re-reads both the sensor and the auto-rotate setting on each call, enabling or disabling the
     * detector to match.
     */
    @Override
    public void startOrientationListen() {
        if (isViewValid() && !isOrientationListenDisabled()) {
            updateOrientationListener();
        }
    }

    /**
     * Does nothing once the view is invalid, so a late password prompt after detaching opens no
     * dialog.
     */
    public void showEncryptInputDialog(VideoEncryptInputDialog.PasswordCallback listener, int winId, boolean first,
                                       boolean cancelable, int type) {
        if (!isViewValid()) {
            return;
        }
        PlayUtils.showEncryptInputDialog(getActivity(), listener, winId, first, cancelable, type);
    }

    @Override
    public boolean canShowDialog() {
        return !destroyed && getActivity() != null && isAdded();
    }

    /**
     * 500 ms with no background colour; the colour and alpha arguments are ignored.
     */
    protected void showShade() {
        showShadeDialog(false, 0.0F, 0, 500L);
    }

    /**
     * The play service supplies the clip and thumbnail paths for the device; the call starts or
     * stops recording on the selected window.
     */
    public void startRecord(String deviceId) {
        toggleRecord(ProviderLocator.getPlayService().getRecordPaths(deviceId));
    }

    /**
     * Works on the selected window only. If it is recording, recording stops; otherwise a failed
     * storage check starts nothing. paths[0] is the clip and paths[1] the path passed alongside it
     * to RecordCommand.
     */
    protected void toggleRecord(String[] paths) {
        int selectedWinID = videoView.getSelectedWinID();
        if (!videoView.isRecording(selectedWinID)) {
            if (checkSdcard()) {
                recordStartTime = System.currentTimeMillis();
                videoView.startRecord(selectedWinID, new RecordCommand(paths[0], paths[1], 1));
                // The clip path is stored on the player so getRecordParams can read it back when
                // recording ends.
                videoView.setProperty(selectedWinID, "lc.player.property.PLAYER_RECORD_PATH", paths[0]);
            }
        } else {
            videoView.stopRecord(selectedWinID);
        }
    }

    /**
     * Storage is checked before the play service is asked for a path, and the snapshot is taken on
     * the selected window.
     */
    protected void capture(String deviceId) {
        if (checkSdcard()) {
            String path = ProviderLocator.getPlayService().getSnapshotPath(deviceId);
            LCVideoView videoView = this.videoView;
            videoView.snapshot(videoView.getSelectedWinID(), new SnapshotParam(path));
        }
    }

    void enableOrientationListen() {
        orientationListenDisabled = false;
    }

    /**
     * Paired with PageTracker.remove in onDetach, so the tracker holds the class name only while
     * attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PageTracker.add(getClass().getName());
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle bundle) {
        // The handler is created before super.onCreate and before any subclass hook, so a hook
        // that posts a message or shows the shade already has it. Message 257 closes the shade
        // dialog, and every message, 257 included, then goes to handleFragmentMessage.
        handler = new ActivityHandler(getActivity()) {
            @Override
            public void onHandleMessage(Message message) {
                if (message.what == 257 && MediaPlayBaseFragment.this.shadeDialog != null) {
                    MediaPlayBaseFragment.this.shadeDialog.dismiss();
                }
                MediaPlayBaseFragment.this.handleFragmentMessage(message);
            }
        };
        super.onCreate(bundle);
        permissionHelper = new PermissionHelper(this);
        // initData runs before any view exists, so the hooks it calls must not touch views.
        initData();
        // The controller is created before the presenter, and getController prefers it over the
        // video controller whenever it is non-null.
        controller = createController();
        addLifecycleListener(playbackPresenter = createPlaybackPresenter());
    }

    /**
     * Order matters: the title and video view are found first, then the video controller is built
     * from the found view, then the view is configured and the remaining views wired. The capture
     * sound is loaded under id 0, and loading is made non-cancelable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = createContentView(inflater, group, bundle);
        rootView = view;
        setupCommonTitle(commonTitle = initTitle(view));
        videoController = createVideoController(videoView = initVideoView(view));
        setupVideoView(videoView);
        initViews(view);
        (soundPlayer = new SoundPlayer(getActivity())).loadSound(0, R.raw.play_capture);
        setLoadingCancelable(false);
        (rotationSettingObserver = new RotationSettingObserver(new Handler(), getContext())).setListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Listeners hear onDestroy before the list is cleared and nulled, so each one is told
        // exactly once.
        ArrayList<LifecycleListener> listeners = this.lifecycleListeners;
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            this.lifecycleListeners.clear();
            this.lifecycleListeners = null;
        }
        Dialog dialog = shadeDialog;
        if (dialog != null) {
            dialog.dismiss();
            shadeDialog = null;
        }
        SoundPlayer soundPlayer = this.soundPlayer;
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        // Pending messages, including the shade's 257, are removed, so none reaches
        // handleFragmentMessage after destruction.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RotationSettingObserver observer = this.rotationSettingObserver;
        if (observer != null) {
            observer.unregister();
        }
        super.onDestroy();
    }

    /**
     * destroyed is set first, so anything that checks canShowDialog during teardown shows nothing.
     * uninit and release expect onCreateView to have set the video view and controller.
     */
    @Override
    public void onDestroyView() {
        destroyed = true;
        T presenter = this.presenter;
        if (presenter != null) {
            presenter.onDestroy();
        }
        TimeStatistics.mark("fragment_on_destroy_view_begin_time");
        dismissAllDialogs();
        disableOrientationListener();
        orientationDetector = null;
        videoView.uninit();
        videoController.release();
        super.onDestroyView();
        TimeStatistics.mark("fragment_on_destroy_view_end_time");
    }

    @Override
    public void onDetach() {
        PageTracker.remove(getClass().getName());
        super.onDetach();
    }

    /**
     * Delivered on the main thread. It returns only when the view is invalid and the fragment is
     * not visible at the same time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(CellularDownloadEvent event) {
        if (!isViewValid() && !isVisible()) {
            return;
        }
        if (event.connected) {
            // The Wi-Fi call runs even when the app is in the background; only onNetworkConnected
            // is skipped then. A disconnect is always passed on.
            if (TextUtils.equals(event.networkType, "WIFI")) {
                NetworkUtils.onWifiConnected(getActivity());
            }
            if (!ScreenUtils.isAppOnForeground(AppContextHolder.getContext())) {
                return;
            }
            onNetworkConnected(event.address, event.networkType);
        } else {
            onNetworkDisconnected(event.address);
        }
    }

    /**
     * Releases the lock taken in onResume and nulls the field, so a second pause does not release
     * it again.
     */
    @Override
    public void onPause() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            wakeLock.release();
            this.wakeLock = null;
        }
        super.onPause();
    }

    /**
     * Counts received bytes by channel kind: an LCChannel counts as "p2pLive", a DevRecordCamera
     * as "p2pRecord", and any other channel or none is not counted. instanceof is already false
     * for null.
     */
    @Override
    public void onReceiveData(int winId, int length) {
        ChannelBase channel = videoView.getChannel(winId);
        boolean isRecord = channel != null && channel instanceof DevRecordCamera;
        if (channel != null && channel instanceof LCChannel) {
            PlayUtils.statisticsReceiveData("p2pLive", winId, videoView, length);
        } else if (isRecord) {
            PlayUtils.statisticsReceiveData("p2pRecord", winId, videoView, length);
        }
    }

    @Override
    public void onResume() {
        // A new wake lock is taken on each resume and released in the next onPause.
        if (getActivity() != null) {
            // Keep the screen bright and on while playing
            (wakeLock = ((PowerManager) getActivity().getSystemService("power"))
                    .newWakeLock(536870922, "PlayModule.MediaPlayBaseFragment")).acquire();
        }
        super.onResume();
        // From here, changes to the auto-rotate setting reach onRotationSettingChanged.
        rotationSettingObserver.register();
    }

    public void stopPlay() {
        LCVideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.stopAll();
        }
    }

    /**
     * Gated like startOrientationListen, so after disableOrientationListen a running detector
     * stays on until onDestroyView.
     */
    @Override
    public void stopOrientationListen() {
        if (isViewValid() && !isOrientationListenDisabled()) {
            disableOrientationListener();
        }
    }

    @Override
    public void showTipMessage(int messageId) {
        showToastRes(messageId);
    }

    /**
     * The player and play callbacks below do nothing here; a subclass overrides the ones it needs.
     */
    @Override
    public void onPlayStopped(int winId) {}

    @Override
    public void onPlayPaused(int winId) {}

    @Override
    public void onPlayResumed(int winId) {}

    @Override
    public void onStreamStarted(int winId) {}

    @Override
    public void onWindowSelected(int winId, boolean selected) {}

    @Override
    public void onWindowClick(int winId) {}

    protected abstract void handleFragmentMessage(Message message);

    @Override
    public void onWindowDoubleClick(int winId) {}

    @Override
    public void onWindowLongPress(int winId) {}

    /** A record playback reads its arguments in initViews(). */
    protected void initData() {
        initViews();
    }

    protected void initViews() {
    }

    /** The record playback's controller, none by default. */
    protected PlaybackController createController() {
        return null;
    }

    /**
     * The hook returns null by default, in which case initTitle skips bindTitle and no click
     * listener is set.
     */
    protected CommonTitle findTitle(View rootView) {
        return null;
    }

    protected void bindTitle(CommonTitle title) {
    }

    /**
     * Returning null here leaves videoView null; createVideoController then receives null, and
     * onDestroyView's uninit expects a view.
     */
    protected LCVideoView findVideoView(View rootView) {
        return null;
    }

    /**
     * The configuration hook, called by setupVideoView with the already found view. It is not the
     * initVideoView(View) overload that finds it.
     */
    protected void initVideoView(LCVideoView videoView) {
    }

    protected void initViewEvents(View rootView) {
    }

    @Override
    public void onRecordStateChanged(int winId, boolean recording, String path) {}

    @Override
    public void onRecordStarted(int winId) {}

    @Override
    public void onRecordStopped(int winId) {}

    @Override
    public void onZoomChanged(int winId, float scale, float offset) {}

    @Override
    public void onZoomEnd(int winId) {}

    protected abstract VideoController createVideoController(LCVideoView videoView);

    @Override
    public void onSlipBegin(int winId) {}

    protected PlaybackPresenter createPlaybackPresenter() {
        return null;
    }

    /**
     * Finds the title and binds it only if one is found; the result is stored in commonTitle and
     * gets this fragment as its click listener.
     */
    protected CommonTitle initTitle(View view) {
        CommonTitle title = findTitle(view);
        if (title != null) {
            bindTitle(title);
        }
        return title;
    }

    @Override
    public void onSlipEnd(int winId) {}

    protected LCVideoView initVideoView(View view) {
        return findVideoView(view);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle);

    @Override
    public void onTalkStarted(int winId) {}

    @Override
    public void onTalkStopped(int winId) {}

    protected void setupVideoView(LCVideoView videoView) {
        initVideoView(videoView);
    }

    protected void initViews(View view) {
        initViewEvents(view);
    }

    @Override
    public void onPageChangeBegin(int winId, int fromPage, int toPage, PageChange change) {}

    protected abstract void onNetworkDisconnected(String address);

    @Override
    public void onSoundOpened(int winId) {}

    @Override
    public void onSoundClosed(int winId) {}

    protected abstract void onNetworkConnected(String address, String networkType);

    @Override
    public void onPlayLoading(int winId) {}

    @Override
    public void onPlayError(int winId, String code, int type) {}

    @Override
    public void finish() {}

    @Override
    public void onDeviceOffline(int winId) {}

    @Override
    public void onStreamLost(int winId) {}

    @Override
    public void onFirstFrame(int winId) {}

    @Override
    public void onWindowVisibilityChanged(int winId, boolean visible) {}

    @Override
    public void onCloudPlayEnd(int winId) {}

    @Override
    public void onSeekFinished(int winId) {}

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onBadFile(int winId) {}

    @Override
    public void onFileTime(int winId, long startTime, long endTime) {}

    @Override
    public void onPlayFinished(int winId) {}

    @Override
    public void onPlayerTime(int winId, long time) {}

    @Override
    public void onWindowMoved(int winId) {}

    @Override
    public void onResolutionChanged(int winId, int width, int height) {}

    @Override
    public void onPageChangeEnd(int winId, int fromPage, int toPage, PageChange change) {}

    @Override
    public void onPlayerReleased(int winId) {}

    @Override
    public void onPlayerTip(int winId, String message) {}

    @Override
    public void onChannelChanged(int winId) {}

    @Override
    public void onCaptureFinished(int winId) {}

    @Override
    public void onStreamTypeChanged(int winId, String type) {}

    protected Handler getHandler() {
        return getUiHandler();
    }

    /**
     * These aliases read and write the same fixedOrientation flag.
     */
    public boolean isOrientationLocked() {
        return isFixedOrientation();
    }

    public void setOrientationLocked(boolean locked) {
        setFixedOrientation(locked);
    }

    protected CommonTitle getTitleBar() {
        return getCommonTitle();
    }

    /** The short flash after a snapshot or clip. */
    protected void showShortOverlay() {
        showShade();
    }

    /** A playback dialog (the video password) is open. */
    protected boolean isInteractive() {
        return isEncryptDialogShowing();
    }

    protected void dismissPlaybackDialog() {
        hideEncryptDialog(-1, true);
    }

    /**
     * Both directions go through the switch methods, so the fixed-orientation lock and the disable
     * flag can still block the rotation.
     */
    protected void enterFullScreen() {
        switchToLandscape();
    }

    protected void exitFullScreen() {
        switchToPortrait();
    }

    protected void takeSnapshot(String deviceId) {
        capture(deviceId);
    }

    protected String[] renameRecordFiles(Long startTime, String path) {
        return renameRecordFile(startTime, path);
    }

    protected void updateOrientationIfNeeded() {
        startOrientationListen();
    }

    protected void onStopSensor() {
        stopOrientationListen();
    }

    /** What draws over the windows: the video controller, when it does. */
    protected CoverViewAdapter getCoverViewAdapter() {
        return videoController instanceof CoverViewAdapter ? (CoverViewAdapter) videoController : null;
    }

    /** Every window stops: the screen goes away. */
    public void stopPlayback() {
        if (videoView != null) {
            videoView.stopAll();
        }
    }

    /** The landscape tool bars hide 5 s after the last touch. */
    protected void resetControlsTimer() {
        PlayUtils.resetToolbarTimer(getHandler());
    }

    /** The screen is shown and not torn down. */
    public boolean isActive() {
        return isAdded() && !destroyed;
    }

    /**
     * Goes by the fullScreen flag alone; the flag is not changed here.
     */
    protected void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /** The window plays or failed: a password dialog still open for it goes. */
    protected void showPlaybackDialog(int winId) {
        hideEncryptDialog(winId);
    }

    /** No record plays: the player's loading goes. */
    protected void resetPlaybackView() {
        hideLoading();
    }

    /** What a record playback last started: 102 a resume, 104 a download, 259 to 261 a play check. */
    protected int pendingAction;
    /** When toggleRecord last started a clip, 0 before any. */
    private long recordStartTime;
    /** The record playback's landscape and portrait tool bars (play, sound, snapshot, clip, time line). */
    protected com.mm.android.playmodule.ui.HorizontalPlaybackToolBar controlBar;
    protected com.mm.android.playmodule.ui.HorizontalPlaybackToolBar portraitControlBar;
    /** The clip just saved, shown small over the video. */
    protected com.mm.android.playmodule.ui.ThumbImageView thumbImageView;

    /**
     * 0 when there is no video view, so callers never hit a null view.
     */
    protected int currentWinId() {
        return videoView == null ? 0 : videoView.getSelectedWinID();
    }

    public int getSelectedWinID() {
        return currentWinId();
    }

    /** Closes the alert the screen shows (a confirm or network prompt). */
    protected void dismissDialog() {
        if (getActivity() == null) {
            return;
        }
        for (androidx.fragment.app.Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.mm.android.mobilecommon.dialog.LCAlertDialog) {
                ((com.mm.android.mobilecommon.dialog.LCAlertDialog) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /** Before a new alert opens, the one still shown goes. */
    protected void dismissPreviousDialog() {
        dismissDialog();
    }

    /** Reads the record, device and channel the screen was opened with. */
    protected void initArguments() {
    }

    public void onClick(View view) {
    }

    /** A tool bar button (6 clip, 7 snapshot, 9 play, 13 speed). */
    public void onToolClick(View view, int index) {
    }

    /**
     * Forwards to onToolClick, which does nothing unless a subclass overrides it.
     */
    public void onToolbarItemClick(View view, int index) {
        onToolClick(view, index);
    }

    public void onOperationSelected(int index) {
    }

    public void onPlayStarted(int winId) {
    }

    protected void refreshPlayState() {
    }

    protected void refreshPlayView() {
        refreshPlayState();
    }

    protected void onPlayStop(String key) {
    }

    protected void onPlayResume(String oldWinId, String newWinId) {
    }

    protected void refreshRecordState() {
    }

    protected void showTip(String text, int iconId) {
        showIconToast(text, iconId);
    }

    /**
     * Same result as renameRecordFiles; both go through renameRecordFile, which renames the files
     * on disk.
     */
    protected String[] buildRecordPaths(Long startTime, String path) {
        return renameRecordFile(startTime, path);
    }

    /** The files of the clip the window recorded last (the clip, its thumbnail). */
    protected String[] getRecordParams() {
        // Null when the window has no stored record path. Without a recorded start time the
        // current time is used, so the length comes out as 0 seconds.
        String path = videoView.getStringProperty(currentWinId(), "lc.player.property.PLAYER_RECORD_PATH");
        return path == null ? null : buildRecordPaths(recordStartTime > 0 ? recordStartTime : System.currentTimeMillis(), path);
    }

    protected VideoEncryptInputDialog getEncryptDialog() {
        return getEncryptInputDialog();
    }

    /** The password the window played with was refused: it is asked for again. */
    public void onPasswordError(int winId, boolean twoFactorAuth, boolean cancelable) {
        showPasswordErrorDialog(winId, false, cancelable);
    }

    /**
     * Like onPasswordError, it ignores twoFactorAuth and always passes first false.
     */
    public void showErrorToast(int winId, int messageId, boolean twoFactorAuth, boolean cancelable) {
        showEncryptErrorDialog(winId, messageId, false, cancelable);
    }

    /** The screen a presenter of this view reads its strings from. */
    @Override
    public Context getContextInfo() {
        return getActivity();
    }

    /**
     * True only while the fragment is attached and added and onDestroyView has not yet run.
     */
    @Override
    public boolean isViewActive() {
        return isViewValid() && !destroyed;
    }
}
