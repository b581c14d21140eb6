/*
 * Implements the push-configuration service. It keeps the local push switch and do-not-disturb
 * flag in preferences, builds the notification channels, starts the MQTT push connection and
 * reports the phone's push registration to the cloud. Server calls run in BaseCallbackTask
 * subclasses whose execute posts the result to the given Handler as a message with what = 1, and
 * only when a Handler was given. The request inputs are read when the public method is called,
 * before the task is built. getPushToken feeds the registration: when no token is stored it asks
 * Firebase for one, and on success the listener stores it and resends the registration.
 */
package com.mm.android.messagemodule.provider;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telberen.client.api.user.switches.GetEnable;
import com.telberen.client.api.user.switches.SetEnable;
import com.lc.lib.mqtt.MQTTSdk;
import com.lc.lib.mqtt.api.MQTTConfig;
import com.lc.lib.mqtt.api.MQTTConfigLoader;
import com.lc.lib.mqtt.client.MQTTClient;
import com.lc.lib.mqtt.device.DeviceUtils;
import com.lc.lib.mqtt.exeception.MQTTInitException;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.messagemodule.api.MessageService;
import com.mm.android.messagemodule.push.services.MqttPushListener;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.google.PlayServicesUtils;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;
import com.mm.android.unifiedapimodule.message.PushConfigService;

import core.global.context.env.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public class PushConfigProvider extends BaseService implements PushConfigService {

    /**
     * Date pattern passed as an argument to updateAlarmMessageStatus and saveAlarmSubscription.
     */
    String dateFormat = "yyyy-MM-dd HH:mm:ss";
    String pushId = "";

    public MessageService messageService = CloudMessageRepository.getInstance();


    /**
     * Created by the first registerPush call and reused afterwards, both as the MQTT connection
     * listener and as the subscriber of its topic.
     */
    private MqttPushListener pushService;

    /**
     * Stores the config object under "push_config_data". getPushConfig reads the same key, and
     * isPushEnabled and setPushEnabled work through it.
     */
    @Override
    public void savePushConfig(UniPushConfigInfo uniPushConfigInfo) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppContextProvider.getContext());
        preferenceHelper.putObject("push_config_data", uniPushConfigInfo);
    }

    /**
     * Sends the phone's registration through updateAlarmMessageStatus: app key, push token, app
     * id, stored MQTT push id, date pattern and time-zone offset. The values are captured at call
     * time, so a token that Firebase delivers later reaches the server only on the next call. The
     * token listener in getPushToken makes that next call. A null callback is allowed, and the
     * result is then dropped.
     */
    @Override
    public void queryPushConfig(final Handler callback) {
        final String appKey = getPushAppKey();
        final String pushToken = getPushToken();
        final String appId = ProviderLocator.getAppService().getAppId();
        final String mqttPushId = PreferenceHelper.getInstance(mContext).getString("MQTT_PUSH_ID");
        final int timeOffset = DateUtils.getTimeZoneOffset();
        new BaseCallbackTask(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean isSuccess = messageService.updateAlarmMessageStatus(appKey, pushToken, appId, mqttPushId,
                        dateFormat, pushId, timeOffset, MessageProvider.timeoutMs);
                if (callback != null) {
                    // The boolean result is boxed into the message's obj, with what = 1.
                    callback.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };

    }

    /**
     * Asks the service for the message switches of deviceId and posts the returned list with what
     * = 1.
     */
    @Override
    public void updateDeviceSwitch(final String deviceId, final Handler callback) {
        new BaseCallbackTask(callback) {
            @Override
            public void execute() throws BusinessException {
                List<GetEnable.ResponseData.SwitchesElement> entities =
                        messageService.getMessageSwitches(deviceId, MessageProvider.timeoutMs);
                if (callback != null) {
                    callback.obtainMessage(1, entities).sendToTarget();
                }
            }
        };
    }

    /**
     * Sends the given switch states to the server and posts whether the call succeeded.
     */
    @Override
    public void setSwitches(final List<SetEnable.RequestData.SwitchesElement> switches, final Handler callback) {
        new BaseCallbackTask(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean isSuccess = messageService.setMessageSwitches(switches, MessageProvider.timeoutMs);
                if (callback != null) {
                    callback.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
    }


    /**
     * Returns the token stored under "google_push_token", or "" when none is stored or Play
     * Services rules push out. When Play Services allows push but no token is stored, it starts an
     * asynchronous Firebase token request and still returns "" this time. On success the token is
     * stored and queryPushConfig(null) resends the registration, so the next call returns the
     * token.
     */
    @Override
    public String getPushToken() {
        LogUtils.debug("PushStrategy", "GooglePlayService:" + (PlayServicesUtils.isGooglePlayServicesAvailable(AppContextProvider.getContext()) ? "Yes" : "No"));
        String phoneId = "";
        // The two branches differ only in the extra isPushInitAllowed check that applies when
        // isInitCheckRequired is true; their token logic is the same.
        if (PlayServicesUtils.isInitCheckRequired(AppContextProvider.getContext())) {
            if (PlayServicesUtils.isGooglePlayServicesAvailable(AppContextProvider.getContext())
                    && PlayServicesUtils.isPushInitAllowed(AppContextProvider.getContext())) {
                phoneId = PreferenceHelper.getInstance(AppContextProvider.getContext()).getStringOrDefault("google_push_token", "");
                if (TextUtils.isEmpty(phoneId)) {
                    try {
                        // getToken completes later, and only success is handled. A failed request
                        // stores nothing, so the next call with an empty token tries again.
                        Task<String> token = FirebaseMessaging.getInstance().getToken();
                        token.addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("google_push_token", s);
                                //Push id 更新后需要更新状态
                                ProviderLocator.getPushConfigService().queryPushConfig(null);
                            }
                        });
                    } catch (Exception e) {
                        // A failure to start the request is only logged, and the method then
                        // returns the empty string.
                        LogUtils.debug("29217",
                                "getPushPhoneId(AppProvider.java:236)------->>" + e.toString());
                    }
                }
            }
        } else {
            if (PlayServicesUtils.isGooglePlayServicesAvailable(AppContextProvider.getContext())) {
                phoneId = PreferenceHelper.getInstance(AppContextProvider.getContext()).getStringOrDefault("google_push_token", "");
                if (TextUtils.isEmpty(phoneId)) {
                    try {
                        Task<String> token = FirebaseMessaging.getInstance().getToken();
                        token.addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("google_push_token", s);
                                //Push id 更新后需要更新状态
                                ProviderLocator.getPushConfigService().queryPushConfig(null);
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.debug("29217",
                                "getPushPhoneId(AppProvider.java:256)------->>" + e.toString());
                    }
                }
            }
        }

        // Null is turned into "", so callers always get a non-null string.
        return phoneId == null ? "" : phoneId;
    }

    /**
     * Every path returns OemConfig's push app key, whatever the Play Services checks give.
     */
    public String getPushAppKey() {
        String appKey = OemConfig.getInstance().getPushAppKey();
        if (PlayServicesUtils.isInitCheckRequired(AppContextProvider.getContext())) {
            if (PlayServicesUtils.isGooglePlayServicesAvailable(AppContextProvider.getContext())
                    && PlayServicesUtils.isPushInitAllowed(AppContextProvider.getContext())) {
                appKey = OemConfig.getInstance().getPushAppKey();
            }
        } else {
            if (PlayServicesUtils.isGooglePlayServicesAvailable(AppContextProvider.getContext())) {
                appKey = OemConfig.getInstance().getPushAppKey();
            }
        }
        return appKey;
    }

    /**
     * Resends the registration through queryPushConfig with a handler whose onMessage does
     * nothing, so whatever the task posts is ignored.
     */
    @Override
    public void clearPushConfig() {
        queryPushConfig(new MessageHandler() {
            @Override
            public void onMessage(Message msg) {

            }
        });
    }

    /**
     * Returns null when nothing was saved, because null is passed as the default.
     */
    public UniPushConfigInfo getPushConfig() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppContextProvider.getContext());
        return (UniPushConfigInfo) preferenceHelper.getObject("push_config_data", null);
    }

    /**
     * True only when a config was saved and its status is 1; with no saved config, push counts as
     * disabled.
     */
    @Override
    public boolean isPushEnabled() {
        UniPushConfigInfo uniPushConfigInfo = getPushConfig();
        return uniPushConfigInfo != null && uniPushConfigInfo.getStatus() == 1;
    }

    /**
     * On Android 8.0 (API 26) and later, where notifications need a channel, creates three
     * high-importance notification channels; older versions only log. Each channel is created only
     * when getNotificationChannel returns null for its id, so existing channels keep their
     * settings. The two ring channels differ from "msg_channel_id" by their sound, a raw resource
     * addressed through an android.resource URI built from the package name.
     */
    @Override
    public void initPush(Application application) {
        if (application == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (notificationManager.getNotificationChannel("msg_channel_id") == null) {
                    NotificationChannel channel = new NotificationChannel("msg_channel_id",
                            "Push", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    // Pattern in milliseconds: wait 100, vibrate 250, wait 100, vibrate 500.
                    channel.setVibrationPattern(new long[]{100, 250, 100, 500});
                    notificationManager.createNotificationChannel(channel);
                }
                if (notificationManager.getNotificationChannel("msg_ring_channel_id") == null) {
                    NotificationChannel channel = new NotificationChannel("msg_ring_channel_id",
                            "RingPush", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    channel.setVibrationPattern(new long[]{100, 250, 100, 500});
                    channel.setSound(Uri.parse("android.resource://" + application.getPackageName() + "/"// 声音资源存储在raw目录
                                    + R.raw.vto),
                                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
                if (notificationManager.getNotificationChannel("msg_sos_ring_channel_id") == null) {
                    NotificationChannel channel = new NotificationChannel("msg_sos_ring_channel_id",
                            "SosRingPush", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    channel.setVibrationPattern(new long[]{100, 250, 100, 500});
                    channel.setSound(Uri.parse("android.resource://" + application.getPackageName() + "/"// 声音资源存储在raw目录
                                    + R.raw.sos),
                                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
        LogUtils.debug("32752", "current mobile -> " + Build.MANUFACTURER.trim());

    }

    /**
     * Reads this client's push config from the server by app key and token and posts the
     * UniPushConfigInfo. Unlike savePushConfig, it stores nothing locally.
     */
    @Override
    public void queryPushSwitches(final Handler callback) {
        final String appKey = getPushAppKey();
        final String pushToken = getPushToken();
        new BaseCallbackTask(callback) {
            @Override
            public void execute() throws BusinessException {
                UniPushConfigInfo uniPushConfigInfo = messageService.getPushConfig(appKey, pushToken,
                        MessageProvider.timeoutMs);

                if (callback != null) {
                    callback.obtainMessage(1, uniPushConfigInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Subscribes this client for one device at the given level. The device id is wrapped in a
     * one-element list and sent with the same registration values that queryPushConfig uses.
     */
    @Override
    public void setPushLevel(int level, String deviceId, Handler callback) {
        final String appKey = getPushAppKey();
        final String pushToken = getPushToken();
        final String appId = ProviderLocator.getAppService().getAppId();
        final int timeOffset = DateUtils.getTimeZoneOffset();
        final int pushLevel = level;
        final String mqttppId = PreferenceHelper.getInstance(mContext).getString("MQTT_PUSH_ID");
        final List<String> devices = new ArrayList<>();
        devices.add(deviceId);
        new BaseCallbackTask(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean isSuccess = messageService.saveAlarmSubscription(appKey, pushToken, appId, mqttppId,
                        dateFormat, pushId, pushLevel, timeOffset, devices, MessageProvider.timeoutMs);
                if (callback != null) {
                    callback.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
    }

    /**
     * Initialises the MQTT SDK with a loader that fetches the connection config from the server
     * for this phone's device id. It then registers the shared listener for connection events and
     * for the "android_iot_property" topic. If the config request fails, the loader logs the error
     * and returns null. An MQTTInitException is logged and not rethrown, so the caller continues
     * without MQTT.
     */
    @Override
    public void registerPush(Application application) {
        // 开启MQTT
        try {
            LogUtils.debug("29217", "initMQTT(PushConfigProvider.java:240)------->>MQTT------Start Init");
            MQTTSdk.getInstance()
                    .setApplication(application)
                    .init(new MQTTConfigLoader() {
                        @Override
                        public MQTTConfig getConfig() {
                            MQTTConfig mqttConfig = null;
                            try {
                                mqttConfig = CloudMessageRepository.getInstance().getMqttConnection(DeviceUtils.getDeviceId(), MessageProvider.timeoutMs);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.debug("29217",
                                        "getMQTTConfig(PushConfigProvider.java:249)------->>MQTT------Get Config Failed=" + e.toString());
                            }
                            return mqttConfig;
                        }
                    });
            // Reusing the listener keeps repeated registerPush calls from creating a second one.
            if (pushService == null) {
                pushService = new MqttPushListener(application);
            }
            MQTTSdk.getInstance().setConnectionListener(pushService);
            MQTTClient.getInstance().subscribe("android_iot_property",pushService);
        } catch (MQTTInitException e) {
            e.printStackTrace();
            LogUtils.debug("29217", "initMQTT(PushConfigProvider.java:277)------->>MQTT------Init Failed=" + e.toString());
        }
    }

    /**
     * Changes only the saved local config. Status becomes 1 or 0 on the stored object, or on a new
     * one when none was saved, and nothing is sent to the server.
     */
    @Override
    public void setPushEnabled(boolean enable) {
        UniPushConfigInfo uniPushConfigInfo = getPushConfig();
        if (uniPushConfigInfo == null) {
            uniPushConfigInfo = new UniPushConfigInfo();
        }
        uniPushConfigInfo.setStatus(enable ? 1 : 0);
        // 保存当前的推送开关信息
        savePushConfig(uniPushConfigInfo);
    }

    /**
     * The phone's push token, as getPushToken hands it out.
     */
    @Override
    public String getPhoneId() {
        return getPushToken();
    }

    /**
     * The id this client got from the push server when its connection came up; empty before that.
     */
    @Override
    public String getRegisterId() {
        return PreferenceHelper.getInstance(mContext).getString("MQTT_PUSH_ID");
    }

    /**
     * Sends the current push registration (token and push id) to the server again.
     */
    @Override
    public void uploadToken(Object object) {
        queryPushConfig(null);
    }

    /**
     * Resends the registration with no callback, the same way uploadToken does.
     */
    @Override
    public void reuploadToken() {
        queryPushConfig(null);
    }

    /**
     * Ignores its argument and resends the registration the same way uploadToken does.
     */
    @Override
    public void bindPushToken(Object object) {
        queryPushConfig(null);
    }

    /**
     * The user's switches of one type, as updateDeviceSwitch reads them.
     */
    @Override
    public void querySwitches(String type, Handler callback) {
        updateDeviceSwitch(type, callback);
    }

    /**
     * After a login the push registration is sent again under the new session.
     */
    @Override
    public void clearSession() {
        clearPushConfig();
    }

    /**
     * The client push config from the server (status 1 = do-not-disturb off), as queryPushSwitches.
     */
    @Override
    public void loadGroups(Handler callback) {
        queryPushSwitches(callback);
    }

    /**
     * Saves the client push status and its receive-time window ("HH:mm-HH:mm") on the server.
     */
    @Override
    public void loadPage(int status, String receiveTime, Handler callback) {
        final String appKey = getPushAppKey();
        final String pushToken = getPushToken();
        final String appId = ProviderLocator.getAppService().getAppId();
        final int timeOffset = DateUtils.getTimeZoneOffset();
        final int pushStatus = status;
        final String mqttppId = PreferenceHelper.getInstance(mContext).getString("MQTT_PUSH_ID");
        // The single receive-time window goes in the list slot that setPushLevel fills with device
        // ids, and status goes where setPushLevel puts the level.
        final List<String> times = new ArrayList<>();
        times.add(receiveTime);
        new BaseCallbackTask(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean isSuccess = messageService.saveAlarmSubscription(appKey, pushToken, appId, mqttppId,
                        dateFormat, pushId, pushStatus, timeOffset, times, MessageProvider.timeoutMs);
                if (callback != null) {
                    callback.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
    }

    /**
     * Local flag only, stored under "DISTURB_OFF_STATE". It reads false until setDisturbOffState
     * has saved a value.
     */
    @Override
    public boolean isDisturbOff() {
        return PreferenceHelper.getInstance(mContext).getBoolean("DISTURB_OFF_STATE", false);
    }

    @Override
    public void setDisturbOffState(boolean enabled) {
        PreferenceHelper.getInstance(mContext).putBoolean("DISTURB_OFF_STATE", enabled);
    }
}
