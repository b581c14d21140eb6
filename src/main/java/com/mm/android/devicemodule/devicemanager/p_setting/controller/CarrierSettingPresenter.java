/*
 * Builds the carrier (network access) row of a device settings page: the constructor shows the row
 * only when the device has the SIMCA ability, then starts an asynchronous signal query whose
 * handler turns the reply into a text label. The constructor also puts the device and a sub-page
 * type into a bundle and routes taps to a common sub-page activity. Every outcome of the handler
 * writes the same label both as the row value and under CARRIER_SIGNAL_VALUE in the builder's
 * extras. release cancels the handler so a late reply cannot touch a closed page.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.ability.DeviceUtils;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * carrier/networkaccess模块
 */
public class CarrierSettingPresenter<T extends ControlView,F extends DeviceModel> extends BaseSettingPresenter<T> {
    /**
     * Receives the signal reply; msg.what of 1 carries a DHNetworkSignal, and any other value ends
     * with the preset load-failed text.
     */
    protected LifecycleHandler<T> signalCallback = new LifecycleHandler<T>(viewRef) {
        @Override
        protected void onHandleMessage(Message msg) {
            if(!viewRef.get().isViewActive()) return;
            int fourSignal = 0;
            // Load-failed text is the default, so a failed request and an intensity outside 0 to 5
            // both end with it.
            String value = viewRef.get().getContext().getString(R.string.device_manager_load_failed);
            if (msg.what == 1) {
                DHNetworkSignal signal = (DHNetworkSignal) msg.obj;
                // A success with no signal object is handled like a failure and shows the default
                // text.
                if (signal == null) {
                    builder.setValue(value);
                    builder.getExtras().putString("CARRIER_SIGNAL_VALUE",value);
                    return;
                }
                // A NOSIM signal type takes priority over the intensity and shows the no-SIM tip
                // instead.
                if (DHDevice.SignalType.NOSIM.name().equals(signal.getType())) {
                    value = viewRef.get().getContext().getString(R.string.device_netaccess_no_simcard_tip);
                    builder.setValue(value);
                    builder.getExtras().putString("CARRIER_SIGNAL_VALUE",value);
                    return;
                }
                String intensity = signal.getIntensity();
              // An empty intensity counts as 0, no signal; for example "3" parses to 3 and maps to
              // the normal label, while "7" matches no branch and keeps the load-failed text.
              fourSignal = TextUtils.isEmpty(intensity) ? 0 : Integer.parseInt(intensity);
                // 信号强度0~5转换为文字描述
                if( fourSignal ==0){
                    value = viewRef.get().getContext().getString(R.string.mobile_common_no_signal);
                }else if(fourSignal==1){
                    value = viewRef.get().getContext().getString(R.string.mobile_common_weak);
                }else if(fourSignal==2|| fourSignal==3){
                    value = viewRef.get().getContext().getString(R.string.mobile_common_normal);
                }else if( fourSignal==4||fourSignal==5){
                    value = viewRef.get().getContext().getString(R.string.mobile_common_strong);
                }

            }
            // The label is also stored in the builder's extras, which the constructor sets as the
            // bundle sent along the target route.
            builder.setValue(value);
            builder.getExtras().putString("CARRIER_SIGNAL_VALUE",value);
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

    /**
     * Visibility is decided first; without the SIMCA ability the row is hidden and no query or
     * route is set up. A device judged unavailable keeps the row visible but disabled.
     */
    public CarrierSettingPresenter(T view, DHDevice dhdevice) {
        super(view);
        boolean hasItem = hasSimCard(dhdevice);
        builder.setVisible(hasItem);
        if(!hasItem)
            return;
        builder.setTitle(viewRef.get().getContext().getString(R.string.carrier));
        builder.setIconRes(R.drawable.dsetting_icon_ds_carrier);
        boolean disabled = DeviceUtils.isDeviceUnavailable(dhdevice);
        builder.setEnabled(!disabled);
        // The signal label arrives later through signalCallback, so the row is built before any
        // value is known.
        ProviderLocator.getDhDeviceNetProvider().queryNetworkSignal(dhdevice.getDeviceId(),"",signalCallback);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", dhdevice);
        bundle.putString("DEVICE_SETTING_SUB_PAGE_TYPE","SUB_PAGE_DEVICE_CARRIER");
        builder.setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity").setExtras(bundle);
    }
    /**
     * Only a DHDevice can report abilities; any other DataInfo, and null, gives false, which hides
     * the row.
     */
    private boolean hasSimCard(DataInfo dataInfo) {
        if (dataInfo instanceof DHDevice) {
            return ((DHDevice) dataInfo).hasAbility("SIMCA");
        }

        return false;
    }
    @Override
    public void refreshState() {

    }

    /**
     * Cancels the pending query, drops queued messages and clears the field; the null check makes
     * a second release call do nothing.
     */
    @Override
    public void release() {
        if (signalCallback != null) {
            signalCallback.cancel();
            signalCallback.removeCallbacksAndMessages(null);
            signalCallback = null;
        }
    }
}
