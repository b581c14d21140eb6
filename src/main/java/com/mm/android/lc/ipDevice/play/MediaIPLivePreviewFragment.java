/*
 * Shows live video from a LAN IP device in a multi-window video view, with PTZ, definition, sound,
 * recording and device time controls. onActivityCreated builds one DHChannel per channel from the
 * IP play params and starts ChannelSyncTask, which registers the device and leads to playChannels
 * adding LCChannels to the view. Player callbacks such as onPause2, onRecordStart, onLoading and
 * onBufferEnd keep the portrait and landscape toolbars in step with the selected window's play
 * state, mostly through refreshWindowUi. Child fragments are tracked by tag in openedFragmentTags,
 * which decides whether onPause stops and onResume restarts play.
 */
package com.mm.android.lc.ipDevice.play;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.CoverController;
import com.lorreno.videoview.CoverViewAdapter;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCDevice;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerPresenter;
import com.lorreno.videoview.command.DeviceChannelCommand;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.lc.ipDevice.play.contract.IPPreviewView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.device.ExitEditModeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DialogHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.ui.ControlListener;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.ui.VideoControlBar;
import com.mm.android.playmodule.utils.ChannelConverter;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.unifiedapimodule.ProviderLocator;

import common.global.core.env.AppContextProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most state changes are written to both the vertical and the horizontal toolbar, so either
 * orientation shows the same state. The base-class fullScreen flag, set from the configuration
 * orientation, picks which page label and rudder visibility apply.
 */
public class MediaIPLivePreviewFragment extends MediaPlayBaseFragment implements ControlListener, ThumbImageView.ThumbClickListener, View.OnClickListener, IPPreviewView, VideoControlBar.ControlBarListener, ViewLifecycleListener {
    private RelativeLayout landscapeTopToolbarLayout;
    private ImageView landscapeLockButton;
    private VideoControlBar videoControlBar;
    private RelativeLayout mediaControlLayout;
    private TextView pageText;
    private TextView landscapePageText;
    private TextView landscapeTitleText;
    private VerticalToolBar verticalToolBar;
    private FrameLayout ptContentLayout;
    private LinearLayout mainStreamRecordButton;
    private LinearLayout subStreamRecordButton;
    private LinearLayout checkTimeButton;
    private HorizontalToolBar horizontalToolBar;
    private ThumbImageView thumbImageView;
    private Runnable hidePageRunnable;
    /**
     * Set from the "IPPlayActivityParams" argument in initViews and read without null checks by
     * bindViews, initVideoView, onActivityCreated and many callbacks, so that argument must be
     * present.
     */
    IPPlayParams playParams;
    private Rudder verticalRudder;
    private Rudder rudder;
    /**
     * Direction held on the rudder for a long move; null when no long move is running.
     */
    private Direction lastDirection;
    /**
     * NetSDK login handle copied from playParams. 0 means none: PTZ work returns early, and both
     * logout paths skip logout.
     */
    private long loginHandle = 0;

    /**
     * Window last handled by refreshWindowUi; a repeat tap on the same window hides the controls
     * instead of showing them.
     */
    private int lastWinId = 0;
    /**
     * Tags added by onViewCreated and removed by onViewDestroyed. While this list is non-empty,
     * onPause doesn't stop all windows and onResume doesn't restart play. closeTopFragment also
     * walks it for back presses.
     */
    private ArrayList<String> openedFragmentTags = new ArrayList<>();
    /**
     * Shared by both rudders, so a drag on either sends the same PTZ commands for the selected
     * window.
     */
    private Rudder.RudderListener rudderListener = new Rudder.RudderListener() {
        @Override
        public void onDirectionClick(Direction direction) {
            MediaIPLivePreviewFragment.this.sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
        }

        @Override
        public void onDirectionChanged(Direction direction) {
            // A release (null) after a held direction stops that direction. The same direction
            // again sends nothing, and a new direction starts a long move. Example: UP, UP, null
            // sends one long UP move and then one UP stop.
            if (direction == null && MediaIPLivePreviewFragment.this.lastDirection != null) {
                MediaIPLivePreviewFragment.this.sendPtzCommand(MediaIPLivePreviewFragment.this.lastDirection, PtzReqParams.Duration.Short, true);
                MediaIPLivePreviewFragment.this.lastDirection = null;
            } else if (direction == MediaIPLivePreviewFragment.this.lastDirection) {
            } else {
                MediaIPLivePreviewFragment.this.lastDirection = direction;
                MediaIPLivePreviewFragment.this.sendPtzCommand(MediaIPLivePreviewFragment.this.lastDirection, PtzReqParams.Duration.Long, false);
            }
        }

        @Override
        public void onRudderStart() {
            // Touch start and end go to the base handler as messages; the end also restarts the
            // controls hide timer.
            MediaIPLivePreviewFragment.this.updateOrientationIfNeeded();
            PlayUtils.sendRudderTouchMessage(MediaIPLivePreviewFragment.this.getHandler(), true);
        }

        @Override
        public void onRudderEnd() {
            PlayUtils.sendRudderTouchMessage(MediaIPLivePreviewFragment.this.getHandler(), false);
            MediaIPLivePreviewFragment.this.resetControlsTimer();
        }
    };

    /**
     * Turns each DHChannel into an LCChannel and loads it into the video view. ChannelBatchTask
     * calls it on a background thread when there are several channels, and each add is then posted
     * to the UI thread. ChannelStartTask calls it on the UI thread for a single channel, whose
     * list replaces the view's channels directly.
     */
    final void playChannels(final List<DHChannel> channels) {
        // lcDevice and deviceId carry the previous channel's device forward, so that consecutive
        // channels of one multi-device can share a single LCDevice.
        LCDevice lcDevice = null;
        final LCVideoView videov = this.videoView;
        int i = 0;
        String deviceId = "";
        for (final DHChannel channel : channels) {
            // position is the 1-based place of the channel in the list. It is final so the UI
            // runnable sees the value for its own channel.
            final int position = i + 1;
            i = position;
            LCDevice currentDevice;
            final LCChannel lcChannel;
            try {
                DHDevice device = null;
                if (channel != null) {
                    device = createDeviceFromChannel(channel);
                }
                // A null channel or device clears the carry-over, so the next channel gets a fresh
                // LCDevice.
                if (channel == null || device == null) {
                    deviceId = "";
                    lcDevice = null;
                    continue;
                }
                // An LCDevice is reused only with a previous device, a multi-device and an equal
                // device id. Example: channels 0 and 1 of multi-device X share one LCDevice, while
                // a device that isn't a multi-device gets a new one per channel.
                if (lcDevice == null || !device.isMultiDevice() || !device.getDeviceId().equals(deviceId)) {
                    currentDevice = new LCDevice(device.getDeviceId(), channel.isStreamEncrypt(), channel.getDeviceId());
                } else {
                    currentDevice = lcDevice;
                }
                lcChannel = ChannelConverter.toLCChannel(currentDevice, channel, device);
                lcChannel.setTlsEnable(false);
                // The backup did is the device id plus "0" passed through appendUnifiedApiKey, the
                // same Sn sent in buildChannelJson. onMessageEvent matches disconnect events
                // against it.
                lcChannel.setBackupDid(PtzControlHelper.appendUnifiedApiKey(device.getDeviceId() + "0"));
                deviceId = device.getDeviceId();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            lcDevice = currentDevice;
            try {
                if (channels.size() > 1) {
                    // the grid takes at most 128 channels
                    if (position > 128) {
                        continue;
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (MediaIPLivePreviewFragment.this.getActivity() == null || videov == null) {
                                    return;
                                }
                                // Auto play starts when the channel that fills the visible cells
                                // is added, or when the last channel is added to a list smaller
                                // than the cell count. Example: with 4 cells and 6 channels it
                                // fires at position 4; with 4 cells and 3 channels, at position 3.
                                int cellWinSize = videov.getCellWindowSize();
                                videov.addChannel(lcChannel);
                                if ((position == cellWinSize || (channels.size() < cellWinSize && position == channels.size())) && videov.isAutoPlay()) {
                                    MediaIPLivePreviewFragment.this.startPlayWindow(258, 0);
                                }
                            }
                        });
                    }
                } else {
                    // This path runs on the caller's thread, which is the UI thread when reached
                    // from ChannelStartTask.
                    List<LCChannel> list = new ArrayList<>();
                    list.add(lcChannel);
                    videov.setChannels(list);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends back to the first tracked child fragment that is visible, in the order the tags were
     * added. It returns false when none is visible, so onBackPressed goes on to orientation and
     * finishing.
     */
    private boolean closeTopFragment() {
        Iterator<String> it = this.openedFragmentTags.iterator();
        while (it.hasNext()) {
            BaseFragment baseFragment = (BaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(it.next());
            if (baseFragment != null && baseFragment.isVisible()) {
                baseFragment.onBackPressed();
                return true;
            }
        }
        return false;
    }

    /**
     * Posted 5 seconds out by scheduleHidePage to hide the page labels. The fragment is held
     * weakly so that a pending post doesn't keep it alive.
     */
    static final class HidePageViewsTask implements Runnable {
        private final Reference<MediaIPLivePreviewFragment> fragmentRef;
        final List<View> views = new ArrayList();

        HidePageViewsTask(MediaIPLivePreviewFragment mediaIPLivePreviewFragment, View... viewArr) {
            this.fragmentRef = new WeakReference(mediaIPLivePreviewFragment);
            Collections.addAll(this.views, viewArr);
        }

        @Override
        public void run() {
            List<View> list;
            MediaPlayBaseFragment mediaPlayBaseFragment;
            Reference<MediaIPLivePreviewFragment> reference = this.fragmentRef;
            // When the fragment is gone or not active, only the view list is cleared, so any later
            // run finds nothing to hide.
            if (reference == null && (list = this.views) != null) {
                list.clear();
            } else if (reference != null && (mediaPlayBaseFragment = reference.get()) != null && mediaPlayBaseFragment.isActive() && this.views != null) {
                for (View view : this.views) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            } else {
                List<View> list2 = this.views;
                if (list2 != null) {
                    list2.clear();
                }
            }
        }
    }

    /**
     * Builds a Move request, or a Stop request when isStop is set, for the direction and duration.
     * A BaseCallbackTask's doWork then adds the login handle, speed 5 and the channel id, and
     * sends the request through PtzControlHelper; a zero handle makes it send nothing.
     */
    private void sendPtzCommand(Direction direction, PtzReqParams.Duration duration, boolean isStop) {
        PtzReqParams.Operation operation = PtzReqParams.Operation.Move;
        final PtzReqParams params = new PtzReqParams(operation, PlayUtils.toPtzDirection(direction));
        params.setDuration(duration);
        if (isStop) {
            operation = PtzReqParams.Operation.Stop;
        }
        params.setOperation(operation);
        LCVideoView videov = this.videoView;
        // The channel is read now, so the command targets the window selected when the rudder
        // event came in.
        final LCChannel channel = (LCChannel) videov.getChannel(videov.getSelectedWinID());
        new BaseCallbackTask(null) {
            @Override
            public void doWork() throws BusinessException {
                if (MediaIPLivePreviewFragment.this.loginHandle == 0) {
                    return;
                }
                params.setLoginHandle(MediaIPLivePreviewFragment.this.loginHandle);
                params.setSpeed(5);
                params.setChannel(channel.getChannelId());
                PtzControlHelper.sendPtzControl(params);
            }
        };
    }

    /**
     * Builds the JSON array for LoginProxy.addDevices2 with Sn, Type, Port, User, Pwd and IP. Each
     * entry ends with a comma, and the last character is then replaced by ']'. Example: one
     * channel gives [{"Sn":"…","Type":2,"Port":25001,…}], while an empty list leaves only "]"
     * because the '[' itself is replaced.
     */
    final String buildChannelJson(ArrayList<DHChannel> arrayList, String deviceIP) {
        StringBuilder sb = new StringBuilder();
        int size = 0;
        sb.append("[");
        Iterator<DHChannel> it = arrayList.iterator();
        // only the first channel is written
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (size > 0) {
                break;
            } else {
                DHChannel channel = it.next();
                sb.append("{");
                sb.append("\"Sn\":\"");
                sb.append(PtzControlHelper.appendUnifiedApiKey(channel.getDeviceId() + "0"));
                sb.append("\",");
                sb.append("\"Type\":");
                sb.append(2);
                sb.append(",");
                sb.append("\"Port\":");
                // A port of 0 or less in the device info falls back to 25001.
                sb.append(this.playParams.ex.nPort > 0 ? this.playParams.ex.nPort : 25001);
                sb.append(",");
                sb.append("\"User\":\"");
                // Username and password are escaped so that quotes or backslashes stay inside
                // their JSON strings; the Sn and deviceIP are written as they are.
                sb.append(escapeJson(this.playParams.username));
                sb.append("\",");
                sb.append("\"Pwd\":\"");
                sb.append(escapeJson(this.playParams.password));
                sb.append("\",");
                sb.append("\"IP\":\"");
                sb.append(deviceIP);
                sb.append("\"");
                sb.append("},");
                size++;
            }
        }
        sb.replace(sb.length() - 1, sb.length(), "]");
        return sb.toString();
    }

    /**
     * Backslashes are escaped before quotes, so the backslashes added for quotes aren't doubled
     * again. Example: a"b\ becomes a\"b\\. A null value returns null, which StringBuilder writes
     * as the text null.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Brings every control in line with window winId. Controls visibility is handled first. It
     * then stops at an invalid window, a window with no channel, or a window without the info
     * stored by onPause2, before it sets the title, PTZ mode, definition and toolbar state from
     * the play state.
     */
    private void refreshWindowUi(int winId, boolean showControls) {
        boolean isWindowChanged = winId != this.lastWinId;
        // With showControls set and controls already up, a tap on the same window hides them and a
        // tap on another window keeps them shown. Every other case shows them.
        if (showControls && (isControlsShown() || this.landscapeTopToolbarLayout.isShown())) {
            if (!isWindowChanged) {
                hideControls();
            } else {
                showControls();
            }
        } else {
            showControls();
        }
        this.lastWinId = winId;
        // An invalid window is handled as a decode failure, which resets the UI only when winId is
        // the selected window.
        if (!this.videoView.isWindowValid(winId)) {
            onDecodeFailed(winId);
            return;
        }
        ChannelBase channelBase = this.videoView.getChannel(winId);
        if (channelBase == null) {
            return;
        }
        // channelInfo and deviceInfo are stored on the window by onPause2, so until then only
        // controls visibility changes.
        DHChannel dhChannel = (DHChannel) this.videoView.getObjectProperty(winId, "channelInfo");
        DHDevice dhDevice = (DHDevice) this.videoView.getObjectProperty(winId, "deviceInfo");
        if (dhChannel == null || dhDevice == null) {
            return;
        }
        boolean hasPtzRight = this.playParams.hasPtzRight;
        // The portrait control layout is hidden in full screen, the same as in applyOrientation.
        this.mediaControlLayout.setVisibility(!fullScreen ? View.VISIBLE : View.GONE);
        setTitle(dhChannel.getChannelName());
        setPtzMode(this.videoView.getIntProperty(winId, "MEDIA_CONTROLLER_STATE"), winId);
        setPtzEnabled(winId, this.videoView.getBooleanProperty(winId, "PTZ_BTN_STATE"));
        getTitleBar2().setIconEnabled(true, 2);
        if (((LCChannel) channelBase).getResolutionsElement() != null) {
            this.verticalToolBar.setDefinition(((LCChannel) channelBase).getResolutionsElement().getName());
            this.horizontalToolBar.setDefinition(((LCChannel) channelBase).getResolutionsElement().getName());
        }
        // Only PLAYING enables definition, PTZ (by hasPtzRight), sound and record. Any other state
        // disables them.
        PlayState state = this.videoView.getPlayState(winId);
        if (state == PlayState.PLAYING) {
            setToolBarsPlaying(true, true);
            this.verticalToolBar.setDefinitionEnabled(true);
            this.horizontalToolBar.setDefinitionEnabled(true);
            this.horizontalToolBar.setPtzEnabled(hasPtzRight);
            this.rudder.setRudderEnabled(hasPtzRight);
            this.verticalRudder.setRudderEnabled(hasPtzRight);
            updateSoundAndRecord(winId, dhChannel, dhDevice);
            boolean isRecording = this.videoView.isRecording(winId);
            this.videoControlBar.setButtonSelected(isRecording, "control_btn_record");
            this.horizontalToolBar.setRecord(isRecording ? 1 : 0);
            setControlButtons(true, true);
            setHorizontalToolBarState(true, true);
        } else {
            setControlButtons(false, false);
            this.verticalToolBar.setDefinitionEnabled(false);
            this.horizontalToolBar.setDefinitionEnabled(false);
            setHorizontalToolBarState(false, false);
            this.horizontalToolBar.setPtzEnabled(false);
            this.rudder.setRudderEnabled(false);
            this.verticalRudder.setRudderEnabled(false);
            this.verticalToolBar.setPlayStatus(259);
            this.horizontalToolBar.setPlayStatus(259);
            // In LOADING the play buttons keep their current state.
            if (state != PlayState.LOADING) {
                setToolBarsPlaying(true, false);
            }
        }
    }

    /**
     * Returns false when detached, so onBackPressed reports the back press as not handled.
     */
    private boolean finishActivity() {
        if (getActivity() == null) {
            return false;
        }
        getActivity().finish();
        return true;
    }

    /**
     * Describes channel 0 of the device in the NetSDK info. The trimmed serial-number bytes become
     * the device id, with HD and SD resolutions. Callers set the channel id and name afterwards.
     */
    private DHChannel createChannelFromInfo(DEVICE_NET_INFO_EX device_net_info_ex) {
        DHChannel dHChannel = new DHChannel();
        dHChannel.setDeviceId(new String(device_net_info_ex.szSerialNo).trim());
        dHChannel.setShareStatus("");
        dHChannel.setAbility("PT");
        dHChannel.setChannelId("0");
        dHChannel.setAbility("HSEncrypt");
        dHChannel.setResolutionsElementList(createDefaultResolutions());
        return dHChannel;
    }

    private CommonTitle getTitleBar2() {
        return getTitleBar();
    }

    /**
     * HD is stream type 0 and SD is stream type 1, the two values toggleDefinition switches
     * between.
     */
    private ArrayList<DHResolutionsElement> createDefaultResolutions() {
        ArrayList<DHResolutionsElement> resolutions = new ArrayList<>();
        DHResolutionsElement hd = new DHResolutionsElement();
        hd.setName("HD");
        hd.setStreamType(0);
        hd.setRemote(false);
        resolutions.add(hd);
        DHResolutionsElement sd = new DHResolutionsElement();
        sd.setName("SD");
        sd.setStreamType(1);
        sd.setRemote(false);
        resolutions.add(sd);
        return resolutions;
    }

    /**
     * Builds a DHDevice for the channel's device id with the play params' channel count.
     */
    private DHDevice createDeviceFromChannel(DHChannel dHChannel) {
        DHDevice dHDevice = new DHDevice();
        dHDevice.setDeviceId(dHChannel.getDeviceId());
        dHDevice.setBrand("general");
        dHDevice.setStatus("online");
        dHDevice.setChannelNum(this.playParams.channelNum);
        dHDevice.setShareStatus("owner");
        dHDevice.setAccessType(DHDevice.AccessType.P2P.name());
        dHDevice.setEncryptMode(DHDevice.EncryptMode.DEFAULT.name());
        // Credentials are encrypted with the OEM key and the device id. onPause2 decrypts them
        // with the same key and id for RTSP auth.
        dHDevice.setDevicePassword(StringUtils2.encrypt(OemConfig.getInstance().getEncryptKey(), this.playParams.password, dHChannel.getDeviceId()));
        dHDevice.setDeviceUsername(StringUtils2.encrypt(OemConfig.getInstance().getEncryptKey(), this.playParams.username, dHChannel.getDeviceId()));
        dHDevice.setAbility("PT");
        dHDevice.setName(dHChannel.getChannelName());
        return dHDevice;
    }

    /**
     * Opens the device-local record seek bar for the selected window's main or "extra1" stream,
     * passing the login handle, the credentials and that window's channel and device info. This
     * fragment is passed as its listener, so onViewCreated with its tag stops all windows.
     */
    private void openRecordSeekBar(boolean isMainStream) {
        int selectWinId = this.videoView.getSelectedWinID();
        DHChannel dhChannel = (DHChannel) this.videoView.getObjectProperty(selectWinId, "channelInfo");
        DHDevice dhDevice = (DHDevice) this.videoView.getObjectProperty(selectWinId, "deviceInfo");
        Bundle bundle = new Bundle();
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setId("");
        recordInfo.setStreamType(isMainStream ? "main" : "extra1");
        recordInfo.setPassword(this.playParams.password);
        recordInfo.setUsername(this.playParams.username);
        // The child fragment gets the NetSDK handle itself; it isn't logged in again.
        bundle.putLong("netsdk_login_handle", this.loginHandle);
        bundle.putSerializable("MediaPlayBackRecordItem", recordInfo);
        bundle.putSerializable("CHANNEL_INFO", dhChannel);
        bundle.putSerializable("DEVICE_INFO", dhDevice);
        bundle.putSerializable(RecordInfo.RecordType.class.getSimpleName(), RecordInfo.RecordType.DeviceLocal);
        MediaIPDeviceRecordSeekBarFragment recordFragment = MediaIPDeviceRecordSeekBarFragment.newInstance(bundle, this);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left, R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out).add(R.id.root_layout, recordFragment, MediaIPDeviceRecordSeekBarFragment.class.getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * Ignored on a fast double tap. Opens device details for the trimmed serial and detail-type
     * bytes, with the compatible-mode flag from playParams.
     */
    private void openDeviceDetail() {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("device_id", new String(this.playParams.ex.szSerialNo).trim());
        bundle.putString("deviceType", new String(this.playParams.ex.szDetailType).trim());
        bundle.putBoolean("USE_COMPATIBALE_MODE", this.playParams.useCompatibleMode);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.mobile_common_slide_in_right, R.anim.mobile_common_slide_out_left, R.anim.mobile_common_slide_left_back_in, R.anim.mobile_common_slide_right_back_out).add(R.id.root_layout, IPDeviceDetailFragment.newInstance(bundle, this), IPDeviceDetailFragment.class.getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * The landscape top bar goes INVISIBLE and the rest GONE. isControlsShown then reads false
     * because it checks only the page label.
     */
    private void hideControls() {
        this.landscapeTopToolbarLayout.setVisibility(View.INVISIBLE);
        this.landscapeLockButton.setVisibility(View.GONE);
        this.horizontalToolBar.setVisibility(View.GONE);
        this.landscapePageText.setVisibility(View.GONE);
        this.pageText.setVisibility(View.GONE);
    }

    private void resetPtzMode(int windowId) {
        setPtzMode(0, windowId);
    }

    /**
     * Finds the views, attaches the listeners and sets the initial page label. It needs
     * playParams, and it creates hidePageRunnable before scheduleHidePage posts it.
     */
    private void bindViews(View rootView) {
        this.landscapeTopToolbarLayout = (RelativeLayout) rootView.findViewById(R.id.live_preview_landscape_top_toolbar_layout);
        this.landscapeLockButton = (ImageView) rootView.findViewById(R.id.iv_landscape_lock);
        this.pageText = (TextView) rootView.findViewById(R.id.tv_page);
        this.rudder = (Rudder) rootView.findViewById(R.id.rudder);
        this.verticalRudder = (Rudder) rootView.findViewById(R.id.vertical_rudder);
        this.landscapePageText = (TextView) rootView.findViewById(R.id.tv_landscape_page);
        this.landscapeTitleText = (TextView) rootView.findViewById(R.id.tv_landscape_title);
        this.verticalToolBar = (VerticalToolBar) rootView.findViewById(R.id.vertical_tool_bar);
        this.horizontalToolBar = (HorizontalToolBar) rootView.findViewById(R.id.live_preview_landscape_bottom_toolbar_layout);
        this.thumbImageView = (ThumbImageView) rootView.findViewById(R.id.iv_thumb_img);
        this.ptContentLayout = (FrameLayout) rootView.findViewById(R.id.fl_pt_content);
        this.mainStreamRecordButton = (LinearLayout) rootView.findViewById(R.id.main_stream_record);
        this.subStreamRecordButton = (LinearLayout) rootView.findViewById(R.id.sub_stream_record);
        this.checkTimeButton = (LinearLayout) rootView.findViewById(R.id.check_time);
        this.mediaControlLayout = (RelativeLayout) rootView.findViewById(R.id.sv_media_control);
        VideoControlBar videoControlBar = (VideoControlBar) rootView.findViewById(R.id.ll_video_control_btn_list);
        this.videoControlBar = videoControlBar;
        videoControlBar.setBackgroundResource(R.color.c54);
        ImageView closePtzButton = (ImageView) rootView.findViewById(R.id.iv_close_ptz);
        this.videoControlBar.setListener(this);
        this.videoControlBar.initButtons();
        bindClickListeners((ImageView) rootView.findViewById(R.id.iv_landscape_preview_back), closePtzButton, this.mainStreamRecordButton, this.subStreamRecordButton, this.landscapeLockButton, this.checkTimeButton);
        this.horizontalToolBar.setToolBarControl(this);
        this.horizontalToolBar.setCompactMode(false);
        this.horizontalToolBar.initButtons();
        this.verticalToolBar.setToolBarListener(this);
        setControlButtons(false, false);
        this.thumbImageView.hide();
        this.thumbImageView.setThumbImageOnClickListener(this);
        // Example: 4 channels show "1/4" until onPageSwitched updates it.
        String pageText = "1/" + this.playParams.channelNum;
        this.pageText.setText(pageText);
        this.landscapePageText.setText(pageText);
        // The task hides both page labels, so either orientation's label disappears after the
        // delay.
        this.hidePageRunnable = new HidePageViewsTask(this, this.pageText, this.landscapePageText);
        scheduleHidePage();
        this.rudder.setRudderListener(this.rudderListener);
        this.verticalRudder.setRudderListener(this.rudderListener);
    }

    /**
     * The current orientation's page label stands in for all controls; isShown also needs its
     * ancestors to be visible.
     */
    private boolean isControlsShown() {
        TextView pageView = fullScreen ? this.landscapePageText : this.pageText;
        return pageView.isShown();
    }

    /**
     * Ignored on a fast double tap or when the selected window has no channel. Switches between HD
     * and SD, or sets HD when the channel has no resolution, saves the choice, updates both
     * toolbars and restarts a playing or loading window.
     */
    private void toggleDefinition() {
        DHResolutionsElement resolution;
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        int selectWindowId = this.videoView.getSelectedWinID();
        ChannelBase channelBase = this.videoView.getChannel(selectWindowId);
        if (channelBase == null) {
            return;
        }
        if (((LCChannel) channelBase).getResolutionsElement() == null) {
            resolution = new DHResolutionsElement();
            resolution.setRemote(false);
            resolution.setStreamType(0);
            resolution.setName("HD");
        } else {
            resolution = ((LCChannel) channelBase).getResolutionsElement();
            // The existing resolution object is changed in place and then set back on the channel.
            if (resolution.getName().equals("HD")) {
                resolution.setStreamType(1);
                resolution.setName("SD");
            } else {
                resolution.setStreamType(0);
                resolution.setName("HD");
            }
        }
        ((LCChannel) channelBase).setResolutionsElement(resolution);
        // Saved under the device id and channel id, so each channel keeps its own choice.
        PlayUtils.saveDefinition("MEDIA_IP_PLAP_DEFINATION", ((LCChannel) channelBase).getDeviceId(), "" + ((LCChannel) channelBase).getChannelId(), resolution.toString());
        this.verticalToolBar.setDefinition(resolution.getName());
        this.horizontalToolBar.setDefinition(resolution.getName());
        PlayState state = this.videoView.getPlayState(selectWindowId);
        // Stop and start reopen the stream so that the new stream type is used; a paused or
        // stopped window is left alone.
        if (state == PlayState.PLAYING || state == PlayState.LOADING) {
            this.videoView.stopPlay(selectWindowId);
            this.videoView.startPlay(selectWindowId);
        }
    }

    /**
     * Unlocks the orientation first when it is locked, then leaves full screen, the same order
     * onBackPressed uses in landscape.
     */
    private void handleBackButton() {
        if (isOrientationLocked()) {
            toggleLock();
        }
        exitFullScreen();
    }

    /**
     * isOrientationLocked is read before the change in both lines, so the button's selected state
     * and the new lock both become the opposite of the current lock.
     */
    private void toggleLock() {
        setControlsVisible(false, true);
        this.landscapeLockButton.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }

    /**
     * Switches the selected window between mode 2, which setPtzMode treats as showing the PTZ
     * panel, and mode 0, then animates the panel. The PTZ button shows selected when mode 2 is
     * being entered.
     */
    private void togglePtz() {
        int selectWindowId = this.videoView.getSelectedWinID();
        int mode = this.videoView.getIntProperty(selectWindowId, "MEDIA_CONTROLLER_STATE");
        this.videoControlBar.setButtonSelected(mode != 2, "control_btn_ptz");
        if (mode != 2) {
            setPtzMode(2, selectWindowId);
            setPtzEnabled(selectWindowId, true);
            animateViews(this.ptContentLayout);
            return;
        }
        resetPtzMode(selectWindowId);
        setPtzEnabled(selectWindowId, false);
        animateViews(this.ptContentLayout);
    }

    /**
     * Ignored on a fast double tap. With a logged-in account it passes the selected window's
     * device serial to startRecord; otherwise it shows the not-logged-in toast.
     */
    private void openCloudPlayback() {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (ProviderLocator.getAccountProvider().isLogin()) {
            LCVideoView videov = this.videoView;
            startRecord(((DeviceChannelCommand) videov.getChannel(videov.getSelectedWinID())).getDeviceSn());
            return;
        }
        showToastRes(R.string.common_user_no_login_tip);
    }

    /**
     * Same checks as openCloudPlayback, but the selected window's device serial goes to capture.
     */
    private void openCloudSettings() {
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (ProviderLocator.getAccountProvider().isLogin()) {
            LCVideoView videov = this.videoView;
            capture(((DeviceChannelCommand) videov.getChannel(videov.getSelectedWinID())).getDeviceSn());
            return;
        }
        showToastRes(R.string.common_user_no_login_tip);
    }

    /**
     * Toggles sound on the selected window; onToolBarClick flag 3 leads here.
     */
    private void togglePlayback() {
        int selectswindowId = this.videoView.getSelectedWinID();
        if (this.videoView.isSoundOpen(selectswindowId)) {
            this.videoView.closeSound(selectswindowId);
        } else {
            this.videoView.openSound(selectswindowId);
        }
    }

    /**
     * Every play start in this fragment goes through here and starts windowId on the video view.
     */
    private void startPlayWindow(int code, int windowId) {
        this.videoView.startPlay(windowId);
    }

    /**
     * Portrait shows the title, the vertical toolbar, the control layout and the status bar, and
     * hides the rudder. Landscape hides them all.
     */
    private void applyOrientation(Configuration configuration) {
        int selectWindowId = this.videoView.getSelectedWinID();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getTitleBar2().setVisibility(View.VISIBLE);
            this.verticalToolBar.setVisibility(View.VISIBLE);
            this.mediaControlLayout.setVisibility(View.VISIBLE);
            ScreenUtils.showStatusBar(getActivity());
            this.rudder.setVisibility(View.GONE);
            return;
        }
        ScreenUtils.hideStatusBar(getActivity());
        getTitleBar2().setVisibility(View.GONE);
        this.verticalToolBar.setVisibility(View.GONE);
        this.mediaControlLayout.setVisibility(View.GONE);
        // In landscape the rudder appears only when the selected window's stored PTZ button state
        // is on.
        boolean hasPtz = this.videoView.getBooleanProperty(selectWindowId, "PTZ_BTN_STATE");
        setPtzEnabled(selectWindowId, hasPtz);
        this.rudder.setVisibility(hasPtz ? View.VISIBLE : View.GONE);
    }

    private void setHorizontalToolBarState(boolean snapshotEnabled, boolean recordEnabled) {
        this.horizontalToolBar.setSnapshotEnabled(snapshotEnabled);
        this.horizontalToolBar.setRecordEnabled(recordEnabled);
    }

    /**
     * The first flag enables the play buttons and the second sets live play on both toolbars. A
     * missing flag leaves that part as it is, so setToolBarsPlaying(false) changes only the play
     * buttons.
     */
    private void setToolBarsPlaying(boolean... zArr) {
        if (zArr.length > 0) {
            this.verticalToolBar.setPlayButtonEnabled(zArr[0]);
            this.horizontalToolBar.setPlayButtonEnabled(zArr[0]);
        }
        if (zArr.length > 1) {
            this.verticalToolBar.setLivePlay(zArr[1]);
            this.horizontalToolBar.setLivePlay(zArr[1]);
        }
    }

    private void setControlButtons(boolean picEnable, boolean recordEnable) {
        this.videoControlBar.setButtonEnabled(picEnable, "control_btn_pic");
        this.videoControlBar.setButtonEnabled(recordEnable, "control_btn_record");
    }

    private void bindClickListeners(View... viewArr) {
        for (View view : viewArr) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Stores the PTZ state on the window in two properties and mirrors it on the landscape
     * toolbar.
     */
    private void setPtzEnabled(int winId, boolean hasPtz) {
        this.videoView.setBooleanProperty(winId, "PTZ_BTN_STATE", hasPtz);
        this.videoView.setBooleanProperty(winId, "lc.player.property.PTZ_STATE_IS_OPENED", hasPtz);
        this.horizontalToolBar.setPTZ(hasPtz ? 1 : 0);
        // The rudder is visible only in full screen with PTZ on; in portrait it is always hidden.
        int i = 8;
        if (fullScreen) {
            i = hasPtz ? 0 : 8;
        }
        this.rudder.setVisibility(i);
    }

    /**
     * The sound buttons are enabled when the channel and device support sound and the view's audio
     * isn't disabled. They show as on only when sound is supported and open on the window.
     * Example: supported, audio disabled, sound open gives shown on but disabled.
     */
    private void updateSoundAndRecord(int winId, DHChannel channelInfo, DHDevice deviceInfo) {
        boolean isOpen = MediaPlayFuncSupportUtils.isSoundSupported(channelInfo, deviceInfo);
        boolean isOpen2 = isOpen && !this.videoView.isAudioDisabled();
        boolean isOpen3 = isOpen && this.videoView.isSoundOpen(winId);
        int i = 0;
        this.verticalToolBar.setSound(isOpen3 ? 1 : 0);
        HorizontalToolBar horizontalToolBar = this.horizontalToolBar;
        if (isOpen3) {
            i = 1;
        }
        horizontalToolBar.setSound(i);
        setSoundEnabled(isOpen2);
    }

    private void setPtzRight(boolean hasRight) {
        this.horizontalToolBar.setPtzEnabled(hasRight);
        this.rudder.setRudderEnabled(hasRight);
        this.verticalRudder.setRudderEnabled(hasRight);
    }

    /**
     * Changes only the selected window's controls. hasRight sets the control bar's selected state
     * and recording sets the landscape record state.
     */
    private void updateRecordButtons(int windowId, boolean enabled, boolean hasRight, int recording) {
        if (windowId == this.videoView.getSelectedWinID()) {
            this.videoControlBar.setButtonEnabled(enabled, "control_btn_record");
            this.videoControlBar.setButtonSelected(hasRight, "control_btn_record");
            this.horizontalToolBar.setRecordEnabled(enabled);
            this.horizontalToolBar.setRecord(recording);
        }
    }

    private void setTitle(String title) {
        getTitleBar2().setTitleTextCenter(title);
        this.landscapeTitleText.setText(title);
    }

    private void resetTitle() {
        getTitleBar2().setIconEnabled(false, 2);
        getTitleBar2().setIconEnabled(false, 3);
        setTitle("");
    }

    /**
     * In multi-window mode, shows the current orientation's page label and posts the hide task 5
     * seconds out.
     */
    private void scheduleHidePage() {
        if (!this.videoView.isSingleWindowMode()) {
            TextView pageText = fullScreen ? this.landscapePageText : this.pageText;
            // The pending hide is removed first, so repeated calls push the delay back and don't
            // stack posts.
            pageText.removeCallbacks(this.hidePageRunnable);
            pageText.setVisibility(View.VISIBLE);
            pageText.postDelayed(this.hidePageRunnable, 5000L);
        }
    }

    /**
     * Shows the page label, the landscape bars in full screen, and sends the show-controls
     * message.
     */
    private void showControls() {
        scheduleHidePage();
        if (fullScreen) {
            this.landscapeTopToolbarLayout.setVisibility(View.VISIBLE);
            this.landscapeLockButton.setVisibility(View.VISIBLE);
            this.horizontalToolBar.setVisibility(View.VISIBLE);
        }
        setControlsVisible(true, true);
    }

    /**
     * Reuses a view's existing animation. Otherwise it creates a 300 ms vertical slide, from the
     * bottom edge to the top edge when the view is shown and the other way when it isn't.
     */
    private void animateViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            Animation animation = view.getAnimation();
            if (animation == null) {
                // TranslateAnimation takes offsets from the view's own position, and they are
                // filled here from the view's layout edges.
                TranslateAnimation translate = new TranslateAnimation(view.getLeft(), view.getLeft(), view.isShown() ? view.getBottom() : view.getTop(), view.isShown() ? view.getTop() : view.getBottom());
                translate.setDuration(300L);
                view.setAnimation(translate);
                animation = translate;
            }
            animation.start();
        }
    }

    /**
     * Shows the image over the selected cell, with 5 passed when the view is maximized, then asks
     * the handler to hide it later.
     */
    private void showThumbnail(String imagePath, int windowId) {
        ThumbImageView thumbImageView = this.thumbImageView;
        if (thumbImageView != null) {
            thumbImageView.show(imagePath, (ViewGroup) this.videoView.getParent(), this.videoView.isMaximized() ? 5 : this.videoView.getCellPosition(windowId));
        }
        PlayUtils.scheduleThumbHide(getHandler());
    }

    final void restartPlay(int winId) {
        startPlayWindow(259, winId);
    }

    /**
     * Stores modeType on the window. Mode 2 opens the PTZ panel, with the rudders enabled only
     * while the window is playing. Mode 0 closes the panel and resets the PTZ button from
     * supportPtz and hasPtzRight. Any other mode only stores the value. Nothing happens once the
     * fragment is detached.
     */
    private void setPtzMode(int modeType, int windowId) {
        if (!isAdded()) {
            return;
        }
        this.videoView.setIntProperty(windowId, "MEDIA_CONTROLLER_STATE", modeType);
        boolean hasCloudPtz = this.playParams.supportPtz;
        if (modeType != 0) {
            if (modeType != 2) {
                return;
            }
            // Rudders stay disabled while not playing, so PTZ commands aren't sent to a window
            // that isn't showing live video.
            boolean isplaying = this.videoView.getPlayState(windowId) == PlayState.PLAYING;
            this.horizontalToolBar.setPTZVisibility(0);
            this.rudder.setRudderEnabled(isplaying);
            this.verticalRudder.setRudderEnabled(isplaying);
            this.ptContentLayout.setVisibility(View.VISIBLE);
            this.videoControlBar.setButtonVisibility(0, "control_btn_ptz");
            this.videoControlBar.setButtonSelected(true, "control_btn_ptz");
            this.videoControlBar.setButtonEnabled(true, "control_btn_ptz");
            return;
        }
        // supportPtz decides whether the PTZ buttons are visible, and hasPtzRight whether they are
        // enabled.
        boolean hasPtzRight = this.playParams.hasPtzRight;
        this.videoControlBar.setButtonEnabled(hasPtzRight, "control_btn_ptz");
        this.videoControlBar.setButtonVisibility(hasCloudPtz ? 0 : 8, "control_btn_ptz");
        // In mode 0 the rudder stays visible only in full screen with the landscape PTZ toggle on.
        this.rudder.setVisibility((fullScreen && this.horizontalToolBar.getPTZ()) ? 0 : 8);
        this.horizontalToolBar.setPTZVisibility(hasCloudPtz ? 0 : 8);
        this.horizontalToolBar.setPtzEnabled(hasPtzRight);
        this.ptContentLayout.setVisibility(View.GONE);
    }

    @Override
    public PlayerPresenter getPlayerHelper() {
        return getVideoController();
    }

    @Override
    public void onCommonTitleClick(int from) {
        // 0 finishes the activity and 2 opens device details; any other value does nothing.
        if (from == 0) {
            finishActivity();
        } else if (from != 2) {
        } else {
            openDeviceDetail();
        }
    }

    /**
     * Undoes onViewCreated for a closing child fragment: unlocks the orientation and forgets the
     * tag.
     */
    @Override
    public void onViewDestroyed(String tag) {
        setOrientationLocked(false);
        if (this.openedFragmentTags.contains(tag)) {
            this.openedFragmentTags.remove(tag);
        }
        // Play restarts only for the two child fragments that stopped all windows, and only on
        // Wi-Fi.
        if ((tag.equals(MediaIPDeviceRecordSeekBarFragment.class.getSimpleName()) || tag.equals(IPDeviceDetailFragment.class.getSimpleName())) && getActivity() != null && NetworkUtils.isWifiConnected()) {
            startPlayWindow(258, this.videoView.getSelectedWinID());
        }
    }

    public void setControlsVisible(boolean visible, boolean showAnimone) {
        if (this.fullScreen || visible) {
            PlayUtils.sendShowControlsMessage(getHandler(), showAnimone);
        }
    }

    /**
     * Reads the snapshot path stored on the selected window. When one is set, it shows the image
     * as a thumbnail, plays a sound and passes the file to MediaScannerConnection so that it
     * appears in the media store.
     */
    @Override
    public void onStopPlay(int windowId) {
        showShortOverlay();
        if (windowId != this.videoView.getSelectedWinID()) {
            return;
        }
        String currPicPath = this.videoView.getStringProperty(windowId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        // An empty or missing path means no image was saved, so nothing is shown.
        if (!TextUtils.isEmpty(currPicPath)) {
            showThumbnail(currPicPath, windowId);
            getSoundPlayer().play(0, 0);
            MediaScannerConnection.scanFile(getActivity(), new String[]{currPicPath}, null, null);
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        // Only playMode 101 passes true to switchPlayMode.
        ProviderLocator.getAppProvider().switchPlayMode(getActivity(), 101 == playMode);
    }

    @Override
    public void onPlayStarted(int windowId) {
        // Invalid windows are ignored, since starting them has nothing to play.
        if (!this.videoView.isWindowValid(windowId)) {
            return;
        }
        startPlayWindow(259, windowId);
    }

    /**
     * Prepares a window's channel for play. It builds DHChannel and DHDevice from playParams.ex
     * and stores them as channelInfo and deviceInfo, the properties that refreshWindowUi,
     * onRecordStart and openRecordSeekBar read. It then sets RTSP credentials and P2P mode,
     * refreshes the selected window's UI, sets the cover and marks the window playable.
     */
    @Override
    public void onPause2(int windowId) {
        ChannelBase channelBase = this.videoView.getChannel(windowId);
        if (channelBase == null) {
            return;
        }
        DHChannel dhChannel = createChannelFromInfo(this.playParams.ex);
        DHDevice dhDevice = null;
        if (dhChannel != null) {
            dhDevice = createDeviceFromChannel(dhChannel);
        }
        // Share state, channel index and serial come from the window's own channel, so each
        // window's info matches its channel and not channel 0.
        dhChannel.setShareStatus(((DeviceChannelCommand) channelBase).getShareState());
        if (dhDevice != null) {
            dhChannel.setChannelId("" + ((DeviceChannelCommand) channelBase).getChannelIndex());
            dhChannel.setChannelName(((DeviceChannelCommand) channelBase).getDeviceSn());
            this.videoView.setObjectProperty(windowId, "channelInfo", dhChannel);
            this.videoView.setObjectProperty(windowId, "deviceInfo", dhDevice);
            boolean hasCloudPtz = this.playParams.supportPtz;
            // The username and password are decrypted with the same OEM key and device id that
            // createDeviceFromChannel used to encrypt them.
            String id = dhDevice.getDeviceId();
            ((LCChannel) channelBase).setRTSPAuthUserName(StringUtils2.decrypt(OemConfig.getInstance().getEncryptKey(), dhDevice.getDeviceUsername(), id));
            ((LCChannel) channelBase).setRTSPAuthPassword(StringUtils2.decrypt(OemConfig.getInstance().getEncryptKey(), dhDevice.getDevicePassword(), id));
            ((LCChannel) channelBase).isP2PDevice(true);
            this.horizontalToolBar.setButtonsSupport(true, hasCloudPtz);
            if (windowId == this.videoView.getSelectedWinID()) {
                // showControls is false, so this refresh always shows the controls.
                refreshWindowUi(windowId, false);
            }
            ((LegacyIPPlayCoverAdapter) this.videoController).setCoverImage(windowId, R.drawable.play_module_common_defaultcover_big);
            ((LegacyIPPlayCoverAdapter) this.videoController).setHintText(windowId, PlayUtils.getCoverTitle(dhDevice, channelBase));
            // CAN_PLAY is set before refreshPlayState, so the cover is refreshed for a playable
            // window.
            this.videoView.setBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
            ((LegacyIPPlayCoverAdapter) this.videoController).refreshPlayState(windowId);
        }
    }

    @Override
    public void onToolBarClick(View view, int flag) {
        // setControlsVisible with false posts the controls message only in full screen. Flags: 1
        // definition, 2 full screen, 3 sound, 4 PTZ, 6 and 7 need PermissionManager's permissions
        // first, 8 pause or resume.
        setControlsVisible(false, true);
        switch (flag) {
            case 1:
                toggleDefinition();
                return;
            case 2:
                toggleFullScreen();
                return;
            case 3:
                togglePlayback();
                return;
            case 4:
                togglePtz();
                return;
            case 6:
                // Without the permissions, the action runs from onGranted, and only if they are
                // granted.
                if (!PermissionManager.hasPermissions(AppContextProvider.getContext())) {
                    this.permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            MediaIPLivePreviewFragment.this.openCloudPlayback();
                        }
                    });
                    return;
                } else {
                    openCloudPlayback();
                    return;
                }
            case 7:
                if (!PermissionManager.hasPermissions(AppContextProvider.getContext())) {
                    this.permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            MediaIPLivePreviewFragment.this.openCloudSettings();
                        }
                    });
                    return;
                } else {
                    openCloudSettings();
                    return;
                }
            case 8:
                int selectWindowId = this.videoView.getSelectedWinID();
                // A playing window is paused; any other state is restarted.
                if (this.videoView.getPlayState(selectWindowId) == PlayState.PLAYING) {
                    this.videoView.pausePlay(selectWindowId);
                    return;
                }
                // STOP_BY_USER is cleared before restarting, as in onErrorMessage.
                this.videoView.setBooleanProperty(selectWindowId, "lc.player.property.STOP_BY_USER", false);
                restartPlay(selectWindowId);
                return;
            default:
                return;
        }
    }

    @Override
    public void handleFragmentMessage(Message msg) {
        // Other message codes are ignored; 8193 only acts while a thumbnail is showing.
        int i = msg.what;
        if (i == 8192) {
            hideControls();
        } else if (i != 8193 || this.thumbImageView == null || !this.thumbImageView.isShowing()) {
        } else {
            this.thumbImageView.hide();
        }
    }

    /**
     * Shows the playback dialog for any window and clears a set VIDEO_KEY_ERROR. For the selected
     * window it also enables definition, sound, snapshot and record, PTZ by hasPtzRight and the
     * play buttons, with record shown as off.
     */
    @Override
    public void onRecordStart(int winId) {
        showPlaybackDialog(winId);
        ChannelBase channelBase = this.videoView.getChannel(winId);
        if (channelBase == null) {
            return;
        }
        // The flag is cleared only when set, so nothing is written otherwise.
        if (this.videoView.getBooleanProperty(winId, "lc.player.property.VIDEO_KEY_ERROR")) {
            this.videoView.setBooleanProperty(winId, "lc.player.property.VIDEO_KEY_ERROR", false);
        }
        // Other windows keep their state; only the selected window drives the toolbars.
        if (winId == this.videoView.getSelectedWinID()) {
            DHDevice device = (DHDevice) this.videoView.getObjectProperty(winId, "deviceInfo");
            DHChannel channel = (DHChannel) this.videoView.getObjectProperty(winId, "channelInfo");
            ((LegacyIPPlayCoverAdapter) this.videoController).setHintText(winId, PlayUtils.getCoverTitle(device, channelBase));
            if (((LCChannel) channelBase).getResolutionsElement() != null) {
                this.verticalToolBar.setDefinition(((LCChannel) channelBase).getResolutionsElement().getName());
                this.horizontalToolBar.setDefinition(((LCChannel) channelBase).getResolutionsElement().getName());
            }
            updateSoundAndRecord(winId, channel, device);
            this.verticalToolBar.setDefinitionEnabled(true);
            setControlButtons(true, true);
            this.horizontalToolBar.setDefinitionEnabled(true);
            setHorizontalToolBarState(true, true);
            // Record is shown as off here; onTalkStart sets it on when recording is found.
            this.horizontalToolBar.setRecord(0);
            this.videoControlBar.setButtonSelected(false, "control_btn_record");
            setPtzRight(this.playParams.hasPtzRight);
            setToolBarsPlaying(true, true);
        }
    }

    @Override
    protected void onNetworkDisconnected(String did) {
    }

    @Override
    protected void onNetworkConnected(String sn, String did) {
    }

    @Override
    protected PlaybackController createController() {
        return null;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        // Without the argument, playParams stays null and loginHandle stays 0.
        if (arguments != null && arguments.containsKey("IPPlayActivityParams")) {
            this.playParams = (IPPlayParams) arguments.getSerializable("IPPlayActivityParams");
            this.loginHandle = this.playParams.loginSuccessHandle;
        }
    }

    @Override
    public void onTalkStart(int windowId) {
        // When the window is recording, the record controls are marked on and the start time is
        // stored on the window for later.
        if (this.videoView.isRecording(windowId)) {
            updateRecordButtons(windowId, true, true, 1);
            showIconToast(this.videoView.getResources().getString(R.string.play_module_video_media_start_record), R.drawable.play_module_menu_record_hor_normal);
            this.videoView.setObjectProperty(windowId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME", System.currentTimeMillis());
            return;
        }
        updateRecordButtons(windowId, true, false, 0);
        // When recording ends, the stored start time, or now if none was stored, names the renamed
        // files. A non-empty second element of the result is shown as a thumbnail.
        Long startTime = (Long) this.videoView.getObjectProperty(windowId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
        showShortOverlay();
        String[] recDetail = renameRecordFiles(startTime == null ? System.currentTimeMillis() : startTime.longValue(), this.videoView.getStringProperty(windowId, "lc.player.property.PLAYER_RECORD_PATH"));
        if (!TextUtils.isEmpty(recDetail[1])) {
            showThumbnail(recDetail[1], windowId);
        }
    }

    /**
     * For the selected window, sets play status 258 on both toolbars, syncs the sound icons, and
     * disables the play buttons and the snapshot and record buttons.
     */
    @Override
    public void onPtzStart(int playerID) {
        if (playerID != this.videoView.getSelectedWinID()) {
            return;
        }
        this.verticalToolBar.setPlayStatus(258);
        this.horizontalToolBar.setPlayStatus(258);
        // The sound icon shows 1 when the window's sound is open and 0 otherwise.
        this.horizontalToolBar.setSound(this.videoView.isSoundOpen(playerID) ? 1 : 0);
        this.verticalToolBar.setSound(this.videoView.isSoundOpen(playerID) ? 1 : 0);
        setToolBarsPlaying(false);
        setControlButtons(false, false);
    }

    @Override
    public void onZoomChanged(int winId, float finger0Y, float finger1Y) {
        // showControls is true, so a tap on the same window toggles the controls off.
        refreshWindowUi(winId, true);
    }

    @Override
    public void onPtzStop(int playerID) {
        if (playerID != this.videoView.getSelectedWinID()) {
            return;
        }
        this.horizontalToolBar.setSound(this.videoView.isSoundOpen(playerID) ? 1 : 0);
        this.verticalToolBar.setSound(this.videoView.isSoundOpen(playerID) ? 1 : 0);
    }

    @Override
    protected CoverController createVideoController(LCVideoView videoView) {
        // The callbacks cast videoController to LegacyIPPlayCoverAdapter, the type built here,
        // with title, menu and border hidden.
        return new LegacyIPPlayCoverAdapter(videoView, this, new PlayerViewBuilder.Builder().setShowTitle(false).setShowMenu(false).setShowBorder(false).setActivity(getActivity()).build());
    }

    @Override
    protected CommonTitle findTitle(View root) {
        return (CommonTitle) root.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView findVideoView(View root) {
        return (LCVideoView) root.findViewById(R.id.video_view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ip_device_live_preview_layout, null);
    }

    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        super.bindTitle(commonTitle);
        commonTitle.initView(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_setting_selector, R.string.mobile_common_lan_preview);
        commonTitle.setVisibleBottom(8);
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        videoView.initWindows();
        videoView.setFreezeMode(false);
        // Sliding between pages is allowed only with more than one channel; this reads playParams.
        videoView.setSupportSlide(this.playParams.channelNum > 1);
        videoView.setWindowListener(this);
        videoView.setCoverViewAdapter((CoverViewAdapter) getPlayerHelper());
    }

    @Override
    public void initViewEvents(View rootView) {
        bindViews(rootView);
    }

    public void onPageChanged(int winId, PageChange changeType) {
        // Play on a page change needs a network, auto play, no dialog showing and Wi-Fi, all
        // checked in that order.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (!this.videoView.isAutoPlay()) {
            return;
        }
        if (DialogHelper.isDialogShowing(getActivity())) {
            return;
        }
        // Previous and next page play the current page; ResumeWindow resumes only winId; other
        // page changes do nothing.
        if (NetworkUtils.isWifiConnected()) {
            if (changeType == PageChange.PrePage || changeType == PageChange.NextPage) {
                this.videoView.playCurrentPage();
            } else if (changeType == PageChange.ResumeWindow) {
                this.videoView.resumeWindow(winId);
            }
        }
    }

    @Override
    public void onError(int winId, String playMsg, int errorMsg) {
        // Shows the playback dialog and updates the cover hint from the window's stored device
        // info and channel.
        showPlaybackDialog(winId);
        DHDevice device = (DHDevice) this.videoView.getObjectProperty(winId, "deviceInfo");
        ((LegacyIPPlayCoverAdapter) this.videoController).setHintText(winId, PlayUtils.getCoverTitle(device, this.videoView.getChannel(winId)));
    }

    @Override
    protected void changeOrientation(int orientation) {
        super.changeOrientation(orientation);
    }

    @Override
    public void onPlayStop(int windowId) {
        if (windowId != this.videoView.getSelectedWinID()) {
            return;
        }
        // Only the selected window's failure shows the toast.
        showToastRes(R.string.play_module_media_play_capture_failed);
    }

    public void setSoundEnabled(boolean enabled) {
        this.verticalToolBar.setSoundEnabled(enabled);
        this.horizontalToolBar.setSoundEnabled(enabled);
    }

    @Override
    public void onBufferEnd(int playerID) {
        super.onBufferEnd(playerID);
        ((LegacyIPPlayCoverAdapter) this.videoController).stopWindow(playerID);
        // The cover's window is stopped for every window before the selected-window check.
        if (playerID != this.videoView.getSelectedWinID()) {
            return;
        }
        // A paused selected window stops any recording and disables record; a playing one enables
        // record. Other states leave the record controls unchanged.
        if (PlayState.PAUSE == this.videoView.getPlayState(playerID)) {
            if (this.videoView.isRecording(playerID)) {
                this.videoView.stopRecord(playerID);
            }
            this.verticalToolBar.setRecordPlay(false);
            this.videoControlBar.setButtonEnabled(false, "control_btn_record");
            this.horizontalToolBar.setRecordPlay(false);
            this.horizontalToolBar.setRecordEnabled(false);
        } else if (PlayState.PLAYING == this.videoView.getPlayState(playerID)) {
            this.verticalToolBar.setRecordPlay(true);
            this.horizontalToolBar.setRecordPlay(true);
            this.videoControlBar.setButtonEnabled(true, "control_btn_record");
            this.horizontalToolBar.setRecordEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs the base setup first; a detached fragment stops there.
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }
        setLoadingCancelable(true);
        // fullScreen is set before applyOrientation, which calls setPtzEnabled, which reads it.
        this.fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientation(getResources().getConfiguration());
        updateOrientationIfNeeded();
        ArrayList<DHChannel> channelList = new ArrayList<>();
        // The credential bytes are copied into the NetSDK info that createChannelFromInfo and
        // ChannelSyncTask read.
        this.playParams.ex.szUserName = this.playParams.username.getBytes();
        this.playParams.ex.szPassWord = this.playParams.password.getBytes();
        // Makes channelNum channels with ids "0" to n-1, all named by the device serial. Example:
        // channelNum 3 gives channels "0", "1" and "2".
        for (int i = 0; i < this.playParams.channelNum; i++) {
            DHChannel channelInfo = createChannelFromInfo(this.playParams.ex);
            channelInfo.setChannelId("" + i);
            channelInfo.setChannelName(channelInfo.getDeviceId());
            channelList.add(channelInfo);
        }
        // Loading stays up until ChannelStartTask, about a second after registration, or onLoading
        // dismisses it.
        showLoading();
        new Thread(new ChannelSyncTask(this, channelList)).start();
    }

    @Override
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }
        // Back goes first to a visible child fragment, then out of landscape (unlocking first),
        // and finishes the activity last.
        if (closeTopFragment()) {
            return true;
        }
        // The landscape check reads the current configuration, not fullScreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOrientationLocked()) {
                toggleLock();
            }
            exitFullScreen();
            return true;
        }
        return finishActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_landscape_preview_back) {
            handleBackButton();
            return;
        }
        if (v.getId() == R.id.iv_close_ptz) {
            // Closing the PTZ panel does the same as togglePtz leaving mode 2: button unselected,
            // mode 0, PTZ off, panel animated.
            int selectWindowId = this.videoView.getSelectedWinID();
            this.videoControlBar.setButtonSelected(false, "control_btn_ptz");
            resetPtzMode(selectWindowId);
            setPtzEnabled(selectWindowId, false);
            animateViews(this.ptContentLayout);
        } else if (v.getId() == R.id.iv_landscape_lock) {
            toggleLock();
        } else if (v.getId() == R.id.main_stream_record) {
            openRecordSeekBar(true);
        } else if (v.getId() == R.id.sub_stream_record) {
            openRecordSeekBar(false);
        } else if (v.getId() == R.id.check_time) {
            // Sets the device clock to the phone's current time through NetSDK on a background
            // thread. The result toast is shown on the UI thread after loading is dismissed.
            showLoading();
            BackgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    final NET_TIME time = DateUtils.toNetTime(new Date());
                    // Uses loginHandle as it is; the SDK result picks the success or failure
                    // toast.
                    final boolean success = INetSDK.SetupDeviceTime(MediaIPLivePreviewFragment.this.loginHandle, time);
                    StringBuilder temp = new StringBuilder();
                    temp.append("onClick(MediaIPLivePreviewFragment.java:707)------->>");
                    temp.append(MediaIPLivePreviewFragment.this.loginHandle);
                    temp.append(" ,NET_TIME == ");
                    temp.append(time == null ? "NET_TIME == null" : time.toString());
                    temp.append("   ,Error=");
                    temp.append(INetSDK.GetLastError());
                    LogUtils.debug("29217", temp.toString());
                    // Detached by now means no toast, and loading is not dismissed.
                    Activity activity = MediaIPLivePreviewFragment.this.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MediaIPLivePreviewFragment.this.dismissLoading();
                                if (success) {
                                    MediaIPLivePreviewFragment.this.showToastRes(com.mm.android.playmodule.R.string.p2p_play_check_time_success);
                                } else {
                                    MediaIPLivePreviewFragment.this.showToastRes(com.mm.android.playmodule.R.string.p2p_play_check_time_failed);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.debug("back_test", "onConfigurationChanged: " + newConfig);
        boolean landscape = true;
        // fullScreen is updated before applyOrientation and hideControls, so they pick the views
        // for the new orientation.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            landscape = false;
        }
        this.fullScreen = landscape;
        applyOrientation(newConfig);
        // Controls and thumbnail are hidden on each rotation; the next tap or page switch shows
        // the controls again.
        hideControls();
        ThumbImageView thumbImageView = this.thumbImageView;
        if (thumbImageView != null) {
            thumbImageView.hide();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Removes the hide task from both labels before dropping it, so a pending post can't run
        // later.
        dismissPlaybackDialog();
        Rudder rudder = this.rudder;
        if (rudder != null) {
            rudder.release();
        }
        Rudder rudder2 = this.verticalRudder;
        if (rudder2 != null) {
            rudder2.release();
        }
        TextView textView = this.landscapePageText;
        if (textView != null) {
            textView.removeCallbacks(this.hidePageRunnable);
        }
        TextView textView2 = this.pageText;
        if (textView2 != null) {
            textView2.removeCallbacks(this.hidePageRunnable);
        }
        this.hidePageRunnable = null;
        // Logout and unregistration run in the background. The Sn is the device id plus "0"
        // through appendUnifiedApiKey, the same value buildChannelJson registered.
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (MediaIPLivePreviewFragment.this.loginHandle != 0) {
                    INetSDK.Logout(MediaIPLivePreviewFragment.this.loginHandle);
                }
                // The channel is rebuilt from playParams.ex, so this needs only the device info
                // and no window.
                String sn = PtzControlHelper.appendUnifiedApiKey(MediaIPLivePreviewFragment.this.createChannelFromInfo(MediaIPLivePreviewFragment.this.playParams.ex).getDeviceId() + "0");
                LoginProxy.getInstance().delDevices2("[{\"Sn\":\"" + sn + "\"}]");
            }
        });
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // Events arriving after destroy are ignored.
        if (this.destroyed) {
            return;
        }
        if (event instanceof ExitEditModeEvent) {
            ExitEditModeEvent exitEditModeEvent = (ExitEditModeEvent) event;
            if (!exitEditModeEvent.getCode().equals("IP_DEVICE_WIFI_DISCONNECTED")) {
                return;
            }
            // Only the selected window's channel is checked against the event's did.
            LCChannel channelBase = (LCChannel) this.videoView.getChannel(this.videoView.getSelectedWinID());
            if (channelBase == null) {
                return;
            }
            final String did = (String) exitEditModeEvent.getData();
            // The event data must equal the backup did set in playChannels. Then the handle is
            // logged out and a confirm dialog sends the user to the IP device search screen and
            // finishes this activity.
            if (did.equals(channelBase.getBackupDid())) {
                BackgroundExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaIPLivePreviewFragment.this.loginHandle != 0) {
                            INetSDK.Logout(MediaIPLivePreviewFragment.this.loginHandle);
                        }
                    }
                });
                // The dialog's only button leads to the search screen; the last argument is passed
                // as false.
                DialogHelper.showConfirmDialog(getActivityContext(), new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        if (MediaIPLivePreviewFragment.this.getActivity() == null) {
                            return;
                        }
                        ARouter.getInstance().build("/P2pDeviceModule/activity/IPDeviceSearchActivity").withBoolean("IP_DEVICE_WIFI_DISCONNECTED", true).withFlags(268435456).navigation(MediaIPLivePreviewFragment.this.getActivity());
                        MediaIPLivePreviewFragment.this.getActivity().finish();
                    }
                }, getString(R.string.mobile_common_lan_preview), getString(R.string.device_alert_hint_local_network_disconnect), getString(R.string.common_confirm), false);
            }
        }
    }

    @Override
    public void onPause() {
        // onResume restarts under the same empty-list condition, so stop and restart stay paired.
        if (this.openedFragmentTags.size() == 0) {
            this.videoView.stopAll();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Play restarts only on Wi-Fi, and only for the selected window.
        if (this.openedFragmentTags.size() == 0 && NetworkUtils.isWifiConnected()) {
            startPlayWindow(258, this.videoView.getSelectedWinID());
        }
        super.onResume();
    }

    @Override
    public void onControlBarClick(View v, String type) {
        // "control_btn_pic" leads to openCloudSettings and "control_btn_record" to
        // openCloudPlayback, each after permissions when needed. "control_btn_ptz" toggles PTZ,
        // and other types are ignored.
        if ("control_btn_pic".equals(type)) {
            if (!PermissionManager.hasPermissions(getContext())) {
                this.permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaIPLivePreviewFragment.this.openCloudSettings();
                    }
                });
            } else {
                openCloudSettings();
            }
        } else if ("control_btn_record".equals(type)) {
            if (!PermissionManager.hasPermissions(getContext())) {
                this.permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MediaIPLivePreviewFragment.this.openCloudPlayback();
                    }
                });
            } else {
                openCloudPlayback();
            }
        } else if (!"control_btn_ptz".equals(type)) {
        } else {
            togglePtz();
        }
    }

    @Override
    public void onDecodeFailed(int curWindowID) {
        // Only the selected window resets the UI: empty title, title icons off, play buttons off,
        // status 257, rudder hidden.
        if (curWindowID != this.videoView.getSelectedWinID()) {
            return;
        }
        resetTitle();
        setToolBarsPlaying(false, false);
        this.verticalToolBar.setPlayStatus(257);
        this.horizontalToolBar.setPlayStatus(257);
        this.rudder.setVisibility(View.GONE);
    }

    @Override
    public void onPageSwitched(int winId, int currPage, int totalPage, PageChange pageChange) {
        // With a single channel the total always shows 1.
        if (this.playParams.channelNum == 1) {
            totalPage = 1;
        }
        // Labels change and play may start only on next or previous page; the controls are shown
        // for every switch.
        if (pageChange == PageChange.NextPage || pageChange == PageChange.PrePage) {
            this.pageText.setText(currPage + "/" + totalPage);
            this.landscapePageText.setText(currPage + "/" + totalPage);
            onPageChanged(winId, pageChange);
        }
        showControls();
    }

    @Override
    public void onLoading(int winId) {
        // Dismisses the loading dialog and stops any recording on the window, for every window.
        dismissLoading();
        if (this.videoView.isRecording(winId)) {
            this.videoView.stopRecord(winId);
        }
        ((LegacyIPPlayCoverAdapter) this.videoController).stopWindow(winId);
        // The selected window then has its play buttons on, the rest of its controls disabled and
        // status 259.
        if (winId != this.videoView.getSelectedWinID()) {
            return;
        }
        setToolBarsPlaying(true, false);
        setControlButtons(false, false);
        this.verticalToolBar.setPlayStatus(259);
        this.horizontalToolBar.setPlayStatus(259);
        this.rudder.setRudderEnabled(false);
        this.verticalRudder.setRudderEnabled(false);
    }

    @Override
    public void onErrorMessage(int winId, String msg) {
        // Only the play and refresh-play buttons restart; STOP_BY_USER is cleared before the
        // start.
        if ("BTN_TAG_PLAY".equals(msg) || "BTN_TAG_REFRESH_PLAY".equals(msg)) {
            if (!this.videoView.isWindowValid(winId)) {
                return;
            }
            this.videoView.setBooleanProperty(winId, "lc.player.property.STOP_BY_USER", false);
            startPlayWindow(259, winId);
        }
    }

    @Override
    public void onRetry(int winId) {
        // Only the selected window's failure shows the record-failed toast.
        if (winId != this.videoView.getSelectedWinID()) {
            return;
        }
        showIconToast(this.videoView.getResources().getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onViewCreated(String tag) {
        // Orientation stays locked while a child fragment is open; onViewDestroyed unlocks it.
        setOrientationLocked(true);
        if (!this.openedFragmentTags.contains(tag)) {
            this.openedFragmentTags.add(tag);
        }
        // These two child fragments stop all windows, and onViewDestroyed restarts play after they
        // close.
        if (tag.equals(MediaIPDeviceRecordSeekBarFragment.class.getSimpleName()) || tag.equals(IPDeviceDetailFragment.class.getSimpleName())) {
            this.videoView.stopAll();
        }
    }

    @Override
    public void onAudioChanged(int recIndex) {
    }
}
