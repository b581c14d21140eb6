/*
 * Draws the overlay cover over each window of an LCVideoView and updates it as the player reports
 * playback events. getView inflates one CoverViewHolder per window ID and stores it in
 * windowViews. On the first inflation it also registers the adapter as the player's play listener.
 * The callbacks then look up the holder by window ID and return quietly when that window has none.
 * They turn player state into holder calls, such as hiding tips or showing the loading, error,
 * finished or playing views. release tears down the holders and drops the listener and delegate.
 */
package com.mm.android.lc.ipDevice.play;

import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayCoverAdapter;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;

public class IPPlayCoverAdapter extends PlayCoverAdapter {

    protected final String tag = IPPlayCoverAdapter.class.getSimpleName();

    protected final LCVideoView player;

    /**
     * Maps each window ID to the holder inflated for it in getView; a window is known here only
     * after its view has been inflated.
     */
    protected final SparseArray<CoverViewHolder> windowViews;

    /**
     * listener and delegate are handed to each holder when it is created, so changing them later
     * does not reach holders that already exist.
     */
    protected CoverViewHolder.ActionListener listener;

    protected PlayerViewBuilder delegate;

    /**
     * Guards the single addPlayListener call made from getView.
     */
    private boolean playListenerAdded;

    public IPPlayCoverAdapter(LCVideoView player, CoverViewHolder.ActionListener listener, PlayerViewBuilder delegate) {
        this.player = player;
        this.windowViews = new SparseArray<>();
        this.listener = listener;
        this.delegate = delegate;
    }

    /**
     * Marks the video as large when its height is at least half the shorter screen side minus 50
     * pixels. Example: on a 1080×2340 screen the shorter side is 1080 and the threshold is 540 −
     * 50 = 490, so a 480-pixel video stays small and a 720-pixel one is large.
     */
    private void updateWindowLayout(int winID, int videoHeight) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }
        DisplayMetrics dm = player.getResources().getDisplayMetrics();

        int displayWidth = dm.widthPixels;
        int displayHeight = Math.min(dm.heightPixels, displayWidth);
        windowView.setLargeVideo(!(videoHeight < displayHeight/2 - 50));
    }

    private void showP2pView(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        LogUtils.debug(tag, "showP2pView: winID == " + winID);

        windowView.showP2pView();
    }

    @Override
    public void release() {
        // Holders are released and then removed from windowViews.
        for (int i = 0, size = windowViews.size(); i < size; i++) {
            CoverViewHolder windowView = windowViews.valueAt(i);
            if (windowView != null) {
                windowView.release();
            }
        }
        // After clearing, callbacks find no holder and return early; holders that getView inflates
        // later would get the null listener and delegate.
        windowViews.clear();

        listener = null;
        delegate = null;
    }

    @Override
    public void onPause2(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.hideTips();
    }

    /**
     * Leaves the window with the playing buttons shown and both the control views and the stop
     * button hidden.
     */
    @Override
    public void onPlayStart(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if(windowView == null) {
            return;
        }

        //可能在等待中、掉线、出错提示
        windowView.hideTips();
        //显示播放中状态按钮
        windowView.showPlayingButtons();
        windowView.hideControlViews();
        windowView.hideStopButton();
    }

    @Override
    public void onSeekStart(int winID) {
        // A seek replaces any tip with the loading view.
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.hideTips();
        windowView.showLoading();
    }

    @Override
    public void onRecordStart(int winID) {
        LogUtils.debug(tag, "onPlayBegin: winID == " + winID);

        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        //可能在等待中、掉线、出错提示
        windowView.hideTips();
        //显示普通播放状态按钮
        windowView.showPlayStateButtons();
        //尝试静音
        windowView.tryMute();
        //检测是否支持对讲
        windowView.checkTalkSupport();
        //初始化P2P提示
        windowView.showP2pView();
        windowView.showPlayingState();
    }

    @Override
    public void onTalkStart(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        // Follows the player's actual talking state for this window, so the same callback can
        // either show or hide the talking state and hint.
        if(player.isTalking(winID)) {
            windowView.showTalkingState();
            windowView.showTalkHint();
        } else {
            windowView.hideTalkingState();
            windowView.hideTalkHint();
        }
    }

    @Override
    public void onPtzStart(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        //如果当前是在切换录像
        if(player.getBooleanProperty(winID, "PLAY_NEXT_RECORD")) {
            // While the player is moving to the next record, the cover keeps its current state
            // instead of switching to loading.
            return;
        }

        windowView.hideTips();
        windowView.showLoading();
    }

    @Override
    public void onZoomChanged(int winID, float oldZoom, float newZoom) {
        // The log text names onWindowSelected; a zoom change only re-shows the P2P view through
        // showP2pView.
        LogUtils.debug(tag, "onWindowSelected: winID == " + winID);

        //显示正确的P2P框
        showP2pView(winID);
    }

    public void setCoverImage(int winID, int imageResId) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.setCoverImage(imageResId);
    }

    public void clearWindow(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.clearCover();
    }

    public void checkWindow(int winID, boolean checked) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }
    }

    @Override
    public void onVideoSizeChanged(int winID, int videoWidth, int videoHeight) {
        // Only the height matters; updateWindowLayout ignores the width.
        updateWindowLayout(winID, videoHeight);
    }

    @Override
    public void onError(int winID, String errorMsg, int errorCode) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }
        LogUtils.debug(tag, "onPlayError: winID == " + winID);

        // Any tip is hidden before the error is shown, and then the control views and the stop
        // button are hidden.
        windowView.hideTips();

        windowView.showError(errorMsg, errorCode);

        windowView.hideControlViews();
        windowView.hideStopButton();
    }

    public void refreshPlayState(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        PlayState playState = player.getPlayState(winID);
        // Any state other than LOADING and PLAYING, such as PAUSE, gets the play button; in those
        // two states the holder is left alone.
        if (playState != PlayState.LOADING && playState != PlayState.PLAYING) {
            windowView.showPlayButton();
        }
    }

    @Override
    public void onSnapshot(int winID, boolean success, String path) {

    }

    @Override
    public void onFullScreenChanged(int winID, boolean fullScreen) {
        CoverViewHolder windowView = windowViews.get(winID);
        if(windowView == null) {
            return;
        }

        // Entering and leaving full screen both clear tips, control views and the stop button; the
        // fullScreen value is not used.
        windowView.hideTips();

        windowView.hideControlViews();
        windowView.hideStopButton();
    }

    @Override
    public void onLoading(int winID) {
        // The log text names onPlayStopped; the callback ends with the window in the loading state
        // and every button hidden.
        LogUtils.debug(tag, "onPlayStopped: winID == " + winID);

        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        //影藏播放停止按钮
        windowView.hideTips();
        windowView.hideStopButton();
        //影藏talk，影藏静音等按钮,p2p框,云台控制框
        windowView.hideControlViews();
        //影藏普通播放状态按钮
        windowView.hidePlayStateButtons();
        // The loading view is shown last, because hideControlViews hides it.
        windowView.showLoading();
    }

    @Override
    public void onBufferEnd(int winID) {
        // The superclass runs first, then buffering in any window other than the selected one
        // changes no buttons.
        super.onBufferEnd(winID);

        // 仅处理当前选中的窗口
        if (winID != player.getSelectedWinID()) {
            return;
        }

        CoverViewHolder windowView = windowViews.get(winID);
        if(windowView == null) {
            return;
        }

        // 如果是暂停
        if (PlayState.PAUSE == player.getPlayState(winID)) {
            // States other than PAUSE and PLAYING, such as LOADING, leave the buttons unchanged.
            windowView.showPlayButton();
        }
        // 如果是播放中
        else if (PlayState.PLAYING == player.getPlayState(winID)) {
            windowView.showPauseButton();
        }
    }

    @Override
    public void onPlayFinished(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        // The finished cover is shown unless a next-record switch is under way, or the channel is
        // an SD card record (a DevRecordCamera) whose NEXT_RECORD property is set. Example: a
        // DevRecordCamera channel with NEXT_RECORD set and PLAY_NEXT_RECORD false keeps its cover,
        // while a channel of any other type shows the finished cover whatever NEXT_RECORD holds.
        boolean isNextRecord =player.getBooleanProperty(winID, "PLAY_NEXT_RECORD");
        ChannelBase channelBase = player.getChannel(winID);
        boolean isSdCard = channelBase != null && channelBase instanceof DevRecordCamera;
        //第一个条件是代表在NEXT_RECORD 过程中
        //第二个条件是如果不是SD卡或者所有的录像均播放完毕
        if (!isNextRecord && !(isSdCard && player.getProperty(winID, "NEXT_RECORD") != null)) {
            windowView.hideTips();
            windowView.setCoverImage(R.drawable.play_module_common_defaultcover_big);
            windowView.showFinished();

            windowView.hideControlViews();
            windowView.hideStopButton();
        }
    }

    @Override
    public void onReceiveData(int winID, int speed) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.updateReceivedData(speed);
    }

    @Override
    public View getView(int winID, View convertView, ViewGroup parent) {
        // A non-null convertView is returned untouched and keeps the holder and window ID it was
        // created with. Inflating for a window ID that already has a holder replaces that holder
        // in windowViews.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.ip_play_cover_view_layout, parent, false);
            CoverViewHolder windowView = new CoverViewHolder(convertView, winID);
            convertView.setTag(windowView);

            windowView.setPlayer(player);
            windowView.setListener(listener);
            windowView.setViewBuilder(delegate);

            windowViews.put(winID, windowView);
            // The adapter registers itself with the player once, on the first inflated window view.
            if (!playListenerAdded) {
                playListenerAdded = true;
                player.addPlayListener(this);
            }
        }

        return convertView;
    }

    @Override
    public void onEvent(EventID eventID, int winID, int type, Object stringDescription) {
        // Only PTZ limit status events are handled; other events are ignored.
        if(EventID.PLAYER_ON_PTZ_LIMIT_STATUS == eventID) {
            CoverViewHolder windowView = windowViews.get(winID);
            if (windowView == null) {
                return;
            }

            // Limit hints are shown only while the window is PLAYING.
            if(player.getPlayState(winID) != PlayState.PLAYING) {
                return;
            }

            // The description must be a String or null, or the cast throws ClassCastException.
            windowView.showPtzLimit((String)stringDescription);
        }
    }

    // What the record seek bar asks of the window's cover
    public void showLoadingCover(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }
        // Same steps as onSeekStart: any tip is replaced by the loading view.
        windowView.hideTips();
        windowView.showLoading();
    }

    public void showCover(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }
        windowView.showCover();
    }

    /** The day has no record at the chosen time. */
    public void showNoRecord(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }
        // The no-record state uses the same default big cover as a finished playback.
        windowView.setCoverImage(R.drawable.play_module_common_defaultcover_big);
        windowView.showNoRecord();
    }
}
