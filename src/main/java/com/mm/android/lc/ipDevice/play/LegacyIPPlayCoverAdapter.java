/*
 * Draws the overlay cover over each LCVideoView window and updates it from player events, keeping
 * one CoverViewHolder per window ID in windowViews. getView inflates a holder when it receives no
 * convertView, and the first inflation registers the adapter as the player's play listener. The
 * callbacks then find their holder by window ID and return when there is none. The callback named
 * onLoading puts the window into an empty, stopped state, and a decode failure shows the empty
 * view. release ends the cycle by releasing and forgetting all holders.
 */
package com.mm.android.lc.ipDevice.play;

import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayCoverAdapter;
import com.lorreno.videoview.PlayState;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;

public class LegacyIPPlayCoverAdapter extends PlayCoverAdapter {

    protected final String tag = LegacyIPPlayCoverAdapter.class.getSimpleName();

    protected final LCVideoView player;

    /**
     * Maps each window ID to its holder; getView fills it and release empties it.
     */
    protected final SparseArray<CoverViewHolder> windowViews;

    protected CoverViewHolder.ActionListener listener;

    protected PlayerViewBuilder delegate;

    /**
     * Makes getView call addPlayListener at most once per adapter.
     */
    private boolean playListenerAdded;

    public LegacyIPPlayCoverAdapter(LCVideoView player, CoverViewHolder.ActionListener listener, PlayerViewBuilder delegate) {
        this.player = player;
        this.windowViews = new SparseArray<>();
        this.listener = listener;
        this.delegate = delegate;
    }

    /**
     * Marks the video as large once its height reaches half the shorter screen side minus 50
     * pixels. Example: on a 720×1280 screen the threshold is 360 − 50 = 310, so a 300-pixel video
     * is small and a 310-pixel one is large.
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
        // After clearing, callbacks find no holder and do nothing; holders that getView inflates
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

        // Follows the player's actual talking state, so this callback can also hide the talking
        // state and hint.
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
        // The log text names onLoading; a PTZ start replaces any tip with the loading view,
        // whatever the player's state.
        LogUtils.debug(tag, "onLoading: winID == " + winID);

        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.hideTips();
        windowView.showLoading();
    }

    @Override
    public void onZoomChanged(int winID, float oldZoom, float newZoom) {
        // The log text names onWindowSelected; a zoom change only re-shows the P2P view.
        LogUtils.debug(tag, "onWindowSelected: winID == " + winID);

        //显示正确的P2P框
        showP2pView(winID);
    }

    /**
     * Resets one window's cover through the holder without making any call on the player.
     */
    public void stopWindow(int winID) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.resetView();
    }

    public void setCoverImage(int winID, int imageResId) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.setCoverImage(imageResId);
    }

    public void setHintText(int winID, String text) {
        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        windowView.setHintText(text);
    }

    @Override
    public void onVideoSizeChanged(int winID, int videoWidth, int videoHeight) {
        // Only the video height drives the layout.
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
        // Any state other than LOADING and PLAYING, for example PAUSE, gets the play button.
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
        if (windowView == null) {
            return;
        }

        // fullScreen is unused; both directions clear tips, control views and the stop button.
        windowView.hideTips();

        windowView.hideControlViews();
        windowView.hideStopButton();
    }

    @Override
    public void onLoading(int winID) {
        // The log text names onPlayStopped, and the steps fit that: the loading view is hidden
        // rather than shown, and the window ends empty.
        LogUtils.debug(tag, "onPlayStopped: winID == " + winID);

        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        //影藏talk，影藏静音等按钮,p2p框,云台控制框
        //影藏普通播放状态按钮
        windowView.hideLoading();
        windowView.hideStopButton();
        windowView.hideControlViews();
        windowView.hidePlayStateButtons();
        windowView.showEmptyView();
        // Only a stop that the player marks with STOP_BY_USER also gets the default big cover and
        // a play button to restart; otherwise the empty view stays with no play button.
        if (player.getBooleanProperty(winID, "lc.player.property.STOP_BY_USER")) {
            windowView.setCoverImage(R.drawable.play_module_common_defaultcover_big);
            windowView.showPlayButton();
        }
    }

    @Override
    public void onDecodeFailed(int winID) {
        LogUtils.debug(tag, "showEmptyCellView: winID == " + winID);

        CoverViewHolder windowView = windowViews.get(winID);
        if (windowView == null) {
            return;
        }

        // Both branches call showEmptyView, so the result is the same whatever LogUtils.isDebug
        // holds.
        if (!LogUtils.isDebug) {
            windowView.showEmptyView();
        } else {
            windowView.showEmptyView();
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
        // A passed-in convertView is returned as is and keeps its original holder; a fresh
        // inflation for a window ID that already has a holder replaces that entry.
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
        // Only PTZ limit status events are handled, and only while the window is PLAYING; the
        // description is cast to String, so any other type throws ClassCastException.
        if(EventID.PLAYER_ON_PTZ_LIMIT_STATUS == eventID) {
            CoverViewHolder windowView = windowViews.get(winID);
            if (windowView == null) {
                return;
            }

            if(player.getPlayState(winID) != PlayState.PLAYING) {
                return;
            }

            windowView.showPtzLimit((String)stringDescription);
        }
    }
}
