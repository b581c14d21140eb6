/*
 * Runs on the UI thread once PasswordConfirmCallback reports that a cover decrypted with the
 * entered password. It hides the loading indicator and shows the play view for the callback's
 * window, then closes the encrypt input dialog if that dialog is showing.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.utils.PlayUtils;

class ConfirmSuccessRunnable implements Runnable {
        final PasswordConfirmCallback callback;

        ConfirmSuccessRunnable(PasswordConfirmCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            LogUtils.debug("MediaAlarmMessagePlaybackFragment", "confirm---->onSuccess--->runOnUiThread");
            ((PlaybackPresenter)callback.fragment.videoController).hideLoading(this.callback.requestId);
            ((PlaybackPresenter)callback.fragment.videoController).showPlayView(this.callback.requestId);
            VideoEncryptInputDialog passDialog = PlayUtils.getEncryptInputDialog(callback.fragment.getActivity());
            // When there is no dialog, or it is already hidden, the window update above is all
            // that happens.
            if (passDialog == null || !passDialog.isVisible()) {
                return;
            }
            passDialog.hideKeyboard();
            passDialog.dismiss();
        }
    }
