/*
 * Holds nothing but the nested PlayListener interface: the outer class has no fields or methods,
 * so code refers to MediaPlayController.PlayListener. Its members fall into queries the controller
 * makes of the screen (controller, activity and view context, whether the view is valid or may
 * show a dialog), actions it asks the screen to take (loading, dialogs, tips, finish), and
 * callbacks tagged with the winId of the window they concern.
 */
package com.mm.android.playmodule.controller;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.BaseVideoController;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PageChange;

/**
 * The play screen contract: what a play controller asks of the screen that hosts the video view
 * (dialogs, tips, the host activity) and the play callbacks it hands back to it.
 */
public class MediaPlayController {

    /**
     * None of these members has a default body, so an implementer must supply every one; callbacks
     * that need no reaction can be left empty.
     */
    public interface PlayListener {
        BaseVideoController getController();

        FragmentActivity getActivityContext();

        Context getViewContext();

        boolean isViewValid();

        boolean canShowDialog();

        void showLoading();

        void hideLoading();

        void showPasswordErrorDialog(int winId, boolean first, boolean cancelable);

        void showEncryptErrorDialog(int winId, int messageId, boolean first, boolean cancelable);

        void dismissAllDialogs();

        /**
         * Tips and messages each have a String and an int overload, so an implementer must handle
         * both forms.
         */
        void showTipMessage(String message);

        void showTipMessage(int messageId);

        void showMessage(String message);

        void showMessage(int messageId);

        void finish();

        boolean onBackPressed();

        /**
         * The general event hook: data is an Object, so an implementer must check its type before
         * using it.
         */
        void onPlayerEvent(EventID id, int winId, int code, Object data);

        void onPlayStopped(int winId);

        void onPlayPaused(int winId);

        void onPlayResumed(int winId);

        void onStreamStarted(int winId);

        void onWindowSelected(int winId, boolean selected);

        void onWindowClick(int winId);

        void onWindowDoubleClick(int winId);

        void onWindowLongPress(int winId);

        void onRecordStateChanged(int winId, boolean recording, String path);

        void onRecordStarted(int winId);

        void onRecordStopped(int winId);

        void onZoomEnd(int winId);

        void onSlipBegin(int winId);

        void onSlipEnd(int winId);

        void onTalkStarted(int winId);

        void onTalkStopped(int winId);

        void onPageChangeBegin(int winId, int fromPage, int toPage, PageChange change);

        void onPageChangeEnd(int winId, int fromPage, int toPage, PageChange change);

        void onSoundOpened(int winId);

        void onSoundClosed(int winId);

        void onPlayLoading(int winId);

        void onPlayError(int winId, String code, int type);

        void onDeviceOffline(int winId);

        void onStreamLost(int winId);

        void onFirstFrame(int winId);

        void onWindowVisibilityChanged(int winId, boolean visible);

        void onCloudPlayEnd(int winId);

        void onWindowMoved(int winId);

        void onResolutionChanged(int winId, int width, int height);

        void onPlayerReleased(int winId);

        void onPlayerTip(int winId, String message);

        void onChannelChanged(int winId);

        void onCaptureFinished(int winId);

        void onStreamTypeChanged(int winId, String type);
    }
}
