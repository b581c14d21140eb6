/*
 * Builds the list of channel uuids from the arguments, then starts playback on resume and stops it
 * on pause, so each return to the screen replays the channels. Playback goes through one
 * ChannelPlayPresenter, which is both the playback presenter and the video controller bound to the
 * LCVideoView. Buttons act only on the selected window's channel. Sound and talk wait for a check
 * of the device's audio switch. PTZ moves are sent as a background cloud call. Play, talk, record
 * and snapshot events from the video view come back through the listener callbacks and update the
 * state text and the selected state of the buttons.
 */
package com.mm.android.playmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.VideoController;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ChannelUuidUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.presenter.ChannelPlayPresenter;
import com.mm.android.playmodule.view.PlaybackPresenter;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Live view of one channel or several (one window each): sound, talk, snapshot, local clip and PTZ
 * on the selected window. Started by MediaPlayActivity with CHANNEL_UUID or CHANNEL_UUID_ARRAY.
 */
public class MediaLivePreviewFragment extends MediaPlayBaseFragment<BasePresenter> implements View.OnClickListener {
    /** The device switch that must be on for sound and talk. */
    static final String AUDIO_SWITCH = "audioEncodeControl";

    /**
     * Filled once by initData; the first entry gives the title, and every entry is tried by
     * startPlay.
     */
    private final ArrayList<String> channelUuids = new ArrayList<>();
    /**
     * Set in createPlaybackPresenter and used again in createVideoController, so the first must
     * run before the second or bind gets a null presenter.
     */
    private ChannelPlayPresenter livePresenter;
    private TextView stateView;
    private View soundButton;
    private View talkButton;
    private View recordButton;

    /**
     * The arguments carry either CHANNEL_UUID_ARRAY or CHANNEL_UUID, read later by initData.
     */
    public static MediaLivePreviewFragment newInstance(Bundle args) {
        MediaLivePreviewFragment fragment = new MediaLivePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // The array wins when both keys are set; with neither, or an empty single uuid, the list
        // stays empty and startPlay shows the offline text.
        if (args.getStringArrayList("CHANNEL_UUID_ARRAY") != null) {
            channelUuids.addAll(args.getStringArrayList("CHANNEL_UUID_ARRAY"));
        } else if (!TextUtils.isEmpty(args.getString("CHANNEL_UUID"))) {
            channelUuids.add(args.getString("CHANNEL_UUID"));
        }
    }

    @Override
    protected PlaybackPresenter createPlaybackPresenter() {
        livePresenter = new ChannelPlayPresenter();
        return livePresenter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.play_module_fragment_live_preview, group, false);
    }

    @Override
    protected CommonTitle initTitle(View view) {
        CommonTitle title = view.findViewById(R.id.play_module_live_title);
        title.initView(R.drawable.play_module_common_title_back, 0, 0);
        // Reads channelUuids, so it relies on initData having already filled it; with no uuid or
        // an unknown channel the title keeps no text.
        DHChannel channel = channelUuids.isEmpty() ? null : getChannel(channelUuids.get(0));
        if (channel != null) {
            title.setTitleTextCenter(channel.getChannelName());
        }
        return title;
    }

    @Override
    protected LCVideoView initVideoView(View view) {
        return view.findViewById(R.id.play_module_live_video_view);
    }

    @Override
    protected VideoController createVideoController(LCVideoView videoView) {
        livePresenter.bind(videoView);
        return livePresenter;
    }

    @Override
    protected void setupVideoView(LCVideoView videoView) {
        videoView.addPlayListener(this);
    }

    @Override
    protected void initViews(View view) {
        stateView = view.findViewById(R.id.play_module_live_state);
        soundButton = view.findViewById(R.id.play_module_live_sound);
        talkButton = view.findViewById(R.id.play_module_live_talk);
        recordButton = view.findViewById(R.id.play_module_live_record);
        // One listener, this fragment, serves all eight buttons; onClick tells them apart by view
        // id.
        for (int id : new int[]{R.id.play_module_live_sound, R.id.play_module_live_talk, R.id.play_module_live_snapshot,
                R.id.play_module_live_record, R.id.play_module_live_ptz_up, R.id.play_module_live_ptz_down,
                R.id.play_module_live_ptz_left, R.id.play_module_live_ptz_right}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopPlay in onPause, so returning to the screen plays the channels again
        // rather than resuming old streams.
        startPlay();
    }

    @Override
    public void onPause() {
        stopPlay();
        super.onPause();
    }

    /** Plays the channels whose device is online; with none online the screen says so. */
    private void startPlay() {
        List<LCChannel> channels = new ArrayList<>();
        for (String uuid : channelUuids) {
            // A uuid whose channel or device is missing from the device cache is skipped like an
            // offline one.
            DHChannel channel = getChannel(uuid);
            DHDevice device = channel == null ? null : ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
            if (device != null && device.isOnlineOrSleep()) {
                // The channel id must be a decimal string, since Integer.parseInt throws on
                // anything else; for example, three uuids with one device offline give two
                // windows.
                channels.add(new LCChannel(channel.getDeviceId(), Integer.parseInt(channel.getChannelId())));
            }
        }
        if (channels.isEmpty()) {
            stateView.setText(R.string.play_module_live_device_offline);
            return;
        }
        livePresenter.playAll(channels);
    }

    private static DHChannel getChannel(String uuid) {
        return ProviderLocator.getDeviceCacheManager().getChannel(ChannelUuidUtils.parseDeviceId(uuid), ChannelUuidUtils.parseChannelId(uuid));
    }

    /** The channel of the selected window, null before it plays. */
    private LCChannel selectedChannel() {
        // The cast assumes every window was filled with an LCChannel by startPlay.
        return (LCChannel) videoView.getChannel(videoView.getSelectedWinID());
    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    Context getHostContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        LCChannel channel = selectedChannel();
        // A click before any window plays does nothing, since there is no channel to act on.
        if (channel == null) {
            return;
        }
        int winId = videoView.getSelectedWinID();
        int id = v.getId();
        if (id == R.id.play_module_live_sound) {
            // Sound and talk toggle: when on, they stop at once; when off, they first ask the
            // device for the audio switch, showing loading meanwhile.
            if (videoView.isSoundOpen(winId)) {
                videoView.closeAudio(winId);
            } else {
                showLoading();
                // The handler's second argument is false here for sound and true in the talk
                // branch below.
                ProviderLocator.getDeviceNetProvider().queryAbilityStatus(channel.getDeviceId(), AUDIO_SWITCH, new AudioTipHandler(this, false));
            }
        } else if (id == R.id.play_module_live_talk) {
            if (videoView.isTalking(winId)) {
                videoView.stopTalk(winId);
            } else {
                showLoading();
                ProviderLocator.getDeviceNetProvider().queryAbilityStatus(channel.getDeviceId(), AUDIO_SWITCH, new AudioTipHandler(this, true));
            }
        } else if (id == R.id.play_module_live_snapshot) {
            capture(channel.getDeviceId());
        } else if (id == R.id.play_module_live_record) {
            startRecord(channel.getDeviceId());
        } else if (id == R.id.play_module_live_ptz_up) {
            sendPtz(channel, "up");
        } else if (id == R.id.play_module_live_ptz_down) {
            sendPtz(channel, "down");
        } else if (id == R.id.play_module_live_ptz_left) {
            sendPtz(channel, "left");
        } else if (id == R.id.play_module_live_ptz_right) {
            sendPtz(channel, "right");
        }
    }

    /** A short move ("up", "left" ...) of the selected channel's camera, sent to the cloud; a failure is shown as a tip. */
    private void sendPtz(final LCChannel channel, final String operation) {
        // The handler runs on message codes: 1 means the move was sent, and any other code shows
        // the failure tip, but only while the view is still valid.
        new BaseCallbackTask(new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (message.what != 1 && isViewValid()) {
                    showTipMessage(R.string.play_module_live_ptz_failed);
                }
            }
        }) {
            @Override
            public void run() throws BusinessException {
                // Waits up to 15000 ms; the null argument is passed where
                // DeviceSdkService.controlPtz passes the zoom.
                ProviderLocator.getSaasProvider().controlPtz(channel.getDeviceId(), channel.getChannelId(), operation, null, 15000);
                // The handler is checked because it may already be gone when the call returns.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1).sendToTarget();
                }
            }
        };
    }

    /** Starts talk on the selected window once the device's audio is known to be on. */
    void onTalkClicked() {
        videoView.startTalk(videoView.getSelectedWinID());
    }

    @Override
    protected void handleFragmentMessage(Message message) {
    }

    @Override
    protected void onNetworkDisconnected(String address) {
        // Stops the streams before showing the lost-network text, so no window keeps loading over
        // a dead connection.
        stopPlay();
        stateView.setText(R.string.play_module_live_network_lost);
    }

    @Override
    protected void onNetworkConnected(String address, String networkType) {
        // Replays through startPlay, which again skips offline devices and may show the offline
        // text instead.
        startPlay();
    }

    @Override
    public void onLoading(int winId) {
        stateView.setText(R.string.play_module_live_loading);
    }

    @Override
    public void onPlayStart(int winId) {
        stateView.setText(R.string.play_module_live_playing);
    }

    @Override
    public void onError(int winId, String errorCode, int arg) {
        // The error code string is placed into the failure text.
        stateView.setText(getString(R.string.play_module_live_play_failed, errorCode));
    }

    @Override
    public void onSoundChanged(int winId, boolean isOpen) {
        soundButton.setSelected(isOpen);
    }

    @Override
    public void onTalkStart(int winId) {
        talkButton.setSelected(true);
    }

    @Override
    public void onTalkStop(int winId) {
        talkButton.setSelected(false);
    }

    @Override
    public void onRecordStart(int winId) {
        recordButton.setSelected(true);
    }

    @Override
    public void onRecordStop(int winId) {
        recordButton.setSelected(false);
    }

    @Override
    public void onSnapshot(int winId, boolean result, String url) {
        if (result) {
            // The success sound is played before the tip; a failed snapshot shows only the failure
            // tip.
            getSoundPlayer().play(0, 0);
            showTipMessage(R.string.play_module_live_snapshot_saved);
        } else {
            showTipMessage(R.string.play_module_live_snapshot_failed);
        }
    }
}
