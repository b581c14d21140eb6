/*
 * Turns call-alarm push payloads (JSON text) into UniAlarmMessageInfo objects and routes each one
 * either to a system notification or to the in-app alarm path. parseMessage fills the message and
 * looks up the device in the device cache. For a device with channels, it posts an
 * ExitEditModeEvent and then either returns the message or wakes the screen and hands the message
 * to the message provider. buildNotificationBuilder checks the same conditions again to pick
 * channel and sound, and buildBundle packs the message into a Bundle.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.ScreenWakeHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import core.global.context.env.AppContextProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class CallAlarmMessageCenter extends BaseMessageCenter {

	/**
	 * Volatile so that the double-checked lock in getInstance publishes a fully built object; the
	 * process then shares this one instance.
	 */
	private static volatile CallAlarmMessageCenter instance = null;

	public static CallAlarmMessageCenter getInstance() {
		if (instance == null) {
			synchronized (CallAlarmMessageCenter.class) {
				if (instance == null) {
					instance = new CallAlarmMessageCenter();
				}
			}
		}
		return instance;
	}

	/**
	 * The message is returned only when the device is cached with at least one channel and
	 * shouldSkipNotification is true. Every other case returns null: after the hand-off to
	 * handleAlarmMessage, after a JSONException, or for an uncached device, where nothing is
	 * posted at all. A non-numeric msgId or time throws NumberFormatException, which the
	 * JSONException handler does not catch.
	 */
	@Override
	protected UniMessageInfo parseMessage(Context context, String param) {
		try {
			JSONObject json = new JSONObject(param);
			// 如果没有消息id，此消息不合法，返回
			if (!json.has("msgId")) {
				return null;
			}

			UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();

			// 解析MsgType
			if (json.has("msgType")) {
				messageInfo.setAlarmMessageType(json.getString("msgType"));
			}

			// 解析msgId
			if (json.has("msgId")) {
				messageInfo.setId(Long.valueOf(json.getString("msgId")));
			}

			// 解析msgServerTime，因为记录了秒数，要转成毫秒
			messageInfo.setServerTime((Long.parseLong(json.optString("msgServerTime", "0")) * 1000));

			if (json.has("msgRemark")) {
				messageInfo.setRemark(json.getString("msgRemark"));
			}

			// 解析msgDeviceTime
			if (json.has("msgDeviceTime")) {
				// The epoch seconds are formatted as UTC wall-clock text, and that text is parsed
				// again by DateUtils.parseDate. The stored time is therefore the UTC reading as
				// that parser interprets it, not the raw epoch; for example "60" is 60000 ms,
				// formatted as 00:01:00 on the epoch day.
				SimpleDateFormat sdf1 = DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date d = new Date(Long.valueOf(json.getString("msgDeviceTime")) * 1000);
				String str = sdf1.format(d);
				messageInfo.setTime(DateUtils.parseDate(str, "yyyy-MM-dd HH:mm:ss").getTime());
			}

			if (json.has("msgDeviceId")) {
				messageInfo.setDeviceId(json.getString("msgDeviceId"));
			}

			if (json.has("msgChannelId")) {
				messageInfo.setChildId(json.getString("msgChannelId"));
			}

			if (json.has("alert")) {
				messageInfo.setHasAlert(json.has("alert"));
				// getString also returns a nested object as its JSON text, so alert may arrive
				// either as an object or as a string holding JSON.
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

			// An uncached device leaves the name unset and skips the whole delivery branch below.
			DHDevice mDevice = ProviderLocator.getDeviceCacheManager().getDevice(messageInfo.getDeviceId());
			if (mDevice != null) {
				messageInfo.setName(mDevice.getName());
			}

			// 设置信息类型
			messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
			// 得到当前的时间，到达时间
			LogUtils.debug("32752", "msgArriveTime-> " + DateUtils.getCurrentTime("%04d%02d%02d%02d%02d%02d"));
			// The edit-mode event is posted before the path is chosen, so listeners receive it
			// whether the message is returned or handed to the provider.
			if (mDevice != null && mDevice.getChannelNum() > 0) {
				EventBus.getDefault().post(new ExitEditModeEvent(MessageIconUtils.getEventName(messageInfo.getAlarmMessageType()), json.toString()));
				// 满足条件时只以通知展示
				if(shouldSkipNotification(context, messageInfo)){
					return messageInfo;
				}
				// While the app is exiting, the screen is not woken, but the alarm still goes to
				// the provider.
				if (!AppExitUtils.isExiting()) {
					ScreenWakeHelper.getInstance(context).wakeUp();
				}
				messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
				ProviderLocator.getMessageProvider().handleAlarmMessage(messageInfo, false);
			}
		} catch (JSONException e1) {
			LogUtils.debug("29217", "parseMessage(CallMessageCenter.java:144)------->>" + e1.toString());
		}

		return null;
	}

	@Override
	protected Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo info) {
		UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) info;
		Notification.Builder builder = null;

		// Evaluated again here rather than passed from parseMessage, so it reflects the screen,
		// flag and Do Not Disturb state at build time. On Android O and later it picks the ring
		// channel or the plain channel, and the channel's own settings then supply sound and
		// vibration, so setVibrate and setSound are applied only below O.
		boolean alertForSound = shouldSkipNotification(context, messageInfo);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context).setVibrate(new long[] { 100, 250, 100, 500 });
		} else {
			builder = new Notification.Builder(context, alertForSound ? "msg_ring_channel_id" : "msg_channel_id");
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			if (alertForSound && isNotificationEnabled()) {
				builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.vto));
			} else {
				builder.setDefaults(Notification.DEFAULT_SOUND);
			}
		}

		return builder;
	}

	@Override
	protected Bundle buildBundle(Context context, String appPackageName, UniMessageInfo info) {
		UniAlarmMessageInfo messageInfo = (UniAlarmMessageInfo) info;

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("message", messageInfo);
		mBundle.putString("devSN", messageInfo.getDeviceId());
		mBundle.putBoolean("isPush", true);
		mBundle.putBoolean("talkCallId", true);

		// An unanswered call turns isPush off; talkCallId is set true for every message.
		if (UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())) {
			mBundle.putBoolean("isPush", false);
		}

		return mBundle;
	}

	/**
	 * True when any one of these holds: the screen is off, the type is an unanswered call
	 * (case-insensitive), AppFlags.dialogShown or AppFlags.forceCheck is set, call reminders are
	 * disabled in the app provider, or Do Not Disturb restricts. When true, parseMessage returns
	 * the message without waking the screen, and the builder selects the ring channel or the vto
	 * sound.
	 */
	private boolean shouldSkipNotification(Context context, UniAlarmMessageInfo messageInfo){
		return !ScreenUtils.isScreenOn(context) || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())
		       || AppFlags.dialogShown
		       || !ProviderLocator.getAppProvider().isCallReminderEnabled() || AppFlags.forceCheck || isCallRestricted();
	}

	/** The phone's Do Not Disturb lets no call alarm through. */
	private boolean isCallRestricted() {
		// A null NotificationManager gives false. The filter constants are UNKNOWN 0, ALL 1,
		// PRIORITY 2, NONE 3 and ALARMS 4, so priority, none and alarms-only count as restricted,
		// while UNKNOWN does not.
		NotificationManager manager = (NotificationManager) AppContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		return manager != null && manager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
	}
}
