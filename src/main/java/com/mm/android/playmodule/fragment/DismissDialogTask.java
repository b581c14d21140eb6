/*
 * Runs on the UI thread after a cover decrypts with an entered password: it hides the loading view
 * for the callback's window, shows its play view, then closes the encryption password dialog.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.utils.PlayUtils;

class DismissDialogTask implements Runnable {

    final PlaybackLoadCallback callback;

    DismissDialogTask(PlaybackLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((PlaybackPresenter) callback.fragment.videoController).hideLoading(callback.windowId);
        ((PlaybackPresenter) callback.fragment.videoController).showPlayView(callback.windowId);
        VideoEncryptInputDialog videoEncryptInputDialog = PlayUtils.getEncryptInputDialog(callback.fragment.getActivity());
        // Only a dialog that is on screen is touched; its keyboard is hidden before it is
        // dismissed.
        if (videoEncryptInputDialog != null && videoEncryptInputDialog.isVisible()) {
            videoEncryptInputDialog.hideKeyboard();
            videoEncryptInputDialog.dismiss();
        }
    }
}
