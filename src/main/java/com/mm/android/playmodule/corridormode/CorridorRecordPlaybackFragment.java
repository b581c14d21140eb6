package com.mm.android.playmodule.corridormode;

import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.controller.PlaybackController;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.listener.PlaybackRecordView;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.utils.PlayUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Corridor-mode playback of one record (MediaPlayBackRecordItem): the one-window corridor screen
 * with the record bound to its window, played, paused and resumed from the tool bar or the cover,
 * asked for its password and downloaded to the download list.
 */
public abstract class CorridorRecordPlaybackFragment extends CorridorPlaybackFragment implements PlaybackRecordView,
        VideoEncryptInputDialog.PasswordCallback {

    RecordInfo recordInfo;
    // the cover pictures that could not be decoded with the key held
    final HashMap<String, Boolean> coverFailedMap = new HashMap<>();
    final SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener();
    ImageView speedIcon;

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
        }
    }

    @Override
    protected abstract PlaybackController createController();

    boolean isPlaybackReady() {
        return recordInfo != null;
    }

    /** The window's record plays (again from its start time once it finished or stopped). */
    void playWindow(int winId) {
        ((PlaybackPresenter) videoController).showLoading(winId);
        videoView.play(winId);
    }

    void resumeWindow(int winId) {
        videoView.resume(winId);
    }

    /** The record is encrypted: its password is asked for (onPlayUrlReady takes it). */
    void startPlayWindow(int winId) {
        PlayUtils.showEncryptInputDialog(getActivity(), this, winId, true, true, 0);
    }

    /** The tool bar's "play": a playing record pauses, a paused one resumes, else it plays. */
    void playRecord() {
        int winId = getCurrentWinId();
        PlayState state = videoView.getPlayState(winId);
        if (state == PlayState.PLAYING) {
            videoView.pause(winId);
        } else if (state == PlayState.PAUSE) {
            resumeWindow(winId);
        } else {
            playWindow(winId);
        }
    }

    /** The record joins the download list, decrypted with pwd. */
    void downloadRecordFile(String pwd) {
        ArrayList<RecordInfo> records = new ArrayList<>();
        records.add(recordInfo);
        ProcessDownloadManager.getInstance(getActivity()).addDownloadTasks(records, recordInfo.getDeviceSnCode(), pwd);
    }

    boolean shouldAutoPlay() {
        return recordInfo != null;
    }

    void hidePopup() {
        dismissPreviousDialog();
    }

    void onPopupClosed() {
        onPlayStart(getCurrentWinId());
    }

    View getAnchorView() {
        return getView();
    }

    /** The record's play state changed (a PlayState ordinal). */
    public void onPlayStatusChanged(int status) {
    }

    /** The record finished: the time line and "play" start over. */
    void resetPlayState() {
        toolBar.resetProgress();
        toolBar.onFinished();
    }

    protected void onRecordClick() {
    }

    protected void onEmptyWindow() {
    }

    /** The password typed for the window. */
    @Override
    public void onPasswordInput(int winId, String password) {
        onPlayUrlReady(winId, password);
    }

    @Override
    public void cancel() {
    }

    public void onPlayUrlReady(int windowID, String pwd) {
        PlayUtils.hidePasswordDialog(getActivity(), windowID);
    }

    /** validPwd false: the engine refused the window's password. */
    public void onPasswordResult(int windowID, boolean validPwd) {
    }

    @Override
    public void onError(int winId, String errorCode, int arg) {
        super.onError(winId, errorCode, arg);
        if (PlayUtils.isPasswordErrorCode(errorCode)) {
            onPasswordResult(winId, false);
        }
    }

    @Override
    public void onToolBarClick(View v, String tag) {
        if ("record".equals(tag)) {
            onRecordClick();
        }
        super.onToolBarClick(v, tag);
    }

    /** The record is in the window (PlaybackPresenterImpl.bindRecord). */
    @Override
    public void onAddCameraSuccess(int windowId) {
    }

    @Override
    public void playRecordInfo(RecordInfo info, long timeInMs) {
        recordInfo = info;
        controller.playRecordAtTime(videoView, timeInMs, null, info);
    }

    @Override
    public void searchRecordForOneDayEnd() {
    }

    @Override
    public void markFirstPlay() {
    }
}
