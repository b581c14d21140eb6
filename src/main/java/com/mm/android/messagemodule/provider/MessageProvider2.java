/*
 * Opens the screen that fits a push or alarm message the user taps, and gives other modules one
 * entry point to the message module's caches, alarm stores and cloud repository. Synchronous
 * methods read or write MessageManager, ApAlarmStore or DeviceAlarmStore directly. Methods that
 * take a handler wrap one dataManager, repository or provider call in a BaseCallbackTask or
 * ResponseObserver and post the result as message what 1. init must run first, because it binds
 * dataManager and repository, which most tasks use. Rx subscriptions collect in one shared
 * container and the system pop-up handler lives in a field; release tears both down.
 */
package com.mm.android.messagemodule.provider;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telberen.client.api.cloud.message.GetBluetoothDeviceAlarmMessageDetail;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.messagemodule.data.ApAlarmStore;
import com.mm.android.messagemodule.data.DeviceAlarmStore;
import com.mm.android.messagemodule.saas.entity.UniIotPushMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.AlarmPeripheralMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.DetailActivity;
import com.mm.android.messagemodule.ui.mvp.view.NBIoTLinkageMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageContentFragment;
import com.mm.android.messagemodule.ui.mvp.view.PushDetailActivity;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageContentFragment;
import com.mm.android.messagemodule.ui.mvp.view.SystemPushDialogActivity;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.DeviceShareCodeInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.lc.base.util.ActivityStack;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.RecommendDetect;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageParams;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.unifiedapimodule.message.MessageService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import core.global.context.env.AppContextProvider;

/**
 * Implements the cross-module MessageService contract, and many overrides near the end only
 * forward to methods above under another name. init from the base class is extended to bind the
 * data sources.
 */
public class MessageProvider2
        extends BaseService
        implements MessageService {
    /**
     * Monitor for creating and tearing down the subscription container. It is set in the
     * constructor, so it exists before getSubscriptions or release can run.
     */
    private Object lock;
    /**
     * Local message data source, bound in init. Tasks that check it fail with BusinessException
     * 4002 while it is still null.
     */
    private MessageProvider dataManager;

    /**
     * Cloud message repository, bound in init together with dataManager. Cloud-facing tasks call
     * it without their own null check.
     */
    private com.mm.android.messagemodule.api.MessageService repository;
    /**
     * Holds every Rx subscription made by the subscribe and count methods. It is volatile for the
     * double-checked creation in getSubscriptions, and release nulls it so the next subscribe
     * builds a fresh container.
     */
    private volatile CompositeSubscription subscriptions;
    /**
     * Handler for the current system pop-up request. It is volatile because the syncMessages task
     * reads it on completion while refreshMessages and release may cancel and null it in the
     * meantime.
     */
    private volatile MessageHandler systemDialogHandler;

    /**
     * Only creates the lock; the data sources stay null until init.
     */
    public MessageProvider2() {
        lock = new Object();
    }

    /**
     * Opens the screen for a tapped message; a null message or null type does nothing. Condensed
     * alarms are handled first and return early. Other alarm messages clear the app's
     * notifications unless they are call or bell events, and then the message type picks the
     * branch. isPush matters only for general alarms, where true sends the alarm through
     * routeAlarmMessage instead of the type checks further down.
     */
    @Override
    public void updateMessage(UniMessageInfo message, boolean isPush) {
        if (message == null || message.mMsgType == null) {
            return;
        }
        boolean isAlarmMessage = message instanceof UniAlarmMessageInfo;
        // Condensed alarms are checked before notifications are cleared, so opening one leaves
        // existing notifications in place.
        if (isAlarmMessage && UniAlarmMessageType.condensedAlarm.name().equalsIgnoreCase(((UniAlarmMessageInfo) message).getAlarmMessageType())) {
            openCondensedAlarmMessage(message);
            return;
        }
        // Call and bell events keep their notifications; every other alarm type clears them before
        // routing.
        if (isAlarmMessage && !UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) message).getAlarmMessageType()) && !UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) message).getAlarmMessageType()))  {
            AlarmMessageUtils.clearNotification(AppContextProvider.getContext());
        }

        // Dispatch compares enum ordinals. A type other than the five listed here matches no
        // branch, and nothing opens.
        int messageType = message.mMsgType.ordinal();
        LogUtils.info("259389-MSG", "gotoMessageModuleFromPush - messageType: " + messageType);
        if (UniMessageInfo.MsgType.VideoMessage.ordinal() == messageType) {
            openVideoMessage(message);
        } else if (UniMessageInfo.MsgType.UserPushMessage.ordinal() == messageType) {
            openUserPushMessage(message);
        } else if (UniMessageInfo.MsgType.SystemMessage.ordinal() == messageType) {
            openSystemMessage(message);
        } else if (UniMessageInfo.MsgType.BleAlarmMessage.ordinal() == messageType) {
            // A BLE alarm that is not a UniAlarmMessageInfo opens nothing.
            if (isAlarmMessage)
            {
                openBleAlarmDetail((UniAlarmMessageInfo) message);
            }
        } else if (UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal() == messageType) {


            // The calls below need the alarm subclass, so a plain UniMessageInfo with this type
            // ends here.
            if (!isAlarmMessage) {
                return;
            }
            UniAlarmMessageInfo alarmMessageInfo = (UniAlarmMessageInfo) message;
            // Drops the cached latest message for this device and child and records this alarm as
            // the last one seen, before any screen opens.
            ProviderLocator.getMessageProvider().removeChannel(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            AlarmMessageUtils.saveLastAlarm(alarmMessageInfo.getId(), alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId(), alarmMessageInfo.getTime());
            String childType = alarmMessageInfo.getChildType();
            try {
                // Sub-channels of a BOX device, meaning any child id other than "0", are labelled
                // BoxChild and always take the push route. A null child id throws inside this try,
                // as does any cache failure; the exception is caught, and childType and isPush
                // keep their incoming values.
                DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(alarmMessageInfo.getDeviceId());
                if (device != null && DHDevice.DeviceType.BOX.name().equals(device.getType()) && !alarmMessageInfo.getChildId().equals("0")) {
                    childType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
                    isPush = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Push route: routeAlarmMessage chooses between the peripheral screen and the alarm
            // list, and none of the type checks below run.
            if (isPush) {
                routeAlarmMessage(alarmMessageInfo, childType);
                return;
            }

            LogUtils.info("259389-MSG", "gotoMessageModuleFromPush - alarmMessageInfo.getAlarmMessageType(): " + alarmMessageInfo.getAlarmMessageType()
                    + " alarmMessageInfo.getChildType(): " + alarmMessageInfo.getChildType());

            // The order of these checks decides the screen. Call events come first, then SOS, then
            // shared-lock or Bluetooth alarms, then power and offline events, then non-playable
            // types, then general detail types, then linkage or mute, and playback last. An alarm
            // that matches several tests goes to the first match.
            if (isAlarmMessage && (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()) || UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()))) {
                openCallPreview(alarmMessageInfo);
            } else if (AlarmMessageUtils.isSosAlarm(alarmMessageInfo)) {
                openSosAlarm(alarmMessageInfo);
            } else if (TextUtils.equals(UniAlarmMessageType.bleLockOpenByShared.name(), alarmMessageInfo.getAlarmMessageType()) || TextUtils.equals(UniChannelLatestMessageInfo.ChildType.Bluetooth.name(), alarmMessageInfo.getChildType())) {
                openBleAlarmDetail(alarmMessageInfo);
            } else if (UniAlarmMessageType.ePFailure.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()) || UniAlarmMessageType.ePEstored.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()) || UniAlarmMessageType.offline.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType())) {
                // ePFailure, ePEstored and offline alarms open the app's home page rather than a
                // message screen.
                ProviderLocator.getAppProvider().openHomePage(AppContextProvider.getContext());
            } else if (!AlarmMessageUtils.isPlayableAlarmType(alarmMessageInfo.getAlarmMessageType())) {
                if (AlarmMessageUtils.isDeviceLevelAlarm(alarmMessageInfo.getAlarmMessageType())) {
                    alarmMessageInfo.setChildId("-1");
                }
                openAlarmMessageActivity(alarmMessageInfo, childType);
            } else if (AlarmMessageUtils.isGeneralDetailType(alarmMessageInfo.getAlarmMessageType())) {
                openAlarmDetail(alarmMessageInfo);
            } else if (alarmMessageInfo.hasLinkage() || alarmMessageInfo.hasMute()) {
                // Alarms with linkage or mute open the linkage screen with
                // is_message_switch_support set to true. No other route in this class sets that
                // extra to true.
                Intent intent = new Intent(AppContextProvider.getContext(), NBIoTLinkageMessageActivity.class);
                intent.putExtra("MESSAGE_INFO", alarmMessageInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("is_message_switch_support", true);
                AppContextProvider.getContext().startActivity(intent);
            } else {
                // Current playback is stopped before routing to single playback of the alarm, so a
                // new stream does not start on top of an old one.
                ProviderLocator.getPlayProvider().stopPlay();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MESSAGE_INFO", alarmMessageInfo);
                bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                bundle.putBoolean("is_message_switch_support", false);
                ARouter.getInstance().build("/playModule/activity/SinglePlayActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            }
        }
    }

    @Override
    public void markChannelRead(String channelID, int readCount) {
        MessageManager.getInstance().updateChannelUnreadCount(channelID, readCount);
    }

    /**
     * channelID is the composite key that removeChannel and clearLatestMessage build as
     * deviceId$childId$typeOrdinal.
     */
    @Override
    public void clearMessages(String channelID) {
        MessageManager.getInstance().clearChannelMessages(channelID);
    }

    @Override
    public void saveChannelLatestList(List<UniChannelLatestMessageInfo> latestMessages) {
        MessageManager.getInstance().addChannelMessages(latestMessages);
    }

    /**
     * setMsgNotifyEnabled delegates here; isMessageNotifyEnabled reads the setting back from
     * MessageManager.
     */
    @Override
    public void setNotifyEnabled(boolean isEnable) {
        MessageManager.getInstance().setNotifyEnabled(isEnable);
    }

    /**
     * Wraps the single id in a list so that it shares setAlarmsRead with markMessagesRead.
     */
    @Override
    public void setAlarmRead(int childType, Long alarmId) {
        List<Long> ids = new ArrayList();
        ids.add(alarmId);
        MessageManager.getInstance().setAlarmsRead(childType, ids);
    }

    @Override
    public void markMessagesRead(int childType, List<Long> alarmIds) {
        MessageManager.getInstance().setAlarmsRead(childType, alarmIds);
    }

    /**
     * Answers from MessageManager.checkChannel. updateChannelLatest runs the same check right
     * after it stores a message.
     */
    @Override
    public boolean isAlarmSubscribed(int childType, String deviceId, String childId) {
        return MessageManager.getInstance().checkChannel(childType, deviceId, childId);
    }

    /**
     * Stores the message as the channel's latest, then runs checkChannel for the same child type,
     * device and child.
     */
    @Override
    public void updateChannelLatest(UniChannelLatestMessageInfo info) {
        MessageManager.getInstance().addChannelMessage(info);
        MessageManager.getInstance().checkChannel(info.getChildType(), info.getDeviceId(), info.getChildId());
    }

    @Override
    public void refreshUserStatus() {
        MessageManager.getInstance().reload();
    }

    /**
     * The table is chosen by parsing the device id with MessageProvider.parseChildType, not by a
     * type the caller gives. getLocalMessage does the same lookup from a child type name.
     */
    @Override
    public UniAlarmMessageInfo getAlarmMessageInfo(String deviceId, long alarmId) {
        int type = MessageProvider.parseChildType(deviceId).ordinal();
        return MessageManager.getInstance().getAlarmMessageById(type, alarmId);
    }

    @Override
    public ApAlarmMessage getApAlarm(long alarmId) {
        return ApAlarmStore.getInstance().getAlarm(alarmId);
    }

    /**
     * AP alarms and channel alarms live in separate stores; saveAlarmList decides which store an
     * alarm goes to.
     */
    @Override
    public ChannelAlarmMessage getChannelAlarm(long alarmId) {
        return DeviceAlarmStore.getInstance().getAlarm(alarmId);
    }

    /**
     * Builds the key deviceId$removeDetection$typeOrdinal and clears it. The type is Ap when the
     * cached device is an AP device and Channel otherwise; for device "D1" and removeDetection
     * "3", the key is "D1$3$" followed by the Channel ordinal. Any failure in the lookup is
     * printed, and nothing is cleared.
     */
    @Override
    public void removeChannel(String deviceId, String removeDetection) {
        try {
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            boolean isChlidAp = ProviderLocator.getDeviceModuleHelperProvider().isApDevice(device);
            if (isChlidAp) {
                clearMessages(deviceId + "$" + removeDetection + "$" + UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
            } else {
                clearMessages(deviceId + "$" + removeDetection + "$" + UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and forgets the pending pop-up handler, so a syncMessages result that arrives later
     * finds no handler and shows nothing. The message screens are then told to hide the system
     * message dialog.
     */
    @Override
    public void refreshMessages() {
        if (systemDialogHandler != null) {
            systemDialogHandler.cancel();
            systemDialogHandler = null;
        }
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_hide_system_message_dialog"));
    }

    /**
     * Fetches one alarm from the cloud and posts it as what 1; requestAlarmMessageDetail forwards
     * here.
     */
    @Override
    public void queryAlarmWithCount(String deviceId, String pushType, long alarmId, String alarmType, Handler handler) {
        // This class only constructs the BaseCallbackTask and never submits it. Running doTask and
        // reporting a thrown BusinessException to the handler are left to that class, in this
        // method and in every other one built the same way.
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                // Only repository is used below, yet the task still fails with 4002 until init has
                // set dataManager.
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                UniAlarmMessageInfo alarmMessageInfo = repository.getAlarmMessage(deviceId, pushType, alarmId, alarmType, MessageProvider.timeoutMs);
                // A null handler gets no reply, but the request still runs.
                if(handler != null){
                    handler.obtainMessage(1, alarmMessageInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Parses the string as a PushMessage and returns its device id. A parse exception or a null
     * build gives an empty string. getChannelTitle does the same but returns the message type.
     */
    @Override
    public String getMessageTitle(String childTypeName) {
        try {
            PushMessage pushMessage = new PushMessage.Builder(childTypeName).build();
            if (pushMessage != null) {
                return pushMessage.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    @Override
    public String getChannelTitle(String childTypeName) {
        try {
            PushMessage pushMessage = new PushMessage.Builder(childTypeName).build();
            if (pushMessage != null) {
                return pushMessage.getMsgType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the request for a device's latest messages from the cached lite device. AP ids are
     * added only when isChildAp is true, and channel ids whenever the cache has them. A device
     * that is not cached gives params holding only the device id.
     */
    @Override
    public UniChannelLatestMessageParams getLatestChannelParams(String deviceID, boolean isChildAp) {

        UniChannelLatestMessageParams params = new UniChannelLatestMessageParams();
        params.setDeviceId(deviceID);
        DHDeviceLite dhDeviceLite = ProviderLocator.getDeviceCacheManager().getDeviceLite(deviceID);
        if (isChildAp && dhDeviceLite != null && dhDeviceLite.getApIdList() != null) {
            params.setApIds(dhDeviceLite.getApIdList());
        }
        if (dhDeviceLite != null && dhDeviceLite.getChannelIdList() != null) {
            params.setChannelIds(dhDeviceLite.getChannelIdList());
        }
        return params;
    }

    /**
     * Fetches a device share code from the SaaS provider, using the BLE variant when
     * isGetBleDeviceId is set; queryDeviceShareCode forwards here.
     */
    @Override
    public void queryPushMessages(String deviceId, String id, String childType, String alarmType, boolean isGetBleDeviceId, Handler handler) {
        LogUtils.log("getDeviceShareCodeAsync enter - isBle: " + isGetBleDeviceId);

        // Unlike the BaseCallbackTask methods, this observer is submitted to the RequestDispatcher
        // that getTaskManager builds lazily.
        ResponseObserver responseObserver = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                DeviceShareCodeInfo response = null;
                if (isGetBleDeviceId) {
                    response = ProviderLocator.getSaasProvider().getBleDeviceShareCode(deviceId, id, childType, alarmType, MessageProvider.timeoutMs);
                } else {
                    response = ProviderLocator.getSaasProvider().getDeviceShareCode(deviceId, id, childType, alarmType, MessageProvider.timeoutMs);
                }
                // The handler is read after the request returns. It gets what 1 with the share
                // code, or what 2 with no object when the provider returned null.
                Handler currentHandler = getHandler();
                if (currentHandler != null) {
                    if (response != null) {
                        currentHandler.obtainMessage(1, response).sendToTarget();
                    } else {
                        currentHandler.obtainMessage(2, null).sendToTarget();
                    }
                }
            }
        };
        getTaskManager().submit(responseObserver);
    }

    /**
     * Posts the next page of system messages from dataManager.loadMoreSystemMessages as what 1.
     */
    @Override
    public void queryUnread(Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                List<UniSystemMessageInfo> systemMessageInfos = dataManager.loadMoreSystemMessages();
                handler.obtainMessage(1, systemMessageInfos).sendToTarget();
            }
        };
    }

    /**
     * Reads a personal push message by id; queryPersonalMessage forwards here. The caller's
     * templateParam is used only when the stored one is empty: a stored "" with caller "{a}" gives
     * "{a}", and a non-empty stored value is kept. A null result is posted as is.
     */
    @Override
    public void fetchAlarmDetail(long messageId, String templateParam, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                UniUserPushMessageInfo result = dataManager.getUserPushMessage(messageId);
                if (result != null && TextUtils.isEmpty(result.getTemplateParam())) {
                    result.setTemplateParam(templateParam);
                }
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * Posts the boolean from dataManager.hasMessagesSince for the device, the channel and the
     * alarm id.
     */
    @Override
    public void queryAlarmsByTime(String deviceId, String channelId, long alarmId, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                boolean result = dataManager.hasMessagesSince(deviceId, channelId, alarmId);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * Reads a system message by id and posts it as what 1; nothing is removed. Both
     * querySystemMessage overloads forward here.
     */
    @Override
    public void deleteAlarm(long messageId, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                UniSystemMessageInfo result = dataManager.getSystemMessage(messageId);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * Channel alarms go to DeviceAlarmStore and AP alarms to ApAlarmStore. Any other child type is
     * dropped without an error.
     */
    @Override
    public void saveAlarmList(int childType, List<UniAlarmMessageInfo> alarmMessageInfos) {
        if (childType == UniChannelLatestMessageInfo.ChildType.Channel.ordinal()) {
            DeviceAlarmStore.getInstance().saveAlarms(alarmMessageInfos);
        } else if (childType == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
            ApAlarmStore.getInstance().saveAlarms(alarmMessageInfos);
        }
    }

    /**
     * Deletes cached alarms older than a signed day offset from today. With countDay -7, the
     * calendar moves back seven days, and the second element of formatDate for that date becomes
     * the cutoff for deleteAlarmsBefore; countDay 0 uses today. The handler then gets the string
     * "Success".
     */
    @Override
    public void queryAlarmCount(int countDay, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.DATE, countDay);
                String day = AlarmMessageUtils.formatDate(c.getTime())[1];
                MessageManager.getInstance().deleteAlarmsBefore(day);
                if (handler != null) {
                    handler.obtainMessage(1, "Success").sendToTarget();
                }
            }
        };
    }

    /**
     * Asks the cloud for up to 50 alarms in the range and reduces them to one flag. Exactly one
     * alarm gives that alarm's isStopSosAlarm. A null list, no alarms, or two or more alarms all
     * give true, so three alarms report true without being examined.
     */
    @Override
    public void queryAlarmDetails(String deviceId, String alarmId, String childIds, String types, long startTime, long endTime, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                List<UniAlarmMessageInfo> alarmDetails = repository.getApAlarmMessage(deviceId, alarmId, childIds, types, startTime, endTime, 50, MessageProvider.timeoutMs);
                boolean isStopSosAlarm = false;
                if (alarmDetails != null && alarmDetails.size() == 1) {
                    isStopSosAlarm = alarmDetails.get(0).isStopSosAlarm();
                } else {
                    isStopSosAlarm = true;
                }
                if(handler != null){
                    handler.obtainMessage(1, isStopSosAlarm).sendToTarget();
                }
            }
        };
    }

    /**
     * Clears a channel's messages in the cloud by passing an empty id list. AP children go through
     * deleteMessagesByIds and every other type through removeUserMessages. The boolean is posted
     * as what 1, and deleteChannelMessages with a child type forwards here.
     */
    @Override
    public void queryAlarmPage(int childType, String deviceId, String channelId, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = false;
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
                    result = repository.deleteMessagesByIds(deviceId, channelId, new ArrayList<>(), MessageProvider.timeoutMs);
                } else {
                    result = repository.removeUserMessages(deviceId, channelId, new ArrayList<>(), MessageProvider.timeoutMs);
                } if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                handler.obtainMessage(1, result).sendToTarget();
            }
        };

    }

    /**
     * Fetches one IoT push message from the cloud and posts it; recommend forwards here.
     */
    @Override
    public void queryRecommend(String deviceId, String pushType, String msgId, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                UniIotPushMessageInfo iotPushMessageInfo = repository.getIotPushMessage(deviceId, pushType, msgId, MessageProvider.timeoutMs);
                if(getHandler() != null){
                    getHandler().obtainMessage(1, iotPushMessageInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Updates the device's message config in the cloud for the user, device, push type and
     * channel, and posts the boolean returned.
     */
    @Override
    public void queryPlaybackAlarm(String userId, String deviceId, String pushType, String channelId, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = repository.updateDeviceMessageConfig(userId, deviceId, pushType, channelId, MessageProvider.timeoutMs);
                if(getHandler() != null){
                    getHandler().obtainMessage(1, result).sendToTarget();
                }

            }
        };
    }

    /**
     * Resolves an alarm's picture URLs in three steps, each tried only when the one before gave
     * none: the message's own list, then the cached alarm with the same id, then a cloud fetch.
     * The handler gets the list found, or an empty list when all three fail. Before init the task
     * fails with 4002, and a null alarm fails with 9.
     */
    @Override
    public void saveAlarmWithCallback(UniAlarmMessageInfo alarmMessageInfo, Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                if (alarmMessageInfo == null) {
                    throw new BusinessException(9);
                }

                List<String> picurlArray = new ArrayList<>();
                if (alarmMessageInfo.getPicurlArray() != null && !alarmMessageInfo.getPicurlArray().isEmpty()) {
                    picurlArray = alarmMessageInfo.getPicurlArray();
                } else {
                    // Read alarm message from cache.
                    UniAlarmMessageInfo alarmMessageInfoCache = MessageManager.getInstance().getAlarmMessageById(MessageProvider.parseChildType(alarmMessageInfo.getChildType()).ordinal(), alarmMessageInfo.getId());
                    // When the cache also lacks pictures, the cloud is asked next. The child id
                    // goes in the second argument of getAlarmMessage, the slot queryAlarmWithCount
                    // fills with pushType, and a cloud result with pictures is written back to the
                    // cache.
                    if (alarmMessageInfoCache != null && alarmMessageInfoCache.getPicurlArray() != null && !alarmMessageInfoCache.getPicurlArray().isEmpty()) {
                        picurlArray = alarmMessageInfoCache.getPicurlArray();
                    } else {
                        // Get alarm message from cloud.
                        UniAlarmMessageInfo alarmMessageInfo1 =
                                repository.getAlarmMessage(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId(), alarmMessageInfo.getId(), alarmMessageInfo.getAlarmMessageType(), MessageProvider.timeoutMs);
                        if (alarmMessageInfo1 != null && alarmMessageInfo1.getPicurlArray() != null && !alarmMessageInfo1.getPicurlArray().isEmpty()) {
                            picurlArray = alarmMessageInfo1.getPicurlArray();

                            // Cache alarm info.
                            MessageManager.getInstance().updateAlarmMessage(alarmMessageInfo1.getId(), alarmMessageInfo1);

                        }
                    }
                }

                // Return alarm picture list.
                if (handler != null) {
                    handler.obtainMessage(1, picurlArray).sendToTarget();
                }
            }
        };
    }

    /**
     * Does nothing before init; after init dataManager marks the alarm. saveMessage forwards here.
     */
    @Override
    public void saveAlarmMessage(UniAlarmMessageInfo messageInfo) {
        if (dataManager == null) {
            return;
        }
        dataManager.markAlarmMessage(messageInfo);
    }

    /**
     * Calls the base init, then binds dataManager and repository to their singletons. Until this
     * runs, tasks that check dataManager fail with 4002.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        dataManager = MessageProvider.getInstance();
        repository = CloudMessageRepository.getInstance();
    }

    /**
     * Tears down in two parts. The subscription container is unsubscribed under the lock and
     * nulled, so getSubscriptions creates a new one later. The pop-up handler is cancelled, its
     * queued messages are removed and the field is nulled, so a pending syncMessages result is
     * dropped.
     */
    @Override
    public void release() {
        synchronized (lock) {
            if (subscriptions != null && !subscriptions.isUnsubscribed()) {
                subscriptions.unsubscribe();
                subscriptions = null;
            }
        }

        if (systemDialogHandler != null) {
            systemDialogHandler.cancel();
            systemDialogHandler.removeCallbacksAndMessages(null);
            systemDialogHandler = null;
        }
    }

    /**
     * Sets push enabled in the cloud for the device and push type, with isPiallDefense as given,
     * and posts the boolean.
     */
    @Override
    public void queryChannelAlarms(String deviceId, boolean isPiallDefense, String pushType, Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = repository.setPushEnabled(deviceId, isPiallDefense, pushType, MessageProvider.timeoutMs);
                if(getHandler() != null){
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Fetches linkage messages from the cloud for a device, push type and date.
     * fetchLinkageMessages forwards here, passing its channelId as pushType and its alarmId as
     * statisticsDate.
     */
    @Override
    public void queryStatistics(String deviceId, String pushType, long statisticsDate, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                List<UniLinkageMessageInfo> alarmMessageInfos = repository.getDeviceLinkageMessages(deviceId, pushType, statisticsDate, MessageProvider.timeoutMs);
                Handler currentHandler = getHandler();
                if(currentHandler != null){
                    currentHandler.obtainMessage(1, alarmMessageInfos).sendToTarget();
                }
            }
        };
    }

    /**
     * Updates a message filter in the cloud with the four values as given and posts the boolean.
     */
    @Override
    public void queryChannelLatest(String deviceId, String content, String tableName, String cellID, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = repository.updateMessageFilter(deviceId, content, tableName, cellID, MessageProvider.timeoutMs);
                if(getHandler() != null){
                    getHandler().obtainMessage(1, result).sendToTarget();
                }

            }
        };
    }

    /**
     * Posts the list from dataManager.refreshSystemMessages; queryUnread fetches later pages with
     * loadMoreSystemMessages.
     */
    @Override
    public void queryLatestTime(Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if(dataManager == null){
                    throw new BusinessException(4002);
                }
                List<UniSystemMessageInfo> result = dataManager.refreshSystemMessages();
                Handler currentHandler = getHandler();
                if(currentHandler != null){
                    currentHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

    }

    /**
     * Posts the list from dataManager.refreshUserPushMessages; queryPushSwitch fetches later pages
     * with loadMoreUserPushMessages.
     */
    @Override
    public void loadAlarmPage(Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if(dataManager == null){
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> result = dataManager.refreshUserPushMessages();
                Handler currentHandler = getHandler();
                if(currentHandler != null){
                    currentHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Sets alarm enabled in the cloud for the device and message type, with isPiallDefense as
     * given, and posts the boolean.
     */
    @Override
    public void queryChannelRecommend(String deviceId, boolean isPiallDefense, String messageTypeID, Handler callbackHandler) {
        new BaseCallbackTask(callbackHandler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = repository.setAlarmEnabled(deviceId, isPiallDefense, messageTypeID, MessageProvider.timeoutMs);
                if(getHandler() != null){
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts the list from dataManager.refreshVideoMessages for the device and push type.
     */
    @Override
    public void queryDeviceAlarms(String deviceId, String pushType, Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                List<VideoMessageInfo> result = dataManager.refreshVideoMessages(deviceId, pushType);
                Handler currentHandler = getHandler();
                if (currentHandler != null) {
                    currentHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Subscribes the caller to MessageManager's channel message stream. Nothing is returned, so
     * the shared container, which release ends, is the only place this class cancels it.
     */
    @Override
    public void subscribeMessages(Subscriber subscriber) {
        Subscription subscription = MessageManager
                .getInstance()
                .getChannelMessagesAsync()
                .subscribe(subscriber);

        getSubscriptions().add(subscription);
    }

    /**
     * Works like subscribeMessages for one channel's alarms, bounded by the before and after alarm
     * ids as given.
     */
    @Override
    public void subscribeAlarm(int childType, String deviceId, String channelId, String beforeAlarmId, String afterAlarmId, Subscriber subscriber) {

        Subscription subscription = MessageManager
                .getInstance()
                .queryAlarmMessagesAsync(childType, deviceId, channelId, beforeAlarmId, afterAlarmId)
                .subscribe(subscriber);

        getSubscriptions().add(subscription);
    }

    /**
     * Writes the count as the device's latest-channel count in MessageManager.
     */
    @Override
    public void setChannelRead(String deviceId, int count) {
        MessageManager.getInstance().updateLatestChannelCount(deviceId, count);
    }

    /**
     * Fetches the latest lock messages for the given locks through a submitted ResponseObserver;
     * the log line shows the list size or "null". syncLockMessages forwards here.
     */
    @Override
    public void queryBleAlarmMessages(List<LockBean> bladList, Handler handler) {
        LogUtils.log("getDeviceShareCodeAsync enter - isBle: " + (bladList != null ? bladList.size() : "null"));

        ResponseObserver responseObserver = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfos = repository.getLockLatestMessages(bladList, MessageProvider.timeoutMs);

                Handler currentHandler = getHandler();
                if (currentHandler != null) {
                    currentHandler.obtainMessage(1, uniChannelLatestMessageInfos).sendToTarget();
                }
            }
        };

        getTaskManager().submit(responseObserver);
    }

    /**
     * Fetches one Bluetooth device alarm's detail from the cloud and posts the response entry
     * unchanged.
     */
    @Override
    public void queryApAlarm(String deviceId, long alarmId, Handler handler) {
        ResponseObserver responseObserver = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                GetBluetoothDeviceAlarmMessageDetail.ResponseData.Alarm alarm = repository.getBluetoothAlarmDetail(deviceId, alarmId, MessageProvider.timeoutMs);
                Handler currentHandler = getHandler();
                if (currentHandler != null) {
                    currentHandler.obtainMessage(1, alarm).sendToTarget();
                }
            }
        };

        getTaskManager().submit(responseObserver);
    }

    /**
     * Posts the next page of user push messages from dataManager.loadMoreUserPushMessages.
     */
    @Override
    public void queryPushSwitch(Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if(dataManager == null){
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> result = dataManager.loadMoreUserPushMessages();
                Handler currentHandler = getHandler();
                if(currentHandler != null){
                    currentHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

    }

    /**
     * Refreshes the per-type unread flags and then emits the constant 1. Two observables run on
     * subscription: one yields the channel latest list and the other the push-centre map, each
     * falling back to an empty value. Zip combines their first values and sets the flags, so a
     * subscriber learns only that the flags are current.
     */
    @Override
    public void countUnread(Subscriber<Integer> subscriber, boolean isGeneralList, boolean isChannel) {

        Observable<List<UniChannelLatestMessageInfo>> observableChannelGeneral = Observable.create(new Observable.OnSubscribe<List<UniChannelLatestMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniChannelLatestMessageInfo>> subscriber) {
                List<UniChannelLatestMessageInfo> alarmChannelList = null;
                // With isChannel false the list stays null and becomes empty below, which leaves
                // the general alarm flag cleared. Otherwise the in-memory list is used, falling
                // back to dataManager's stored latest messages when it is null or empty.
                if (isChannel) {
                    alarmChannelList = getChannelLatestList(false, true);
                    if ((alarmChannelList == null || alarmChannelList.isEmpty()) && dataManager != null) {
                        alarmChannelList = dataManager.getLatestChannelMessages();
                    }
                }

                subscriber.onNext(alarmChannelList == null ? new ArrayList<UniChannelLatestMessageInfo>() : alarmChannelList);
            }
        });

        Observable<HashMap<String, UniPushCenterMessageInfo>> observablePushCenter = Observable.create(new Observable.OnSubscribe<HashMap<String, UniPushCenterMessageInfo>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, UniPushCenterMessageInfo>> subscriber) {
                HashMap<String, UniPushCenterMessageInfo> unreadMessagesMap = new HashMap();
                // With isGeneralList false, or on a BusinessException, the map stays empty and no
                // push-centre flag is touched.
                if (isGeneralList) {
                    try {
                        if (dataManager != null) {
                            unreadMessagesMap = dataManager.getPushCenterMessages();
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }

                subscriber.onNext(unreadMessagesMap);
            }
        });

        Observable<Integer> zip = Observable.zip(observableChannelGeneral, observablePushCenter, new Func2<List<UniChannelLatestMessageInfo>, HashMap<String, UniPushCenterMessageInfo>, Integer>() {
            @Override
            public Integer call(List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfos, HashMap<String, UniPushCenterMessageInfo> unreadMessagesMap) {
                // The flag is cleared first and set again at the first channel with an unread
                // count above zero. For counts 0, 0, 2 it is set at the third entry, and the loop
                // stops.
                AlarmMessageUtils.clearUnreadFlag(UniMessageInfo.MsgType.GeneralAlarmMessage);
                if (uniChannelLatestMessageInfos != null && !uniChannelLatestMessageInfos.isEmpty()) {
                    for (UniChannelLatestMessageInfo uniChannelLatestMessageInfo : uniChannelLatestMessageInfos) {
                        if (uniChannelLatestMessageInfo.getUnReadCount() > 0) {
                            AlarmMessageUtils.setUnreadFlag(UniMessageInfo.MsgType.GeneralAlarmMessage);
                            break;
                        }
                    }
                }

                if (unreadMessagesMap != null && !unreadMessagesMap.isEmpty()) {
                    // Each push-centre type's flag follows the unread state stored for its message
                    // id: set while the message is unread in the database, cleared otherwise.
                    for (Map.Entry<String, UniPushCenterMessageInfo> item : unreadMessagesMap.entrySet()) {
                        UniPushCenterMessageInfo unreadMessageInfo = item.getValue();
                        boolean isUnreadInDataBase = AlarmMessageUtils.isUnread(unreadMessageInfo.mMsgType.name(), unreadMessageInfo.getId(), AppContextProvider.getContext());
                        if (isUnreadInDataBase) {
                            AlarmMessageUtils.setUnreadFlag(unreadMessageInfo.mMsgType);
                        } else {
                            AlarmMessageUtils.clearUnreadFlag(unreadMessageInfo.mMsgType);
                        }
                    }
                }
                return 1;
            }
        });
        // Kept in the shared container so that release ends it.
        Subscription subscription = zip.subscribe(subscriber);
        getSubscriptions().add(subscription);

    }

    /**
     * Posts dataManager's linkage messages for the parent child id, the device child id and the
     * time.
     */
    @Override
    public void queryAlarmStats(String parentChildId, String deviceChildId, long time, Handler handler) {

        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }

                List<UniLinkageMessageInfo> linkageMsgList = dataManager.getLinkageMessages(parentChildId, deviceChildId, time);
                Handler currentHandler = getHandler();
                if (currentHandler != null) {
                    currentHandler.obtainMessage(1, linkageMsgList).sendToTarget();
                }
            }
        };

    }

    /**
     * Posts the push-centre map from dataManager, the same map countUnread reads for its flags.
     */
    @Override
    public void queryUnreadList(Handler handler)
    {
        new BaseCallbackTask(handler) {

            @Override
            public void doTask() throws BusinessException {
                if (dataManager == null) {
                    throw new BusinessException(4002);
                }
                HashMap<String, UniPushCenterMessageInfo> getUnReadList = dataManager.getPushCenterMessages();

                Handler currentHandler = getHandler();
                if (currentHandler != null) {
                    currentHandler.obtainMessage(1, getUnReadList).sendToTarget();
                }
            }

        };

    }

    /**
     * Deletes the ids through dataManager and posts its boolean.
     */
    @Override
    public void deleteChannelMessages(List<Long> idList, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if(dataManager == null){
                    throw new BusinessException(4002);
                }
                boolean result = dataManager.deleteMessages(idList);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };

    }

    /**
     * Deletes the ids in the cloud and posts the boolean returned.
     */
    @Override
    public void deleteMessages(List<Long> messageIds, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = repository.deleteMessages(messageIds, MessageProvider.timeoutMs);
                if(getHandler() != null){
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Requests latest messages for all params from the cloud in one call. A null or empty list
     * skips the request and posts null.
     */
    @Override
    public void syncChannelParams(List<UniChannelLatestMessageParams> params, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if(dataManager == null){
                    throw new BusinessException(4002);
                }
                List<UniChannelLatestMessageInfo> result = params != null && params.size() > 0
                        ? repository.getLatestChannelMessages(params, true, MessageProvider.timeoutMs) : null;
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * Reads MessageManager's in-memory latest list. countUnread calls it with isContainAlarm false
     * and isContainAP true.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestList(boolean isContainAlarm, boolean isContainAP) {
        return MessageManager.getInstance().getChannelMessages(isContainAlarm, isContainAP);
    }

    /**
     * Created on first use by getTaskManager; only the ResponseObserver methods submit to it.
     */
    private RequestDispatcher taskManager;

    /**
     * Runs the provider's requests that report through ResponseObserver.
     */
    protected synchronized RequestDispatcher getTaskManager() {
        // Because the getter is synchronized, concurrent first calls share one dispatcher.
        if (taskManager == null) {
            taskManager = new RequestDispatcher();
        }
        return taskManager;
    }

    /**
     * Double-checked lazy creation. The volatile read skips the lock once a container exists, and
     * the second read under the lock stops two threads from each creating a container and losing
     * subscriptions added to the other.
     */
    protected CompositeSubscription getSubscriptions() {
        CompositeSubscription result = subscriptions;
        if (result == null) {
            synchronized (lock) {
                result = subscriptions;
                if (result == null) {
                    result = new CompositeSubscription();
                    subscriptions = result;
                }
            }
        }
        return result;
    }

    /**
     * Opens the alarm list for the alarm's device and child, with the alarm name as both child
     * name and channel name and lastLabelType as deviceType. NEW_TASK is required because the
     * start comes from the application context rather than an activity.
     */
    private void openAlarmMessageActivity(UniAlarmMessageInfo info, String lastLabelType) {
        Intent intent = new Intent();
        intent.setClass(AppContextProvider.getContext(), AlarmMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AlarmMessageFragment.childIdKey, info.getChildId());
        intent.putExtra(AlarmMessageFragment.deviceIdKey, info.getDeviceId());
        intent.putExtra(AlarmMessageFragment.childNameKey, info.getName());
        intent.putExtra("CHANNEL_NAME", info.getName());
        intent.putExtra("deviceType", lastLabelType);
        AppContextProvider.getContext().startActivity(intent);
    }

    /**
     * Push route for general alarms. Alarms with linkage, mute or SOS open the peripheral message
     * screen with is_push set and the alarm's own child type as deviceType; all others open the
     * alarm list with lastLableType. A BOX sub-channel alarm without linkage therefore lands in
     * the list labelled BoxChild.
     */
    private void routeAlarmMessage(UniAlarmMessageInfo info, String lastLableType) {

        if (!(info.hasLinkage() || info.hasMute() || AlarmMessageUtils.isSosAlarm(info))) {
            openAlarmMessageActivity(info, lastLableType);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(AppContextProvider.getContext(), AlarmPeripheralMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_push", true);
        intent.putExtra("MESSAGE_INFO", info);
        intent.putExtra("is_message_switch_support", false);
        intent.putExtra("deviceType", info.getChildType());
        AppContextProvider.getContext().startActivity(intent);
    }

    /**
     * Logs the alarm type and remark, then opens the general detail screen with the same extras as
     * openAlarmDetail.
     */
    private void openBleAlarmDetail(UniAlarmMessageInfo info) {
        LogUtils.info("259389-MSG", "handleBleAlarmMessage - alarmMessageInfo: " + info.getAlarmMessageType() + " getRemark: " + info.getRemark());

        Intent intent = new Intent();
        intent.setClass(AppContextProvider.getContext(), DetailActivity.class);
        intent.putExtra("general_message_detail", true);
        intent.putExtra("MESSAGE_INFO", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextProvider.getContext().startActivity(intent);
    }

    /**
     * Marks the message read under the CloudAlbum type and clears that flag, then picks the screen
     * by token. Without a token, the device's timeline list opens with an empty channel id; the
     * cast is covered because updateMessage has already checked the subclass. With a token,
     * playback stops and the condensed record plays for the message's uuid.
     */
    private void openCondensedAlarmMessage(UniMessageInfo message) {
        UniMessageInfo.MsgType msgType = UniMessageInfo.MsgType.CloudAlbum;
        AlarmMessageUtils.markMessageRead(msgType.name(), message.getId(), AppContextProvider.getContext());
        AlarmMessageUtils.clearUnreadFlag(msgType);

        if (TextUtils.isEmpty(message.getToken())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_id", ((UniAlarmMessageInfo) message).getDeviceId());
            bundle.putSerializable("channel_id", "");
            ARouter.getInstance().build("/TimeLineModule/activity/TimeLineListActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } else {
            ProviderLocator.getPlayProvider().stopPlay();
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                    .withSerializable("MESSAGE_INFO", message)
                    .withBoolean("IS_CONDENSED_ALARM_RECORD_PLAY_BACK", true)
                    .withString("CHANNEL_UUID", message.getUuid())
                    .navigation();
        }
    }

    /**
     * Opens the live call preview for the alarm's channel, passing the channel uuid and notify id.
     * Corridor devices get the corridor flag and all others the media call flag. An uncached
     * channel returns before the event below; an exception is printed, and the SOS page is still
     * told to close.
     */
    private void openCallPreview(UniAlarmMessageInfo info) {
        try {
            DHChannel dhChannel = ProviderLocator.getDeviceCacheManager()
                    .getChannel(info.getDeviceId(), info.getChildId());

            if (dhChannel == null) {
                return;
            }

            DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDevice(dhChannel.getDeviceId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("CHANNEL_UUID", dhChannel.getUuid());
            bundle.putInt("NOTIFY_ID", info.getNotifyId());

            if (ProviderLocator
                    .getDeviceModuleHelperProvider().isCorridorDevice(dhDevice)) {
                bundle.putBoolean("IS_CORRIDOR_CALL_PREVIEW", true);
            } else {
                bundle.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
            }

            ProviderLocator.getPlayProvider().stopPlay();

            ARouter.getInstance().build("/playModule/activity/SinglePlayActivity")
                    .with(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new ExitEditModeEvent("event_message_finish_sos_page"));
    }

    /**
     * Opens the general detail screen for an alarm that is playable and has a general detail type.
     */
    private void openAlarmDetail(UniAlarmMessageInfo info) {
        Intent intent = new Intent();
        intent.setClass(AppContextProvider.getContext(), DetailActivity.class);
        intent.putExtra("general_message_detail", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MESSAGE_INFO", info);
        AppContextProvider.getContext().startActivity(intent);
    }

    /**
     * Routes to the SOS alarm screen. Whether or not routing throws, the call page is told to
     * close, the counterpart of openCallPreview closing the SOS page.
     */
    private void openSosAlarm(UniAlarmMessageInfo info) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MESSAGE_INFO", info);
            ARouter.getInstance().build("/DHDeviceModule/activity/SOSAlarmActivity")
                    .with(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_finish_call_page"));
    }

    /**
     * Marks the system message read and clears its flag before opening push detail in
     * system-message mode.
     */
    private void openSystemMessage(UniMessageInfo message) {
        UniMessageInfo.MsgType msgType = UniMessageInfo.MsgType.SystemMessage;
        AlarmMessageUtils.markMessageRead(msgType.name(), message.getId(), AppContextProvider.getContext());
        AlarmMessageUtils.clearUnreadFlag(msgType);

        Intent intent = new Intent(AppContextProvider.getContext(), PushDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("system_message_push", true);
        intent.putExtra(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO, message);
        AppContextProvider.getContext().startActivity(intent);
    }

    /**
     * Marks the message read, then opens one of three screens. A "qrcodeshare" message opens push
     * detail in share mode. A message with a URL opens a web view over the top activity, titled
     * with the personal message string. Anything else, including a message that is not a
     * UniUserPushMessageInfo, opens plain push detail.
     */
    private void openUserPushMessage(UniMessageInfo message) {
        UniMessageInfo.MsgType msgType = UniMessageInfo.MsgType.UserPushMessage;
        AlarmMessageUtils.markMessageRead(msgType.name(), message.getId(), AppContextProvider.getContext());
        AlarmMessageUtils.clearUnreadFlag(msgType);

        if ((message instanceof UniUserPushMessageInfo)
                && ((UniUserPushMessageInfo) message).getType().equals("qrcodeshare")) {
            Intent intent1 = new Intent(AppContextProvider.getContext(), PushDetailActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("personal_message_push", true);
            intent1.putExtra("is_persona_share_dev_message_detail", true);
            intent1.putExtra(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO, message);
            AppContextProvider.getContext().startActivity(intent1);
        } else if ((message instanceof UniUserPushMessageInfo)
                && !TextUtils.isEmpty(((UniUserPushMessageInfo) message).getUrl())) {
            String lastPersonalMessageUrl = ((UniUserPushMessageInfo) message).getUrl();
            Bundle bundle = new Bundle();
            bundle.putString("url", lastPersonalMessageUrl);
            bundle.putString("WEBTITLE", AppContextProvider.getContext().getResources().getString(R.string.message_module_personal));
            bundle.putBoolean("isTitleFollowHTML", true);
            ProviderLocator.getAppProvider().openWebView(ActivityStack.getTopActivity(), bundle);
            LogUtils.debug("29217", "handleUserPushMessage(MessageProvider.java:1055)------->>" + lastPersonalMessageUrl);
        } else {
            Intent intent2 = new Intent(AppContextProvider.getContext(), PushDetailActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("personal_message_push", true);
            intent2.putExtra(PersonalMessageContentFragment.KEY_PUSH_MESSAGE_INFO, message);
            AppContextProvider.getContext().startActivity(intent2);
        }
    }

    /**
     * Stops current playback, marks the video message read, clears its flag and opens media
     * playback in message playback mode.
     */
    private void openVideoMessage(UniMessageInfo message) {
        ProviderLocator.getPlayProvider().stopPlay();
        UniMessageInfo.MsgType msgType = UniMessageInfo.MsgType.VideoMessage;
        AlarmMessageUtils.markMessageRead(msgType.name(), message.getId(), AppContextProvider.getContext());
        AlarmMessageUtils.clearUnreadFlag(msgType);

        Bundle bundle = new Bundle();
        bundle.putLong("message_id", message.getId());
        bundle.putSerializable("MESSAGE_INFO", message);
        bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        bundle.putBoolean("is_message_switch_support", false);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    /**
     * Fetches pop-up system messages and shows the first one in a dialog unless its id equals the
     * id stored under message_module_last_show_system_dialog_message_id; this method only reads
     * that key. Any earlier handler is cancelled first, so only the latest call's result can show.
     */
    @Override
    public void syncMessages() {
        if (systemDialogHandler != null) {
            systemDialogHandler.cancel();
            systemDialogHandler = null;
        }
        Context context = AppContextProvider.getContext();
        systemDialogHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Only what 1 carries the list; any other message is ignored.
                if (msg.what != 1) {
                    return;
                }
                List<UniSystemMessageInfo> systemMessageInfos = (List<UniSystemMessageInfo>) msg.obj;
                if (systemMessageInfos != null && systemMessageInfos.size() > 0) {
                    UniSystemMessageInfo systemMessageInfo = systemMessageInfos.get(0);
                    Context context = AppContextProvider.getContext();
                    long lastShowDialogMessageId = PreferenceHelper.getInstance(context).getLong("message_module_last_show_system_dialog_message_id");
                    // With a stored id of 42, a first message with id 42 shows nothing, while id
                    // 43 opens the dialog.
                    if (systemMessageInfo.getId() != lastShowDialogMessageId) {
                        Intent intent = new Intent(context, SystemPushDialogActivity.class);
                        intent.putExtra(SystemPushDialogActivity.KEY_SYSTEM_MESSAGE, systemMessageInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        };
        new BaseCallbackTask(systemDialogHandler) {
            @Override
            public void doTask() throws BusinessException {
                List<UniSystemMessageInfo> systemMessageInfos = repository.getPopMessages(MessageProvider.timeoutMs);
                // The field is read again on completion. If refreshMessages or release nulled it
                // in the meantime, the result is dropped; if a newer syncMessages replaced it, the
                // newer handler receives this result.
                MessageHandler currentDialogHandler = systemDialogHandler;
                if (currentDialogHandler != null) {
                    currentDialogHandler.obtainMessage(1, systemMessageInfos).sendToTarget();
                }
            }
        };
    }

    /**
     * Submits the recommendation list through dataManager. Only on success is the cached alarm's
     * state updated for this device and push type; the boolean is posted either way.
     */
    @Override
    public void pushAlarmDetail(UniAlarmMessageInfo alarmMessageInfo, String deviceId, String pushType, List<RecommendDetect> recommendlist, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if(dataManager == null){
                    throw new BusinessException(4002);
                }
                boolean result = dataManager.submitRecommendation(alarmMessageInfo, deviceId, pushType, recommendlist);
                if(result){
                    MessageManager.getInstance().updateAlarmState(alarmMessageInfo.getId(), deviceId, pushType);
                }
                handler.obtainMessage(1, result).sendToTarget();

            }
        };
    }

    @Override
    public void deleteDevices(List<String> list, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                if (list != null) {
                    for (String deviceID : list) {
                        // Null or empty device ids are skipped. Each device is queried from the
                        // cloud with its state and kept in the cache, as a device refresh does; a
                        // failed query ends the task with its error, else true is reported.
                        if (!TextUtils.isEmpty(deviceID)) {
                            DHDevice device = ProviderLocator.getDhDeviceNetProvider().getDeviceDetail(deviceID);
                            ProviderLocator.getDhDeviceNetProvider().queryDeviceStatus(device);
                            ProviderLocator.getDeviceCacheManager().saveDevice(device);
                        }
                    }
                }
                if(handler != null){
                    handler.obtainMessage(1, true).sendToTarget();
                }

            }
        };

    }

    /**
     * Fetches linkage messages from the cloud for the device, push type and timestamp string, and
     * posts them.
     */
    @Override
    public void queryRecommendDetect(String deviceId, String pushType, String timestamp, Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void doTask() throws BusinessException {
                List<UniLinkageMessageInfo> uniLinkageMessageInfos = repository.getLinkageMessages(deviceId, pushType, timestamp, MessageProvider.timeoutMs);
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, uniLinkageMessageInfos).sendToTarget();
                }
            }
        };
    }

    /**
     * Passes each entry to deleteChannelByDevice; a null or empty list does nothing.
     */
    @Override
    public void removeChannels(List<String> channels) {
        if (channels != null && channels.size() != 0) {
            for (String channel : channels) {
                MessageManager.getInstance().deleteChannelByDevice(channel);
            }
        }
    }

    /**
     * Removes only the latest messages MessageManager holds for the device.
     */
    @Override
    public void deleteMessages(String deviceId) {
        MessageManager.getInstance().removeLatestByDevice(deviceId);
    }

    @Override
    public void clearCache() {
        MessageManager.getInstance().clearAlarmCache();
    }

    /**
     * Stores the Bluetooth latest messages; saveBleAlarmMessages forwards here.
     */
    @Override
    public void saveChannelLatest(List<UniChannelLatestMessageInfo> channelLatestMessageInfos) {
        MessageManager.getInstance().addBluetoothLatestMessage(channelLatestMessageInfos);
    }

    @Override
    public void removeLatest(UniChannelLatestMessageInfo channelLatestMessageInfo) {
        MessageManager.getInstance().deleteChannelLatest(channelLatestMessageInfo);
    }

    /**
     * Deletes system messages in the cloud, passing delete and the id list as given, and posts the
     * boolean.
     */
    @Override
    public void queryAlarmByIds(String delete, List<Long> messageIDs, Handler handler) {
        new BaseCallbackTask(handler){
            @Override
            public void doTask() throws BusinessException {
                boolean result = false;
                // This call uses a fixed timeout of 10000, not MessageProvider.timeoutMs.
                result = repository.deleteSystemMessages(delete, messageIDs, 10000);
                Handler currentHandler = getHandler();
                if(currentHandler != null){
                    currentHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * True when MessageManager holds messages for the child type and channel.
     */
    @Override
    public boolean isRecordEnabled(int childType, String channelID) {
        return MessageManager.getInstance().hasChannelMessages(childType, channelID);
    }

    /**
     * Keeps cached alarms that are playable and not general detail types, the set that reaches
     * updateMessage's linkage or playback branches when no earlier check matches. A null cache
     * gives an empty list.
     */
    @Override
    public List<UniAlarmMessageInfo> getAlarmList() {
        List<UniAlarmMessageInfo> alarmList = MessageManager.getInstance().getAlarmMessagesFromCache(true);
        List<UniAlarmMessageInfo> lastList = new ArrayList<>();
        if (alarmList != null) {
            for (UniAlarmMessageInfo info : alarmList) {
                if (!AlarmMessageUtils.isPlayableAlarmType(info.getAlarmMessageType())
                        || AlarmMessageUtils.isGeneralDetailType(info.getAlarmMessageType())) {
                    continue;
                }
                lastList.add(info);
            }
        }
        return lastList;
    }

    @Override
    public void queryChannelMessages(String deviceId, String childType, Handler handler) {

    }

    @Override
    public List<ApAlarmMessage> getApAlarms(String deviceId, String channelId) {
        return ApAlarmStore.getInstance().getAlarms(deviceId, channelId);
    }

    @Override
    public List<ChannelAlarmMessage> getChannelAlarms(String deviceId, String channelId) {
        return DeviceAlarmStore.getInstance().getAlarms(deviceId, channelId);
    }


    // The names other modules call for the services above.

    /**
     * Marks the stored alarms with these ids read; the handler gets true.
     */
    @Override
    public void markMessagesRead(List<Long> ids, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The ids are always marked under the Channel child type.
                MessageManager.getInstance().setAlarmsRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), ids);
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, true).sendToTarget();
                }
            }
        };
    }

    /**
     * Deletes the cached alarms with these ids for the given child type.
     */
    @Override
    public void deleteMessagesByIds(int childType, List<Long> ids) {
        MessageManager.getInstance().deleteAlarmMessages(childType, ids);
    }

    @Override
    public void clearAlarmMessages() {
        MessageManager.getInstance().clearAllMessages();
    }

    @Override
    public void syncLockMessages(List<LockBean> locks, Handler handler) {
        queryBleAlarmMessages(locks, handler);
    }

    /**
     * Both builder names return getLatestChannelParams's result unchanged.
     */
    @Override
    public UniChannelLatestMessageParams buildLatestMessageParams(String deviceId, boolean isChildAp) {
        return getLatestChannelParams(deviceId, isChildAp);
    }

    @Override
    public UniChannelLatestMessageParams createChannelLatestMessageParams(String deviceId, boolean isChildAp) {
        return getLatestChannelParams(deviceId, isChildAp);
    }

    /**
     * Drops the latest message of one channel or accessory of a device.
     */
    @Override
    public void clearLatestMessage(int childType, String deviceId, String childId) {
        // Uses the same key layout as removeChannel, with the caller's child type as the last
        // part; for type 1, device "D1" and child "2", the key is "D1$2$1".
        clearMessages(deviceId + "$" + childId + "$" + childType);
    }

    /**
     * Drops the latest messages of all channels of a device.
     */
    @Override
    public void clearLatestMessages(int childType, String deviceId) {
        MessageManager.getInstance().clearChannelMessages(deviceId);
    }

    @Override
    public void clearLatestMessages() {
        MessageManager.getInstance().clearMessages(true);
    }

    /**
     * Refreshes each device through deleteDevices; the handler gets true only when every query
     * succeeds.
     */
    @Override
    public void fetchLinkageDevices(List<String> deviceIds, Handler handler) {
        deleteDevices(deviceIds, handler);
    }

    @Override
    public void fetchLinkageMessages(String deviceId, String channelId, long alarmId, Handler handler) {
        queryStatistics(deviceId, channelId, alarmId, handler);
    }

    /**
     * The stored alarms of a device, as the IoT alarm entries the RN pages read.
     */
    @Override
    public List<DHIotAlarmMessage> getAlarmMessages(Activity activity, String productId, String deviceId) {
        List<DHIotAlarmMessage> result = new ArrayList<>();
        // Reads the device's Channel-type alarms with no channel or id bounds; productId is only
        // copied onto each entry.
        for (UniAlarmMessageInfo info : MessageManager.getInstance().getAlarmMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, null, null, null)) {
            DHIotAlarmMessage message = new DHIotAlarmMessage();
            message.setAlarmId(String.valueOf(info.getId()));
            message.setDeviceId(deviceId);
            message.setProductId(productId);
            message.setMessage(info.getAlarmMessageType());
            // Read is 1 only for ReadType.Readed and 0 for every other state.
            message.setRead(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
            result.add(message);
        }
        return result;
    }

    @Override
    public ApAlarmMessage getApAlarmMessage(long alarmMessageId) {
        return getApAlarm(alarmMessageId);
    }

    /**
     * Whether the cloud holds accessory alarms in the range; false when the request fails.
     */
    @Override
    public boolean getApAlarmMessage(String deviceId, String apId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count, int timeout) {
        try {
            List<UniAlarmMessageInfo> list = repository.getApAlarmMessage(deviceId, apId, beginTime, endTime, beginAlarmId, endAlarmId, count, timeout);
            // Only emptiness matters: a list of any positive size gives true, and null or empty
            // gives false.
            return list != null && !list.isEmpty();
        } catch (BusinessException e) {
            LogUtils.debug("MessageProvider2", "getApAlarmMessage failed: " + e.errorCode);
            return false;
        }
    }

    @Override
    public List<ApAlarmMessage> getApAlarmMessageList(String deviceId, String apId) {
        return getApAlarms(deviceId, apId);
    }

    @Override
    public List<ApAlarmMessage> getApAlarmMessages(String deviceId, String apId) {
        return getApAlarms(deviceId, apId);
    }

    @Override
    public ChannelAlarmMessage getChannelAlarmMessage(long alarmId) {
        return getChannelAlarm(alarmId);
    }

    @Override
    public List<ChannelAlarmMessage> getChannelAlarmMessages(String deviceId, String channelId) {
        return getChannelAlarms(deviceId, channelId);
    }

    /**
     * Posts whatever the SaaS provider returns for the channel's human alarm strategy, without a
     * type.
     */
    @Override
    public void getHumanAlarmStrategy(String deviceId, String channelId, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                Object info = ProviderLocator.getSaasProvider().getHumanAlarmStrategy(deviceId, channelId, MessageProvider.timeoutMs);
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, info).sendToTarget();
                }
            }
        };
    }

    /**
     * Does the same cache lookup as getAlarmMessageInfo, but takes the table from a child type
     * name instead of the device id.
     */
    @Override
    public UniAlarmMessageInfo getLocalMessage(String childType, long alarmId) {
        return MessageManager.getInstance().getAlarmMessageById(MessageProvider.parseChildType(childType).ordinal(), alarmId);
    }

    /**
     * The client push config (status 1 = notifications on), from the push settings service.
     */
    @Override
    public void getMsgNotifyConfig(Handler handler) {
        ProviderLocator.getPushConfigProvider().loadGroups(handler);
    }

    /**
     * Notification settings are handled by the push config provider: writes go through loadPage,
     * refresh through queryPushConfig, and the phone id through getPhoneId.
     */
    @Override
    public void setMsgNotifyConfig(int state, String period, Handler handler) {
        ProviderLocator.getPushConfigProvider().loadPage(state, period, handler);
    }

    @Override
    public void updatePushStrategy(Handler handler) {
        ProviderLocator.getPushConfigProvider().queryPushConfig(handler);
    }

    @Override
    public String getPhoneId() {
        return ProviderLocator.getPushConfigProvider().getPhoneId();
    }

    /**
     * Reads back the flag that setNotifyEnabled stores in MessageManager.
     */
    @Override
    public boolean isMessageNotifyEnabled() {
        return MessageManager.getInstance().isNotifyEnabled();
    }

    @Override
    public void setMsgNotifyEnabled(boolean enable) {
        setNotifyEnabled(enable);
    }

    /**
     * handleAlarmMessage, openAlarmMessage and openPushMessage all pass through updateMessage with
     * isPush unchanged.
     */
    @Override
    public void handleAlarmMessage(UniAlarmMessageInfo info, boolean isPush) {
        updateMessage(info, isPush);
    }

    @Override
    public void openAlarmMessage(UniAlarmMessageInfo info, boolean isPush) {
        updateMessage(info, isPush);
    }

    @Override
    public void openPushMessage(UniMessageInfo message, boolean isPush) {
        updateMessage(message, isPush);
    }

    @Override
    public void saveMessage(UniAlarmMessageInfo info, boolean isPush) {
        saveAlarmMessage(info);
    }

    /**
     * Marks one alarm read by way of setAlarmRead's single-id list.
     */
    @Override
    public void markLatestMessageRead(int childType, long alarmId) {
        setAlarmRead(childType, alarmId);
    }

    /**
     * Argument order is kept, so sharedId fills queryPushMessages's deviceId and deviceId fills
     * its id.
     */
    @Override
    public void queryDeviceShareCode(String sharedId, String deviceId, String childType, String alarmType, boolean isBle, Handler handler) {
        queryPushMessages(sharedId, deviceId, childType, alarmType, isBle, handler);
    }

    /**
     * queryMessagePictures and requestPicUrls both resolve picture URLs through
     * saveAlarmWithCallback's three-step fallback.
     */
    @Override
    public void queryMessagePictures(UniAlarmMessageInfo info, Handler handler) {
        saveAlarmWithCallback(info, handler);
    }

    @Override
    public void requestPicUrls(UniAlarmMessageInfo info, Handler handler) {
        saveAlarmWithCallback(info, handler);
    }

    /**
     * Fetches the personal message through fetchAlarmDetail, including its templateParam fill-in.
     */
    @Override
    public void queryPersonalMessage(long messageId, String templateParam, Handler handler) {
        fetchAlarmDetail(messageId, templateParam, handler);
    }

    @Override
    public void querySystemMessage(long messageId, Handler handler) {
        deleteAlarm(messageId, handler);
    }

    /**
     * Parses the string id; a non-numeric id throws NumberFormatException to the caller before any
     * task is made.
     */
    @Override
    public void querySystemMessage(String messageId, Handler handler) {
        deleteAlarm(Long.parseLong(messageId), handler);
    }

    /**
     * Argument order is kept: productId fills queryRecommend's deviceId, deviceId fills its
     * pushType, and alarmId fills its msgId.
     */
    @Override
    public void recommend(String productId, String deviceId, String alarmId, Handler handler) {
        queryRecommend(productId, deviceId, alarmId, handler);
    }

    /**
     * childId is passed as queryAlarmWithCount's pushType, the same slot saveAlarmWithCallback
     * fills with a child id.
     */
    @Override
    public void requestAlarmMessageDetail(String deviceId, String childId, long alarmId, String alarmType, Handler handler) {
        queryAlarmWithCount(deviceId, childId, alarmId, alarmType, handler);
    }

    @Override
    public void saveAlarmMessages(int childType, List<UniAlarmMessageInfo> messages) {
        saveAlarmList(childType, messages);
    }

    @Override
    public void saveBleAlarmMessages(List<UniChannelLatestMessageInfo> bleAlarms) {
        saveChannelLatest(bleAlarms);
    }

    /**
     * Posts the code as a BaseEvent2 for the message screens that listen.
     */
    @Override
    public void sendEvent(int code, Object data) {
        // The code becomes the event string; code 5, for example, posts "5".
        EventBus.getDefault().post(new BaseEvent2(String.valueOf(code)));
    }

    /**
     * Sends the cloud read-state update with no handler, so the caller gets neither a result nor
     * an error report; the caller's timeout is used as given.
     */
    @Override
    public void setMessageReadState(String deviceId, String apId, String beginTime, String endTime, int timeout) {
        new BaseCallbackTask(null) {
            @Override
            public void doTask() throws BusinessException {
                repository.setMessageReadState(deviceId, apId, beginTime, endTime, timeout);
            }
        };
    }

    @Override
    public void subscribeUnreadCount(Subscriber<Integer> subscriber, boolean isGeneralList, boolean isChannel) {
        countUnread(subscriber, isGeneralList, isChannel);
    }

    private volatile boolean latestMessagesLoaded;

    /**
     * Whether the message centre has loaded the latest messages since they were last cleared.
     */
    @Override
    public void setLatestMessagesLoaded(boolean loaded) {
        latestMessagesLoaded = loaded;
    }

    /**
     * Clears the channel's messages in the cloud through queryAlarmPage, choosing the AP or user
     * call by childType.
     */
    @Override
    public void deleteChannelMessages(int childType, String deviceId, String childId, Handler handler) {
        queryAlarmPage(childType, deviceId, childId, handler);
    }
}
