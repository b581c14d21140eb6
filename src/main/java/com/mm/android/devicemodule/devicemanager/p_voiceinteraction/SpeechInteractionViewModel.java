package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.EnableView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SwitchSection;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * The speech interaction switch of the voice page: the device's "VoiceInteraction" ability switch
 * (device.ability.AbilityEnableQuery/Config). Each state it shows goes to the page, which reports it
 * to the settings row and shows the weather and video message entries while it is on.
 */
public class SpeechInteractionViewModel<T extends EnableView> extends SwitchSection<T> {

    public SpeechInteractionViewModel(T view, DHDevice device) {
        super(view, device);
    }

    /**
     * The settings row hands the state it read (SPEECH_INTERACTION_ENABLE 1 or 0); without one
     * (-1, or none) the state is read from the cloud.
     */
    public void initData(Bundle bundle) {
        int state = bundle == null ? -1 : bundle.getInt("SPEECH_INTERACTION_ENABLE", -1);
        if (state == 1 || state == 0) {
            onState(state == 1);
        } else {
            refreshState();
        }
    }

    @Override
    protected String getSwitchType() {
        return "VoiceInteraction";
    }

    @Override
    protected void onState(boolean on) {
        super.onState(on);
        T view = viewRef.get();
        if (view != null) {
            view.setEnableResult(on);
            view.setEntriesVisible(on);
        }
    }

    @Override
    protected boolean isShown() {
        return true;
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_voice_interaction))
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
