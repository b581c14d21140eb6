/*
 * Handles the confirm button of the audio tip dialog that AudioTipHandler shows. It dismisses the
 * dialog, then either starts talk on the fragment or opens audio on its selected video window,
 * depending on the handler's twoWayAudio flag.
 */
package com.mm.android.playmodule.fragment;

import com.mm.android.mobilecommon.dialog.LCAlertDialog;

class AudioTipClickListener implements LCAlertDialog.AlertButtonListener {
    final AudioTipHandler handler;

    AudioTipClickListener(AudioTipHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
        dialog.dismiss();
        AudioTipHandler owner = this.handler;
        if (!owner.twoWayAudio) {
            owner.fragment.videoView.openAudio(this.handler.fragment.videoView.getSelectedWinID());
        } else {
            owner.fragment.onTalkClicked();
        }

    }
}
