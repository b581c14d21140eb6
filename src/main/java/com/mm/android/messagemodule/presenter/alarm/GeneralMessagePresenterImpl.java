package com.mm.android.messagemodule.presenter.alarm;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.messagemodule.presentation.mvp.contract.GeneralMessagePresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.GeneralMessageView;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

/**
 * Shows the alarm of the arguments ("MESSAGE_INFO") in the form its type needs: a lock event, a
 * remote-control event, a low or charged battery (also the alkaline, lithium and fully charged alarms the
 * home cards open here). The battery level is the alarm's remark.
 */
public class GeneralMessagePresenterImpl<T extends GeneralMessageView> extends BasePresenterImpl<T> implements GeneralMessagePresenter {
    protected UniAlarmMessageInfo messageInfo;

    public GeneralMessagePresenterImpl(T view) {
        super(view);
    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            messageInfo = (UniAlarmMessageInfo) args.getSerializable("MESSAGE_INFO");
        }
    }

    @Override
    public void loadMessage() {
        T view = getView();
        if (view == null || messageInfo == null) {
            return;
        }
        String type = messageInfo.getAlarmMessageType();
        String power = messageInfo.getRemark();
        if (UniAlarmMessageType.remoteControl.name().equalsIgnoreCase(type)) {
            view.showRemoteMessage(messageInfo);
        } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(type)) {
            if ("alkelec".equalsIgnoreCase(messageInfo.getSubType())) {
                view.showAlkelecLowPower(power);
            } else if ("db10".equalsIgnoreCase(messageInfo.getSubType())) {
                view.showDb10LowPower(power);
            } else {
                view.showLitelecLowPower(power);
            }
        } else if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(type)) {
            view.showAlkelecLowPower(power);
        } else if (UniAlarmMessageType.litElec.name().equalsIgnoreCase(type)) {
            view.showLitelecLowPower(power);
        } else if (UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(type)) {
            view.showDb10LowBattery(power);
        } else if (UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(type)) {
            view.showWirelessLowPower();
        } else if (UniAlarmMessageType.battery.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.batteryAdapter.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(type)) {
            view.showChargeCompleted(power);
        } else {
            // Lock events (Bluetooth locks, door lock state): who opened it, from the remark.
            String who = TextUtils.isEmpty(messageInfo.getRemark()) ? messageInfo.getTitle() : messageInfo.getRemark();
            view.showLockMessage(who, type, messageInfo.getTime());
        }
    }
}
