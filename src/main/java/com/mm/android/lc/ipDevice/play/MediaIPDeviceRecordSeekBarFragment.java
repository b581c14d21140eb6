/*
 * Plays back recordings stored on an IP camera for one channel, one day at a time, on a seek bar
 * timeline. loadRecords takes the day's record list from an in-memory cache keyed by channel uuid
 * and date, or else fetches it in pages of 30 through DeviceRecordService, with
 * RecordQueryCallback as the receiver. applyRecordList draws each record as a clip rectangle on
 * the DateSeekBar and picks the record to play with findRecordAt. playRecord then loads that
 * record into window 0 of the LCVideoView as a DevRecordCamera. Player callbacks enable and
 * disable the buttons on the vertical toolbar, the control bar and the landscape toolbar, and
 * onPlayFinished chains to the next continuous record. The fields records, currentRecord,
 * startTimeMillis, endTimeMillis, recordsFromCache and queryTask are shared across all of these
 * paths.
 */
package com.mm.android.lc.ipDevice.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.CoverController;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.lc.ipDevice.record.IPRecordManagerActivity;
import com.mm.android.mobilecommon.GetRecordResult;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.RecordCalendarFragment;
import com.mm.android.playmodule.liveplaybackmix.entity.ClipRect;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.ui.ControlListener;
import com.mm.android.playmodule.ui.HorizontalPlaybackWithSeekBarBottomToolBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.ui.VideoControlBar;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for clicks, the seek bar, the three toolbars, the thumbnail and
 * the video cover, so every callback below reads and writes the same playback state.
 */
public class MediaIPDeviceRecordSeekBarFragment extends MediaPlayBaseFragment implements View.OnClickListener, ControlListener, ThumbImageView.ThumbClickListener, CoverViewHolder.ActionListener, VideoControlBar.ControlBarListener, HorizontalPlaybackWithSeekBarBottomToolBar.ControlListener, DateSeekBar.OnSeekBarChangeListener {
    /**
     * Set only through newInstance; it is told when the view is created and destroyed, and it is
     * dropped in onDestroyView.
     */
    private ViewLifecycleListener listener;
    private ImageView lockButton;
    private RelativeLayout landscapeView;
    private HorizontalPlaybackWithSeekBarBottomToolBar landscapeToolBar;
    private RelativeLayout controllerLayout;
    private VideoControlBar videoControlBar;
    private ThumbImageView thumbImage;
    private ImageView lastDayButton;
    private ImageView nextDayButton;
    private TextView dateText;
    private LinearLayout searchTimeBar;
    private VerticalToolBar verticalToolBar;
    private TextView timeText;
    private ProgressBar recordLoading;
    /**
     * A single params object is reused for the seek bar in both containers;
     * updateLayoutForOrientation rewrites its width before each move (-1 is MATCH_PARENT).
     */
    private final LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    /**
     * The day being shown. changeDay moves it by one day, and a date picked in the calendar
     * replaces it; resetDayRange derives the millisecond window from it.
     */
    Calendar calendar = Calendar.getInstance();
    DateSeekBar dateSeekBar;
    /**
     * The record loaded into window 0, or null when nothing is playable; onResume, onPause and
     * onPlayReady branch on it.
     */
    RecordInfo currentRecord;
    /**
     * Midnight of the shown day in epoch ms, set by resetDayRange. Record times are subtracted
     * from it to get seek bar seconds.
     */
    private long startTimeMillis;
    /**
     * 23:59:59.000 of the shown day in epoch ms; findRecordAt also uses it as the starting value
     * of minDiff and as the default minTime for an empty list.
     */
    private long endTimeMillis;
    private Date startDate;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat = DateUtils.getDateFormat("HH:mm:ss");
    /**
     * While true, onPlayReady starts the stream through onPlayClick; otherwise it only moves the
     * seek bar to the record start and sets this back to true.
     */
    private boolean reloadOnShow = true;
    /**
     * Device credentials taken from the record argument; they are copied into every record query
     * and every camera built by fillCameraParams.
     */
    String username = "";
    String password = "";
    /**
     * Runs the paged IP record queries; each result is delivered to queryTask as a Message.
     */
    DeviceRecordService recordRequester = new DeviceRecordService();
    // channel uuid -> list of (day -> records of that day)
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> recordCache = new LinkedList<>();
    /**
     * Records of the shown day in the order the pages arrived. loadRecords clears it, and cache
     * hits or query pages refill it; findRecordAt and findNextRecord read it.
     */
    ArrayList<RecordInfo> records = new ArrayList<>();
    /**
     * Set by seekToTime when a target record exists; loadRecords clears it for the -1 and -2
     * day-jump seeks.
     */
    private boolean seekPending = false;
    /**
     * Whether the landscape controls are showing; window taps flip it.
     */
    boolean toolBarShown;
    long loginHandle = 0L;
    /**
     * True once the day's list is complete (a cache hit, or a query that ended in onLoadError) and
     * false while pages are still arriving. applyRecordList starts or stops playback only when it
     * is true.
     */
    boolean recordsFromCache = false;
    /**
     * Reused by formatTime so that formatting does not allocate a Date on every player tick.
     */
    private Date tempDate = new Date();
    /**
     * Wall-clock ms when local recording began; it is also stored as a player property and reset
     * to 0 once the recording is finished.
     */
    private Long recordStartTime = 0L;
    /**
     * "main" selects stream type 1 in queries; any other value, including null, selects 2.
     */
    String streamType;
    DHChannel channel;
    DHDevice device;
    /**
     * The one live query callback. It is cancelled before a new query and in onDestroy, and a
     * cancelled MessageHandler ignores late pages in dispatchMessage.
     */
    MessageHandler queryTask;
    private RecordInfo nextRecord;

    @Override
    protected LCVideoView findVideoView(View rootView) {
        return (LCVideoView) rootView.findViewById(R.id.video_view);
    }

    @Override
    protected CommonTitle findTitle(View rootView) {
        return (CommonTitle) rootView.findViewById(R.id.common_title);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ip_play_back_layout, null);
    }

    @Override
    protected PlaybackController createController() {
        return null;
    }

    @Override
    protected CoverController createVideoController(LCVideoView videoView) {
        // The cover adapter is built with PTZ, talk and speed turned off; this fragment receives
        // its actions.
        return new IPPlayCoverAdapter(videoView, this, new PlayerViewBuilder.Builder().setPtzEnabled(false).setTalkEnabled(false).setSpeedEnabled(false).setContext(this.getActivity()).build());
    }

    @Override
    protected void bindTitle(CommonTitle title) {
        super.bindTitle(title);
        title.initView(R.drawable.play_module_common_title_back, 0, R.string.p2p_play_back_title);
        // 8 is View.GONE, so the title's bottom part is hidden.
        title.setVisibleBottom(8);
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        this.updateOrientationIfNeeded();
        videoView.initWindows();
        videoView.setFreezeMode(true);
        videoView.setPlayListener(this);
        videoView.setCoverViewAdapter((CoverController) this.getVideoController());
    }

    @Override
    protected void initViews() {
        // Reads the playback parameters from the arguments. A missing key leaves its default:
        // empty credentials, null channel or device, and login handle 0. With a null channel,
        // loadRecords later returns before querying.
        if (this.getArguments() == null) {
            return;
        }

        if (this.getArguments().containsKey("MediaPlayBackRecordItem")) {
            // Only the stream type and the credentials are taken from the passed record; its times
            // and file are not used here.
            RecordInfo recordInfo = (RecordInfo) this.getArguments().getSerializable("MediaPlayBackRecordItem");
            streamType = recordInfo.getStreamType();
            username = recordInfo.getUsername();
            password = recordInfo.getPassword();
        }

        if (this.getArguments().containsKey("CHANNEL_INFO")) {
            channel = (DHChannel) this.getArguments().getSerializable("CHANNEL_INFO");
        }

        if (this.getArguments().containsKey("DEVICE_INFO")) {
            device = (DHDevice) this.getArguments().getSerializable("DEVICE_INFO");
        }

        if (this.getArguments().containsKey("netsdk_login_handle")) {
            loginHandle = this.getArguments().getLong("netsdk_login_handle");
        }
    }

    @Override
    protected void initViewEvents(View rootView) {
        this.recordLoading = (ProgressBar) rootView.findViewById(R.id.record_query_loading);
        this.landscapeView = (RelativeLayout) rootView.findViewById(R.id.play_back_landscape_view_new);
        this.lockButton = (ImageView) this.landscapeView.findViewById(R.id.iv_landscape_lock);
        this.landscapeToolBar = (HorizontalPlaybackWithSeekBarBottomToolBar) this.landscapeView.findViewById(R.id.play_back_landscape_bottom_toolbar_layout);
        this.controllerLayout = (RelativeLayout) rootView.findViewById(R.id.media_playback_controller);
        this.videoControlBar = (VideoControlBar) rootView.findViewById(R.id.ll_video_control_btn_list);
        this.thumbImage = (ThumbImageView) rootView.findViewById(R.id.iv_thumb_img);
        this.lastDayButton = (ImageView) rootView.findViewById(R.id.iv_last_day_record_video);
        this.nextDayButton = (ImageView) rootView.findViewById(R.id.iv_next_day_record_video);
        this.dateText = (TextView) rootView.findViewById(R.id.tv_my_date);
        // The record list entry opens IPRecordManagerActivity through onClick.
        rootView.findViewById(R.id.record_list).setOnClickListener(this);
        this.searchTimeBar = (LinearLayout) rootView.findViewById(R.id.ll_record_search_time_bar_layout);
        this.verticalToolBar = (VerticalToolBar) rootView.findViewById(R.id.vertical_tool_bar);
        this.timeText = (TextView) rootView.findViewById(R.id.tv_record_player_time);
        ((TextView) this.landscapeView.findViewById(R.id.tv_landscape_title)).setText(R.string.p2p_play_back_title);
        this.verticalToolBar.setPtzVisible(false);
        this.verticalToolBar.setSpeedVisible(false);
        this.verticalToolBar.setToolBarListener(this);
        this.landscapeView.findViewById(R.id.iv_landscape_speed_change).setVisibility(View.GONE);
        this.thumbImage.hide();
        this.landscapeToolBar.setListener(this);
        this.thumbImage.setThumbImageOnClickListener(this);
        this.nextDayButton.setOnClickListener(this);
        this.lastDayButton.setOnClickListener(this);
        this.dateText.setOnClickListener(this);
        this.lockButton.setOnClickListener(this);
        this.landscapeView.findViewById(R.id.iv_landscape_preview_back).setOnClickListener(this);
        this.videoControlBar.setListener(this);
        this.videoControlBar.initButtons();
        // The seek bar is created once and outlives view re-creation. Its listener is cleared in
        // onDestroy.
        if (this.dateSeekBar == null && this.getActivity() != null) {
            this.dateSeekBar = new DateSeekBar(this.getActivity());
            this.dateSeekBar.setThumbColor(this.getActivity().getResources().getColor(com.mm.android.playmodule.R.color.c10));
            this.dateSeekBar.setScaleTextColor(this.getActivity().getResources().getColor(com.mm.android.playmodule.R.color.c52));
            // Masking with 0x80ffffff keeps the RGB and keeps only the top bit of the alpha byte,
            // so an opaque scale color becomes roughly half transparent.
            this.dateSeekBar.setScaleColor(this.getActivity().getResources().getColor(com.mm.android.playmodule.R.color.c52) & 0x80ffffff);
            this.dateSeekBar.setFillColor(this.getActivity().getResources().getColor(com.mm.android.playmodule.R.color.c54));
        }

        // Places the seek bar in the container for the current orientation: the landscape toolbar
        // when fullScreen is set, the portrait search bar otherwise. Both containers are emptied
        // first.
        this.moveSeekBar(this.fullScreen ? this.searchTimeBar : this.landscapeToolBar.getDataSeekBar(), !this.fullScreen ? this.searchTimeBar : this.landscapeToolBar.getDataSeekBar());
        // The day window and the seek bar's start date must exist before any record list is
        // applied, because applyRecordList compares the seek bar start with startTimeMillis.
        this.resetDayRange();
        this.dateSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Moves the seek bar 50 ms later, and only if the fragment is still added and the bar has not
     * been released. Both containers are emptied before addView, because adding a view that still
     * has a parent throws IllegalStateException.
     */
    private void moveSeekBar(ViewGroup parent, final ViewGroup newParent) {
        this.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MediaIPDeviceRecordSeekBarFragment.this.isAdded()) {
                    if (MediaIPDeviceRecordSeekBarFragment.this.dateSeekBar != null) {
                        parent.removeAllViews();
                        newParent.removeAllViews();
                        MediaIPDeviceRecordSeekBarFragment.this.dateSeekBar.setLayoutParams(MediaIPDeviceRecordSeekBarFragment.this.seekBarLayoutParams);
                        newParent.addView(MediaIPDeviceRecordSeekBarFragment.this.dateSeekBar);
                    }
                }
            }
        }, 50L);
    }

    /**
     * A landscape start shows the landscape controls at once. If a record is already set, it is
     * reloaded and the day is refreshed with seek 0. Otherwise an empty DevRecordCamera is put in
     * window 0 so that later camera lookups find one, and the day loads with seek -1. Both paths
     * end up playing the day's earliest record once the list is final.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.showLandscapeControls();
        }

        RecordInfo record = this.currentRecord;
        long seekTime = -1L;
        if (record != null) {
            this.playRecordInView(this.videoView, record);
            this.refreshDate(this.calendar, this.reloadOnShow ? 0L : seekTime, true);
        } else {
            DevRecordCamera camera = new DevRecordCamera();
            this.videoView.addCamera(this.getCurrentWinId(), camera);
            this.refreshDate(this.calendar, -1L, true);
        }
    }

    /**
     * A paused window is resumed without force. Any other known state except FINISHED is restarted
     * through startPlay. Nothing happens when no record is loaded.
     */
    @Override
    public void onResume() {
        if (this.currentRecord != null) {
            int current = this.videoView.getSelectedWinID();
            PlayState state = this.videoView.getPlayState(current);
            if (state == PlayState.PAUSE) {
                this.resumePlay(current, false);
            } else if (state != null && state != PlayState.FINISHED) {
                this.startPlay(current);
            }
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only a playing or paused stream in window 0 is stopped before the view goes away. The
        // listener is notified once and then dropped.
        PlayState state = this.videoView.getPlayState(this.getCurrentWinId());
        if (state == PlayState.PLAYING || state == PlayState.PAUSE) {
            this.videoView.stop(this.getCurrentWinId());
        }

        if (this.listener != null) {
            this.listener.onViewDestroyed(this.getClass().getSimpleName());
            this.listener = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Suspends a playing stream and stops one in any other state except PAUSE.
        if (this.currentRecord != null) {
            this.pauseOrResume();
        }

        super.onPause();
    }

    /**
     * Cancels the pending query so that late pages do not touch released fields, then empties the
     * record list and the cache and detaches the seek bar. getRecordCache and getRecords recreate
     * their lists if they are used afterwards.
     */
    @Override
    public void onDestroy() {
        if (this.timeFormat != null) {
            this.timeFormat = null;
        }

        if (this.queryTask != null) {
            this.queryTask.cancel();
            this.queryTask = null;
        }

        if (this.records != null) {
            this.records.clear();
        }

        if (this.recordCache != null) {
            this.recordCache.clear();
            this.recordCache = null;
        }

        if (this.dateSeekBar != null) {
            this.dateSeekBar.setOnSeekBarChangeListener(null);
            this.dateSeekBar = null;
        }

        if (this.timeText != null) {
            this.timeText = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // fullScreen follows the new orientation. The landscape controls and the thumbnail are
        // hidden on every rotation and come back only on a window tap.
        this.fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.updateLandscape(newConfig);
        this.hideLandscapeControls();
        this.thumbImage.hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.listener != null) {
            this.listener.onViewCreated(this.getClass().getSimpleName());
        }
    }

    /**
     * The listener is kept only in the field and not in the arguments bundle, so a fragment
     * rebuilt from its arguments alone has no listener.
     */
    public static MediaIPDeviceRecordSeekBarFragment newInstance(Bundle extras, ViewLifecycleListener listener) {
        MediaIPDeviceRecordSeekBarFragment fragment = new MediaIPDeviceRecordSeekBarFragment();
        fragment.setArguments(extras);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Portrait shows the title, the controller area and the system bars. Landscape hides all
     * three, and the seek bar is then moved to match.
     */
    protected void updateLandscape(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.controllerLayout.setVisibility(View.VISIBLE);
            this.getTitleBar().setVisibility(View.VISIBLE);
            ScreenUtils.showSystemBars(this.getActivity());
        } else {
            this.getTitleBar().setVisibility(View.GONE);
            this.controllerLayout.setVisibility(View.GONE);
            ScreenUtils.hideSystemBars(this.getActivity());
        }

        this.updateLayoutForOrientation(newConfig);
    }

    private void updateLayoutForOrientation(Configuration newConfig) {
        if (isAdded()) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.seekBarLayoutParams.width = -1;
                this.seekBarLayoutParams.height = -1;
                this.moveSeekBar(this.landscapeToolBar.getDataSeekBar(), this.searchTimeBar);
            } else {
                // In landscape the seek bar takes three fifths of the screen width; for example, a
                // 1920 px wide screen gives 1152 px.
                this.seekBarLayoutParams.width = this.getResources().getDisplayMetrics().widthPixels * 3 / 5;
                this.seekBarLayoutParams.height = -1;
                this.moveSeekBar(this.searchTimeBar, this.landscapeToolBar.getDataSeekBar());
            }

        }
    }

    /**
     * Also tells the cover adapter that the selected window is no longer highlighted.
     */
    private void hideLandscapeControls() {
        this.toolBarShown = false;
        this.landscapeView.setVisibility(View.GONE);
        ((IPPlayCoverAdapter) this.videoController).checkWindow(this.videoView.getSelectedWinID(), false);
    }

    /**
     * The landscape overlay is only made visible in full screen. The toolbar timer is restarted
     * through the fragment handler, and handleFragmentMessage hides the controls again on message
     * 8192.
     */
    private void showLandscapeControls() {
        this.toolBarShown = true;
        if (this.fullScreen) {
            this.landscapeView.setVisibility(View.VISIBLE);
        } else {
            this.landscapeView.setVisibility(View.GONE);
        }

        PlayUtils.resetToolbarTimer(this.getHandler());
        ((IPPlayCoverAdapter) this.videoController).checkWindow(this.videoView.getSelectedWinID(), true);
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        // 8192 hides the landscape controls; 8193 hides the thumbnail if it is showing.
        switch(msg.what) {
            case 8192:
                this.hideLandscapeControls();
                return;
            case 8193:
                if (this.thumbImage.isShowing()) {
                    this.thumbImage.hide();
                }
            default:
        }
    }

    @Override
    protected void onNetworkConnected(String ssid, String connectionType) {
    }

    @Override
    protected void onNetworkDisconnected(String type) {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_landscape_lock) {
            this.toggleLock();
        } else if (viewId == R.id.iv_landscape_preview_back) {
            this.onBackPressed();
        } else if (viewId == R.id.iv_last_day_record_video) {
            this.onLastDayClick();
        } else if (viewId == R.id.iv_next_day_record_video) {
            this.onNextDayClick();
        } else if (viewId == R.id.tv_my_date) {
            this.showCalendar(this.calendar);
        } else if (viewId == R.id.record_list) {
            this.openRecordList();
        }

    }

    private void onLastDayClick() {
        if (!ScreenUtils.isFastDoubleClick()) {
            // -1 means "previous day". changeDay turns it into a one-day step back, and
            // findRecordAt later treats it as "play the earliest record".
            this.changeDay(-1L, false);
        }
    }

    private void onNextDayClick() {
        if (!ScreenUtils.isFastDoubleClick()) {
            // -2 means "next day". changeDay adds one day for any value other than -1.
            this.changeDay(-2L, false);
        }
    }

    private void toggleLock() {
        // The icon's selected state is set from the lock flag before that flag flips, so the icon
        // ends up matching the new lock state.
        this.lockButton.setSelected(!this.isOrientationLocked());
        this.setOrientationLocked(!this.isOrientationLocked());
    }

    private void toggleSound() {
        int current = this.videoView.getSelectedWinID();
        if (this.videoView.isSoundOpen(current)) {
            this.videoView.closeSound(current);
        } else {
            this.videoView.openSound(current);
        }

    }

    private void pauseOrResume() {
        PlayState state = this.videoView.getPlayState(this.getCurrentWinId());
        if (state != PlayState.PAUSE) {
            if (state == PlayState.PLAYING) {
                this.videoView.suspend(this.getCurrentWinId());
            } else {
                this.videoView.stop(this.getCurrentWinId());
            }
        }
    }

    /**
     * Does nothing unless playWhenEmpty is true. findRecordAt writes the exact start ms into
     * resultTime[0], or leaves 0, which makes playRecord start from the record's own start.
     */
    private void playRecordAt(long seekPosition, List<RecordInfo> records, long anchor, boolean playWhenEmpty) {
        if (playWhenEmpty) {
            long[] resultTime = new long[1];
            RecordInfo record = this.findRecordAt(records, seekPosition, resultTime, anchor);
            this.playRecord(record, resultTime[0]);
        }

    }

    private void resumePlay(int winId, boolean forceResume) {
        this.videoView.resume(winId, forceResume);
    }

    /**
     * Cancels any running query, then asks for the whole day with pages of 30. The callback
     * fetches the further pages. startTime here is the seek value passed down from loadRecords,
     * and it becomes the callback's seekTime. channelId must parse as an int or parseInt throws.
     */
    private void queryRecords(DHChannel channel, long startOfDay, long endOfDay, String deviceId, String channelId, long startTime) {
        if (this.queryTask != null) {
            this.queryTask.cancel();
            this.queryTask = null;
        }

        this.queryTask = new RecordQueryCallback(this, channel, startTime, deviceId, channelId, endOfDay, startOfDay);
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode(deviceId);
        query.setChannelIndex(Integer.valueOf(Integer.parseInt(channelId)));
        query.setStartTime(startOfDay);
        query.setEndTime(endOfDay);
        query.setMaxCount(30);
        query.setPageSize(30);
        query.setStreamType("main".equals(this.streamType) ? 1 : 2);
        query.setAction("action_description_ip_record_data");
        query.setLoginHandle(this.loginHandle);
        query.username = this.username;
        query.password = this.password;
        query.setEventType(RecordInfo.RecordEventType.All);
        this.recordRequester.queryIpRecords(query, this.queryTask);
    }

    /**
     * PAUSE is force-resumed. PLAYING is paused. A null, STOPPED or FINISHED state starts playback
     * again. Any other state, such as loading, is left alone. reloadOnShow is set so that later
     * onPlayReady calls start playback.
     */
    void onPlayClick() {
        this.reloadOnShow = true;
        int winId = this.getCurrentWinId();
        PlayState state = this.videoView.getPlayState(winId);
        if (state == PlayState.PAUSE) {
            this.resumePlay(winId, true);
        } else if (state != null && state != PlayState.STOPPED && state != PlayState.FINISHED) {
            if (state == PlayState.PLAYING) {
                this.videoView.pause(winId);
            }
        } else {
            this.startPlay(winId);
        }

    }

    void onPictureClick() {
        // A fast double tap is ignored, and a snapshot needs a logged-in user.
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (!ProviderLocator.getUserProvider().isLogin()) {
            this.showToastRes(R.string.common_user_no_login_tip);
        } else {
            this.capture(this.channel.getDeviceId());
        }
    }

    void onRecordClick() {
        // Taps within 1200 ms of the previous one are ignored.
        if (ScreenUtils.isFastClick(1200L)) {
            return;
        }
        if (!ProviderLocator.getUserProvider().isLogin()) {
            this.showToastRes(R.string.common_user_no_login_tip);
        } else {
            this.startRecord(this.channel.getDeviceId());
        }
    }

    /**
     * seekPosition is an absolute time in seconds, or the -1/-2 sentinels, which select the
     * earliest record. The list's span runs from the first start to the last end, and the ends are
     * swapped when the list is in descending order. A time before the span gives the earliest
     * record; a time after it gives null. Otherwise a containing record wins at the exact time. If
     * none contains it, the nearest record starting later is used from its own start. Example:
     * with records 10:00–10:30 and 11:00–11:20, a seek to 10:45 gives the second record with
     * resultTime at 11:00.
     */
    private RecordInfo findRecordAt(List<RecordInfo> list, long seekPosition, long[] resultTime, long anchor) {
        long minTime = this.endTimeMillis;
        long maxTime = anchor;
        RecordInfo minRecord;

        if (list != null && list.size() > 0) {
            minRecord = list.get(0);
            minTime = minRecord.getStartTime();
            maxTime = list.get(list.size() - 1).getEndTime();
            if (minTime > maxTime) {
                minRecord = list.get(list.size() - 1);
                minTime = minRecord.getStartTime();
                maxTime = list.get(0).getEndTime();
            }
        } else {
            minRecord = null;
        }

        if (seekPosition != -2L && seekPosition != -1L) {
            if (list != null && list.size() != 0) {
                // Converts seconds to ms to compare with the record times.
                long startTime = seekPosition * 1000L;
                if (startTime < minTime) {
                    return minRecord != null ? minRecord : null;
                }
                if (startTime > maxTime) {
                    return null;
                }
                // endTimeMillis is an epoch value, far larger than any gap inside one day, so the
                // first later record always beats it.
                long minDiff = this.endTimeMillis;
                RecordInfo result = null;
                for (RecordInfo r : list) {
                    if (r.getStartTime() - startTime <= 0L && r.getEndTime() - startTime >= 0L) {
                        resultTime[0] = startTime;
                        return r;
                    }

                    long diff = r.getStartTime() - startTime;
                    if (diff < minDiff && diff >= 0L) {
                        resultTime[0] = r.getStartTime();
                        result = r;
                        minDiff = diff;
                    }
                }

                if (result != null && result.getEndTime() >= startTime) {
                    return result;
                }
            }
            return null;
        }
        // A sentinel seek, or a null or empty list, ends here; the result is the earliest record
        // or null.
        return minRecord != null ? minRecord : null;
    }

    @Override
    public void onStopPlay(int winId) {
        this.dismissPlaybackDialog();
        if (winId != this.videoView.getSelectedWinID()) {
            return;
        }
        String imgPath = this.videoView.getStringProperty(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        // 5 is used as the window type whenever the view is in multi-window mode.
        int channelType = this.videoView.isMultiWindowMode() ? 5 : this.videoView.getWindowType(winId);
        if (this.thumbImage != null) {
            this.thumbImage.show(imgPath, this.videoView, channelType);
        }

        this.getSoundPlayer().play(0, 0);
        MediaScannerConnection.scanFile(this.getActivity(), new String[]{imgPath}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
        PlayUtils.scheduleThumbHide(this.getHandler());
    }

    @Override
    public void onRetry(int winId) {
        this.showIconToast(this.videoView.getResources().getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onFailed(int winId, String reason, int value) {
        if (winId != this.getCurrentWinId()) {
        }

    }

    @Override
    public void showLoading() {
        if (this.dateSeekBar != null) {
            this.dateSeekBar.setCanTouch(false);
        }

        if (this.dateSeekBar != null) {
            this.recordLoading.setVisibility(View.VISIBLE);
        }

        ((IPPlayCoverAdapter) this.videoController).showLoadingCover(0);
    }

    @Override
    public void onRecordQueryEnd() {
        if (this.dateSeekBar != null) {
            this.dateSeekBar.setCanTouch(true);
        }

        if (this.dateSeekBar != null) {
            this.recordLoading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPermissionResult(int reqCode) {
        // Request code 101 is treated as "permission granted".
        boolean permitted = 101 == reqCode;
        ProviderLocator.getAppProvider().onPermissionResult(this.getActivity(), permitted);
    }

    /**
     * When the list is non-empty and the seek bar still starts at this day's anchor, the bar's
     * clip rectangles are rebuilt and playback starts only once the list is final
     * (recordsFromCache). Partial pages therefore only redraw the bar. Otherwise, when the bar has
     * no rectangles and the list is not from the cache: a final list stops window 0 and shows "no
     * record", and a list still loading plays only for seek 0.
     */
    final synchronized void applyRecordList(List<RecordInfo> list, long seekPosition, boolean fromHistory) {
        long anchor = this.startTimeMillis;
        if (list != null && list.size() != 0 && this.dateSeekBar.getStartTime() == anchor) {
            int fillColor = this.dateSeekBar.getResources().getColor(R.color.c57);
            int removedColor = this.dateSeekBar.getResources().getColor(R.color.c58);
            ArrayList<ClipRect> rects = new ArrayList<>();

            for (RecordInfo recordInfo : list) {
                // Type 0 is plain continuous recording, drawn in c57; every other event type is
                // type 1, drawn in c58.
                int type = recordInfo.getEventType() != RecordInfo.RecordEventType.DeviceNormal ? 1 : 0;

                // Offsets are seconds from midnight; for example, a record from 01:00:00 to
                // 01:30:00 becomes the rectangle 3600–5400.
                ClipRect rect = new ClipRect((recordInfo.getStartTime() - anchor) / 1000L, (recordInfo.getEndTime() - anchor) / 1000L, type, type != 0 ? removedColor : fillColor);
                rects.add(rect);
            }

            this.dateSeekBar.setClipRects(rects);
            if (this.dateSeekBar.getClipRectCounts() > 0 && this.recordsFromCache) {
                this.playRecordAt(seekPosition, list, anchor, true);
                // After playRecord has placed the bar at the seek point, this moves the bar and
                // the time text to the start of currentRecord.
                this.refreshCurrentRecord();
            }
            return;
        }

        if (this.dateSeekBar.getClipRectCounts() == 0 && !fromHistory) {
            if (this.recordsFromCache) {
                int currentWinId = this.getCurrentWinId();
                this.videoView.setBooleanProperty(currentWinId, "PLAY_NEXT_RECORD", false);
                this.videoView.stop(currentWinId);
                this.currentRecord = null;
                this.stopPlayback(currentWinId);
            } else {
                this.playRecordAt(seekPosition, list, anchor, seekPosition == 0L);
            }
        }
    }

    /**
     * Stores a copy of the list, so that later clearing of records does not empty the cache. An
     * existing entry for the date is replaced in place. A new date is appended at the end, and the
     * oldest entry is evicted first when a limit is exceeded. When several entries share a uuid,
     * the last one found is used.
     */
    final void cacheRecords(String uuid, String dateString, ArrayList<RecordInfo> list) {
        ArrayList cache = new ArrayList();
        if (list != null) {
            cache.addAll(list);
        }

        LinkedList channelRecords = null;
        LinkedList recordCache = this.getRecordCache();

        int i;
        for (i = 0; i < recordCache.size(); ++i) {
            if (((Map) recordCache.get(i)).containsKey(uuid)) {
                channelRecords = (LinkedList) ((Map) recordCache.get(i)).get(uuid);
            }
        }

        if (channelRecords != null) {
            for (i = 0; i < channelRecords.size(); ++i) {
                if (((Map) channelRecords.get(i)).containsKey(dateString)) {
                    ((Map) channelRecords.get(i)).put(dateString, cache);
                    return;
                }
            }

            HashMap cacheMap = new HashMap();
            cacheMap.put(dateString, cache);
            channelRecords.add(cacheMap);
            // keep at most 7 days per channel
            if (channelRecords.size() > 7) {
                channelRecords.removeFirst();
            }

        } else {
            LinkedList newChannelRecords = new LinkedList();
            HashMap cacheMap = new HashMap();
            cacheMap.put(dateString, cache);
            newChannelRecords.add(cacheMap);
            HashMap record = new HashMap();
            record.put(uuid, newChannelRecords);
            recordCache.add(record);
            // keep at most 8 channels
            if (recordCache.size() > 8) {
                recordCache.removeFirst();
            }

        }
    }

    /**
     * Recreated on demand because onDestroy sets the cache to null.
     */
    private LinkedList<Map<String, LinkedList<Map<String, ArrayList<RecordInfo>>>>> getRecordCache() {
        if (this.recordCache == null) {
            this.recordCache = new LinkedList<>();
        }

        return this.recordCache;
    }

    /**
     * Returns the stored list itself, or null when the uuid or the date has no entry; loadRecords
     * only reads from it.
     */
    private ArrayList<RecordInfo> getCachedRecords(String uuid, String dateStr) {
        LinkedList channelRecords = null;
        LinkedList recordCache = this.getRecordCache();

        int i;
        for (i = 0; i < recordCache.size(); ++i) {
            if (((Map) recordCache.get(i)).containsKey(uuid)) {
                channelRecords = (LinkedList) ((Map) recordCache.get(i)).get(uuid);
            }
        }

        if (channelRecords == null) {
            return null;
        } else {
            for (i = 0; i < channelRecords.size(); ++i) {
                if (((Map) channelRecords.get(i)).containsKey(dateStr)) {
                    return (ArrayList) ((Map) channelRecords.get(i)).get(dateStr);
                }
            }

            return null;
        }
    }

    /**
     * "yyyy/MM/dd" serves both as the date label and as the cache key, so both must keep the same
     * format.
     */
    public String formatDate(Calendar calendar) {
        if (this.dateFormat == null) {
            this.dateFormat = DateUtils.getDateFormat("yyyy/MM/dd");
        }

        return this.dateFormat.format(calendar.getTime());
    }

    /**
     * seekPosition 0 plays from the record start. Any other value is an absolute ms position, and
     * the offset is its distance from the record start in seconds. Example: a record starting at
     * 10:00:00 with a seek to 10:02:30 gives offset 150. Encryption is switched on here, and
     * onPlayReady later sets it from the channel.
     */
    private DevRecordCamera fillCameraParams(DevRecordCamera camera, RecordInfo record, long seekPosition) {
        camera.setDeviceSn(record.getDeviceSnCode());
        camera.setChannelId(record.getChannelIndex());
        camera.setFileName(record.getFileName());
        camera.setStartTime(seekPosition == 0L ? record.getStartTime() : seekPosition);
        camera.setEndTime(record.getEndTime());
        camera.setEncrypt(true);
        camera.setRecordEndTime(record.getEndTime());
        camera.setRecordStartTime(record.getStartTime());
        camera.setStreamType(record.getStreamType());
        camera.setOffsetTime(seekPosition == 0L ? 0 : (int) (seekPosition - record.getStartTime()) / 1000);
        // The backup id is the device serial with "0" appended, passed through
        // PtzControlHelper.appendUnifiedApiKey.
        camera.setBackupDid(PtzControlHelper.appendUnifiedApiKey(record.getDeviceSnCode() + "0"));
        camera.setPlat(0);
        camera.setUsername(this.username);
        camera.setPwd(this.password);
        return camera;
    }

    private ArrayList<RecordInfo> getRecords() {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }

        return this.records;
    }

    /**
     * For any day the window runs from 00:00:00.000 to 23:59:59.000, that is 86,399 s. The seek
     * bar's start date is set to the same midnight, so bar seconds and startTimeMillis share one
     * origin.
     */
    @SuppressLint({"WrongConstant"})
    public void resetDayRange() {
        Calendar cal = (Calendar) this.calendar.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        this.startDate = cal.getTime();
        this.dateSeekBar.setStartDate(this.startDate);
        this.startTimeMillis = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        this.endTimeMillis = cal.getTimeInMillis();
    }

    /**
     * time is the finished camera's end in ms and must equal a record's end exactly. That record
     * must itself be a continuous type, not one of the six event types excluded below. The first
     * continuous record after it is returned, or null if it was the last.
     */
    public RecordInfo findNextRecord(long time) {
        if (this.records != null && this.records.size() != 0) {
            int len = this.records.size();

            for (int i = 0; i < len; ++i) {
                RecordInfo record = this.records.get(i);
                if (record.getEndTime() == time && record.getEventType() != RecordInfo.RecordEventType.DeviceDetect && record.getEventType() != RecordInfo.RecordEventType.DeviceEvent && record.getEventType() != RecordInfo.RecordEventType.DeviceHeaderDetect && record.getEventType() != RecordInfo.RecordEventType.DeviceHuman && record.getEventType() != RecordInfo.RecordEventType.SaasDeviceAll && record.getEventType() != RecordInfo.RecordEventType.DeviceAll) {
                    return ++i < len ? this.findPlayableRecord(i, len) : null;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Scans the indices from start up to end (end not included) and returns the first record whose
     * type is none of the six event types.
     */
    private RecordInfo findPlayableRecord(int start, int end) {
        for (int j = start; j < end; ++j) {
            RecordInfo r = this.records.get(j);
            if (r.getEventType() != RecordInfo.RecordEventType.DeviceDetect && r.getEventType() != RecordInfo.RecordEventType.DeviceEvent && r.getEventType() != RecordInfo.RecordEventType.DeviceHeaderDetect && r.getEventType() != RecordInfo.RecordEventType.DeviceHuman && r.getEventType() != RecordInfo.RecordEventType.SaasDeviceAll && r.getEventType() != RecordInfo.RecordEventType.DeviceAll) {
                return r;
            }
        }

        return null;
    }

    /**
     * Stops a playing or paused stream, then loads the record from its start (offset 0), adding a
     * camera if the window has none and replacing it otherwise. It does not start the stream
     * itself.
     */
    public void playRecordInView(LCVideoView videoView, RecordInfo record) {
        if (record == null) {
        } else {
            int current = videoView.getSelectedWinID();
            boolean record1 = videoView.hasCamera(current);
            if (record1 && (videoView.getPlayState(current) == PlayState.PLAYING || videoView.getPlayState(current) == PlayState.PAUSE)) {
                videoView.stop(current);
            }

            DevRecordCamera camera = new DevRecordCamera();
            camera = this.fillCameraParams(camera, record, 0L);
            if (!record1) {
                videoView.addCamera(current, camera);
            } else {
                videoView.replaceCamera(current, camera);
            }

        }
    }

    /**
     * Always window 0, so every call that goes through this helper targets the first window, while
     * other calls use getSelectedWinID.
     */
    private int getCurrentWinId() {
        return 0;
    }

    /**
     * Looks up the record that continues the one in winId. If there is none, the camera is rewound
     * to its record start with offset 0 so that a replay begins at the start. The result, null
     * included, is stored in the window's "NEXT_RECORD" property.
     */
    public RecordInfo findNextRecordForWindow(int winId) {
        ChannelBase channel = this.videoView.getCamera(winId);
        if (channel != null) {
            DevRecordCamera camera = (DevRecordCamera) channel;
            RecordInfo nextRecord = this.findNextRecord(camera.getEndTime());
            if (nextRecord == null) {
                camera.setStartTime(camera.getRecordStartTime());
                camera.setOffsetTime(0);
            }

            this.videoView.setProperty(winId, "NEXT_RECORD", nextRecord);
            return nextRecord;
        } else {
            return null;
        }
    }

    @Override
    public void onControlClick(View v, String tag) {
        if ("control_btn_pic".equals(tag)) {
            this.onPictureClick();
        } else if ("control_btn_record".equals(tag)) {
            this.onRecordClick();
        } else if ("control_btn_record_play".equals(tag)) {
            this.onPlayClick();
        } else if ("control_btn_sound".equals(tag)) {
            this.toggleSound();
        }
    }

    @Override
    public void onToolBarClick(View view, int type) {
        PlayUtils.resetToolbarTimer(this.getHandler());
        if (type == 9) {
            this.onPlayClick();
        } else if (type == 3) {
            this.toggleSound();
        } else if (type == 2) {
            this.enterFullScreen();
        }
    }

    @Override
    public void onControlBarClick(View v, String tag) {
        if ("control_btn_pic".equals(tag)) {
            if (!PermissionManager.hasStoragePermission(this.getContext())) {
                this.permissionHelper.requestPermissions(PermissionManager.getStoragePermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaIPDeviceRecordSeekBarFragment.this.onPictureClick();
                    }
                });
            } else {
                this.onPictureClick();
            }
        } else if ("control_btn_record".equals(tag)) {
            if (!PermissionManager.hasStoragePermission(this.getContext())) {
                this.permissionHelper.requestPermissions(PermissionManager.getStoragePermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaIPDeviceRecordSeekBarFragment.this.onRecordClick();
                    }
                });
            } else {
                this.onRecordClick();
            }
        }

    }

    @SuppressLint({"WrongConstant"})
    public void changeDay(long time, boolean change) {
        this.calendar.add(Calendar.DAY_OF_MONTH, time == -1L ? -1 : 1);
        this.videoView.stop(this.getCurrentWinId());
        this.refreshDate(this.calendar, time, true);
    }

    @Override
    public void onLoading(int winId) {
        if (winId != this.getCurrentWinId()) {
        } else {
            if (this.videoView.isRecording(winId)) {
                this.videoView.stopRecord(winId);
            }

            this.verticalToolBar.setPlayEnabled(true);
            this.verticalToolBar.setToolsEnabled(false);
            this.verticalToolBar.setRecordPlay(false);
            this.landscapeToolBar.setButtonEnabled(true, "control_btn_record_play");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_sound");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_record");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_pic");
            this.landscapeToolBar.setButtonSelected(false, "control_btn_record_play");
            this.landscapeToolBar.setButtonSelected(false, "control_btn_record");
            this.videoControlBar.setButtonEnabled(false, "control_btn_pic");
            this.videoControlBar.setButtonEnabled(false, "control_btn_record");
        }
    }

    @Override
    public void onBufferEnd(int winId) {
        if (PlayState.PAUSE == this.videoView.getPlayState(winId)) {
            if (this.videoView.isRecording(winId)) {
                this.videoView.stopRecord(winId);
            }

            this.verticalToolBar.setRecordPlay(false);
            this.videoControlBar.setButtonEnabled(false, "control_btn_record");
            this.landscapeToolBar.setButtonSelected(false, "control_btn_record_play");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_record");
        } else if (PlayState.PLAYING == this.videoView.getPlayState(winId)) {
            this.verticalToolBar.setRecordPlay(true);
            this.landscapeToolBar.setButtonSelected(true, "control_btn_record_play");
            this.videoControlBar.setButtonEnabled(true, "control_btn_record");
            this.landscapeToolBar.setButtonEnabled(true, "control_btn_record");
        }

    }

    @Override
    public void onPlayFinished(int winId) {
        super.onPlayFinished(winId);
        this.nextRecord = this.findNextRecordForWindow(winId);
        this.verticalToolBar.setPlayEnabled(true);
        this.verticalToolBar.setRecordPlay(false);
        this.landscapeToolBar.setButtonEnabled(true, "control_btn_record_play");
        this.landscapeToolBar.setButtonSelected(false, "control_btn_record_play");
        if (this.nextRecord == null) {
            ChannelBase channel = this.videoView.getCamera(winId);
            if (channel != null && channel instanceof DevRecordCamera) {
                DevRecordCamera camera = (DevRecordCamera) channel;
                camera.setStartTime(camera.getRecordStartTime());
                camera.setOffsetTime(0);
            }

        } else {
            this.currentRecord = this.nextRecord;
            this.playRecordInView(this.videoView, this.nextRecord);
        }
    }

    @Override
    public void onRecordStart(int winId) {
        this.videoControlBar.setButtonEnabled(true, "control_btn_pic");
        this.landscapeToolBar.setButtonEnabled(true, "control_btn_pic");
        this.verticalToolBar.setPlayEnabled(true);
        this.landscapeToolBar.setButtonEnabled(true, "control_btn_record_play");
        this.verticalToolBar.setRecordPlay(true);
        this.landscapeToolBar.setButtonSelected(true, "control_btn_record_play");
        this.verticalToolBar.setToolsEnabled(true);
        this.videoControlBar.setButtonEnabled(true, "control_btn_record");
        this.landscapeToolBar.setButtonEnabled(true, "control_btn_sound");
        this.landscapeToolBar.setButtonEnabled(true, "control_btn_record");
    }

    @Override
    public void onPlayReady(int winId) {
        RecordInfo record = this.currentRecord;
        if (record != null && !TextUtils.isEmpty(record.getStringId())) {
            this.verticalToolBar.setToolsEnabled(false);
            this.verticalToolBar.setPlayEnabled(true);
            this.videoControlBar.setButtonEnabled(false, "control_btn_pic");
            this.videoControlBar.setButtonEnabled(false, "control_btn_record");
            this.videoControlBar.setButtonSelected(false, "control_btn_record");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_sound");
            this.landscapeToolBar.setButtonEnabled(true, "control_btn_record_play");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_record");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_pic");
            this.landscapeToolBar.setButtonSelected(false, "control_btn_record");
            DevRecordCamera camera = (DevRecordCamera) this.videoView.getCamera(winId);
            String encryptKey = "";
            camera.setFileName("");
            this.videoView.setProperty(this.getCurrentWinId(), "channelInfo", this.channel);
            boolean streamEncrypt = this.channel.isStreamEncrypt();
            camera.setEncrypt(streamEncrypt);
            if (streamEncrypt) {
                encryptKey = this.currentRecord.getDeviceSnCode();
            } else {
                this.videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);
            }
            this.videoView.setBooleanProperty(this.getCurrentWinId(), "lc.player.property.RTSP_AUTH_FAILED", false);
            this.videoView.setEncryptKey(winId, encryptKey);
            ((IPPlayCoverAdapter) this.videoController).setCoverImage(winId, R.drawable.play_module_common_defaultcover_big);
            ((IPPlayCoverAdapter) this.videoController).showCover(winId);
            if (!this.reloadOnShow) {
                this.seekToRecordStart(this.currentRecord);
                this.reloadOnShow = true;
            } else {
                this.onPlayClick();
            }
            return;
        }
        this.stopPlayback(this.getCurrentWinId());
    }

    @Override
    public void onTalkStart(int winId) {
        if (winId != this.videoView.getSelectedWinID()) {
        } else {
            if (this.videoView.isRecording(winId)) {
                this.videoControlBar.setButtonSelected(true, "control_btn_record");
                this.landscapeToolBar.setButtonSelected(true, "control_btn_record");
                this.showIconToast(this.videoView.getResources().getString(R.string.play_module_video_media_start_record), R.drawable.play_module_menu_record_hor_normal);
                this.recordStartTime = System.currentTimeMillis();
                LogUtils.d("record", "onRecordStateChanged: System.currentTimeMillis() == " + this.recordStartTime);
                this.videoView.setProperty(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", this.recordStartTime);
            } else {
                this.videoControlBar.setButtonSelected(false, "control_btn_record");
                this.landscapeToolBar.setButtonSelected(false, "control_btn_record");
                String recordName = this.videoView.getStringProperty(winId, "lc.player.property.PLAYER_RECORD_PATH");
                Object e = this.videoView.getProperty(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
                Long startRecordTime = this.recordStartTime;
                if (e != null) {
                    startRecordTime = (Long) e;
                }

                LogUtils.d("record", "onRecordStateChanged: System.currentTimeMillis() == " + startRecordTime);
                this.dismissPlaybackDialog();
                int type = this.videoView.isMultiWindowMode() ? 5 : this.videoView.getWindowType(winId);
                String[] nameArr = this.renameRecordFiles(startRecordTime, recordName);
                if (this.thumbImage != null) {
                    this.thumbImage.show(nameArr[1], this.videoView, type);
                }

                PlayUtils.scheduleThumbHide(this.getHandler());
                this.recordStartTime = 0L;
            }

        }
    }

    @Override
    public void onPtzStart(int ptzId) {
        if (ptzId != this.getCurrentWinId()) {
        } else {
            this.verticalToolBar.setToolsEnabled(false);
            this.verticalToolBar.setPlayEnabled(false);
            this.videoControlBar.setButtonEnabled(false, "control_btn_record");
            this.videoControlBar.setButtonEnabled(false, "control_btn_pic");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_pic");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_sound");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_record_play");
            this.landscapeToolBar.setButtonEnabled(false, "control_btn_record");
        }
    }

    @Override
    public void onSeekStart(int winId) {
        this.onPtzStart(winId);
    }

    @Override
    public void onWindowClick(int winId, float x, float y) {
        if (this.toolBarShown) {
            this.hideLandscapeControls();
        } else {
            this.showLandscapeControls();
        }
    }

    @Override
    public void onPtzStop(int ptzId) {
        if (ptzId != this.getCurrentWinId()) {
        } else {
            this.verticalToolBar.setSound(this.videoView.isSoundOpen(ptzId) ? 1 : 0);
            this.landscapeToolBar.setButtonSelected(this.videoView.isSoundOpen(ptzId), "control_btn_sound");
        }
    }

    @Override
    public void onPlayerTime(int winId, long time) {
        ChannelBase channel = this.videoView.getCamera(winId);
        if (channel != null && this.dateSeekBar != null) {
            DevRecordCamera camera = (DevRecordCamera) channel;
            if (!TextUtils.isEmpty(camera.getFileName())) {
                long seekTime = this.dateSeekBar.getCurTime();
                camera.setOffsetTime((int) (seekTime != 0L ? (int) ((seekTime - camera.getRecordStartTime() / 1000L)) : 0L));
            } else {
                camera.setStartTime(this.dateSeekBar.getCurTime() * 1000L);
            }

            if (this.dateSeekBar != null && !this.dateSeekBar.isPressed() && this.videoView.getPlayState(winId) == PlayState.PLAYING) {
                this.dateSeekBar.setProgress(time - this.dateSeekBar.getStartDate().getTime() / 1000L);
                if (this.timeText != null) {
                    this.timeText.setText(this.formatTime(time * 1000L));
                }
            }

        }
    }

    @Override
    public void onPlayStop(int winId) {
        this.showToastRes(R.string.play_module_media_play_capture_failed);
    }

    @Override
    public void onScaleChanged(DateSeekBar dataSeekBar, float scale) {
        this.videoView.setProperty(this.videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", scale);
    }

    @Override
    public void onSeekProgress(DateSeekBar dateSeekBar, long seekTime, float start, float end) {
        if (this.timeText != null) {
            this.timeText.setText(this.formatTime(seekTime));
        }

    }

    @Override
    public void onSeekStart(DateSeekBar dateSeekBar) {
        this.refreshControls(false, false);
    }

    @Override
    public void onSeekFinished(DateSeekBar dateSeekBar, float start, float end) {
        this.refreshControls(false, false);
    }

    @Override
    public void onSeekDateBar(DateSeekBar dateSeekBar, long seekTime, int direction) {
        this.seekToTime(seekTime);
    }

    @Override
    public void onSeekTouchEnd(DateSeekBar dataSeekBar) {
        this.refreshControls(false, true);
    }

    /**
     * Plays the record under or after the dropped position. When none is found, playRecord(null)
     * stops the window and shows "no record". Example: a drop inside a gap before a later record
     * starts that record from its own start time.
     */
    private void seekToTime(long seekTime) {
        ArrayList<RecordInfo> recordList = this.records;
        long anchor = this.startTimeMillis;
        long[] targetTime = new long[1];
        RecordInfo target = this.findRecordAt(recordList, seekTime, targetTime, anchor);

        if (target != null) {
            this.seekPending = true;
            this.resetSeekFlag();
        }

        this.playRecord(target, targetTime[0]);
    }

    public void resetSeekFlag() {
        this.reloadOnShow = true;
    }

    public void refreshControls(boolean forceRefresh, boolean isScrollEnd) {
        // Only restarts the toolbar hide timer, and only when either flag is set.
        if (forceRefresh || isScrollEnd) {
            PlayUtils.resetToolbarTimer(this.getHandler());
        }

    }

    public void refreshDate(Calendar calendar, long seekTime, boolean reloadDay) {
        // The next-day button is enabled only for days before today.
        this.nextDayButton.setEnabled(DateUtils.isBeforeToday(calendar));
        String currentDate = this.formatDate(calendar);
        this.dateText.setText(currentDate);
        this.loadRecords(currentDate, this.channel, seekTime, reloadDay);
    }

    /**
     * Cancels the running query and returns without a channel. Otherwise it resets the bar and the
     * day window, restores the zoom 100 ms later (defaulting to 6.0), and then uses the cache or
     * starts a query. seekTime -1 and -2 select the earliest record; any other value is a position
     * in seconds, and 0 falls before every record and so also selects the earliest. A cache hit is
     * applied as final at once and re-stored under the current date.
     */
    public void loadRecords(String dateStr, DHChannel channel, long seekTime, boolean reloadDay) {
        if (this.queryTask != null) {
            this.queryTask.cancel();
            this.queryTask = null;
        }

        if (channel == null) {
            return;
        }
        this.dateSeekBar.reset();

        if ((seekTime == -2L || seekTime == -1L) && this.seekPending) {
            this.seekPending = false;
        }

        this.resetDayRange();
        this.dateSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MediaIPDeviceRecordSeekBarFragment.this.destroyed) {
                    return;
                }
                if (MediaIPDeviceRecordSeekBarFragment.this.dateSeekBar != null) {
                    Float scale = (Float) MediaIPDeviceRecordSeekBarFragment.this.videoView.getProperty(MediaIPDeviceRecordSeekBarFragment.this.videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE");

                    if (scale == null) {
                        MediaIPDeviceRecordSeekBarFragment.this.videoView.setProperty(MediaIPDeviceRecordSeekBarFragment.this.videoView.getSelectedWinID(), "MEDIA_PLAY_DATA_SEEK_BAR_SCALE", 6.0F);
                        scale = 6.0F;
                    }

                    MediaIPDeviceRecordSeekBarFragment.this.dateSeekBar.setScale(scale);

                    // On today's date, with seek 0 and an empty time label, the current clock time
                    // is shown.
                    if (DateUtils.isToday(MediaIPDeviceRecordSeekBarFragment.this.calendar) && seekTime == 0L && reloadDay && TextUtils.isEmpty(MediaIPDeviceRecordSeekBarFragment.this.timeText.getText().toString())) {
                        long curTime = System.currentTimeMillis();
                        MediaIPDeviceRecordSeekBarFragment.this.timeText.setText(MediaIPDeviceRecordSeekBarFragment.this.formatTime(curTime));
                    }

                }
            }
        }, 100L);
        String channelUuid = channel.getUuid();
        this.getRecords().clear();
        ArrayList<RecordInfo> cached = this.getCachedRecords(channelUuid, dateStr);

        if (cached == null || cached.size() == 0) {
            this.showLoading();
            this.queryRecords(channel, this.startTimeMillis, this.endTimeMillis, channel.getDeviceId(), channel.getChannelId(), seekTime);
        } else {
            this.records.addAll(cached);
            this.recordsFromCache = true;
            this.applyRecordList(cached, seekTime, true);
            this.cacheRecords(channel.getUuid(), this.formatDate(this.calendar), this.records);
        }
    }

    /**
     * Formats ms as "HH:mm:ss" in the formatter's time zone, reusing one Date.
     */
    public String formatTime(long timeMillis) {
        if (this.timeFormat == null) {
            this.timeFormat = DateUtils.getDateFormat("HH:mm:ss");
        }

        if (this.tempDate == null) {
            this.tempDate = new Date(timeMillis);
        }
        this.tempDate.setTime(timeMillis);
        return this.timeFormat.format(this.tempDate);
    }

    /**
     * Turns off automatic chaining and stops window 0 first. A null record clears currentRecord
     * and shows "no record". Otherwise the bar jumps to the offset, or to the record start when
     * the offset is 0, in seconds from midnight; for example, a record starting at 08:00:00 gives
     * progress 28800. The time text is updated only if it already shows something. The camera is
     * then added or replaced.
     */
    public synchronized void playRecord(RecordInfo record, long offsetStartTime) {
        int current = this.getCurrentWinId();
        this.videoView.setBooleanProperty(current, "PLAY_NEXT_RECORD", false);
        this.videoView.stop(current);
        if (record == null) {
            this.currentRecord = record;
            this.stopPlayback(current);
        } else {
            this.currentRecord = record;
            IPPlayCoverAdapter iPPlayCoverAdapter = (IPPlayCoverAdapter) this.videoController;
            iPPlayCoverAdapter.showLoadingCover(current);

            if (this.dateSeekBar != null) {
                long progress = offsetStartTime != 0L ? offsetStartTime : record.getStartTime();
                progress = (progress - this.dateSeekBar.getStartDate().getTime()) / 1000L;
                this.dateSeekBar.setProgress(progress);
            }

            if (!TextUtils.isEmpty(this.timeText.getText().toString())) {
                long tag = offsetStartTime != 0L ? offsetStartTime : record.getStartTime();
                String formatTime = this.formatTime(tag);
                this.timeText.setText(formatTime);
            }

            int selectedWinId = this.videoView.getSelectedWinID();
            boolean isWindowPlaying = this.videoView.hasCamera(selectedWinId);
            if (isWindowPlaying && (this.videoView.getPlayState(selectedWinId) == PlayState.PLAYING || this.videoView.getPlayState(selectedWinId) == PlayState.PAUSE)) {
                this.videoView.stop(selectedWinId);
            }

            DevRecordCamera camera = new DevRecordCamera();
            camera = this.fillCameraParams(camera, record, offsetStartTime);

            if (!isWindowPlaying) {
                this.videoView.addCamera(selectedWinId, camera);
            } else {
                this.videoView.replaceCamera(selectedWinId, camera);
            }

        }
    }

    void startPlay(int winId) {
        // CAN_PLAY is set before play so that the player accepts the start request.
        this.videoView.setBooleanProperty(winId, "lc.player.property.CAN_PLAY", true);
        this.videoView.play(winId);
    }

    void stopPlayback(int winId) {
        ((IPPlayCoverAdapter) this.videoController).showNoRecord(winId);
        this.verticalToolBar.setPlayEnabled(false);
        this.verticalToolBar.setToolsEnabled(false);
        this.verticalToolBar.setRecordPlay(false);
        this.videoControlBar.setButtonEnabled(false, "control_btn_record");
        this.videoControlBar.setButtonSelected(false, "control_btn_record");
        this.videoControlBar.setButtonEnabled(false, "control_btn_pic");
        this.landscapeToolBar.setButtonEnabled(false, "control_btn_record_play");
        this.landscapeToolBar.setButtonEnabled(false, "control_btn_sound");
        this.landscapeToolBar.setButtonEnabled(false, "control_btn_record");
        this.landscapeToolBar.setButtonEnabled(false, "control_btn_pic");
        this.landscapeToolBar.setButtonSelected(false, "control_btn_record_play");
        this.landscapeToolBar.setButtonSelected(false, "control_btn_record");
        this.resetPlaybackView();
    }

    public void refreshCurrentRecord() {
        this.seekToRecordStart(this.currentRecord);
    }

    /**
     * Does nothing for null. Otherwise it places the bar at the record start in whole seconds
     * after midnight and shows that time.
     */
    public void seekToRecordStart(RecordInfo record) {
        if (record == null) {
        } else {
            long time = record.getStartTime();
            time = time / 1000L - this.dateSeekBar.getStartDate().getTime() / 1000L;
            this.dateSeekBar.setProgress(time);
            if (this.timeText != null) {
                String formatTime = this.formatTime(record.getStartTime());
                this.timeText.setText(formatTime);
            }

        }
    }

    @Override
    public void onErrorMessage(int winId, String currentTag) {
        if ("BTN_TAG_PLAY".equals(currentTag) || "BTN_TAG_REFRESH_PLAY".equals(currentTag)) {
            if (!this.videoView.hasCamera(winId)) {
                return;
            }

            this.onPlayClick();
        }

    }

    @Override
    public void onCommonTitleClick(int tag) {
        if (tag == 0) {
            this.onBackPressed();
        }

    }

    @Override
    public boolean onBackPressed() {
        if (!this.isAdded()) {
            return false;
        }
        if (PlayUtils.isFragmentShown(this.getActivity(), RecordCalendarFragment.class.getSimpleName())) {
            if (this.getFragmentManager() != null && this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
            }

            return true;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.isOrientationLocked()) {
                this.toggleLock();
            }

            this.exitFullScreen();
            return false;
        } else {
            if (this.getFragmentManager() != null && this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
            }

            return true;
        }
    }

    /**
     * Opens the record manager with every permission flag set, request code 514, and the same
     * login handle, credentials and stream type as this screen.
     */
    private void openRecordList() {
        if (this.getActivity() != null && this.channel != null) {
            Bundle extras = new Bundle();
            extras.putString("DEVICE_SNCODE", this.channel.getDeviceId());
            extras.putString("CHANNEL_INDEX", this.channel.getChannelId());
            extras.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
            extras.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
            extras.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
            extras.putString("CHANNEL_UUID", this.channel.getUuid());
            extras.putBoolean("cloud_storage_not_open", true);
            extras.putInt("request_code", 514);
            extras.putLong("netsdk_login_handle", this.loginHandle);
            extras.putString("netsdk_login_device_username", this.username);
            extras.putString("netsdk_login_device_password", this.password);
            extras.putString("netsdk_login_record_stream_type", this.streamType);
            extras.putSerializable("CHANNEL_INFO", this.channel);
            extras.putSerializable("DEVICE_INFO", this.device);
            Intent intent = new Intent(this.getActivity(), IPRecordManagerActivity.class);
            intent.putExtras(extras);
            this.getActivity().startActivity(intent);
        }
    }

    /**
     * Shows the calendar fragment already in root_layout, or adds a new one on the back stack. The
     * date listener is attached to whichever one is used.
     */
    public void showCalendar(Calendar calendar) {
        if (this.getActivity() == null) {
            return;
        }

        if (this.channel == null) {
            return;
        }

        FragmentManager fmgr = this.getActivity().getSupportFragmentManager();
        if (fmgr == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("calendar", calendar);
        bundle.putSerializable("TYPE", RecordInfo.RecordType.DeviceLocal);
        bundle.putString("DEVICE_SNCODE", this.channel.getDeviceId());
        bundle.putString("CHANNEL_INDEX", this.channel.getChannelId());
        bundle.putString("CHANNEL_UUID", this.channel.getUuid());
        int id = R.id.root_layout;
        Fragment fragment = fmgr.findFragmentById(id);
        bundle.putBoolean("issharefrom", false);
        bundle.putBoolean("NEED_MASK_QUERY", false);
        if (fragment != null && fragment instanceof RecordCalendarFragment) {
            fmgr.beginTransaction().show(fragment).commit();
        } else {
            fragment = RecordCalendarFragment.newInstance(bundle);
            fmgr.beginTransaction().setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit).add(id, fragment, RecordCalendarFragment.class.getSimpleName()).addToBackStack(null).commit();
        }

        ((RecordCalendarFragment) fragment).setDateSelectedListener(new RecordCalendarFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar c) {
                // A later date reloads with -2 and an earlier one with -1; both pick the earliest
                // record of the new day. Picking the same day changes nothing.
                boolean later = c.getTime().getTime() >= MediaIPDeviceRecordSeekBarFragment.this.calendar.getTime().getTime();
                boolean sameDay = MediaIPDeviceRecordSeekBarFragment.this.calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) && MediaIPDeviceRecordSeekBarFragment.this.calendar.get(Calendar.MONTH) + 1 == c.get(Calendar.MONTH) + 1 && MediaIPDeviceRecordSeekBarFragment.this.calendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH);
                if (!sameDay) {
                    MediaIPDeviceRecordSeekBarFragment.this.calendar = c;
                    MediaIPDeviceRecordSeekBarFragment.this.videoView.stop(MediaIPDeviceRecordSeekBarFragment.this.getCurrentWinId());
                    MediaIPDeviceRecordSeekBarFragment.this.reloadOnShow = true;
                    MediaIPDeviceRecordSeekBarFragment.this.refreshDate(c, !later ? -1L : -2L, true);
                }
            }
        });
    }

    /**
     * Handles one query page at a time, and only while the fragment is active and the task is not
     * cancelled. Codes 1 and 3 carry a GetRecordResult: a non-empty page is passed on, and then
     * either the next page is requested (full page) or the list is finalized (short page). An
     * empty or wrong-typed result, and code 2, end through onLoadError. Example: 65 records arrive
     * as pages of 30, 30 and 5, and the third page finalizes.
     */
    abstract class RecordFetchCallback extends MessageHandler {
        abstract int getExpectedCount();

        abstract void onLoadError(int errorCode);

        abstract void onPartialRecords(List<RecordInfo> records);

        abstract void onRecordsLoaded(List<RecordInfo> records);

        @Override
        public void dispatchMessage(Message msg) {
            if (MediaIPDeviceRecordSeekBarFragment.this.isActive()) {
                if (!this.isCanceled()) {
                    switch(msg.what) {
                        case 1:
                        case 3:
                            Object resultObj = msg.obj;
                            if (!(resultObj instanceof GetRecordResult)) {
                                this.onLoadError(-1);
                                return;
                            }

                            List<RecordInfo> recordList = ((GetRecordResult) resultObj).getRecordInfos();
                            if (recordList != null && !recordList.isEmpty()) {
                                this.onPartialRecords(recordList);
                                if (recordList.size() != this.getExpectedCount()) {
                                    this.onLoadError(-1);
                                } else {
                                    this.onRecordsLoaded(recordList);
                                }

                                return;
                            }

                            this.onLoadError(-1);
                            return;
                        case 2:
                            this.onLoadError(msg.arg1);
                            break;
                        default:
                    }
                }
            }
        }
    }
}
