/*
 * Builds the voice interaction row for a device: the constructor shows it only when the device
 * supports voice interaction, creates a DeviceSettingModel and targets VoiceInteractionActivity
 * with request code 216 and the device ID in the extras. refreshState asks the model for the
 * current state and writes open, disabled or load-failed into the row value, also storing the
 * status under SPEECH_INTERACTION_ENABLE in the extras. onActivityResult applies the state the
 * voice interaction page sends back, so the row follows a change without a new query. release
 * cancels the status handler and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_voiceinteraction.VoiceInteractionActivity;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class VoiceInteractionSettingPresenter<T extends MvpView,F extends DeviceModel> extends BaseSettingPresenter<T> {

    protected LifecycleHandler callback;//loadata用
    protected F model;
    protected DHDevice device;

    public VoiceInteractionSettingPresenter(T view, DHDevice device) {
        super(view);
        this.device = device;
        if ( device== null) {
            return;
        }
        boolean hasItem = DeviceHelper.supportsVoiceInteraction(device);
        builder.setVisible(hasItem);
        if(!hasItem)
            return;
        // The model exists only when the row is shown, which refreshState relies on.
        model = (F) new DeviceSettingModel();
        Bundle bundle = new Bundle();
        bundle.putString("device_id",this.device.getDeviceId());
        builder.setTitle(viewRef.get().getContext().getString(R.string.device_manager_voice_interaction));
        builder.setTargetActivity(VoiceInteractionActivity.class);
        // An offline device keeps the row visible but disabled.
        builder.setEnabled(!device.isOffline());
        builder.setExtras(bundle);
        builder.setRequestCode(216);
        init();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 216 reply with result code 30002 and data is applied; a missing extra reads as
        // false, so the row shows disabled and stores 0.
        if( requestCode == 216 && resultCode == 30002 && data!=null){
            boolean isOpen = data.getBooleanExtra("SPEECH_INTERACTION_ENABLE",false);
            builder.setValue(isOpen?viewRef.get().getContext().getString(R.string.common_open):viewRef.get().getContext().getString(R.string.common_disabled));
            builder.getExtras().putInt("SPEECH_INTERACTION_ENABLE",isOpen?1:0);
        }

    }
    @Override
    public void refreshState() {
        // Skips the query when there is no device or the row is hidden, which covers every case
        // where the constructor made no model.
        if(device!=null&&builder.isVisible()){
            // Cancels any earlier handler so an older reply cannot overwrite a newer one.
            if( callback != null){
                callback.cancel();
                callback = null;
            }
            callback = new LifecycleHandler<T>(viewRef) {
                @Override
                protected void onHandleMessage(Message msg) {
                    if(!viewRef.get().isViewActive()) return;
                    // status stays -1 on failure and is stored as -1; on success 1 shows open and
                    // any other value, such as 0, shows disabled.
                    int status = -1;
                    if (msg.what == 1) {
                        status = (int) msg.obj;
                        builder.setValue(status == 1 ? viewRef.get().getContext().getString(R.string.common_open) : viewRef.get().getContext().getString(R.string.common_disabled));
                    } else {
                        builder.setValue(viewRef.get().getContext().getString(R.string.device_manager_load_failed));
                    }
                    builder.getExtras().putInt("SPEECH_INTERACTION_ENABLE",status);
                }

                @Override
                protected void onRequestStart() {
                    showProgress();
                }

                @Override
                public void onRequestFinish() {
                    hideProgress();
                }
            };
            // The state comes from queryDeviceLock with an empty second argument.
            model.queryDeviceLock(device.getDeviceId(), "",callback);
        }
    }

    @Override
    public void release() {
        // Cancels the pending query and drops queued messages before releasing the model, so no
        // reply arrives after release.
        if( callback != null){
            callback.cancel();
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }
        if ( model != null ) {
            model.release();
            model = null;
        }
    }
}
