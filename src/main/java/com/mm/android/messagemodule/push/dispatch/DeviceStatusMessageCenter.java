/*
 * Applies device status pushes to the device cache: camera state, battery and adapter power,
 * power-save mode, door sensors and shared-device function changes. Power and power-save changes
 * also post EventBus events. parseMessage picks its branch by case-insensitive msgType and returns
 * null on every path. buildNotificationBuilder and buildBundle also return null, so this center
 * produces no message object, builder or bundle.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.mm.android.messagemodule.DeviceElectricEvent;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.eventbus.event.PowerSaveStateEvent;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatusMessageCenter extends BaseMessageCenter {

    /**
     * Volatile for the double-checked lock in getInstance, which keeps one shared instance.
     */
    private static volatile DeviceStatusMessageCenter instance = null;

    public static DeviceStatusMessageCenter getInstance() {
        if (instance == null) {
            synchronized (DeviceStatusMessageCenter.class) {
                if (instance == null) {
                    instance = new DeviceStatusMessageCenter();
                }
            }
        }
        return instance;
    }

    /**
     * A JSONException, such as a missing state or a non-object templateParam, is logged and ends
     * the branch early, after any cache writes already done. A non-numeric channel or msgRemark
     * throws NumberFormatException, which this handler does not catch.
     */
    @Override
    protected com.mm.android.unifiedapimodule.entity.message.UniMessageInfo parseMessage(Context context, String param) {

        try {
            JSONObject json = new JSONObject(param);
            boolean fromWhere = AppNotificationTag.MsgSourceType.AP.name().equalsIgnoreCase(json.optString("msgSource"));
            // 消息类型
            String msgType = json.has("msgType") ? json.getString("msgType") : "";
            // 设备sn
            String sn = json.has("msgDeviceId") ? json.getString("msgDeviceId") : "";

            // Defaults to 0, unlike -1 in the online center, so a message without msgChannelId
            // targets channel 0. For an AP source channelId stays 0, and the id is kept in
            // subDeviceId.
            int channelId = 0;
            String subDeviceId = "";

            if (json.has("msgChannelId")) {
                if (!fromWhere) {
                    channelId = Integer.parseInt(json.getString("msgChannelId"));
                } else {
                    subDeviceId = json.getString("msgChannelId");
                }
            }

            // The two camera types write the channel's cache camera status and pass the closed
            // flag (true for close, false for open) to CalendarUtils.
            if (UniAlarmMessageType.closeCamera.name().equalsIgnoreCase(msgType)) {
                // 关闭摄像头
                ProviderLocator.getDeviceCacheManager().setCameraStatus(sn, String.valueOf(channelId), DHChannel.CameraStatus.on.name());
                CalendarUtils.updateCameraClosed(sn, channelId, true, context);
            } else if (UniAlarmMessageType.openCamera.name().equalsIgnoreCase(msgType)) {
                // 打开摄像头
                ProviderLocator.getDeviceCacheManager().setCameraStatus(sn, String.valueOf(channelId), DHChannel.CameraStatus.off.name());
                CalendarUtils.updateCameraClosed(sn, channelId, false, context);
            } else if (UniAlarmMessageType.adapter.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.battery.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.batteryAdapter.name().equalsIgnoreCase(msgType)) {
                // 电量信息
                int power = 0;
                if (json.has("msgRemark")) {
                    power = Integer.parseInt(json.getString("msgRemark"));
                }
                // Only a non-AP msgChannelId of "-1" reaches this case, and the cache key is then
                // the message type instead of a channel number. For example, battery on channel -1
                // is stored under "battery", and on channel 2 under "2".
                if (channelId == -1) {
                    ProviderLocator.getDeviceCacheManager().setElectricity(sn, msgType, String.valueOf(power), "", "", "");
                } else {
                    ProviderLocator.getDeviceCacheManager().setElectricity(sn, String.valueOf(channelId), String.valueOf(power), "", "", "");
                }
                // The event carries the serial and the channel, which is 0 for an AP source.
                Bundle bundle = new Bundle();
                bundle.putString("msgDeviceId", sn);
                bundle.putInt("msgChannelId", channelId);
                DeviceElectricEvent deviceStatusEvent = new DeviceElectricEvent(AppFlags.deviceElectricStatusAction, bundle);
                EventBus.getDefault().post(deviceStatusEvent);
            } else if (UniAlarmMessageType.powerSavedOut.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.powerSavedIn.name().equalsIgnoreCase(msgType)) {
                // getString throws if state is missing, so both the cache write and the event are
                // skipped.
                ProviderLocator.getDeviceCacheManager().setPowerSaveState(sn, json.getString("state"));
                Bundle bundle = new Bundle();
                bundle.putString("msgDeviceId", sn);
                PowerSaveStateEvent deviceStatusEvent = new PowerSaveStateEvent(AppFlags.deviceElectricStatusAlias, bundle);
                EventBus.getDefault().post(deviceStatusEvent);
            } else if (UniAlarmMessageType.opendoormagnetic.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.closedoormagnetic.name().equalsIgnoreCase(msgType)) {// 门磁的状态
                // Uses subDeviceId, which is empty unless the message came from an AP source; the
                // open type maps to DoorStatus.open, and the close type to DoorStatus.close.
                ProviderLocator.getDeviceCacheManager().setDoorStatus(sn, subDeviceId, UniAlarmMessageType.opendoormagnetic.name().equalsIgnoreCase(msgType) ? DHAp.DoorStatus.open.name() : DHAp.DoorStatus.close.name());
            } else if (UniAlarmMessageType.modifyShareDeviceFunctions.name().equalsIgnoreCase(msgType) && json.has("templateParam")) {// 设备功能修改推送
                // getJSONObject requires templateParam to be a JSON object; a string value throws
                // and is logged. Without functions, nothing is updated.
                JSONObject subJson = json.getJSONObject("templateParam");
                if (subJson.has("functions")) {
                    String funcs = subJson.getString("functions");
                    LogUtils.debug("29217", "parseMessage(DeviceStatusMessageCenter.java:101)------->>" + funcs);
                    ProviderLocator.getDeviceCacheManager().setDeviceFunctions(sn, funcs);// 更新设备支持的功能
                }
            }
        } catch (JSONException e) {
            LogUtils.error("29217", "parseMessage(DeviceStatusMessageCenter.java:107)------->>" + e.toString());
        }

        return null;
    }

    @Override
    protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo uniMessageInfo) {
        // Returns null, as buildBundle below does; parseMessage never returns a message for either
        // to work on.
        return null;
    }

    @Override
    protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo uniMessageInfo) {
        return null;
    }

}
