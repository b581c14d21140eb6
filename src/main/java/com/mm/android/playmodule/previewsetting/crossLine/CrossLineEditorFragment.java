/*
 * Runs a landscape editor in which the user draws, names, orients and deletes up to three cross
 * lines over a live camera preview of one device channel, then saves them. Lines arrive through
 * AiDetectionModelImpl in loadCrossLineHandler and leave through saveCrossLineHandler. Each click,
 * line event, cover change and load result goes through handleStatus, which keeps the last key
 * operation in opsKeyStatus and sets the controls. handleGuide shows one-time tutorial overlays,
 * remembered per account in preferences. Editing copies the focused line into editingLineView via
 * VideoContainerResizer and LineViewRestorer, and only completing the edit writes the copy back.
 */
package com.mm.android.playmodule.previewsetting.crossLine;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCDevice;
import com.lorreno.videoview.PlayWindowUtils2;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.ActivityUtils;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.widget.CrossLine.CrossLineView;
import com.mm.android.mobilecommon.widget.CrossLine.CrossLineView.CrossType;
import com.mm.android.mobilecommon.widget.textview.CommStyleTextView;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.entity.DevCrossLineInfo;
import com.mm.android.playmodule.entity.SaasCrossLineData;
import com.mm.android.playmodule.previewsetting.crossLine.cover.PlayCoverCallbacks;
import com.mm.android.playmodule.previewsetting.crossLine.cover.PlayCoverPresenter;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModelImpl;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.PlayUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CrossLineEditorFragment extends BaseFragment implements View.OnClickListener, VideoEncryptInputDialog.PasswordCallback {

    View rootView;
    TextView btnLeftBack;
    CommStyleTextView btnRightText;
    ImageView btnAddLine;
    ImageView btnSubtractLine;
    ImageView btnClearLine;
    ImageView btnSettingLine;
    LinearLayout consoleLayout;
    /**
     * Lines currently on screen. The code keeps each view's lineIndex equal to its position in
     * this list, because additions insert at getLineIndex() and taps, edits and deletes find lines
     * by that index.
     */
    ArrayList<CrossLineView> crossLineViews;
    LinearLayout lineGuideLayout;
    ImageView ivLineGuide;
    TextView btnLineGuideRead;
    LinearLayout addBtnLineGuideLayout;
    TextView btnAddBtnLineGuideRead;
    LinearLayout addLineGuideLayout;
    ImageView ivAddLineGuide;
    TextView btnAddLineGuideRead;
    ViewGroup lineEditLayout;
    EditText etLineName;
    ImageView btnClearEdit;
    ImageView ivCheckCrossAToB;
    ImageView ivCheckCrossBoth;
    LinearLayout checkCrossAToBLayout;
    LinearLayout checkCrossBothLayout;
    LCSDK_PlayWindow lcIpcSdkPlayer;
    ViewGroup videoContainLayout;
    ViewGroup playCoverLayout;
    PlayCoverPresenter playCoverPresenter;
    ViewGroup lineContainLayout;
    /**
     * True once anything may differ from what was loaded. It enables the right title button after
     * cover and guide changes, and it makes canLeave ask before exiting.
     */
    boolean lineModified;
    /** Set by the reload after a failed load, so a second failure does not load again. */
    boolean reloadedAfterFailure;
    /**
     * List position of the selected line, or -1 when none is selected. The settings button is
     * shown and enabled only when it is not -1.
     */
    int focusedLineIndex;
    /**
     * Temporary copy of the line being edited, built by LineViewRestorer. The direction rows and
     * name field change this copy, and SetEditCrossLine copies its name and type onto the real
     * line before removing it from the layout.
     */
    CrossLineView editingLineView;
    /**
     * Static, so newInstance must run before the fragment is created. initData, loads, saves and
     * password checks all read these two values, and every instance shares them.
     */
    static String deviceId;
    static String channelId;
    AiDetectionModelImpl presenter;
    SaasCrossLineData saasCrossLineData;
    /**
     * Region bounds from the loaded data, or null when the loaded list does not hold exactly four
     * values. Every new or loaded line receives it through setRegionRect.
     */
    Rect saasLineRect;
    Handler mainHandler;
    DHDevice dhDevice;
    DHChannel dhChannel;
    LCChannel lcDevice;
    FrameLayout titleLayout;
    /**
     * Direction picked in the edit panel. EditCrossLine seeds it from the focused line, and the
     * three check rows change it.
     */
    CrossType crossType = CrossType.CrossBoth;
    /**
     * Last key operation. The right title button and the cover handling branch on it;
     * ShowPlayCover, HidePlayCover and the load results leave it unchanged.
     */
    OpsStatus opsKeyStatus;
    /**
     * Last guide step recorded by handleGuide; it is read only for logging.
     */
    OpsGuide keyOpsGuide;
    int[] lineGuideFrames;
    int[] addLineGuideFrames;
    /**
     * Next frame to draw, shared by both guide animations. cancelGuideTimer resets it to 0, so a
     * new animation starts at its first frame.
     */
    int guideFrameIndex;
    /**
     * The one running frame timer; starting either animation disposes the previous one first.
     */
    io.reactivex.disposables.Disposable guideTimer;
    LinearLayout checkCrossBToALayout;
    ImageView checkCrossBToA;
    boolean isRtl;

    @SuppressLint("HandlerLeak")
    MessageHandler loadCrossLineHandler = new MessageHandler() {
        @Override
        public void onMessage(Message msg) {
            CrossLineEditorFragment.this.dismissProgressDialog();
            LogUtils.debug("getCrossLineHandler-msg.what: " + msg.what);
            if (msg.what == 1) {
                saasCrossLineData = (SaasCrossLineData) msg.obj;
                // The four bounds are read as top, bottom, left, right. For example [10, 90, 20,
                // 80] becomes Rect(20, 10, 80, 90).
                if (saasCrossLineData.regionBounds.size() == 4) {
                    saasLineRect = new Rect(
                        saasCrossLineData.regionBounds.get(2), saasCrossLineData.regionBounds.get(0),
                        saasCrossLineData.regionBounds.get(3), saasCrossLineData.regionBounds.get(1)
                    );
                } else {
                    saasLineRect = null;
                }

                handleStatus(OpsStatus.LoadSaasCrossLineSuccess);
            } else {
                CrossLineEditorFragment.this.showToastRes(R.string.device_manager_load_failed);
                handleStatus(OpsStatus.LoadSaasCrossLineFailed);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    MessageHandler saveCrossLineHandler = new MessageHandler() {
        @Override
        public void onMessage(Message msg) {
            CrossLineEditorFragment.this.dismissProgressDialog();
            LogUtils.debug("getCrossLineHandler-msg.what: " + msg.what);
            if (msg.what == 1) {
                Boolean ret = (Boolean) msg.obj;
                LogUtils.debug("getCrossLineHandler-ret: " + ret);
                if (ret) {
                    CrossLineEditorFragment.this.showToastRes(R.string.device_manager_save_success);
                    exitPage();
                    return;
                }
            }

            CrossLineEditorFragment.this.showToastRes(R.string.device_manager_save_failed);
        }
    };

    /**
     * Stores the ids in the static fields before returning a new instance, because onCreate reads
     * them through initData.
     */
    public static CrossLineEditorFragment newInstance(String devId, String chnId) {
        deviceId = devId;
        channelId = chnId;
        return new CrossLineEditorFragment();
    }

    /**
     * Maps the stored rule to a direction: 0 is A to B, 1 is B to A, and every other value,
     * including unknown ones, means both ways.
     */
    CrossType toCrossType(int trans) {
        switch (trans) {
            case 0:
                return CrossType.CrossAToB;
            case 1:
                return CrossType.CrossBToA;
            default:
                return CrossType.CrossBoth;
        }
    }

    /**
     * Turns a "host:port" entry address into proxy parameters for playRTStream, or returns null
     * when the address is empty or does not split into exactly two parts on ':'. For example
     * "h:443" gives host h, port 443 and protocol 1; "h:80" gives protocol 0; "a:b:c" gives null.
     * A non-numeric port is caught and printed, and the parameters are still returned without a
     * port set here.
     */
    ProxySeverParameter parseProxyServer(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String[] split = address.split(":");
        if (split.length != 2) {
            return null;
        }
        ProxySeverParameter proxySeverParameter = new ProxySeverParameter();
        proxySeverParameter.setHost(split[0]);
        try {
            proxySeverParameter.setPort(Integer.parseInt(split[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        proxySeverParameter.setProtocol(address.endsWith(":443") ? 1 : 0);
        return proxySeverParameter;
    }

    /**
     * Precondition: hasFocusedLine() is true, otherwise get(-1) throws. The subtract click checks
     * this, the settings button is enabled only with a selection, and AddCrossLine sets the index
     * before Next leads to EditCrossLine.
     */
    CrossLineView getFocusedLineView() {
        return crossLineViews.get(focusedLineIndex);
    }

    /**
     * Reads the per-account flag stored by setGuideRead. The key is the prefix followed by the
     * current user id, so each account sees each guide until it taps that guide's read button.
     */
    boolean isGuideReadable(String keyPrefix) {
        return PreferenceHelper.getInstance(getContext())
                    .getBoolean(keyPrefix + ProviderLocator.getAccountProvider().getUserId());
    }

    /**
     * Opens the progress dialog that loadCrossLineHandler closes, then asks the model to load this
     * channel's lines.
     */
    void loadSaasCrossLines() {
        this.showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        this.presenter.loadCrossLines(deviceId, channelId, loadCrossLineHandler);
    }

    /**
     * Returns the free system memory in megabytes by dividing bytes by 1048576 (2^20); for example
     * 1,572,864,000 bytes gives 1500. Any exception returns 1000, which is above the 900 threshold
     * in isPlayAnimEnabled, so animations stay on when memory cannot be read.
     */
    long getAvailableMemoryMb() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            long totalM = mi.totalMem / 1048576L;
            long availableM = mi.availMem / 1048576L;
            return availableM;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1000L;
    }

    boolean hasFocusedLine() {
        return focusedLineIndex >= 0;
    }

    /**
     * Builds the playback channel from the stored ids. It fetches the device and channel, decrypts
     * the salt and the RTSP user name and password with the OEM key and device id, and copies
     * access, TLS, entry address and PaaS settings onto lcDevice. It also resets the editing
     * state: empty line list, no focus, no guide, cover shown.
     */
    void initData() {
        LogUtils.debug("initData - deviceId: " + deviceId + " channelId: " + channelId);
        // Without both ids nothing can be loaded, so the page closes. crossLineViews and presenter
        // then stay null, and onActivityCreated skips loading because presenter is null.
        if (deviceId == null || channelId == null) {
            exitPage();
            return;
        }

        crossLineViews = new ArrayList<>();
        // ShowPlayCover is not an add or edit state. The first HidePlayCover therefore takes the
        // default branch: back and right buttons visible, with the right button enabled only if
        // lineModified.
        opsKeyStatus = OpsStatus.ShowPlayCover;
        focusedLineIndex = -1;
        // Main-looper handler that runs the 200 ms delayed steps of entering and leaving edit
        // mode.
        mainHandler = new Handler(Looper.getMainLooper());
        keyOpsGuide = OpsGuide.None;
        presenter = new AiDetectionModelImpl();
        dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceId);
        this.dhChannel = ProviderLocator.getDeviceProvider().getChannel(deviceId, channelId);
        // An empty salt is passed on unchanged; only a non-empty one is decrypted before it
        // becomes the LCDevice password.
        String password = dhDevice.getSalt();
        if (!TextUtils.isEmpty(password)) {
            password = StringUtils2.decrypt(OemConfig.getInstance().getCryptKey(), dhDevice.getSalt(), deviceId);
        }

        lcDevice = PlayUtils2.createChannel(
                new LCDevice(dhDevice.getDeviceId(), dhChannel.isStreamEncrypt(), dhDevice.getDeviceId(), password), dhChannel, dhDevice);
        // The Easy4IP and P2P access types, compared without regard to case, select the P2P branch
        // of startPlay.
        boolean isP2PDevice = DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(dhDevice.getAccessType())
                || DHDevice.AccessType.P2P.name().equalsIgnoreCase(dhDevice.getAccessType());
        lcDevice.isP2PDevice(isP2PDevice);
        lcDevice.setTlsEnable(dhDevice.isTlsEnable());
        lcDevice.setStreamEntryAddr(dhDevice.getStreamEntryAddr());
        lcDevice.setNonPassDevice(dhDevice.isNonPaasDevice());
        MediaPlayFuncSupportUtils.configureChannel(dhChannel, dhDevice, lcDevice);
        lcDevice.setRTSPAuthUserName(StringUtils2.decrypt(OemConfig.getInstance().getCryptKey(), dhDevice.getDeviceUsername(), dhDevice.getDeviceId()));
        lcDevice.setRTSPAuthPassword(StringUtils2.decrypt(OemConfig.getInstance().getCryptKey(), dhDevice.getDevicePassword(), dhDevice.getDeviceId()));
        lcDevice.setEasy4ip(true);
    }

    /**
     * Returns true only when at least one line exists and nothing is modified. Otherwise it shows
     * an alert and returns false. The alert's confirm button has no callback and so calls
     * exitPage, which means the user can still leave after confirming.
     */
    boolean canLeave() {
        ActivityUtils.hideSoftKeyboard(getActivity());
        if (crossLineViews.size() == 0) {
            this.showExitAlert(R.string.device_settings_cross_line_no_set_tip);
            return false;
        } else if (lineModified) {
            this.showExitAlert(R.string.device_settings_cross_line_set_no_save_tip);
            return false;
        }
        return true;
    }

    /**
     * Guide animations run only when more than 900 MB is free; at exactly 900 the first frame
     * stays static.
     */
    boolean isPlayAnimEnabled() {
        long memM = this.getAvailableMemoryMb();
        LogUtils.debug("judgePlayAnimEnable: " + (memM > 900L) + " memM: " + memM);
        return memM > 900L;
    }

    /**
     * Binds the views and sets the starting controls. The right title button is hidden and
     * disabled until the cover hides, subtract and clear are disabled until lines exist, and the
     * settings button is invisible until a line is selected. It creates the play cover, attaches
     * the player listener, installs the name filters, and ends by checking the first guide, which
     * may disable every control again.
     */
    void initViews(View rootView_) {
        isRtl = ScreenUtils.isRtl(getContext());
        LogUtils.debug("onInitViews - isRtl: " + isRtl);
        this.rootView = rootView_;
        this.titleLayout = rootView_.findViewById(R.id.titleLayout);
        this.btnLeftBack = rootView_.findViewById(R.id.btnLeftBack);
        this.btnLeftBack.setOnClickListener(this);
        this.btnRightText = rootView_.findViewById(R.id.btnRightText);
        this.btnRightText.setOnClickListener(this);
        this.btnRightText.setVisibility(View.GONE);
        this.btnRightText.setEnabled(false);
        consoleLayout = rootView_.findViewById(R.id.consoleLayout);
        if (isRtl) {
            consoleLayout.setBackgroundResource(R.drawable.live_video_mark_shadow_rtl);
        }

        this.btnAddLine = rootView_.findViewById(R.id.btnAddLine);
        this.btnAddLine.setOnClickListener(this);
        this.btnSubtractLine = rootView_.findViewById(R.id.btnSubtractLine);
        this.btnSubtractLine.setOnClickListener(this);
        this.btnSubtractLine.setEnabled(false);
        this.btnClearLine = rootView_.findViewById(R.id.btnClearLine);
        this.btnClearLine.setOnClickListener(this);
        this.btnClearLine.setEnabled(false);
        this.btnSettingLine = rootView_.findViewById(R.id.btnSettingLine);
        this.btnSettingLine.setOnClickListener(this);
        this.btnSettingLine.setVisibility(View.INVISIBLE);
        this.btnSettingLine.setEnabled(false);
        this.videoContainLayout = rootView_.findViewById(R.id.videoContainLayout);
        lcIpcSdkPlayer = rootView_.findViewById(R.id.lcPlayWindow);
        lcIpcSdkPlayer.setListener(new PlayerListener());
        playCoverLayout = rootView_.findViewById(R.id.playCoverLayout);
        playCoverLayout.setVisibility(View.VISIBLE);
        playCoverPresenter = new PlayCoverPresenter(new PlayCoverListener());
        // The cover view fills playCoverLayout. Its callbacks arrive in PlayCoverListener, which
        // turns cover visibility into ShowPlayCover and HidePlayCover.
        View playCoverView = playCoverPresenter.createView(0, null, playCoverLayout);
        playCoverLayout.addView(playCoverView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lineContainLayout = rootView_.findViewById(R.id.lineContainLayout);
        lineEditLayout = rootView_.findViewById(R.id.lineEditLayout);
        lineEditLayout.setVisibility(View.GONE);
        this.btnClearEdit = rootView_.findViewById(R.id.btnClearEdit);
        this.btnClearEdit.setOnClickListener(this);
        this.etLineName = rootView_.findViewById(R.id.etLineName);
        this.etLineName.requestFocus();
        InputFilter[] filters = new InputFilter[3];
        // Name input passes three filters in order. The first is given a set of emoji and symbol
        // code point ranges. The second is given a negated class of letters, digits, hyphen, CJK
        // ideographs, underscore, @ and whitespace. The third is a length cap of 20.
        filters[0] = new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]");
        filters[1] = new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]");
        filters[2] = new MaxLengthInputFilter(20);
        this.etLineName.setFilters(filters);
        // The watcher marks lineModified on every change, including the setText calls made by
        // EditCrossLine and by the clear button.
        this.etLineName.addTextChangedListener(new LineNameWatcher());
        this.checkCrossAToBLayout = rootView_.findViewById(R.id.checkCrossAToBLayout);
        this.checkCrossAToBLayout.setOnClickListener(this);
        this.ivCheckCrossAToB = rootView_.findViewById(R.id.ivCheckCrossAToB);
        this.checkCrossBToALayout = rootView_.findViewById(R.id.checkCrossBToALayout);
        this.checkCrossBToALayout.setOnClickListener(this);
        this.checkCrossBToA = rootView_.findViewById(R.id.ivCheckCrossBToA);
        this.checkCrossBothLayout = rootView_.findViewById(R.id.checkCrossBothLayout);
        this.checkCrossBothLayout.setOnClickListener(this);
        this.ivCheckCrossBoth = rootView_.findViewById(R.id.ivCheckCrossBoth);
        this.lineGuideLayout = rootView_.findViewById(R.id.lineGuideLayout);
        this.ivLineGuide = rootView_.findViewById(R.id.ivLineGuide);
        this.btnLineGuideRead = rootView_.findViewById(R.id.btnLineGuideRead);
        this.btnLineGuideRead.setOnClickListener(this);
        this.addBtnLineGuideLayout = rootView_.findViewById(R.id.addBtnLineGuideLayout);
        this.btnAddBtnLineGuideRead = rootView_.findViewById(R.id.btnAddBtnLineGuideRead);
        this.btnAddBtnLineGuideRead.setOnClickListener(this);
        this.addLineGuideLayout = rootView_.findViewById(R.id.addLineGuideLayout);
        this.ivAddLineGuide = rootView_.findViewById(R.id.ivAddLineGuide);
        this.btnAddLineGuideRead = rootView_.findViewById(R.id.btnAddLineGuideRead);
        this.btnAddLineGuideRead.setOnClickListener(this);
        // First guide check. If this account has not read the line guide, the guide covers the
        // editor and the controls stay disabled until btnLineGuideRead is tapped.
        this.handleGuide(OpsGuide.InspectLineGuide);
    }

    /**
     * Single entry point for editor state changes. Key operations (add, edit, set, subtract, clear
     * and None) store themselves in opsKeyStatus and rebuild the controls. Cover changes and load
     * results adjust visibility according to the stored key operation. onClick, the line
     * listeners, the cover listener and the load handler all call it.
     */
    void handleStatus(OpsStatus opsStatus) {
        LogUtils.debug("opsCrossLine - opsStatus: " + opsStatus + " opsKeyStatus: " + opsKeyStatus);
        switch (opsStatus) {
            case None:
                opsKeyStatus = OpsStatus.None;
                this.btnRightText.setEnabled(false);
                this.btnAddLine.setEnabled(false);
                this.btnSubtractLine.setEnabled(false);
                this.btnClearLine.setEnabled(false);
                this.btnSettingLine.setEnabled(false);
                break;
            // While adding or editing, the back button is shown and the right button is shown but
            // disabled, so a line cannot advance or be saved while the cover is up. In every other
            // state the right button is hidden.
            case ShowPlayCover:
                this.playCoverLayout.setVisibility(View.VISIBLE);
                this.btnLeftBack.setVisibility(View.VISIBLE);
                switch (opsKeyStatus) {
                    case AddCrossLine:
                    case EditCrossLine:
                        this.btnLeftBack.setVisibility(View.VISIBLE);
                        this.btnRightText.setVisibility(View.VISIBLE);
                        this.btnRightText.setEnabled(false);
                        return;
                    default:
                        this.btnLeftBack.setVisibility(View.VISIBLE);
                        this.btnRightText.setVisibility(View.GONE);
                        return;
                }
            // Hiding the cover leaves the video visible. In add and edit, the back button is
            // hidden and the right button is enabled. After None, everything is disabled.
            // Otherwise the right button is enabled only if lineModified.
            case HidePlayCover:
                this.playCoverLayout.setVisibility(View.GONE);
                switch (this.opsKeyStatus) {
                    case AddCrossLine:
                    case EditCrossLine:
                        this.btnLeftBack.setVisibility(View.GONE);
                        this.btnRightText.setVisibility(View.VISIBLE);
                        this.btnRightText.setEnabled(true);
                        return;
                    // A None key state keeps every control disabled even though the video is
                    // showing.
                    case None:
                        this.btnRightText.setEnabled(false);
                        this.btnAddLine.setEnabled(false);
                        this.btnSubtractLine.setEnabled(false);
                        this.btnClearLine.setEnabled(false);
                        this.btnSettingLine.setEnabled(false);
                        return;
                    default:
                        this.btnLeftBack.setVisibility(View.VISIBLE);
                        this.btnRightText.setVisibility(View.VISIBLE);
                        this.btnRightText.setEnabled(this.lineModified);
                        return;
                }
            // Starts a new line. Every existing line is hidden, the console is hidden, and the
            // right button becomes Next, which onClick maps to EditCrossLine. The new line is
            // appended with an index equal to the list size, focused, and given no direction yet.
            case AddCrossLine: {
                this.opsKeyStatus = OpsStatus.AddCrossLine;
                for (CrossLineView crossLineViewItem : this.crossLineViews) {
                    crossLineViewItem.setVisibility(View.GONE);
                }
                this.btnLeftBack.setVisibility(View.GONE);
                this.btnRightText.setVisibility(View.VISIBLE);
                this.btnRightText.setText(R.string.common_next);
                this.btnRightText.setEnabled(true);
                this.consoleLayout.setVisibility(View.GONE);
                this.lineContainLayout.setVisibility(View.VISIBLE);
                // The line is built with CrossNone, so EditCrossLine offers both ways as the first
                // choice. setRegionRect receives saasLineRect, which may be null.
                CrossLineView crossLineView = (new CrossLineView(this.getContext()))
                                                .setCrossType(CrossType.CrossNone)
                                                .setFocus(true)
                                                .setLineIndex(this.crossLineViews.size())
                                                .setLineEventListener(new CrossLineView.LineEventListener() {
                                                    // Any geometry change reported by the line marks the
                                                    // set modified and enables the right button.
                                                    @Override
                                                    public void onProduceChange(int lineIndex) {
                                                        LogUtils.debug("onProduceChange - lineIndex: " + lineIndex);
                                                        CrossLineEditorFragment.this.lineModified = true;
                                                        CrossLineEditorFragment.this.btnRightText.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onTouchFocus(int lineIndex) {
                                                        LogUtils.debug("onTouchFocus - lineIndex: " + lineIndex + " curFocusLineIndex: " + CrossLineEditorFragment.this.focusedLineIndex);
                                                        Iterator iterator = CrossLineEditorFragment.this.crossLineViews.iterator();

                                                        while (iterator.hasNext()) {
                                                            CrossLineView crossLineView = (CrossLineView) iterator.next();
                                                            if (crossLineView.getLineIndex() == CrossLineEditorFragment.this.focusedLineIndex) {
                                                                crossLineView.setFocus(false);
                                                                crossLineView.setInactive(true);
                                                                crossLineView.applyStyle();
                                                                crossLineView.refresh();
                                                            }

                                                            if (crossLineView.getLineIndex() == lineIndex) {
                                                                crossLineView.setFocus(true);
                                                                crossLineView.setInactive(false);
                                                                crossLineView.applyStyle();
                                                                crossLineView.refresh();
                                                            }
                                                        }

                                                        // The selection is updated after the loop because
                                                        // the loop compares against the old value.
                                                        CrossLineEditorFragment.this.focusedLineIndex = lineIndex;
                                                        CrossLineEditorFragment.this.btnSettingLine.setEnabled(CrossLineEditorFragment.this.hasFocusedLine());
                                                        CrossLineEditorFragment.this.btnSettingLine.setVisibility(CrossLineEditorFragment.this.hasFocusedLine() ? View.VISIBLE : View.INVISIBLE);
                                                    }
                                                }).setRegionRect(saasLineRect).buildDefaultLine(this.lineContainLayout);
                // The default name uses the 1-based number: with two lines present, the new index
                // is 2 and the name parameter is 3.
                crossLineView.setLineName(this.getString(R.string.device_settings_cross_line_with_param, crossLineView.getLineIndex() + 1));
                crossLineView.refresh();
                this.lineContainLayout.addView(crossLineView);
                // Inserting at getLineIndex(), which equals size(), appends, so position and index
                // stay equal.
                this.crossLineViews.add(crossLineView.getLineIndex(), crossLineView);
                focusedLineIndex = crossLineView.getLineIndex();
                lineModified = true;
                // The add-line guide shows only while this is the first line and the account has
                // not read that guide.
                handleGuide(OpsGuide.InspectAddLineGuide);
                return;
            }
            // Opens the edit panel for the focused line. The console and video are hidden, all
            // lines are hidden including the focused one, and the panel is filled with the line's
            // name and direction. After 200 ms, VideoContainerResizer shrinks the video beside the
            // panel, and LineViewRestorer then puts a temporary copy of the line in
            // editingLineView. Edits change only that copy until Complete.
            case EditCrossLine: {
                opsKeyStatus = OpsStatus.EditCrossLine;
                btnLeftBack.setVisibility(View.GONE);
                btnRightText.setText(R.string.common_complete);
                btnRightText.setEnabled(true);
                consoleLayout.setVisibility(View.GONE);
                videoContainLayout.setVisibility(View.GONE);
                lineEditLayout.setVisibility(View.VISIBLE);
                for (CrossLineView crossLineView : crossLineViews) {
                    if (crossLineView.getLineIndex() != this.focusedLineIndex) {
                        crossLineView.setVisibility(View.GONE);
                    }
                }
                CrossLineView crossLine = this.getFocusedLineView();
                crossLine.setVisibility(View.GONE);
                // A line without a direction yet, such as one just added, starts with both ways
                // selected.
                crossType = crossLine.getCrossType() != CrossType.CrossNone
                        ? crossLine.getCrossType() : CrossType.CrossBoth;
                LogUtils.debug("EditCrossLine - editLineChoseCrossType: " + crossType);
                // This setText fires LineNameWatcher, so entering edit mode marks the set
                // modified.
                etLineName.setText(crossLine.getLineName());
                updateCrossTypeChecks(crossType);
                // Delayed by 200 ms because the resizer reads lineEditLayout.getWidth(), which is
                // 0 until the panel made visible above has been laid out.
                mainHandler.postDelayed(new VideoContainerResizer(CrossLineEditorFragment.this, crossLine), 200);
                return;
            }
            // Ends an edit started from EditCrossLine. The video container returns to full display
            // size, the panel and the temporary copy are hidden, and the right button becomes
            // Save. 200 ms later the console and all lines reappear, the focused line takes the
            // copy's name and direction and returns to normal status, and the copy is removed from
            // the layout.
            case SetEditCrossLine: {
                opsKeyStatus = OpsStatus.SetEditCrossLine;
                btnLeftBack.setVisibility(View.VISIBLE);
                btnRightText.setText(R.string.common_save);
                btnRightText.setEnabled(true);
                lineEditLayout.setVisibility(View.GONE);
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                ViewGroup.LayoutParams layoutParams = videoContainLayout.getLayoutParams();
                layoutParams.width = metrics.widthPixels;
                layoutParams.height = metrics.heightPixels;
                videoContainLayout.setLayoutParams(layoutParams);
                editingLineView.setVisibility(View.GONE);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        consoleLayout.setVisibility(View.VISIBLE);
                        videoContainLayout.setVisibility(View.VISIBLE);
                        // Add, subtract and clear are enabled without a size check, since at least
                        // the edited line exists.
                        btnAddLine.setEnabled(true);
                        btnSubtractLine.setEnabled(true);
                        btnClearLine.setEnabled(true);
                        btnSettingLine.setEnabled(hasFocusedLine());
                        btnSettingLine.setVisibility(hasFocusedLine() ? View.VISIBLE : View.INVISIBLE);
                        LogUtils.debug("SetEditCrossLine - crossLineViewList: " + crossLineViews.size());
                        for (CrossLineView crossLineViewItem : crossLineViews) {
                            // Only the focused line receives the copy's values. editingLineView is
                            // read here and removed from the layout after the loop, so the removal
                            // must stay last.
                            if (crossLineViewItem.getLineIndex() == focusedLineIndex) {
                                crossLineViewItem.setVisibility(View.VISIBLE);
                                crossLineViewItem.setLineName(editingLineView.getLineName());
                                crossLineViewItem.setCrossType(editingLineView.getCrossType());
                                crossLineViewItem.setStatus(CrossLineView.Status.NormalLine);
                                crossLineViewItem.setFocus(true);
                                crossLineViewItem.setInactive(false);
                                crossLineViewItem.applyStyle();
                                crossLineViewItem.refresh();
                            } else {
                                crossLineViewItem.setVisibility(View.VISIBLE);
                                crossLineViewItem.setFocus(false);
                                crossLineViewItem.setInactive(true);
                                crossLineViewItem.applyStyle();
                                crossLineViewItem.refresh();
                            }
                        }

                        lineContainLayout.removeView(editingLineView);
                    }
                }, 200);
                return;
            }
            // Deletes the focused line, clears the focus, and renumbers the rest so that each
            // view's index again equals its list position. For example, deleting index 1 out of 0,
            // 1, 2 leaves two lines, and the former index 2 becomes 1. The settings button is then
            // hidden because nothing is selected.
            case SubtractCrossLine: {
                opsKeyStatus = OpsStatus.SubtractCrossLine;
                this.lineModified = true;
                CrossLineView crossLineView = this.getFocusedLineView();
                LogUtils.debug("SubtractCrossLine - curFocusLineIndex: " + this.focusedLineIndex + " itemView.getLineIndex(): " + crossLineView.getLineIndex());
                this.lineContainLayout.removeView(crossLineView);
                // remove(int) removes by position, which works because position and index match.
                this.crossLineViews.remove(this.focusedLineIndex);
                this.focusedLineIndex = -1;

                for (int crossLineViewListSize = 0; crossLineViewListSize < this.crossLineViews.size(); ++crossLineViewListSize) {
                    this.crossLineViews.get(crossLineViewListSize).setLineIndex(crossLineViewListSize);
                }

                int crossLineViewListSize = this.crossLineViews.size();
                // Subtract and clear stay enabled only while lines remain.
                boolean canSave = crossLineViewListSize > 0;
                this.btnRightText.setEnabled(this.lineModified);
                this.btnSubtractLine.setEnabled(canSave);
                this.btnClearLine.setEnabled(canSave);
                this.btnSettingLine.setEnabled(this.hasFocusedLine());
                this.btnSettingLine.setVisibility(this.hasFocusedLine() ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            // Removes every line view from the layout and the list, clears the selection and marks
            // the set modified. Saving next sends an empty set after the confirm dialog in
            // onClick.
            case ClearCrossLine:
                this.opsKeyStatus = OpsStatus.ClearCrossLine;
                this.lineModified = true;
                this.focusedLineIndex = -1;

                for (CrossLineView crossLineView : this.crossLineViews) {
                    this.lineContainLayout.removeView(crossLineView);
                }

                this.crossLineViews.clear();
                this.btnRightText.setEnabled(this.lineModified);
                this.btnSubtractLine.setEnabled(false);
                this.btnClearLine.setEnabled(false);
                this.btnSettingLine.setVisibility(View.INVISIBLE);
                return;
            // A failure shows a toast and then reloads straight away with the progress dialog,
            // once: a second failure leaves the page without lines instead of loading again.
            case LoadSaasCrossLineFailed:
                // Only the right button's visibility changes here; its enabled state is left as it
                // was.
                this.btnRightText.setVisibility(View.VISIBLE);
                if (!this.reloadedAfterFailure) {
                    this.reloadedAfterFailure = true;
                    this.loadSaasCrossLines();
                }
                return;
            // Builds one view per loaded line in list order, so indexes run 0, 1, 2 and match
            // positions. Each view gets its saved endpoints and its direction from toCrossType. No
            // line is focused afterwards, so the settings button stays hidden. The add-button
            // guide is then checked; it shows only when the list is empty.
            case LoadSaasCrossLineSuccess:
                int lineIndex = 0;

                for (DevCrossLineInfo crossLineInfo : this.saasCrossLineData.lineInfos) {
                    // The listener matches the one in AddCrossLine: geometry changes mark the set
                    // modified, and taps move the selection by index.
                    CrossLineView crossLineView = (new CrossLineView(this.getContext())
                            .setLineName(crossLineInfo.name)
                            .setFocus(false)
                            .setLineIndex(lineIndex)
                            .setLineEventListener(new CrossLineView.LineEventListener() {
                                @Override
                                public void onProduceChange(int lineIndex) {
                                    LogUtils.debug("SyncSaasCrossLine - onProduceChange - lineIndex: " + lineIndex);
                                    CrossLineEditorFragment.this.lineModified = true;
                                    CrossLineEditorFragment.this.btnRightText.setEnabled(true);
                                }

                                @Override
                                public void onTouchFocus(int lineIndex) {
                                    LogUtils.debug("SyncSaasCrossLine - onTouchFocus - lineIndex: " + lineIndex + " curFocusLineIndex: "
                                                    + CrossLineEditorFragment.this.focusedLineIndex);
                                    Iterator iterator = crossLineViews.iterator();

                                    while (iterator.hasNext()) {
                                        CrossLineView crossLineViewItem = (CrossLineView) iterator.next();
                                        if (crossLineViewItem.getLineIndex() == focusedLineIndex) {
                                            crossLineViewItem.setFocus(false);
                                            crossLineViewItem.setInactive(true);
                                            crossLineViewItem.applyStyle();
                                            crossLineViewItem.refresh();
                                        }

                                        if (crossLineViewItem.getLineIndex() == lineIndex) {
                                            crossLineViewItem.setFocus(true);
                                            crossLineViewItem.setInactive(false);
                                            crossLineViewItem.applyStyle();
                                            crossLineViewItem.refresh();
                                        }
                                    }

                                    focusedLineIndex = lineIndex;
                                    btnSettingLine.setEnabled(hasFocusedLine());
                                    btnSettingLine.setVisibility(hasFocusedLine() ? View.VISIBLE : View.INVISIBLE);
                                }
                            }))
                            .setRegionRect(saasLineRect)
                            .buildLine(lineContainLayout, crossLineInfo.lineStartP,
                                    crossLineInfo.lineEndP, toCrossType(crossLineInfo.lineTranRule));
                    crossLineView.refresh();
                    this.lineContainLayout.addView(crossLineView);
                    // Inserting at the running index appends, since indexes count up from 0 in
                    // list order.
                    this.crossLineViews.add(crossLineView.getLineIndex(), crossLineView);
                    ++lineIndex;
                }

                this.consoleLayout.setVisibility(View.VISIBLE);
                this.btnAddLine.setEnabled(true);
                boolean canSave = this.crossLineViews.size() > 0;
                this.btnSubtractLine.setEnabled(canSave);
                this.btnClearLine.setEnabled(canSave);
                this.btnSettingLine.setEnabled(this.hasFocusedLine());
                this.btnSettingLine.setVisibility(this.hasFocusedLine() ? View.VISIBLE : View.INVISIBLE);
                this.handleGuide(OpsGuide.InspectAddBtnLineGuide);
                return;
        }

    }

    /**
     * Drives the three one-time guide overlays. An Inspect step shows a guide unless the account's
     * read flag is set. A Set…Read step stores the flag, hides the overlay and restores the
     * controls. The Stop steps only cancel the frame timer. The line and add-line guides animate
     * through startLoopGuideAnim; the add-button guide is a still overlay.
     */
    void handleGuide(OpsGuide opsGuide) {
        LogUtils.debug("opsLineGuide - opsGuide: " + opsGuide + " curShowGuideType: " + keyOpsGuide);
        boolean canSave;
        switch (opsGuide) {
            case None:
                break;
            case InspectLineGuide:
                this.keyOpsGuide = OpsGuide.InspectLineGuide;
                // The read flag key is "crossLineGuide_" plus the user id. Once the flag is set,
                // this guide does not appear again for that account.
                boolean isLineGuideReadable = this.isGuideReadable("crossLineGuide_");
                LogUtils.debug("opsLineGuide - isLineGuideReadable: " + isLineGuideReadable);
                if (isLineGuideReadable) {
                    return;
                }

                this.keyOpsGuide = OpsGuide.ShowLineGuide;
                this.lineGuideLayout.setVisibility(View.VISIBLE);
                this.ivLineGuide.setVisibility(View.VISIBLE);
                this.ivLineGuide.setImageResource(R.drawable.lineguide0001);
                // 300 ms per frame; with the 20 line-guide frames, one loop takes 6 s.
                if (this.isPlayAnimEnabled()) {
                    this.startLoopGuideAnim(LoopGuideImgType.LineGuide, 300L);
                }

                // Every control is disabled while the guide covers the editor.
                this.btnRightText.setEnabled(false);
                this.btnAddLine.setEnabled(false);
                this.btnSubtractLine.setEnabled(false);
                this.btnClearLine.setEnabled(false);
                this.btnSettingLine.setEnabled(false);
                break;
            case StopLineGuideAnim:
                this.keyOpsGuide = OpsGuide.StopLineGuideAnim;
                this.cancelGuideTimer();
                break;
            // Restores the controls from the current state rather than enabling all of them: the
            // right button by lineModified, subtract and clear by whether lines exist, and
            // settings by focus.
            case SetLineGuideRead:
                this.keyOpsGuide = OpsGuide.SetLineGuideRead;
                this.cancelGuideTimer();
                this.lineGuideLayout.setVisibility(View.GONE);
                this.setGuideRead("crossLineGuide_", true);
                this.btnRightText.setEnabled(this.lineModified);
                this.btnAddLine.setEnabled(true);
                this.btnSubtractLine.setEnabled(this.crossLineViews.size() > 0);
                canSave = this.crossLineViews.size() > 0;
                this.btnClearLine.setEnabled(canSave);
                this.btnSettingLine.setEnabled(this.hasFocusedLine());
                break;
            // Unlike the other guides, this step does not record keyOpsGuide.
            case InspectAddBtnLineGuide:
                boolean isAddBtnLineGuideReadable = this.isGuideReadable("crossAddBtnLineGuide_");
                LogUtils.debug("opsLineGuide - isAddBtnLineGuideReadable: " + isAddBtnLineGuideReadable);
                if (isAddBtnLineGuideReadable) {
                    return;
                }

                int crossLineViewListSize = this.crossLineViews.size();
                // Shown only when no lines were loaded, the add button is visible, and this
                // overlay is not already up.
                if (crossLineViewListSize == 0 && this.btnAddLine.getVisibility() == View.VISIBLE && this.addBtnLineGuideLayout.getVisibility() != View.VISIBLE) {
                    this.addBtnLineGuideLayout.setVisibility(View.VISIBLE);
                    this.btnRightText.setEnabled(false);
                    // The add button is made unclickable rather than disabled;
                    // SetAddBtnLinGuideRead makes it clickable again.
                    this.btnAddLine.setClickable(false);
                    this.btnSubtractLine.setEnabled(false);
                    this.btnClearLine.setEnabled(false);
                    this.btnSettingLine.setEnabled(false);
                }
                break;
            case SetAddBtnLinGuideRead:
                this.setGuideRead("crossAddBtnLineGuide_", true);
                this.addBtnLineGuideLayout.setVisibility(View.GONE);
                this.btnRightText.setEnabled(this.lineModified);
                this.btnAddLine.setClickable(true);
                this.btnSubtractLine.setEnabled(this.crossLineViews.size() > 0);
                canSave = this.crossLineViews.size() > 0;
                this.btnClearLine.setEnabled(canSave);
                this.btnSettingLine.setEnabled(this.hasFocusedLine());
                this.btnSettingLine.setVisibility(this.hasFocusedLine() ? View.VISIBLE : View.INVISIBLE);
                break;
            case InspectAddLineGuide:
                this.keyOpsGuide = OpsGuide.InspectAddLineGuide;
                boolean isAddLineGuideReadable = this.isGuideReadable("crossAddLineGuide_");
                LogUtils.debug("opsLineGuide - isAddLineGuideReadable: " + isAddLineGuideReadable);
                if (isAddLineGuideReadable) {
                    return;
                }

                // The size already includes the line just added by AddCrossLine, so this guide
                // appears only while adding the first line: size 1 passes, size 2 returns.
                if (this.crossLineViews.size() > 1) {
                    return;
                }

                this.keyOpsGuide = OpsGuide.ShowAddLineGuide;
                this.addLineGuideLayout.setVisibility(View.VISIBLE);
                this.ivAddLineGuide.setVisibility(View.VISIBLE);
                this.ivAddLineGuide.setImageResource(R.drawable.add_line_guide_10001);
                // 250 ms per frame over 29 frames, about 7.25 s per loop.
                if (this.isPlayAnimEnabled()) {
                    this.startLoopGuideAnim(LoopGuideImgType.AddLineGuide, 250L);
                }

                // Only the right button is blocked; SetAddLinGuideRead enables it again.
                this.btnRightText.setEnabled(false);
                break;
            case ShowAddLineGuide:
                break;
            // Stores the flag, stops the animation and hides the overlay. Only the right button
            // needs re-enabling, since this guide disabled nothing else.
            case SetAddLinGuideRead:
                this.keyOpsGuide = OpsGuide.SetAddLinGuideRead;
                this.setGuideRead("crossAddLineGuide_", true);
                this.cancelGuideTimer();
                this.addLineGuideLayout.setVisibility(View.GONE);
                this.btnRightText.setEnabled(true);
                break;
            case StopAddLinGuideAnim:
                this.keyOpsGuide = OpsGuide.StopAddLinGuideAnim;
                this.cancelGuideTimer();
                break;
        }

    }

    /**
     * Marks exactly one of the three check rows as selected. Any type other than A to B or B to A,
     * including CrossNone, checks both ways.
     */
    void updateCrossTypeChecks(CrossType crossType_) {
        switch (crossType_) {
            case CrossAToB:
                ivCheckCrossAToB.setImageResource(R.drawable.common_btn_checkbox2_h);
                checkCrossBToA.setImageResource(R.drawable.common_btn_checkbox2_n);
                ivCheckCrossBoth.setImageResource(R.drawable.common_btn_checkbox2_n);
                break;
            case CrossBToA:
                ivCheckCrossAToB.setImageResource(R.drawable.common_btn_checkbox2_n);
                checkCrossBToA.setImageResource(R.drawable.common_btn_checkbox2_h);
                ivCheckCrossBoth.setImageResource(R.drawable.common_btn_checkbox2_n);
                break;
            default:
                ivCheckCrossAToB.setImageResource(R.drawable.common_btn_checkbox2_n);
                checkCrossBToA.setImageResource(R.drawable.common_btn_checkbox2_n);
                ivCheckCrossBoth.setImageResource(R.drawable.common_btn_checkbox2_h);
                break;
        }
    }

    /**
     * Stores the read flag under prefix plus user id, the same key that isGuideReadable reads.
     */
    void setGuideRead(String prefix, boolean haveRead) {
        PreferenceHelper.getInstance(getContext())
                    .putBoolean(prefix + ProviderLocator.getAccountProvider().getUserId(),
                    haveRead);
    }

    /**
     * Sends the live line views to the model. The progress dialog opened here is closed by
     * saveCrossLineHandler, which leaves the page on success.
     */
    void saveCrossLines() {
        this.showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        this.presenter.setCrossLines(deviceId, channelId, crossLineViews, saveCrossLineHandler);
    }

    /**
     * Stops the player before finishing the activity; each step is skipped when its player or
     * activity is absent.
     */
    void exitPage() {
        if (lcIpcSdkPlayer != null) {
            lcIpcSdkPlayer.stop();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Confirm dialog whose right button leaves the page, because no callback is passed.
     */
    void showExitAlert(int res) {
        this.showConfirmDialog(res, R.string.device_manager_exit, null);
    }

    /**
     * Shows a two-button alert. The right button runs confirmCallback, or exitPage when it is
     * null; the left cancel button has no action.
     */
    void showConfirmDialog(int res, int res1, ConfirmCallback confirmCallback) {
        LCAlertDialog alertDialog = (new LCAlertDialog.Builder(this.getActivity()))
                                            .setTitleRes(res)
                                            .setRightButtonRes(res1, new LCAlertDialog.AlertButtonListener() {
                                                @Override
                                                public void onButtonClick(LCAlertDialog lcAlertDialog, int buttonIndex, boolean isRightBtn) {
                                                    if (confirmCallback != null) {
                                                        confirmCallback.onClick();
                                                    } else {
                                                        CrossLineEditorFragment.this.exitPage();
                                                    }
                                                }
                                            })
                                            .setLeftButtonRes(R.string.common_cancel, null)
                                            .create();
        alertDialog.show(this.getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Loops one guide animation. The frame table for the type is built on first use, and any
     * running timer is cancelled, which resets the frame index to 0. A new interval with no
     * initial delay then sets the next frame every delayMs on the main thread, wrapping to 0 after
     * the last. Both types share guideTimer and guideFrameIndex, so only one animation runs at a
     * time.
     */
    void startLoopGuideAnim(LoopGuideImgType loopGuideImgType, long delayMs) {
        // Tables are built once per fragment and reused by later calls.
        if (loopGuideImgType == LoopGuideImgType.LineGuide && lineGuideFrames == null) {
            lineGuideFrames = new int[]{
                R.drawable.lineguide0001,
                R.drawable.lineguide0013,
                R.drawable.lineguide0015,
                R.drawable.lineguide0017,
                R.drawable.lineguide0019,
                R.drawable.lineguide0023,
                R.drawable.lineguide0025,
                R.drawable.lineguide0035,
                R.drawable.lineguide0037,
                R.drawable.lineguide0039,
                R.drawable.lineguide0043,
                R.drawable.lineguide0065,
                R.drawable.lineguide0067,
                R.drawable.lineguide0069,
                R.drawable.lineguide0087,
                R.drawable.lineguide0089,
                R.drawable.lineguide0091,
                R.drawable.lineguide0093,
                R.drawable.lineguide0097,
                R.drawable.lineguide0099
            };
        } else if (loopGuideImgType == LoopGuideImgType.AddLineGuide && addLineGuideFrames == null) {
            addLineGuideFrames = new int[]{
                R.drawable.add_line_guide_10001,
                R.drawable.add_line_guide_10012,
                R.drawable.add_line_guide_10013,
                R.drawable.add_line_guide_10015,
                R.drawable.add_line_guide_10018,
                R.drawable.add_line_guide_10019,
                R.drawable.add_line_guide_10021,
                R.drawable.add_line_guide_10022,
                R.drawable.add_line_guide_10024,
                R.drawable.add_line_guide_10025,
                R.drawable.add_line_guide_10027,
                R.drawable.add_line_guide_10028,
                R.drawable.add_line_guide_10030,
                R.drawable.add_line_guide_10031,
                R.drawable.add_line_guide_10033,
                R.drawable.add_line_guide_10034,
                R.drawable.add_line_guide_10036,
                R.drawable.add_line_guide_10043,
                R.drawable.add_line_guide_10045,
                R.drawable.add_line_guide_10046,
                R.drawable.add_line_guide_10048,
                R.drawable.add_line_guide_10051,
                R.drawable.add_line_guide_10052,
                R.drawable.add_line_guide_10054,
                R.drawable.add_line_guide_10055,
                R.drawable.add_line_guide_10058,
                R.drawable.add_line_guide_10060,
                R.drawable.add_line_guide_10063,
                R.drawable.add_line_guide_10064
            };
        }

        this.cancelGuideTimer();
        // periodic timer that steps through the guide frames on the main thread
        this.guideTimer =
            Observable.interval(0L, delayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The type captured at start selects both the image view and the
                                // table, so one timer never mixes frames of the two guides.
                                if (loopGuideImgType == LoopGuideImgType.LineGuide) {
                                    ivLineGuide.setImageResource(lineGuideFrames[guideFrameIndex]);
                                    ++guideFrameIndex;
                                    if (guideFrameIndex >= CrossLineEditorFragment.this.lineGuideFrames.length) {
                                        guideFrameIndex = 0;
                                    }
                                } else {
                                    CrossLineEditorFragment.this.ivAddLineGuide.setImageResource(CrossLineEditorFragment.this.addLineGuideFrames[CrossLineEditorFragment.this.guideFrameIndex]);
                                    CrossLineEditorFragment.this.guideFrameIndex++;
                                    if (CrossLineEditorFragment.this.guideFrameIndex >= CrossLineEditorFragment.this.addLineGuideFrames.length) {
                                        CrossLineEditorFragment.this.guideFrameIndex = 0;
                                    }
                                }

                            }
                        }
                );
    }

    /**
     * Starts the live stream and shows the cover's loading state. P2P devices play through
     * playDHRTStream with the RTSP credentials. Other devices play by handle key when LCSDK_Talk
     * reports that handle usable; otherwise they call playRTStream with the password, transport,
     * relay and TLS options read from preferences and lcDevice. Results arrive in PlayerListener.
     */
    void startPlay() {
        playCoverPresenter.showLoading(0);
        if (lcDevice.isP2PDevice()) {
            lcIpcSdkPlayer.isUseReportSvr(false);
            // A backup device id, when set, is used instead of the device id.
            String devId = TextUtils.isEmpty(lcDevice.getBackupDid()) ? lcDevice.getDeviceId() : lcDevice.getBackupDid();
            // Here stream type 1 selects the sub stream and any other value the main one. The
            // non-P2P call below tests 0 for main instead, so a value of 2 plays main here but sub
            // there.
            lcIpcSdkPlayer.playDHRTStream(devId, lcDevice.getChannelId(),
                    lcDevice.getResolutionsElement().getStreamType() == 1 ? LCSDK_StatusCode.STREAMMODE.STREAM_SUB1 : LCSDK_StatusCode.STREAMMODE.STREAM_MAIN,
                    lcDevice.getRTSPAuthUserName(), lcDevice.getRTSPAuthPassword());
        } else {
            // The password is hashed unless HashUtils already recognizes it as a digest for this
            // serial number. For Easy4ip devices it is then replaced by digestEasy4ip of the raw
            // password.
            String password = HashUtils.isDigest(lcDevice.getPassword(), lcDevice.getDeviceSn()) ? lcDevice.getPassword() : HashUtils.digest(lcDevice.getPassword());
            // Preference defaults: auth skip true, force RTSP false, force MTS false.
            boolean isAuthSkip = PreferenceHelper.getInstance(getActivity()).getBoolean(AppFlags.authSkipKey, true);
            boolean isHttpOnly = PreferenceHelper.getInstance(getActivity()).getBoolean("isForceRTSP", false);
            boolean isAlwaysTransfer = PreferenceHelper.getInstance(getActivity()).getBoolean(AppFlags.forceMtsKey, false);
            lcIpcSdkPlayer.isUseReportSvr(false);
            if (lcDevice.isEasy4ip()) {
                password = HashUtils.digestEasy4ip(lcDevice.getPassword());
            }

            // The handle key is built from the device id and channel id, so an open handle for
            // this channel is played by key instead of calling playRTStream.
            if (LCSDK_Talk.isOptHandleOK(PlayWindowUtils2.getHandleKey(lcDevice.getDeviceId(), lcDevice.getChannelId()))) {
                lcIpcSdkPlayer.playRTStreamByHandleKey(PlayWindowUtils2.getHandleKey(lcDevice.getDeviceId(), lcDevice.getChannelId()));
            } else {
                // Forcing RTSP sends transport 0; otherwise the device's isHttpPlaySupport value
                // is passed through.
                int transport =  (isHttpOnly ? 0 : lcDevice.isHttpPlaySupport());
                // MTS is forced when either the preference or the device asks for it, and the flag
                // after the TLS flag is the inverse of isNonPassDevice.
                lcIpcSdkPlayer.playRTStream(lcDevice.getDeviceId(), lcDevice.getChannelId(), lcDevice.getRTSPAuthUserName(),
                                                lcDevice.getRTSPAuthPassword(), lcDevice.getResolutionsElement().getStreamType() == 0 ?
                                                        LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1,
                                            lcDevice.getEncryptMode(), password, transport,
                                                isAlwaysTransfer || lcDevice.isForceMts(), lcDevice.isReuseSupport(), isAuthSkip,
                                                lcDevice.isTlsEnable(), lcDevice.isNonPassDevice() ? false : true, this.parseProxyServer(lcDevice.getStreamEntryAddr()), lcDevice.getSalt());
            }
        }
    }

    /**
     * Called on destroy. It only cancels the timer and leaves the overlays as they are.
     */
    void stopGuideAnim() {
        LogUtils.debug("stopGuideAnim - curKeyOpsGuide: " + this.keyOpsGuide);
        this.cancelGuideTimer();
    }

    /**
     * Resets the frame index even when no timer runs, then disposes and clears the timer so that
     * repeated calls do nothing more.
     */
    void cancelGuideTimer() {
        this.guideFrameIndex = 0;
        if (this.guideTimer != null) {
            this.guideTimer.dispose();
            this.guideTimer = null;
        }
    }

    @Override
    protected IntentFilter createActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");
        return filter;
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
    }

    /**
     * Closes the password dialog for window 0 when the user cancels it.
     */
    @Override
    public void cancel() {
        PlayUtils.dismissEncryptDialog(this.getActivity(), 0);
    }

    /**
     * Handles the password typed into the dialog. In encrypt mode, the password is encrypted with
     * the OEM key and device id and verified by the auth provider. On success it becomes the RTSP
     * password, is posted on the event bus, playback restarts, and the encrypted form is stored;
     * otherwise the dialog shows an error. In the other mode, the value becomes the device
     * password and playback restarts without any check.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void onPasswordInput(final int winId, final String password) {
        VideoEncryptInputDialog encryptInputDialog = PlayUtils.findEncryptDialog(this.getActivity());
        boolean isInputEncryptPassword = encryptInputDialog != null ? encryptInputDialog.isEncryptMode() : false;
        if (isInputEncryptPassword) {
            final String encryptPassword = StringUtils2.encrypt(OemConfig.getInstance().getCryptKey(), password, deviceId);
            String username = "";
            DHDevice dhDevice = ProviderLocator.getDeviceProvider().getDevice(deviceId);
            if (dhDevice != null) {
                username = dhDevice.getDeviceUsername();
            }

            boolean hasTcm = dhDevice != null && dhDevice.hasAbility("TCM");
            ProviderLocator.getDeviceAuthProvider().checkDevicePassword(deviceId, username, encryptPassword, new MessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    // The check is asynchronous, so the reply is ignored once the fragment is no
                    // longer added to an activity.
                    if (CrossLineEditorFragment.this.getActivity() != null && CrossLineEditorFragment.this.isAdded()) {
                        if (msg.what == 1) {
                            Boolean result = (Boolean) msg.obj;
                            // The plain password becomes the RTSP password, while the encrypted
                            // form is stored for the device.
                            if (result) {
                                lcDevice.setRTSPAuthPassword(password);
                                EventBus.getDefault().post(new ExitEditModeEvent("RECORD_INFO_UPDATE_DEVICE_PASSWORD", password));
                                startPlay();
                                ProviderLocator.getDeviceProvider().updateDevicePassword(deviceId, encryptPassword);
                            } else {
                                PlayUtils.showEncryptDialogError(CrossLineEditorFragment.this.getActivity(), 0, R.string.device_manager_password_error, hasTcm, true);
                            }
                        } else if (msg.arg1 == 3036) {
                            // Result code 3036 shows the same wrong-password error as a false
                            // result; other codes show their mapped message.
                            PlayUtils.showEncryptDialogError(CrossLineEditorFragment.this.getActivity(), 0, R.string.device_manager_password_error, hasTcm, true);
                        } else {

                            PlayUtils.showEncryptDialogError(CrossLineEditorFragment.this.getActivity(), 0, ErrorMessageUtil.getErrorResId(msg.arg1), hasTcm, true);
                        }
                    }
                }
            });
        } else {
            // Not in encrypt mode: the typed value replaces the device password directly and is
            // used by the next startPlay.
            lcDevice.setPassword(password);
            startPlay();
        }
    }

    /**
     * Locks the screen to landscape and loads the lines. presenter is null only when initData
     * closed the page, and in that case no load starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityUtils.setupWindow(this.getActivity());
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (presenter != null) {
            this.loadSaasCrossLines();
        }
    }

    /**
     * Returning true consumes the press while canLeave shows its alert; otherwise the base class
     * handles it.
     */
    @Override
    public boolean onBackPressed() {
        LogUtils.debug("onBackPressed");
        return !this.canLeave() ? true : super.onBackPressed();
    }

    /**
     * Dispatches clicks. The right title button means Next while adding, Complete while editing,
     * and Save otherwise. Complete requires a non-empty name that differs from every other line's
     * name.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnLeftBack) {
            if (!this.canLeave()) {
                return;
            }

            this.exitPage();
        } else if (viewId == R.id.btnRightText) {
            LogUtils.debug("onClick - opsKeyStatus: " + this.opsKeyStatus);
            if (this.opsKeyStatus == OpsStatus.AddCrossLine) {
                this.handleStatus(OpsStatus.EditCrossLine);
            } else if (this.opsKeyStatus == OpsStatus.EditCrossLine) {
                // Whitespace is trimmed before the empty and duplicate checks, so " a " and "a"
                // count as the same name.
                String curFocusLineName = this.etLineName.getText().toString().trim();
                if (TextUtils.isEmpty(curFocusLineName)) {
                    this.showToastRes(R.string.mobile_common_file_video_rename_hint);
                    return;
                }

                // Another line with an empty name also blocks completion, with the same toast.
                for (CrossLineView itemView : this.crossLineViews) {
                    if (itemView.getLineIndex() != this.focusedLineIndex) {
                        if (TextUtils.isEmpty(itemView.getLineName()) || TextUtils.equals(itemView.getLineName(), curFocusLineName)) {
                            this.showToastRes(R.string.name_already_exists);
                            return;
                        }
                    }
                }

                ActivityUtils.hideSoftKeyboard(this.getActivity());
                // The name goes onto the temporary copy; SetEditCrossLine copies it to the real
                // line.
                this.editingLineView.setLineName(curFocusLineName);
                this.handleStatus(OpsStatus.SetEditCrossLine);
            } else if (this.crossLineViews.size() < 1) {
                // Saving with no lines requires confirmation first.
                this.showConfirmDialog(R.string.device_settings_cross_line_no_save_tip, R.string.common_save,
                        new ConfirmCallback() {
                            @Override
                            public void onClick() {
                                CrossLineEditorFragment.this.saveCrossLines();
                            }
                        });
            } else {
                this.saveCrossLines();
            }
        } else if (viewId == R.id.btnAddLine) {
            // At most three lines: sizes 0, 1 and 2 can add, and size 3 gets the limit toast.
            if (this.crossLineViews.size() > 2) {
                this.showToastRes(R.string.device_settings_cross_line_create_limit);
                return;
            }

            this.handleStatus(OpsStatus.AddCrossLine);
        } else if (viewId == R.id.btnSubtractLine) {
            // A line must be selected before deleting, since SubtractCrossLine removes the focused
            // one.
            if (!this.hasFocusedLine()) {
                this.showToastRes(R.string.device_settings_cross_line_choose_one_to_delete);
                return;
            }

            this.handleStatus(OpsStatus.SubtractCrossLine);
        } else if (viewId == R.id.btnClearLine) {
            this.showConfirmDialog(R.string.device_settings_cross_line_clear_tip, R.string.common_clear,
                    new ConfirmCallback() {
                        @Override
                        public void onClick() {
                            CrossLineEditorFragment.this.handleStatus(OpsStatus.ClearCrossLine);
                        }
                    });
        } else if (viewId == R.id.btnSettingLine) {
            this.handleStatus(OpsStatus.EditCrossLine);
        } else if (viewId == R.id.checkCrossAToBLayout) {
            // Each direction row ignores a tap on the type already chosen. Otherwise it marks the
            // set modified, updates the checks and redraws the temporary copy with the new type.
            if (this.crossType == CrossType.CrossAToB) {
                return;
            }

            this.lineModified = true;
            this.crossType = CrossType.CrossAToB;
            this.updateCrossTypeChecks(this.crossType);
            this.editingLineView.setCrossType(this.crossType).refresh();
        } else if (viewId == R.id.checkCrossBToALayout) {
            if (this.crossType == CrossType.CrossBToA) {
                return;
            }

            this.lineModified = true;
            this.crossType = CrossType.CrossBToA;
            this.updateCrossTypeChecks(CrossType.CrossBToA);
            this.editingLineView.setCrossType(crossType).refresh();
        } else if (viewId == R.id.checkCrossBothLayout) {
            if (this.crossType == CrossType.CrossBoth) {
                return;
            }

            this.lineModified = true;
            this.crossType = CrossType.CrossBoth;
            this.updateCrossTypeChecks(CrossType.CrossBoth);
            this.editingLineView.setCrossType(CrossType.CrossBoth).refresh();
        } else if (viewId == R.id.btnClearEdit) {
            // Clearing the field fires LineNameWatcher, which hides this clear button and marks
            // the set modified.
            this.etLineName.setText("");
        } else if (viewId == R.id.etLineName) {
            LogUtils.debug("onClick - etLineName");
            InputMethodManager imm = (InputMethodManager) this.getContext()
                                                          .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.etLineName, InputMethodManager.SHOW_FORCED);
        } else if (viewId == R.id.btnLineGuideRead) {
            this.handleGuide(OpsGuide.SetLineGuideRead);
        } else if (viewId == R.id.btnAddBtnLineGuideRead) {
            this.handleGuide(OpsGuide.SetAddBtnLinGuideRead);
        } else if (viewId == R.id.btnAddLineGuideRead) {
            this.handleGuide(OpsGuide.SetAddLinGuideRead);
        }

    }

    /**
     * Builds the device and editing state before the view exists; later steps such as startPlay
     * and the guide handlers read lcDevice and crossLineViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cross_line_editor, null);
        this.initViews(view);
        return view;
    }

    /**
     * Disposing the guide timer here stops frame updates on views that are going away; the player
     * is stopped before it is uninitialized, and the cover is released last before the base class.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        Cancelable.cancel(loadCrossLineHandler);
        Cancelable.cancel(saveCrossLineHandler);
        this.dismissProgressDialog();
        this.stopGuideAnim();
        PlayUtils.releaseEncryptDialog(this.getActivity());
        this.lcIpcSdkPlayer.stop();
        this.lcIpcSdkPlayer.uninit();
        playCoverPresenter.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Playback restarts on every resume where getPlayerStatus() is not 0. Along with the cover's
     * retry and replay and the password dialog, this is where this class starts streaming.
     */
    @Override
    public void onResume() {
        super.onResume();
        int playState = this.lcIpcSdkPlayer.getPlayerStatus();
        LogUtils.debug("onResume - playState: " + playState);
        if (playState != 0) {
            this.startPlay();
        }
    }

    /**
     * Keeps lineModified and the clear button in step with the name field: any change marks the
     * set modified, and the clear button shows only while there is text.
     */
    class LineNameWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            lineModified = true;
            if (TextUtils.isEmpty(s.toString())) {
                btnClearEdit.setVisibility(View.GONE);
            } else {
                btnClearEdit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Connects the play cover to the editor. Retry and replay restart the stream, and the two
     * input actions open the password dialog with its mode flag false for a key or true for a
     * password. Cover visibility becomes ShowPlayCover or HidePlayCover.
     */
    class PlayCoverListener implements PlayCoverCallbacks.Listener {
        @Override
        public void onReplay(int winId) {
            startPlay();
        }

        @Override
        public void onRetry(int winId) {
            startPlay();
        }

        @Override
        public void onInputKey(int winId) {
            PlayUtils.showEncryptDialog(CrossLineEditorFragment.this.getActivity(),
                    CrossLineEditorFragment.this, winId, PlayUtils.hasTcmAbility(deviceId), false, 0);
        }

        @Override
        public void onInputPassword(int winId) {
            PlayUtils.showEncryptDialog(CrossLineEditorFragment.this.getActivity(),
                    CrossLineEditorFragment.this, winId, PlayUtils.hasTcmAbility(deviceId), true, 0);
        }

        @Override
        public void onCoverHidden(int winId) {
            handleStatus(OpsStatus.HidePlayCover);
        }

        @Override
        public void onCoverShown(int winId) {
            handleStatus(OpsStatus.ShowPlayCover);
        }

        @Override
        public void onStatus(int winId, String statusCode) {
        }
    }

    /**
     * Each reaction is posted through lcIpcSdkPlayer.post, which runs it on the view's UI thread.
     * Only the start and result callbacks act.
     */
    class PlayerListener implements LCSDK_PlayListener {
        @Override
        public void onPlayBegan(int playerHandle) {
            // When playback begins, the cover shows success, the password that worked is saved
            // under the serial number, and any password dialog is closed.
            lcIpcSdkPlayer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playCoverPresenter.onPlaySuccess(0);
                                        ProviderLocator.getDeviceAuthProvider().savePassword(lcDevice.getDeviceSn(), lcDevice.getPassword());
                                        PlayUtils.dismissEncryptDialog(getActivity(), 0);
                                    }
                                }
            );
        }

        /**
         * Classifies a result by its source (0, 5 or 99) and code into one of three reactions: a
         * general error on the cover, a key prompt with the key dialog, or a password prompt with
         * the password dialog. Every reaction first stops the player and hides loading. When a
         * dialog is already open, it shows the wrong-password error instead of opening a second
         * one.
         */
        @Override
        public void onPlayerResult(int playerHandle, final String statusCode, final int statusCodeSource) {
            // Starts at 4, so a code matched by a case that assigns nothing, such as "12" here or
            // "403000" for source 5, is treated as a general error.
            int resultType = 4;
            switch (statusCodeSource) {
                case 0:
                    switch (statusCode) {
                        case "0":
                            resultType = 0;
                            break;
                        case "1":
                            resultType = 1;
                            break;
                        case "3":
                            resultType = 2;
                            break;
                        case "7":
                            resultType = 3;
                            break;
                        case "12":
                            // handled as a general play error
                            break;
                        case "101":
                            resultType = 5;
                            break;
                        // Unlisted codes become -1, which matches no case below, so the cover is
                        // left unchanged.
                        default:
                            resultType = -1;
                    }
                    // Source 0: "3" leads to the key prompt, "7" to the password prompt, and the
                    // other listed codes to the error view.
                    switch (resultType) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                            lcIpcSdkPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    lcIpcSdkPlayer.stop();
                                    playCoverPresenter.hideLoading(0);
                                    playCoverPresenter.showError(0, statusCode, statusCodeSource);
                                }
                            });
                            break;
                        case 2:
                            lcIpcSdkPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    lcIpcSdkPlayer.stop();
                                    playCoverPresenter.hideLoading(0);
                                    playCoverPresenter.showKeyPrompt(0);
                                    if (PlayUtils.findEncryptDialog(getActivity()) == null) {
                                        PlayUtils.showEncryptDialog(getActivity(),
                                                CrossLineEditorFragment.this, 0,
                                                PlayUtils.hasTcmAbility(deviceId), false, 0);
                                    } else {
                                        PlayUtils.showEncryptDialogError(getActivity(),
                                                0, R.string.device_manager_password_error,
                                                PlayUtils.hasTcmAbility(deviceId), false);
                                    }
                                }
                            });
                            break;
                        case 3:
                            lcIpcSdkPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    lcIpcSdkPlayer.stop();
                                    playCoverPresenter.hideLoading(0);
                                    playCoverPresenter.showPasswordPrompt(0);
                                    if (PlayUtils.findEncryptDialog(getActivity()) == null) {
                                        PlayUtils.showEncryptDialog(getActivity(),
                                                CrossLineEditorFragment.this, 0,
                                                PlayUtils.hasTcmAbility(deviceId), true, 0);
                                    } else {
                                        PlayUtils.showEncryptDialogError(getActivity(),
                                                0, R.string.device_manager_password_error,
                                                PlayUtils.hasTcmAbility(deviceId), true);
                                    }
                                }
                            });
                            break;
                    }
                    break;
                case 5:
                    switch (statusCode) {
                        case "-1":
                            resultType = 0;
                            break;
                        case "16390":
                            resultType = 1;
                            break;
                        case "400000":
                            resultType = 2;
                            break;
                        case "401000":
                            resultType = 3;
                            break;
                        case "403000":
                            // handled as a general play error
                            break;
                        case "404000":
                            resultType = 5;
                            break;
                        case "408000":
                            resultType = 6;
                            break;
                        case "500000":
                            resultType = 7;
                            break;
                        case "503000":
                            resultType = 8;
                            break;
                        case "503001":
                            resultType = 9;
                            break;
                        case "503006":
                            resultType = 10;
                            break;
                        case "504000":
                            resultType = 11;
                            break;
                        case "1000000":
                            resultType = 12;
                            break;
                        case "1000005":
                            resultType = 13;
                            break;
                        default:
                            resultType = -1;
                    }
                    // Source 5: only resultType 3 ("401000") and 13 ("1000005") lead to prompts;
                    // the other listed codes show the error view, and -1 matches nothing.
                    switch (resultType) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            lcIpcSdkPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    lcIpcSdkPlayer.stop();
                                    playCoverPresenter.hideLoading(0);
                                    playCoverPresenter.showError(0, statusCode, statusCodeSource);
                                }
                            });
                            break;
                        case 3:
                            lcIpcSdkPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    lcIpcSdkPlayer.stop();
                                    playCoverPresenter.hideLoading(0);
                                    playCoverPresenter.showPasswordPrompt(0);
                                    if (PlayUtils.findEncryptDialog(getActivity()) == null) {
                                        PlayUtils.showEncryptDialog(getActivity(),
                                                CrossLineEditorFragment.this, 0,
                                                PlayUtils.hasTcmAbility(deviceId), true, 0);
                                    } else {
                                        PlayUtils.showEncryptDialogError(getActivity(),
                                                0, R.string.device_manager_password_error,
                                                PlayUtils.hasTcmAbility(deviceId), true);
                                    }
                                }
                            });
                            break;
                        case 13:
                            lcIpcSdkPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    lcIpcSdkPlayer.stop();
                                    playCoverPresenter.hideLoading(0);
                                    playCoverPresenter.showKeyPrompt(0);
                                    if (PlayUtils.findEncryptDialog(getActivity()) == null) {
                                        PlayUtils.showEncryptDialog(getActivity(),
                                                CrossLineEditorFragment.this, 0,
                                                PlayUtils.hasTcmAbility(deviceId), false, 0);
                                    } else {
                                        PlayUtils.showEncryptDialogError(getActivity(),
                                                0, R.string.device_manager_password_error,
                                                PlayUtils.hasTcmAbility(deviceId), false);
                                    }
                                }
                            });
                            break;
                    }
                    break;
                // Source 99: "9050" and "13005" lead to the password prompt, and every other code
                // shows the error view. Sources other than 0, 5 and 99 get no reaction.
                case 99:
                    if (!statusCode.equals("9050") && !statusCode.equals("13005")) {
                        lcIpcSdkPlayer.post(new Runnable() {
                            @Override
                            public void run() {
                                lcIpcSdkPlayer.stop();
                                playCoverPresenter.hideLoading(0);
                                playCoverPresenter.showError(0, statusCode, statusCodeSource);
                            }
                        });
                    } else {
                        lcIpcSdkPlayer.post(new Runnable() {
                            @Override
                            public void run() {
                                lcIpcSdkPlayer.stop();
                                playCoverPresenter.hideLoading(0);
                                playCoverPresenter.showPasswordPrompt(0);
                                if (PlayUtils.findEncryptDialog(getActivity()) == null) {
                                    PlayUtils.showEncryptDialog(getActivity(),
                                            CrossLineEditorFragment.this, 0,
                                            PlayUtils.hasTcmAbility(deviceId), true, 0);
                                } else {
                                    PlayUtils.showEncryptDialogError(getActivity(),
                                            0, R.string.device_manager_password_error,
                                            PlayUtils.hasTcmAbility(deviceId), true);
                                }
                            }
                        });
                    }
            }
        }

        @Override
        public void onStreamLogInfo(int playerHandle, String message) {
        }

        @Override
        public void onReceiveData(int playerHandle, int length) {
        }

        @Override
        public void onPlayerTime(int playerHandle, long time) {
        }

        @Override
        public void onFileTime(int playerHandle, long beginTime, long endTime) {
        }

        @Override
        public void onRecordStop(int playerHandle, int code) {
        }

        @Override
        public void onPlayFinished(int playerHandle) {
        }

        @Override
        public void onResolutionChanged(int playerHandle, int width, int height) {
        }

        @Override
        public void onBadFile(int playerHandle) {
        }

        @Override
        public void onNetworkDisconnected(int playerHandle) {
        }

        @Override
        public void onFrameLost(int playerHandle) {
        }

        @Override
        public void onDataAnalysis(int playerHandle, String data) {
        }

        @Override
        public void onProgressStatus(int playerHandle, String status) {
        }

        @Override
        public void onIVSInfo(int playerHandle, String info, long type, long length, long id) {
        }

        @Override
        public void onIVSRawInfo(int playerHandle, String info, long type, long length, long id) {
        }
    }

    /**
     * Action for the right button of showConfirmDialog; passing null there means leave the page.
     */
    interface ConfirmCallback {
        void onClick();
    }

    /**
     * Selects which frame table and image view the guide timer animates.
     */
    public enum LoopGuideImgType {
        LineGuide(0),
        AddLineGuide(1);

        int value;

        LoopGuideImgType(int typeValue) {
            value = typeValue;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Steps accepted by handleGuide. ShowLineGuide and ShowAddLineGuide are recorded in
     * keyOpsGuide when an overlay actually appears.
     */
    public enum OpsGuide {
        None(0),
        InspectLineGuide(1),
        ShowLineGuide(2),
        SetLineGuideRead(3),
        StopLineGuideAnim(4),
        InspectAddBtnLineGuide(5),
        SetAddBtnLinGuideRead(7),
        InspectAddLineGuide(8),
        ShowAddLineGuide(9),
        SetAddLinGuideRead(10),
        StopAddLinGuideAnim(11);

        int value;

        OpsGuide(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * States accepted by handleStatus. AddCrossLine, EditCrossLine, SetEditCrossLine,
     * SubtractCrossLine, ClearCrossLine and None are also stored in opsKeyStatus.
     */
    public enum OpsStatus {
        None(0),
        ShowPlayCover(1),
        HidePlayCover(2),
        AddCrossLine(3),
        SubtractCrossLine(4),
        ClearCrossLine(5),
        EditCrossLine(6),
        SetEditCrossLine(7),
        LoadSaasCrossLineFailed(8),
        LoadSaasCrossLineSuccess(9),
        ReloadLoadSaasCrossLine(10);

        int value;
        int lineIndex;

        OpsStatus(int value) {
            this.value = value;
        }

        public int getLineIndex() {
            return lineIndex;
        }

        public int getValue() {
            return value;
        }

        OpsStatus(int value, int lineIndex) {
            this.value = value;
            this.lineIndex = lineIndex;
        }

    }

}
