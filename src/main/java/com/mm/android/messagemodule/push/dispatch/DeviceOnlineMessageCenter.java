/*
 * Handles device online/offline push payloads. parseMessage checks for a device id and a message
 * id, fills a UniAlarmMessageInfo, and updates AP or device/channel status in the device cache. It
 * then posts a DeviceStateChangeEvent for every accepted message. handleOnOffline writes cache
 * status for single-channel and whole-device offline cases, partly on a background thread, then
 * posts an ExitEditModeEvent and, for gray-flagged devices, an IOT_NOTICE broadcast. Only an
 * offline message carrying an alert is returned; buildNotificationBuilder uses the base default
 * builder, and buildBundle packs the message and serial.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lc.lib.dispatch.util.JsonUtil;
import com.lc.lib.reactnative.ReactNativeManager;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.DeviceStateChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class DeviceOnlineMessageCenter extends BaseMessageCenter {

	/**
	 * Volatile for the double-checked lock in getInstance, which keeps one shared instance.
	 */
	private static volatile DeviceOnlineMessageCenter instance = null;

	public static DeviceOnlineMessageCenter getInstance() {
		if (instance == null) {
			synchronized (DeviceOnlineMessageCenter.class) {
				if (instance == null) {
					instance = new DeviceOnlineMessageCenter();
				}
			}
		}
		return instance;
	}

	/**
	 * Any exception, including a non-numeric msgChannelId or msgId, is printed and yields null.
	 */
	@Override
	protected UniMessageInfo parseMessage(Context context, String param) {
		try {
			JSONObject json = new JSONObject(param);
			// 获取信息种类
			String msgType = json.optString("msgType");
			// 判断来自推送还是AP
			// 如果没有信源，或者在SOURCE里面不是AP，则不是AP
			boolean fromWhere = false;
			if (json.has("msgSource")) {
				fromWhere = AppNotificationTag.MsgSourceType.AP.name().equalsIgnoreCase(json.getString("msgSource"));
			}

			String sn = "";
			if (json.has("msgDeviceId")) {
				sn = json.getString("msgDeviceId");
			}

			// -1 means no channel was given, which handleOnOffline treats as a whole-device
			// offline. For an AP source the channel stays -1, and the id is kept as text in
			// subDeviceId instead.
			int channelId = -1;
			String subDeviceId = "";
			if (json.has("msgChannelId")) {
				if (!fromWhere) {
					channelId = Integer.parseInt(json.getString("msgChannelId"));
				} else {
					subDeviceId = json.getString("msgChannelId");
				}
			}

			// 如果没有设备序列号，无法处理，退出
			if (TextUtils.isEmpty(sn)) {
				return null;
			}

			// 如果没有消息id，此消息不合法，返回
			if (!json.has("msgId")) {
				return null;
			}

			UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();
			messageInfo.setDeviceId(sn);
			// 解析MsgType
			if (json.has("msgType")) {
				messageInfo.setAlarmMessageType(json.getString("msgType"));
			}

			// 解析msgId
			if (json.has("msgId")) {
				messageInfo.setId(Long.valueOf(json.getString("msgId")));
			}

			// 解析msgDeviceTime
			if (json.has("msgDeviceTime")) {
				SimpleDateFormat sdf1 = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date d = new Date(Long.valueOf(json.getString("msgDeviceTime")) * 1000);
				String str = sdf1.format(d);
				messageInfo.setTime(DateUtils.parseDate(str, "yyyy-MM-dd HH:mm:ss").getTime());
			}

			if (json.has("alert")) {
				messageInfo.setHasAlert(json.has("alert"));
				JSONObject subJson = new JSONObject(json.getString("alert"));
				if (subJson.has("launch-image")) {
					messageInfo.setAlertLaunchImage(subJson.getString("launch-image"));
				}
				if (subJson.has("body")) {
					messageInfo.setAlertBody(subJson.getString("body"));
				}
			}

			if (json.has("title")) {
				messageInfo.setTitle(json.getString("title"));
			}

			// 收到消息时更新设备在线状态
			if (fromWhere && "offline".equalsIgnoreCase(msgType)) {
				// AP上下线信息
				ProviderLocator.getDeviceCacheManager().setApStatus(sn, subDeviceId, msgType);
			} else if (isOnlineState(msgType)) {
				// 设备上下线信息
				handleOnOffline(sn, msgType, channelId, json.toString());
			}

			// An AP "online" message misses the AP branch above and reaches handleOnOffline with
			// channel -1; being online, it writes no cache state there but still fires its events.
			// This state-change event is posted for every message that has a device id and msgId,
			// whatever its type.
			Bundle bundle = new Bundle();
			bundle.putString(AppFlags.deviceStatusChangedAction, msgType);
			bundle.putString("devSN", sn);
			DeviceStateChangeEvent eventBean = new DeviceStateChangeEvent(AppFlags.deviceStatusChangedAction, bundle);
			EventBus.getDefault().post(eventBean);

			// This equals is case-sensitive, while the checks above ignore case, so "OFFLINE"
			// still updates status but returns null. Every other type also returns null.
			if ("offline".equals(msgType) && json.has("alert")) {
				// 设置信息类型
				messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
				return messageInfo;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
		// Takes the base default builder, with no channel or sound choice of its own.
		return createDefaultBuilder(context);
	}

	@Override
	protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo info) {
		UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) info;

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("message", messageInfo);
		mBundle.putString("devSN", messageInfo.getDeviceId());
		mBundle.putBoolean("isPush", true);

		return mBundle;
	}

	private boolean isOnlineState(String state) {
		// Case-insensitive; any other type, such as an alarm type, bypasses handleOnOffline.
		return "offline".equalsIgnoreCase(state) || "online".equalsIgnoreCase(state);
	}

	private void handleOnOffline(final String deviceId, final String state, final int channelId, String message) {
		// A missing device counts as zero channels but then fails both branches below, so only the
		// events go out.
		DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
		int channelNum = dhDevice == null ? 0 : dhDevice.getChannelNum();
		// 单通道设备，直接全设置一样的状态
		LogUtils.info("225650", "handleDeviceOnOffline" + message);
		// Single-channel or channel-less devices have device status, channel "0" status and
		// no-channel status written synchronously. A multi-channel device goes offline as a whole
		// only when no channel was given. For example, channelNum 4 with channelId -1 matches the
		// second branch, while channelId 2 matches neither and the cache is left unchanged here.
		// Online messages never write the cache in this method.
		if (dhDevice != null && "offline".equalsIgnoreCase(state) && (channelNum == 1 || channelNum == 0)) {
			// 把设备原始状态覆盖为新的
			ProviderLocator.getDeviceCacheManager().setDeviceStatus(deviceId, state);
			// 第一个通道同步下线
			ProviderLocator.getDeviceCacheManager().setChannelStatus(deviceId, String.valueOf(0), state);
			ProviderLocator.getDeviceCacheManager().setNoChannelDeviceStatus(deviceId, state);
			LogUtils.info("225650", "DeviceState.OFFLINE 单通道设备 或者 H1G 无通道 离线" + message);
		} else if (dhDevice != null && "offline".equalsIgnoreCase(state) && channelId == -1) {
			ProviderLocator.getDeviceCacheManager().setDeviceStatus(deviceId, state);
			// The channel updates run on another thread and may finish after the events below are
			// posted; the device status itself is written first, on the caller's thread.
			updateStateInBackground(deviceId, state);
			LogUtils.info("225650", "DeviceState.OFFLINE 多通道设备离线，此时通道需要全离线" + message);
		}
		// 发送上下线事件
		EventBus.getDefault().post(new ExitEditModeEvent("event_message_on_offline", message));
		// IOT设备的上下线通知
		postIotNotice(deviceId, channelId, state);
	}

	private void updateStateInBackground(final String deviceId, final String state) {
		// Each call starts its own new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//多通道设备，整体离线时调用
				ProviderLocator.getDeviceCacheManager().setAllChannelStatus(deviceId, state);
			}
		}).start();
	}

	/**
	 * IOT 设备 上下线通知
	 */
	private void postIotNotice(String deviceId, int channelId, String state) {
		if (TextUtils.isEmpty(deviceId)) return;

		DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
		// Only devices whose gray flag is the string "true" broadcast. The payload is
		// {"did","pid","content":{"status","channelId"}}, with the channel as text, for example
		// "-1" for a whole-device message.
		if (dhDevice != null && "true".equals(dhDevice.getGrayFlag())) {
			Map<String, Object> params = new HashMap<>();
			Map<String, String> content = new HashMap<>();
			content.put("status", state);
			content.put("channelId", channelId + "");
			params.put("did", dhDevice.getDeviceId());
			params.put("pid", dhDevice.getProductId());
			params.put("content", content);
			String notice = JsonUtil.toJson(params);
			ReactNativeManager.broadcast("IOT_NOTICE", notice);
		}
	}
}
