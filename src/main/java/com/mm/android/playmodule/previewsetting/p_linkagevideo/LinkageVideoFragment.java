/*
 * Plays live video from one camera channel so the user can aim a pan/tilt camera with an on-screen
 * rudder, then saves the linkage settings for the linked device. Arguments from one of the two
 * factory methods are read in initViews(), which looks up the device and channel;
 * onActivityCreated() then has the presenter prepare playback and wires the rudder. Player
 * callbacks turn the setting button and rudder off while loading or moving and back on once video
 * starts. Tapping the setting button sends the LinkageInfo through one of three request APIs, and
 * on success the activity finishes with RESULT_OK carrying that LinkageInfo.
 */
package com.mm.android.playmodule.previewsetting.p_linkagevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.PlayerPresenter;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.service.DeviceRecordService;
import com.mm.android.playmodule.presenter.LinkageView;
import com.mm.android.playmodule.presenter.PlayPresenter;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.controller.MediaControlView;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.controller.MediaPlayController;
import com.mm.android.playmodule.view.TitleBarPresenterImpl;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Acts as the player listener, the encryption-dialog password callback and the LinkageView, and
 * always renders into window index 0.
 */
public class LinkageVideoFragment extends MediaPlayBaseFragment implements View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, LinkageView {
    protected DHDevice device;
    private Button settingButton;
    private DHChannel channel;
    private LinkageInfo linkageInfo;
    private Rudder rudder;
    /**
     * Holds the handler of the latest PTZ request, so that each new command can cancel the one
     * still pending.
     */
    private MessageHandler ptzCallback;

    /**
     * Direction of the drag in progress, or null when no drag is active; used to send a Stop for
     * the right direction on release.
     */
    private Direction lastDirection;
    private String productId;
    private String apId;
    private String beLinkageDeviceId;
    /**
     * Chooses between the "linked"/"failed" and "updated"/"update failed" toasts in submitLinkage.
     */
    private boolean isAddLinkage;

    /**
     * Each call cancels the previous request's handler first, so at most one PTZ callback is live;
     * the new handler ignores the reply.
     */
    private void sendPtzCommand(Direction direction, PtzReqParams.Duration duration, boolean shouldStop) {
        if (ptzCallback != null) {
            ptzCallback.cancel();
            ptzCallback = null;
        }

        ptzCallback = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
            }
        };
        PtzReqParams param = new PtzReqParams(PtzReqParams.Operation.Move, PlayUtils.toPtzDirection(direction));
        param.setDuration(duration);
        // The operation passed to the constructor is replaced here: shouldStop true sends Stop,
        // otherwise Move, for the same direction and duration.
        param.setOperation(shouldStop ? PtzReqParams.Operation.Stop : PtzReqParams.Operation.Move);

        // With no channel no request is sent, though the handler above has already replaced
        // ptzCallback.
        if (channel != null) {
            new DeviceRecordService().controlPtzAsync(channel.getUuid(), param, ptzCallback);
        }
    }

    /**
     * Runs from onPause2; shows the default cover when device or channel is missing, or when
     * window 0 has no player channel, and otherwise restarts playback.
     */
    private void refreshPlayer() {
        if (channel == null || device == null) {
            showDefaultCover();
            return;
        }

        if (videoView.getChannel(getChannelIndex()) == null) {
            showDefaultCover();
            return;
        }

        // True when PTZ is limited, restricted, or the device is shared without videoMonitor
        // authority, and the device or channel also reports PT or PTZ; for example a shared PTZ
        // camera without that authority gives true.
        boolean shouldRecover = (DeviceUtils.isPtzLimited(device)
                ||
                MediaPlayFuncSupportUtils.isPtzRestricted(channel, device)
                ||
                (device.isShare()) && !MediaPlayFuncSupportUtils.hasAuthority(channel, DHDevice.Function.videoMonitor))
                &&
                (
                        (device.isMultiDevice() && device.hasAbility("PT"))
                                ||
                                device.hasAbility("PT")
                                ||
                                channel.hasAbility("PT")
                                ||
                                (device.isMultiDevice() && device.hasAbility("PTZ"))
                                ||
                                device.hasAbility("PTZ")
                                ||
                                channel.hasAbility("PTZ")
                );
        // Only disables the rudder; it is enabled again in onRecordStart once the stream is
        // recording.
        if (shouldRecover) {
            rudder.setRudderEnabled(false);
        }
        ((PlayPresenter) getController()).startPlay(channel, device, videoView);
    }

    private void bindRudderListener() {
        rudder.setRudderListener(new Rudder.RudderListener() {

            @Override
            public void onRudderEnd() {
            }

            @Override
            public void onRudderStart() {

            }

            @Override
            public void onDirectionChanged(Direction direction) {
                // A null direction after a drag means the finger lifted, so the last direction is
                // stopped with a short duration and the drag state is cleared.
                if (direction == null && lastDirection != null) {
                    //点击松手
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = null;
                } else if (direction != lastDirection) {
                    lastDirection = direction;
                    sendPtzCommand(lastDirection, PtzReqParams.Duration.Long, false);
                }
            }

            @Override
            public void onDirectionClick(Direction direction) {
                // A tap sends a single short Move with no matching Stop.
                sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
            }
        });
    }

    /**
     * Called from initViewEvents; the setting button starts enabled only when the channel's camera
     * status equals the name of CameraStatus.on.
     */
    protected void initViews(View view) {
        settingButton = (Button) view.findViewById(R.id.setting_btn);
        settingButton.setOnClickListener(this);
        if (channel != null && StringUtils.isEqual(DHChannel.CameraStatus.on.name(), channel.getCameraStatus())) {
            settingButton.setEnabled(true);
        } else {
            settingButton.setEnabled(false);
        }
        rudder = (Rudder) view.findViewById(R.id.rudder);
        // The rudder starts disabled so the camera cannot be moved before video is shown.
        rudder.setRudderEnabled(false);
    }

    /**
     * Stores an AP id, which submitLinkage uses for the AP linkage request when no product id is
     * present.
     */
    public static LinkageVideoFragment newInstance(String deviceId, String channelId, LinkageInfo linkageInfo,
                                                   String apId, String beLinkageDeviceId, boolean isAddLinkage) {
        LinkageVideoFragment playFragment = new LinkageVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("device_id", deviceId);
        bundle.putSerializable("linkage_info", linkageInfo);
        bundle.putString("ap_id", apId);
        bundle.putString("be_linkage_device_id", beLinkageDeviceId);
        bundle.putBoolean("IS_ADD_LINKAGE", isAddLinkage);
        playFragment.setArguments(bundle);
        return playFragment;
    }


    /**
     * Stores a product id instead of an AP id; a non-empty product id makes submitLinkage use the
     * product linkage request.
     */
    public static LinkageVideoFragment newInstanceWithProduct(String deviceId, String channelId, LinkageInfo linkageInfo,
                                                   String productId, String beLinkageDeviceId, boolean isAddLinkage) {
        LinkageVideoFragment playFragment = new LinkageVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("device_id", deviceId);
        bundle.putSerializable("linkage_info", linkageInfo);
        bundle.putString("product_id", productId);
        bundle.putString("be_linkage_device_id", beLinkageDeviceId);
        bundle.putBoolean("IS_ADD_LINKAGE", isAddLinkage);
        playFragment.setArguments(bundle);
        return playFragment;
    }

    @SuppressLint("HandlerLeak")
    private void submitLinkage() {
        // Without LinkageInfo there is nothing to submit, so the button does nothing.
        if (linkageInfo == null) return;

        showLoading(R.layout.play_module_common_progressdialog_layout);
        setLoadingCancelable(true);

        // Looked up only to decide between the host-device request and the AP request below.
        DHDevice linkageDevice = ProviderLocator.getDeviceProvider().getDevice(beLinkageDeviceId);

        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Results arriving after the view is gone are dropped, so no toast or activity
                // finish is attempted.
                if (!isViewActive())
                    return;
                dismissLoading();
                // what 1 with a true Boolean in obj is success; a false obj only dismisses the
                // loading dialog.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        if (isAddLinkage) {
                            showToastRes(R.string.common_linked);
                        } else {
                            showToastRes(R.string.ap_linkage_updated);
                        }


                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The submitted LinkageInfo goes back to the calling activity under the
                        // same "linkage_info" key the factories use.
                        bundle.putSerializable("linkage_info", linkageInfo);
                        intent.putExtras(bundle);
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                } else {
                    // On failure, arg1 codes 11, 12, 8003, 3009, 3025 and 3026 show
                    // ErrorMessageUtil's message; any other code shows a generic add or update
                    // failure toast.
                    switch (msg.arg1){
                        case 11:
                        case 12:
                        case 8003:
                        case 3009:
                            showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, getActivity()));
                            break;
                        case 3025:
                        case 3026:
                            showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, getActivity()));
                            break;

                        default:
                            if (isAddLinkage){
                                showToastRes(R.string.ap_linkage_failed);
                            }else{
                                showToastRes(R.string.user_account_info_update_failed);
                            }
                            break;
                    }
                }
            }
        };

        // Routing: a non-empty productId uses setProductLinkage; otherwise a linkage host device
        // uses setDeviceLinkage with an empty AP id, and any other device uses setApLinkage with
        // apId.
        if (!TextUtils.isEmpty(productId)) {
            ProviderLocator.getDeviceRequestApi().setProductLinkage(productId, beLinkageDeviceId, linkageInfo, handler);
        }else{
            if (DeviceUtils.isLinkageHostDevice(linkageDevice)) {
                ProviderLocator.getDeviceRequestApi().setDeviceLinkage(beLinkageDeviceId, "", linkageInfo, handler);
            } else {
                ProviderLocator.getDeviceRequestApi().setApLinkage(beLinkageDeviceId, apId, linkageInfo, handler);
            }
        }
    }


    @Override
    protected void handleFragmentMessage(Message msg) {
        // Message 12291 carries the window index in arg1, and obj may be the
        // "RECEIVE_CAMERA_OPEN_NOTIFY" string; 12292 only re-enables the setting button.
        switch (msg.what) {
            case 12291:
                int index = msg.arg1;
                boolean cameraOpenNotify = "RECEIVE_CAMERA_OPEN_NOTIFY".equals((String) msg.obj);
                // Resume handling runs only when the window is already playing and the message is
                // not that notify string; onPlayStarted then reloads the channel.
                boolean bResume = videoView.isPlaying(index) && !cameraOpenNotify;
                ((PlayPresenter) getController()).handleLinkageOpen(videoView);
                if (bResume) {
                    onPlayStarted(index);
                }
                break;

            case 12292:
                settingButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Both calls use index 0, the only window this fragment uses.
     */
    private void showDefaultCover() {
        ((PlaybackPresenter) videoController).setCover(getChannelIndex(), R.drawable.play_module_common_defaultcover_big);
        ((PlaybackPresenter) videoController).showCover(getChannelIndex());
    }

    /**
     * INVISIBLE rather than GONE keeps the rudder's space in the layout when PTZ is not supported.
     */
    private void updateRudderVisibility() {
        boolean rudderShouldVisible = MediaPlayFuncSupportUtils.isRudderSupported(channel, device);

        rudder.setVisibility(rudderShouldVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected CommonTitle findTitle(View rootView) {
        return (CommonTitle) rootView.findViewById(R.id.common_title);
    }

    @Override
    public LCVideoView findVideoView(View rootView) {
        return (LCVideoView) rootView.findViewById(R.id.video_view);
    }

    /**
     * The media controls are built with setEnabled(false).
     */
    @Override
    protected PlaybackPresenter createVideoController(LCVideoView videoView) {
        return new MediaControlView(videoView, this, this, new PlayerViewBuilder.Builder().setEnabled(false)
                .setActivity(getActivity()).build());
    }

    @Override
    public PlayPresenter createController() {
        return new TitleBarPresenterImpl(this, this.getClass().getSimpleName());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_linkage_video, null);
    }

    /**
     * Reads the factory arguments; with no bundle, device and channel stay null and refreshPlayer
     * later shows the default cover.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        String deviceId = bundle.getString("device_id");
        String channelId = bundle.getString("channel_id");
        device = ProviderLocator.getDeviceProvider().getDevice(deviceId);
        channel = ProviderLocator.getDeviceProvider().getChannel(deviceId, channelId);

        linkageInfo = (LinkageInfo) bundle.getSerializable("linkage_info");
        productId = bundle.getString("product_id");
        apId = bundle.getString("ap_id");
        beLinkageDeviceId = bundle.getString("be_linkage_device_id");
        isAddLinkage = bundle.getBoolean("IS_ADD_LINKAGE");
        // With no LinkageInfo the host activity is closed, since there would be nothing to save.
        if (linkageInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
    }

    @Override
    protected void bindTitle(CommonTitle titleBarView) {
        titleBarView.setTitleLeft(R.drawable.mobile_common_title_back);
        titleBarView.setTitleCenter(R.string.device_setting_link_camera_adjust_angle);
        // The back icon and title are set before the base class binds the title.
        super.bindTitle(titleBarView);
    }

    @Override
    public void initVideoView(LCVideoView videoView) {
        ((PlayPresenter) getController()).bindVideoView(videoView, this, true, true);
    }

    @Override
    public void initViewEvents(View rootView) {
        initViews(rootView);
    }

    /**
     * bindRudderListener needs the rudder field set by initViews(View); otherwise it would throw.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((PlayPresenter) getController()).initialize();
        ((PlayPresenter) getController()).preparePlay(channel, device, videoView);
        bindRudderListener();
        updateRudderVisibility();
    }

    @Override
    public void cancel() {
        PlayUtils.dismissEncryptDialog(getActivity());
    }

    /**
     * While the encryption dialog is showing, Back only closes it and does not leave the screen.
     */
    @Override
    public boolean onBackPressed() {
        if (PlayUtils.isEncryptDialogShowing(getActivity())) {
            cancel();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_btn) {
            submitLinkage();
        }
    }

    /**
     * Fixed at 0; the cover, the pause stop and the player callbacks all assume a single window.
     */
    public int getChannelIndex() {
        return 0;
    }

    @Override
    public PlayerPresenter getPlayerHelper() {
        return getVideoController();
    }

    @Override
    public void onDestroy() {
        PlayUtils.dismissEncryptDialog(getActivity());
        super.onDestroy();
    }

    /**
     * Stops window 0 before the base pause.
     */
    @Override
    public void onPause() {
        videoView.stop(0);
        super.onPause();
    }

    /**
     * Asks the presenter to check and resume playback before the base class resumes.
     */
    @Override
    public void onResume() {
        ((PlayPresenter) getController()).checkPlay(videoView, false, this);
        super.onResume();
    }

    /**
     * Only camera close state changes are received.
     */
    @Override
    protected IntentFilter createActionFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE");

        return filter;
    }

    /**
     * Broadcasts without extras are ignored; otherwise the close flag and "sncode" go to the
     * presenter with the current channel.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        LogUtils.log("", "!!********onReceive" + intent.getAction());

        if ("DEVICE_CAMERA_CLOSE_STATE_CHANGE".equals(intent.getAction())) {
            if (intent.getExtras() == null) {
                return;
            }
            boolean close = intent.getExtras().getBoolean("CAMERA_CLOSE_STATE");
            String sn = intent.getStringExtra("sncode");
            ((PlayPresenter) getController()).onCameraCloseStateChanged(videoView, getHandler(), channel, sn, close);
        }
    }

    /**
     * Only the channel index is passed on; error and arg are not used.
     */
    @Override
    public void onError(int channel, String error, int arg) {
        dismissLoading();
        PlayUtils.handlePlayError(getActivity(), channel);
    }

    @Override
    public void onErrorMessage(int index, String error) {
        super.onErrorMessage(index, error);
        ((PlayPresenter) getController()).handleErrorMessage(videoView, index, getHandler(), channel, error);
    }

    @Override
    public void onVerifyFailed(int index, String msg) {
        ((PlayPresenter) getController()).handleVerifyFailed(videoView, index, device, channel, msg);
    }

    @Override
    public void onNetworkDisconnected(String macAddress) {
        ((PlayPresenter) getController()).handleNetworkDisconnected(videoView, macAddress);
    }

    /**
     * Reconnection re-checks playback just as onResume does.
     */
    @Override
    public void onNetworkConnected(String macAddress, String videoStandard) {
        ((PlayPresenter) getController()).checkPlay(videoView, false, this);
    }

    /**
     * Both controls stay disabled during loading until onRecordStart enables them again.
     */
    @Override
    public void onLoading(int channel) {
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    /**
     * This callback re-evaluates PTZ limits and restarts playback through refreshPlayer.
     */
    @Override
    public void onPause2(int channel) {
        refreshPlayer();
    }

    @Override
    public void onStop(int channel) {
    }

    @Override
    public void onLiveStarted(int channel) {
        ((PlayPresenter) getController()).updatePlayState(this, channel, false);
    }

    /**
     * Reloads the channel from the provider so later checks see current data; if the lookup
     * returns null the old channel is kept and no play check runs.
     */
    @Override
    public void onPlayStarted(int channel) {
        DHChannel newChannel = ProviderLocator.getDeviceProvider().getChannel(this.channel.getDeviceId(), this.channel.getChannelId());
        if (newChannel == null) {
            return;
        }
        this.channel = newChannel;
        onAudioChanged(channel);
    }

    /**
     * Marks the window as playable, saves the device password through updateDevicePassword, and
     * enables the setting button and rudder.
     */
    @Override
    public void onRecordStart(int channel) {
        ChannelBase channelBase = videoView.getChannel(channel);
        videoView.setProperty(channel, "lc.player.property.CAN_PLAY", true);
        ProviderLocator.getDeviceRequestApi().updateDevicePassword(((LCChannel) channelBase).getDeviceId(), ((LCChannel) channelBase).getDevice().getPassword(), false);

        PlayUtils.handlePlaySuccess(getActivity(), channel, true);

        settingButton.setEnabled(true);
        rudder.setRudderEnabled(true);
    }

    /**
     * Same call as onLiveStarted, but with true as the last argument.
     */
    @Override
    public void onSpeedChanged(int channel) {
        super.onSpeedChanged(channel);
        ((PlayPresenter) getController()).updatePlayState(this, channel, true);
    }

    /**
     * Triggers a play check with true, where onResume passes false.
     */
    @Override
    public void onAudioChanged(int channel) {
        ((PlayPresenter) getController()).checkPlay(videoView, true, this);
    }

    /**
     * Both controls are disabled while a PTZ move is in progress.
     */
    @Override
    public void onPtzStart(int channel) {
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    @Override
    public void onZoomChanged(int channel, float cent, float maxZoom) {
    }

    /**
     * Stores isFull as the RTSP auth failed property, opens the password input dialog using the
     * device's key, and disables the setting button until playback succeeds again.
     */
    @Override
    public void onFullScreenChanged(int channel, boolean isFull) {
        videoView.setProperty(channel, "lc.player.property.RTSP_AUTH_FAILED", isFull);
        dismissLoading();
        PlayUtils.showEncryptInputDialog(getActivity(), channel, PlayUtils.getDeviceKey(device.getDeviceId()), isFull);

        settingButton.setEnabled(false);
    }
}
