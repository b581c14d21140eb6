/*
 * Handles the reply to an audio-state query for MediaLivePreviewFragment by hiding the loading
 * indicator and then continuing with the action that twoWayAudio selects. A what of 1 with a
 * Boolean true payload continues at once: it starts talk in two-way mode, otherwise it opens audio
 * on the selected window. A false, missing or non-Boolean payload instead shows a confirm dialog,
 * and that dialog's AudioTipClickListener does the same continuation. Any other what starts talk
 * only in two-way mode.
 */
package com.mm.android.playmodule.fragment;

import android.annotation.SuppressLint;
import android.os.Message;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.playmodule.R;

class AudioTipHandler extends MessageHandler {
    final MediaLivePreviewFragment fragment;
    final boolean twoWayAudio;

    AudioTipHandler(MediaLivePreviewFragment fragment, boolean twoWayAudio) {
        this.fragment = fragment;
        this.twoWayAudio = twoWayAudio;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public void onMessage(Message message) {
        this.fragment.dismissLoading();
        if (message.what == 1) {
            Object payload = message.obj;
            boolean audioEnabled = false;
            // A null or non-Boolean payload leaves audioEnabled false, so the tip dialog is shown.
            if (payload != null && payload instanceof Boolean) {
                audioEnabled = (Boolean)payload;
            }

            if (!audioEnabled) {
                LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.fragment.getActivityContext());
                LCAlertDialog.Builder titledBuilder = builder.setTitle3(this.fragment.getHostContext().getResources().getString(R.string.common_hint));
                String tip;
                if (this.twoWayAudio) {
                    tip = this.fragment.getHostContext().getString(R.string.device_manager_turn_on_the_two_way_audio_tip);
                } else {
                    tip = this.fragment.getHostContext().getString(R.string.device_manager_turn_on_the_volume_audio_tip);
                }

                titledBuilder.setMessage(tip).setRightButtonRes(R.string.common_confirm, new AudioTipClickListener(this));
                LCAlertDialog dialog = builder.create();
                dialog.setCancelOnOutside(false);
                dialog.show(this.fragment.getActivityContext().getSupportFragmentManager(), "deviceAudioTipDialog");
            } else if (!this.twoWayAudio) {
                this.fragment.videoView.openAudio(this.fragment.videoView.getSelectedWinID());
            } else {
                this.fragment.onTalkClicked();
            }
        } else if (this.twoWayAudio) {
            this.fragment.onTalkClicked();
        }

    }
}
