/*
 * Chooses which message handler processes an incoming push. System messages always go to the
 * system handler. Other payloads are parsed as JSON and routed by msgSource and msgType through an
 * ordered chain of checks, where the first match wins. The handlers returned are shared
 * singletons, and null comes back when nothing matches or the JSON is malformed.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.text.TextUtils;

import com.mm.android.mobilecommon.common.AppNotificationTag.MsgSourceType;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFactory {
    private static volatile MessageCenterFactory instance;

    public static MessageCenterFactory getInstance(){
        if(instance == null){
            synchronized (MessageCenterFactory.class){
                if(instance == null){
                    instance = new MessageCenterFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Routing order is: linkage payloads, then msgSource IOT, then msgType groups for upgrades,
     * online state, storage, calls, lights and sirens, and device status. After those come
     * msgSource USER, then ACCESS, AP or DEVICE. All comparisons ignore case. For example,
     * {"msgSource":"iot","msgType":"online"} goes to IotMessageHandler because the source check
     * precedes the online group.
     */
    public BaseMessageCenter createHandler(boolean isSystemMsg, String dataStr) {
        LogUtils.debug("29217", "createMessageCenter(MessageCenterFactory.java:31)------->>" + dataStr);
        BaseMessageCenter messageCenter = null;
        if (isSystemMsg) {
            messageCenter = SystemMessageHandler.getInstance();
        } else {
            // Both stay empty when their keys are absent, so the comparisons that use them simply
            // fail to match.
            String alert = "";
            String msgType = "";
            try {
                JSONObject json = new JSONObject(dataStr);
                if (json.has("msgType")) {
                    msgType = json.optString("msgType");
                }
                if (json.has("msgDeviceId")) {
                    json.getString("msgDeviceId");
                }
                if (json.has("state"))
                    json.getString("state");
                if (json.has("alert")) {
                    alert = json.getString("alert");
                }
                // optString gives an empty string when msgSource is absent, and that matches no
                // source type. A payload with no source and an unlisted msgType therefore returns
                // null.
                String msgSource = json.optString("msgSource");
                boolean isLinkage = false;
                // A payload counts as linkage when both msgApType and msgLinkage keys exist,
                // whatever their values, and this overrides every other rule.
                if (json.has("msgApType") && json.has("msgLinkage")) {
                    isLinkage = true;
                }

                if (isLinkage) {
                    messageCenter = LinkageMessageHandler.getInstance();
                }else if (MsgSourceType.IOT.name().equalsIgnoreCase(msgSource)) {
                    messageCenter = IotMessageHandler.getInstance();
                }  else if (UniAlarmMessageType.upgradeStart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeRestart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeFail
                        .name().equalsIgnoreCase(msgType) || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeStart.name().equalsIgnoreCase
                        (msgType) || UniAlarmMessageType.accessUpgradeRestart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType)) {
                    // Covers the upgrade, access-upgrade and ap-upgrade status types.
                    messageCenter = UpgradeMessageHandler.getInstance();
                }  else if (UniAlarmMessageType.online.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.offline.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.onlineNotify.name().equalsIgnoreCase(msgType)
                        || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.sleep.name().equalsIgnoreCase(msgType)) {
                    messageCenter = DeviceOnlineMessageCenter.getInstance();
                } else if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(msgType) || UniAlarmMessageType
                        .storageReboot.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecovering
                        .name().equalsIgnoreCase(msgType) || UniAlarmMessageType.recoverStart.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecoverFail.name()
                        .equalsIgnoreCase(msgType) || UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.storageCheck.name().equalsIgnoreCase(msgType)) {
                    // Storage types go to AlarmMessageHandler, which builds a record for only six
                    // of them. storageReboot, storageRecovering and recoverStart are routed here
                    // but yield null there.
                    messageCenter = AlarmMessageHandler.getInstance();
                }  else if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(msgType) || UniAlarmMessageType
                        .callNoAnswered.name().equalsIgnoreCase(msgType)) {
                    messageCenter = CallAlarmMessageCenter.getInstance();
                } else if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.sirenOn
                        .name().equalsIgnoreCase(msgType) || UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(msgType)
                        || UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(msgType)) {
                    messageCenter = SoundCameraMessageHandler.getInstance();
                } else if (UniAlarmMessageType.closeCamera.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.openCamera.name().equalsIgnoreCase(msgType) || UniAlarmMessageType
                        .battery.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.batteryAdapter.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.adapter.name()
                        .equalsIgnoreCase(msgType) || UniAlarmMessageType.opendoormagnetic.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.closedoormagnetic.name()
                        .equalsIgnoreCase(msgType) || UniAlarmMessageType.modifyShareDeviceFunctions.name().equalsIgnoreCase(msgType)) {
                    messageCenter = DeviceStatusMessageCenter.getInstance();
                }else if (MsgSourceType.USER.name().equalsIgnoreCase(msgSource)) {
                    // User-sourced groupControl messages are handled as IoT messages; every other
                    // user message goes to the user push handler.
                    if (UniAlarmMessageType.groupControl.name().equalsIgnoreCase(msgType)) {
                        messageCenter = IotMessageHandler.getInstance();
                    } else {
                        messageCenter = UserPushMessageHandler.getInstance();
                    }
                } else if (MsgSourceType.ACCESS.name().equalsIgnoreCase(msgSource) || MsgSourceType.AP.name().equalsIgnoreCase(msgSource) || MsgSourceType.DEVICE.name().equalsIgnoreCase(msgSource)) {
                    // Picks DeviceMessageHandler unless the alert is empty and msgType is
                    // powerSavedIn, ignoring case. Only that combination reaches
                    // DeviceStatusMessageCenter.
                    if (!TextUtils.isEmpty(alert) || !UniAlarmMessageType.powerSavedIn.name().equalsIgnoreCase(msgType) || !UniAlarmMessageType.powerSavedIn.name().equalsIgnoreCase(msgType)) {
                        messageCenter = DeviceMessageHandler.getInstance();
                    } else {
                        messageCenter = DeviceStatusMessageCenter.getInstance();
                    }
                }
            } catch (JSONException e) {

            }

        }
        // Stays null when the JSON is malformed or no rule matches, so callers must handle a null
        // handler.
        return messageCenter;
    }
}
