/*
 * Runs one live window for a channel on an LCVideoView and reports its progress to a LinkageView.
 * bindVideoView must come first: it stores the video view that initialize, updatePlayState and
 * release use, and it registers a proxy listener that turns onStreamReady into onLiveStarted.
 * preparePlay, startPlay and playWithPassword each build a fresh source from the channel, the
 * device and a password, then add or replace the camera in the window. release stops all windows
 * and drops the view, so the proxy stops forwarding.
 */
package com.mm.android.playmodule.view;

import android.os.Handler;
import android.text.TextUtils;

import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCDevice;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerListener;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.presenter.LinkageView;
import com.mm.android.playmodule.presenter.PlayPresenter;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.PlayUtils2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The PlayPresenter of the one-window live screens (preview settings): window 0 plays the
 * channel's live stream; when it is ready the view hears onLiveStarted, then onRecordStart.
 */
public class TitleBarPresenterImpl implements PlayPresenter {
    /**
     * The live calls only use window 0; playWithPassword uses the window it is given, and record
     * playback uses the selected window.
     */
    private static final int WINDOW = 0;
    private final String tag;
    /**
     * Not final: bindVideoView replaces it and release nulls it. The proxy reads it when each
     * event arrives, so events after release reach no view.
     */
    private LinkageView view;
    private LCVideoView videoView;

    public TitleBarPresenterImpl(LinkageView view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void initialize() {
        // Until bindVideoView has stored a video view, initialize does nothing.
        if (videoView != null) {
            videoView.initWindows();
        }
    }

    @Override
    public void bindVideoView(LCVideoView videoView, LinkageView view, boolean disableGesture, boolean hideToolBar) {
        this.videoView = videoView;
        this.view = view;
        // The view gets every player event only when it implements PlayerListener itself;
        // otherwise it only hears onLiveStarted through the proxy below.
        if (view instanceof PlayerListener) {
            videoView.addPlayListener((PlayerListener) view);
        }
        videoView.addPlayListener(streamListener());
    }

    /** Hears only onStreamReady: the view is told its live stream started. */
    private PlayerListener streamListener() {
        // A dynamic proxy lets this listener handle one method and answer every other
        // PlayerListener method with a default value.
        return (PlayerListener) Proxy.newProxyInstance(PlayerListener.class.getClassLoader(), new Class<?>[]{PlayerListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("onStreamReady".equals(method.getName()) && view != null) {
                            view.onLiveStarted((Integer) args[0]);
                        }
                        Class<?> type = method.getReturnType();
                        // The return value must match the method's type, because a null returned
                        // for a primitive return would throw. boolean methods get false, other
                        // primitive returns get 0, and void or object methods get null.
                        return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
                    }
                });
    }

    private static LCChannel source(DHChannel channel, DHDevice device, String password) {
        // A password passed in wins. Otherwise the channel's default key is used, which is its
        // device id.
        LCDevice lcDevice = new LCDevice(device.getDeviceId(), channel.isStreamEncrypt(), device.getDeviceId(),
                password != null ? password : PlayUtils.getChannelPassword(channel, device));
        return PlayUtils2.createChannel(lcDevice, channel, device);
    }

    @Override
    public void preparePlay(DHChannel channel, DHDevice device, LCVideoView videoView) {
        if (channel == null || device == null || videoView == null) {
            return;
        }
        // Only installs the source; nothing plays until startPlay or checkPlay runs.
        videoView.addCamera(WINDOW, source(channel, device, null));
    }

    @Override
    public void startPlay(DHChannel channel, DHDevice device, LCVideoView videoView) {
        if (channel == null || device == null || videoView == null) {
            return;
        }
        // replaceCamera overwrites whatever preparePlay or an earlier play left in window 0, so
        // each start uses a newly built source.
        videoView.replaceCamera(WINDOW, source(channel, device, null));
        LogUtils.debug(tag, "play " + channel.getDeviceId() + "/" + channel.getChannelId());
        videoView.play(WINDOW);
    }

    @Override
    public void checkPlay(LCVideoView videoView, boolean restart, LinkageView view) {
        if (videoView == null || !videoView.hasCamera(WINDOW)) {
            return;
        }
        PlayState state = videoView.getPlayState(WINDOW);
        // && binds tighter than ||. So LOADING returns, PLAYING with restart false returns, and
        // PLAYING with restart true, or any other state, plays again.
        if (state == PlayState.LOADING || state == PlayState.PLAYING && !restart) {
            return;
        }
        videoView.play(WINDOW);
    }

    @Override
    public void playWithPassword(LCVideoView videoView, int winId, DHDevice device, DHChannel channel, String password) {
        // An empty password is ignored, so the window keeps its old source.
        if (channel == null || device == null || TextUtils.isEmpty(password)) {
            return;
        }
        videoView.replaceCamera(winId, source(channel, device, password));
        videoView.play(winId);
    }

    @Override
    public void handleLinkageOpen(LCVideoView videoView) {
        videoView.stop(WINDOW);
        if (view != null) {
            view.onStop(WINDOW);
        }
    }

    @Override
    public void updatePlayState(LinkageView view, int winId, boolean speedChanged) {
        // onRecordStart fires only when the window is playing and the call is not a speed change.
        if (!speedChanged && videoView != null && videoView.isPlaying(winId)) {
            view.onRecordStart(winId);
        }
    }

    /** A camera closed by its privacy switch stops the window (12292); opened again it plays afresh (12291). */
    @Override
    public void onCameraCloseStateChanged(LCVideoView videoView, Handler handler, DHChannel channel, String deviceSn, boolean closed) {
        // Events for another device are ignored, as is any event when no channel is known.
        if (channel == null || !TextUtils.equals(channel.getDeviceId(), deviceSn)) {
            return;
        }
        if (closed) {
            videoView.stop(WINDOW);
            handler.obtainMessage(12292, WINDOW, 0).sendToTarget();
        } else {
            handler.obtainMessage(12291, WINDOW, 0).sendToTarget();
        }
    }

    @Override
    public void handleErrorMessage(LCVideoView videoView, int winId, Handler handler, DHChannel channel, String message) {
        LogUtils.debug(tag, "window " + winId + ": " + message);
        videoView.stop(winId);
    }

    @Override
    public void handleVerifyFailed(LCVideoView videoView, int winId, DHDevice device, DHChannel channel, String message) {
        videoView.stop(winId);
        if (view != null) {
            view.onFullScreenChanged(winId, false);
        }
    }

    @Override
    public void handleNetworkDisconnected(LCVideoView videoView, String address) {
        videoView.stopAll();
    }

    /** A record asked of this live presenter plays in the selected window too. */
    @Override
    public void playRecord(LCVideoView videoView, RecordInfo record) {
        playRecordAtTime(videoView, record.getStartTime(), null, record);
    }

    @Override
    public void playRecordAtTime(LCVideoView videoView, long timeInMs, String shareStatus, RecordInfo record) {
        // An empty channel index means channel 0; a non-numeric index throws
        // NumberFormatException.
        CloudRecordCamera camera = new CloudRecordCamera(record.getDeviceSnCode(), TextUtils.isEmpty(record.getChannelIndex()) ? 0 : Integer.parseInt(record.getChannelIndex()));
        camera.setUrl(record.getCloudUrl());
        camera.setRecordTime(record.getStartTime(), record.getEndTime());
        // The offset is in whole seconds from the record's start. For a start of 1,000,000 ms and
        // timeInMs of 1,045,500, it is 45,500 / 1000 = 45 s. A time before the start clamps to 0,
        // which is what playRecord passes.
        camera.setStartTime((int) (Math.max(0, timeInMs - record.getStartTime()) / 1000));
        videoView.replaceCamera(videoView.getSelectedWinID(), camera);
        videoView.play(videoView.getSelectedWinID());
    }

    @Override
    public void release() {
        if (videoView != null) {
            videoView.stopAll();
        }
        // Once the view is cleared, the proxy listener forwards nothing more, even if the video
        // view still holds it.
        view = null;
    }
}
