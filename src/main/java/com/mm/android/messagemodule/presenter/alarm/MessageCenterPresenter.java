/*
 * Drives a message-center list that shows each device channel's latest alarm message alongside
 * push-center categories, linking a MessageService model to a MessageCenterView held through a
 * weak reference. loadMessages creates a CountDownLatch and a background task that waits on it for
 * up to 20 seconds before ending the refresh on the UI thread. The push-center unread handler
 * counts the latch down once, and when the user is logged in, the end of the step query counts it
 * down a second time. refreshMessages queries BLE lock alarms first when any locks exist, then
 * startQueryByStep fetches latest messages ten devices at a time. The curIndex and queryKeys
 * fields are shared between buildLatestMsgParams and QueryByStepHandler, which requests further
 * batches until every device has been covered.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.QueryByStepTask;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageCenterView;
import com.mm.android.messagemodule.presentation.mvp.contract.MessagePresenterApi;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageFragment;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageParams;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo.MsgType;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;

import core.global.context.env.AppContextProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx.Subscriber;

/**
 * Silences lint's HandlerLeak warning, which the anonymous LifecycleHandler subclasses created
 * below would otherwise raise because they capture the presenter.
 */
@SuppressLint({"HandlerLeak"})
public class MessageCenterPresenter<T extends MessageCenterView ,F extends MessageService> extends AbstractPresenter<T> implements MessagePresenterApi {
    // Set by initModel, which the constructor calls; it is an unchecked cast of the shared message
    // service to F.
    protected F messageModel;
    // Handler for the batch currently in flight; startQueryByStep cancels it and clears its queue
    // before replacing it, so results of a superseded batch are not handled.
    protected QueryByStepHandler queryHandler;
    // Set by queryBleAlarmMessages and cancelled and nulled by startQueryByStep.
    protected LifecycleHandler bleAlarmHandler;
    // Created lazily on the first queryPushCenterUnread call and reused for every later query.
    protected LifecycleHandler pushCenterHandler;
    // Latch of the latest loadMessages call; the handlers copy it into a local before counting
    // down because the waiting task may null it at any moment.
    protected CountDownLatch latch;

    // Passed to the model by registerSubscriber and unsubscribed in release; errors and completion
    // are ignored.
    Subscriber latestMessageSubscriber = new Subscriber<List<UniChannelLatestMessageInfo>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfos) {
            // Updates that arrive while the view is inactive are dropped and not stored in the
            // model.
            if(!view.get().isActive()){
                return;
            }
            messageModel.saveChannelLatestList(uniChannelLatestMessageInfos);
            postUnreadChanged();
            view.get().showMessages(messageModel.getChannelLatestList(true, true));
        }
    };

    // initModel runs inside this constructor, so an override in a subclass executes before that
    // subclass's own field initializers.
    public MessageCenterPresenter(T view) {
        super(view);
        initModel();
    }

    @Override
    public void clearMessages() {
        // Clears the loaded flag together with the cached latest messages before the view is told
        // the list is empty.
        messageModel.setLatestMessagesLoaded(false);
        messageModel.clearLatestMessages();
        view.get().onMessagesCleared();
    }

    @Override
    public void deleteAlarmMessage(UniChannelLatestMessageInfo message, int position) {
        LogUtils.debug("deleteAlarmMessage - getMsgType: " + message.getMsgType());
        // BLE lock alarms go through queryAlarmByIds with the device id and an empty id list;
        // every other message is deleted by child type, device id and child id.
        if(message.getMsgType() == UniMessageInfo.MsgType.BleAlarmMessage) {
            messageModel.queryAlarmByIds(message.getDeviceId(), new ArrayList<Long>(), new LifecycleHandler(view) {
                @Override
                protected void handleResult(Message msg) {
                    // A what of 1 is treated as success; any other value shows the delete-failed
                    // toast and leaves the list untouched.
                    if(msg.what == 1) {
                        List<UniChannelLatestMessageInfo> messageInfos = view.get().getMessages();
                        if (messageInfos != null && messageInfos.size() > 0) {
                            // position indexes the view's current list, so it has to still match
                            // the item the user picked when the callback runs.
                            UniChannelLatestMessageInfo mess = messageInfos.get(position);
                            messageInfos.remove(mess);
                            // BLE entries are removed from the model as objects, whereas channel
                            // entries below are removed by their key.
                            messageModel.removeLatest(mess);
                        }
                        postUnreadChanged();
                        view.get().showMessages(messageInfos);
                    } else {
                        view.get().showToast(R.string.message_message_deletefailed);
                    }
                }

                @Override
                protected void onFinish() {
                    view.get().dismissProgressDialog();
                }

                @Override
                public void onStart() {
                    view.get().showProgressDialog();
                }
            });
            return;
        }

        messageModel.deleteChannelMessages(message.getChildType(), message.getDeviceId(), message.getChildId(), new LifecycleHandler(view) {
            @Override
            public void handleResult(Message msg) {
                if(msg.what == 1) {
                    List<UniChannelLatestMessageInfo> messageInfos = view.get().getMessages();
                    if (messageInfos != null && messageInfos.size() > 0) {
                        UniChannelLatestMessageInfo mess = messageInfos.get(position);
                        messageInfos.remove(mess);
                        // The key uses the same deviceId$childId$childType form as queryKeys, so
                        // device "abc", child "2" and child type 1 give "abc$2$1".
                        messageModel.removeChannels(java.util.Collections.singletonList(mess.getDeviceId() + "$" + mess.getChildId() + "$" + mess.getChildType()));
                    }
                    postUnreadChanged();
                    view.get().showMessages(messageInfos);
                } else {
                    view.get().showToast(R.string.message_message_deletefailed);
                }
            }

            @Override
            protected void onFinish() {
                view.get().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                view.get().showProgressDialog();
            }
        });
    }

    @Override
    public HashMap<String, UniPushCenterMessageInfo> createPushCenterTypeMap() {
        HashMap<String, UniPushCenterMessageInfo> typeMap = new HashMap<>();
        Context context = AppContextProvider.getContext();

        for (int i = 0; i < 4; i++) {
            UniMessageInfo item = new UniPushCenterMessageInfo();
            item.setTime(0);
            switch (i) {
                case 0:
                    item.mMsgType = MsgType.UserPushMessage;
                    item.setTitle(context.getString(R.string.message_module_personal));
                    break;
                case 1:
                    item.mMsgType = MsgType.SystemMessage;
                    item.setTitle(context.getString(R.string.message_module_system));
                    break;
                case 2:
                    item.mMsgType = MsgType.VideoMessage;
                    item.setTitle(context.getString(R.string.message_message_videomsg));
                    break;
                case 3:
                    item.mMsgType = MsgType.CloudAlbum;
                    break;
            }
            // The cast holds because every item is constructed as a UniPushCenterMessageInfo.
            typeMap.put(item.mMsgType.name(), (UniPushCenterMessageInfo) item);
        }
        return typeMap;
    }

    @Override
    public void updatePushCenterMessages(HashMap<String, UniPushCenterMessageInfo> typeMap) {
        // A null map is ignored without touching the view.
        if(typeMap == null) return;
        Iterator<Map.Entry<String, UniPushCenterMessageInfo>> itr = typeMap.entrySet().iterator();
        while(itr.hasNext()) {
            Map.Entry<String, UniPushCenterMessageInfo> entry = itr.next();
            boolean hasUnread = false;
            UniPushCenterMessageInfo msg = entry.getValue();
            // Entries with an id of 0 skip the unread lookup and count as read.
            if (msg.getId() != 0L) {
                hasUnread = AlarmMessageUtils.isUnread(msg.mMsgType.name(), msg.getId(), AppContextProvider.getContext());
            }

            // Besides refreshing the view row, this sets or clears the per-type unread flag held
            // in AlarmMessageUtils.
            if (hasUnread) {
                AlarmMessageUtils.setUnreadFlag(msg.mMsgType);
            } else {
                AlarmMessageUtils.clearUnreadFlag(msg.mMsgType);
            }

            view.get().updatePushCenterItem(msg, hasUnread);
        }
    }

    // Fetches alarms for the given locks, renames each alarm after its lock when the lock service
    // knows it, saves them, and then hands over to the channel step query.
    void queryBleAlarmMessages(List<LockBean> targets) {
        LogUtils.info("MessageCenterPresenter", "getBleAlarmMessageAsync enter");
        bleAlarmHandler = new LifecycleHandler(view) {
            @Override
            protected void handleResult(Message msg) {
                LogUtils.info("MessageCenterPresenter", "getBleAlarmMessageAsync msg.what: " + msg.what);
                if(msg.what == 1) {
                    List<UniChannelLatestMessageInfo> bleAlarm = (List<UniChannelLatestMessageInfo>) msg.obj;
                    for(UniChannelLatestMessageInfo info : bleAlarm) {
                        LockBean bean = ProviderLocator.getBleLockService().getLock(info.getDeviceId());
                        if(bean != null) {
                            info.setName(bean.getDeviceName());
                        }
                    }
                    ProviderLocator.getMessageService().saveBleAlarmMessages(bleAlarm);
                }

                // Runs whatever msg.what is, so a failed lock query still lets the channel query
                // proceed; startQueryByStep cancels and drops this very handler, so this call must
                // come last.
                startQueryByStep();
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {

            }
        };
        ProviderLocator.getMessageService().queryBleAlarmMessages(targets, bleAlarmHandler);
    }

    // Starts the next batch: it cancels both pending handlers, re-reads the device list, and syncs
    // parameters for devices from curIndex onwards.
    void startQueryByStep(){
        if(queryHandler != null){
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }

        if(bleAlarmHandler != null) {
            bleAlarmHandler.cancel();
            bleAlarmHandler.removeCallbacksAndMessages(null);
            bleAlarmHandler = null;
        }

        queryHandler = new QueryByStepHandler(this.view);
        List<DHDevice> curDevices = ProviderLocator.getDeviceManager().getDeviceList();
        // The handler keeps this snapshot so that hasMoreDevices compares curIndex against the
        // same list the batch was cut from.
        queryHandler.setDevices(curDevices);
        // buildLatestMsgParams advances curIndex and refills queryKeys as a side effect, so it
        // must run exactly once per batch.
        messageModel.syncChannelParams(buildLatestMsgParams(curDevices), queryHandler);
    }

    @Override
    public void showLatestMessages() {
        view.get().showMessages(messageModel.getChannelLatestList(true, true));
    }

    protected void initModel(){
        messageModel = (F) ProviderLocator.getMessageService();
    }

    // Any key still left in queryKeys belongs to a channel that was queried but not returned, so
    // its cached entry is removed before the new messages are saved.
    protected void updateMessages(List<UniChannelLatestMessageInfo> msgList) {
        // For example, if the batch queried keys a, b and c and onUpdate received a and c, only b
        // remains and is removed here.
        messageModel.removeChannels(queryKeys);
        messageModel.saveChannelLatestList(msgList);
        if (view.get() != null) {
            view.get().showMessages(messageModel.getChannelLatestList(true, true));
        }
    }

    @Override
    public void queryPushCenterUnread() {
        // The handler is built once, so later calls reuse it while an earlier query may still be
        // running.
        if (pushCenterHandler == null) {
            pushCenterHandler = new LifecycleHandler(view) {
                @Override
                public void handleResult(Message msg) {
                    if(msg.what == 1) {
                        // Only an arg1 of 0 carries the category map in msg.obj; other values just
                        // fall through to the event and the countdown.
                        switch (msg.arg1) {
                            case 0:
                                updatePushCenterMessages((HashMap<String, UniPushCenterMessageInfo>) msg.obj);
                                break;
                        }
                    }

                    // The event is posted and the latch counted down even on failure, so
                    // loadMessages does not wait out the full timeout.
                    EventBus.getDefault().post(new ExitEditModeEvent("event_message_pushcenter_unread_change"));
                    CountDownLatch curLatch = latch;
                    if(curLatch != null) {
                        curLatch.countDown();
                    }
                }

                @Override
                protected void onFinish() {
                    view.get().setPushCenterLoading(false);
                }

                @Override
                public void onStart() {

                }
            };
        }
        messageModel.queryUnreadList(pushCenterHandler);
    }

    // Notifies EventBus subscribers with an ExitEditModeEvent that carries the unread-change key.
    protected void postUnreadChanged() {
        EventBus.getDefault().post(new ExitEditModeEvent("event_message_unread_change"));
    }

    // keys of the queried channels, as deviceId$childId$childType
    List<String> queryKeys = new ArrayList<>();
    // Index of the first device in the next batch; it grows by up to 10 per batch and is reset to
    // 0 by onQueryEnd.
    int curIndex = 0;

    // Adds one device-level key with child id -1 and one key per channel id, plus one Ap-typed key
    // per ap id when hasTypes is set.
    protected void collectQueryKeys(UniChannelLatestMessageParams param, boolean hasTypes) {
        List<String> channelIdList = param.getChannelIdList();
        List<String> typeIdList = param.getApIdList();
        // For device "D" with channels "0" and "1" and ap id "5", this yields D$-1$c, D$0$c, D$1$c
        // and D$5$a, where c and a are the Channel and Ap ordinals.
        String temp = param.getDeviceId() + "$" + "-1" + "$" + UniChannelLatestMessageInfo.ChildType.Channel.ordinal();
        queryKeys.add(temp);
        for (int idx = 0; idx < channelIdList.size(); idx++) {
            temp = param.getDeviceId() + "$" + channelIdList.get(idx)+ "$" + UniChannelLatestMessageInfo.ChildType.Channel.ordinal();
            queryKeys.add(temp);
        }

        if (!hasTypes) {
            return;
        }

        for (int idx = 0; idx < typeIdList.size(); idx++) {
            temp = param.getDeviceId() + "$" + typeIdList.get(idx) + "$" + UniChannelLatestMessageInfo.ChildType.Ap.ordinal();
            queryKeys.add(temp);
        }
    }

    // Cuts the device slice from curIndex to min(curIndex + 10, size); with 23 devices the batches
    // are 0–9, 10–19 and 20–22, leaving curIndex at 23.
    protected List<UniChannelLatestMessageParams> buildLatestMsgParams(List<DHDevice> curDevices){
        LogUtils.debug("QueryByStepHandler", "start getLatestMsgParamsList mCurIndex" + curIndex);
        // queryKeys is reset here, so it only ever describes the batch now being built.
        queryKeys.clear();

        List<UniChannelLatestMessageParams> paramsList = new ArrayList<>();
        // A null list returns no parameters and leaves curIndex unchanged.
        if(curDevices == null){
            return paramsList;
        }

        // 只查询10个设备
        int end = curDevices.size();
        // If the list has shrunk below curIndex, end stays at size, the loop does nothing and
        // curIndex drops to size.
        if((curIndex + 10) <= end) {
            end = curIndex + 10;
        }
        for (int i = curIndex; i < end; i++) {
            DHDevice device = curDevices.get(i);
            // Devices that support ap messages get typed parameters and extra Ap keys.
            boolean hasTypeMessage = ProviderLocator.getDeviceAbilityService().supportApMessage(device);
            UniChannelLatestMessageParams apiParam = ProviderLocator.getMessageService().buildLatestMessageParams(device.getDeviceId(), hasTypeMessage);
            paramsList.add(apiParam);
            collectQueryKeys(apiParam, hasTypeMessage);
        }

        curIndex = end;
        LogUtils.debug("QueryByStepHandler", "end getLatestMsgParamsList mCurIndex" + curIndex);
        return paramsList;
    }

    @Override
    public void receiveAlarmMessage(String messageStr) {
        if (messageStr == null) {
            return;
        }

        try {
            PushMessage pushMessage = new PushMessage.Builder(messageStr).build();
            String alarmMsgTypeStr = pushMessage.getMsgType();
            // Any parsing or lookup exception is caught at the end of this method, so a malformed
            // push changes nothing.
            MsgType msgType = UniAlarmMessageType.getMessageTypeByString(alarmMsgTypeStr).getMessageType();
            LogUtils.info("259389-MSG", "receiveAlarmNewMsg - pushMsg " + messageStr + " typeStr: " + alarmMsgTypeStr + " msgType: " + (msgType != null ? msgType.name() : "null"));
            if(msgType != null && msgType.ordinal() == MsgType.BleAlarmMessage.ordinal()) {
                handleBleAlarmMessage(pushMessage);
                return;
            }

            boolean hasTypeMessage = pushMessage.hasApInfo();
            // Builds the same deviceId$childId$childType key that the stored entry will carry,
            // choosing the Ap ordinal when the push has ap info and the Channel ordinal otherwise.
            String uuid = pushMessage.getDeviceId() + "$" + pushMessage.getChannelId() + "$" + (hasTypeMessage ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal():
                UniChannelLatestMessageInfo.ChildType.Channel.ordinal());

            UniChannelLatestMessageInfo dhTypeMessage = new UniChannelLatestMessageInfo();
            dhTypeMessage.setDeviceId(pushMessage.getDeviceId());
            dhTypeMessage.setAlarmMessageType(pushMessage.getMsgType());
            dhTypeMessage.setChildId(pushMessage.getChannelId());
            dhTypeMessage.setHasLinkage(pushMessage.isLinkage());
            dhTypeMessage.setId(pushMessage.getMsgId());
            dhTypeMessage.setToken(pushMessage.getToken());
            String remark = pushMessage.getRemark();
            dhTypeMessage.setRemark(remark);
            dhTypeMessage.setChildType(hasTypeMessage == true ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() :
                    UniChannelLatestMessageInfo.ChildType.Channel.ordinal());

            String channelName = pushMessage.getChannelName();
            String alarmTime = pushMessage.getTime();
            String apType = pushMessage.getApType();

            // Naming applies only to channel messages; it starts from the pushed channel name and
            // prefers the locally known channel name.
            if (!pushMessage.hasApInfo()) {
                DHChannel dhChannel = ProviderLocator.getDeviceManager().getChannel(pushMessage.getDeviceId(), pushMessage.getChannelId());
                if(dhChannel != null) {
                    channelName = dhChannel.getChannelName();
                }

                // A child id of -1 marks a device-level message, which takes the pushed device
                // name and discards any channel name found above.
                if("-1".equalsIgnoreCase(dhTypeMessage.getChildId())) {
                    channelName = pushMessage.getDeviceName();
                } else {
                    DHDevice device = ProviderLocator.getDeviceManager().getDevice(pushMessage.getDeviceId());
                    if (device != null) {
                        // For real channels, the device's display name is built with the current
                        // channelName passed as the fallback.
                        channelName = DeviceUtils.getDisplayName(true, device, false, channelName);
                    }
                }
            }

            long time = 0;
            time = DateUtils.convertTime(alarmTime);

            dhTypeMessage.setApType(apType);
            // The alert title is preferred whenever it is non-empty.
            dhTypeMessage.setTitle(TextUtils.isEmpty(pushMessage.getAlertTitle()) ? pushMessage.getTitle() : pushMessage.getAlertTitle());
            dhTypeMessage.setName(channelName);
            dhTypeMessage.setTime(time);
            dhTypeMessage.setThumbUrl(pushMessage.getLaunchImage());
            // The parsed time is reformatted, so the list shows a single consistent pattern
            // whatever form the push used.
            dhTypeMessage.setTimeStr(DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss"));
            List<UniChannelLatestMessageInfo> messageInfos = new ArrayList<>();
            messageInfos.add(dhTypeMessage);
            messageModel.saveChannelLatestList(messageInfos);
            messageModel.markChannelRead(uuid, -1);

            view.get().showMessages(messageModel.getChannelLatestList(true, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void refreshMessages(){
        // When logged out nothing is queried, which is why loadMessages does not count this path
        // in its latch.
        if(!ProviderLocator.getAccountService().isLoggedIn()){
            return;
        }

        List<LockBean> targets = ProviderLocator.getBleLockService().getLockList();
        // With locks present, each batch, including those requested by continueQuery, first
        // repeats the lock alarm query and only then runs the channel query.
        if(targets.isEmpty()) {
            startQueryByStep();
        } else {
            queryBleAlarmMessages(targets);
        }
    }

    @Override
    public void loadMessages() {
        view.get().setLoading(true);

        // The count is 1 for the push-center query, plus 1 for the step query when logged in, so a
        // logged-in load waits for 2 countdowns.
        int count = 1;
        if(ProviderLocator.getAccountService().isLoggedIn()){
            count++;
        }
        final CountDownLatch taskLatch = new CountDownLatch(count);
        // Published so the handlers can count it down; a newer load replaces it.
        latch = taskLatch;
        // waits for both queries to count down, at most 20 seconds, then ends the refresh
        new BaseCallbackTask(null) {
            @Override
            public void run() throws BusinessException {
                try {
                    // The await result is ignored, so the loading UI is ended on timeout as well
                    // as on completion.
                    taskLatch.await(20, TimeUnit.SECONDS);

                    Activity activity = view.get().getActivity();
                    // Without an activity the loading indicators are left as they are.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                view.get().setLoading(false);
                                view.get().dismissProgressDialog();
                                view.get().onRefreshComplete();
                            }

                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Cleared only if no newer loadMessages call has replaced it in the meantime.
                    if (latch == taskLatch) {
                        latch = null;
                    }
                }
            }
        };

        LogUtils.debug("QueryByStepHandler", "initMessage ");
        refreshMessages();
        queryPushCenterUnread();
    }

    // Receives the step query's per-batch results and its end, using the presenter's curIndex and
    // queryKeys to decide whether to continue and which cached channels to drop.
    class QueryByStepHandler extends QueryByStepTask<UniChannelLatestMessageInfo> {

        List<DHDevice> devices;

        QueryByStepHandler(WeakReference<T> t) {
            super(t);
        }

        @Override
        protected void onFinish() {

        }

        @Override
        public void onStart(){

        }

        @Override
        public boolean hasMoreDevices() {
            LogUtils.debug("QueryByStepHandler", "isNeedContinue mCurIndex"+ curIndex);
            if (devices == null) {
                return false;
            }

            boolean needContinue = false;
            LogUtils.debug("QueryByStepHandler", "isNeedContinue  devices.size() == " + devices.size());
            if(curIndex < devices.size()) {
                needContinue = true;
            }

            return needContinue;
        }

        @Override
        public synchronized void continueQuery() {
            LogUtils.debug("QueryByStepHandler", "queryContinue mCurIndex"+ curIndex);
            refreshMessages();
        }

        @Override
        public void onQueryEnd(boolean hasError, Message msg) {
            LogUtils.debug("QueryByStepHandler", "queryEnd");
            view.get().setAlarmLoading(false);
            postUnreadChanged();

            // On error the toast text comes from the error code in msg.arg1; on success an empty
            // update purges the cache of every queried key that never came back.
            if(hasError == true) {
                view.get().showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
            } else {
                updateMessages(new ArrayList<UniChannelLatestMessageInfo>());
            }
            // Resetting the index lets the next refresh start again from the first device.
            curIndex = 0;
            CountDownLatch curLatch = latch;
            if(curLatch != null) {
                curLatch.countDown();
            }
            LogUtils.debug("QueryByStepHandler", "queryEnd  mCurIndex"+ curIndex);
        }

        @Override
        public void onUpdate(List<UniChannelLatestMessageInfo> t) {
            LogUtils.debug("QueryByStepHandler", "update  mCurIndex"+ curIndex);
            // Returned uuids are taken out of queryKeys before saving, so updateMessages removes
            // only channels that are absent from this result; remove drops only the first match,
            // so a duplicate key would remain.
            for(UniChannelLatestMessageInfo info : t) {
                if(queryKeys.contains(info.getUuid())) {
                    queryKeys.remove(info.getUuid());
                }
            }
            updateMessages(t);
        }

        public void setDevices(List<DHDevice> devices) {
            this.devices = devices;
        }
    }

    @Override
    public void release(){
        if(latestMessageSubscriber != null && !latestMessageSubscriber.isUnsubscribed()) {
            latestMessageSubscriber.unsubscribe();
        }
        messageModel.release();
    }

    @Override
    public void registerSubscriber() {
        // The live subscription is only registered for a logged-in account.
        if(!ProviderLocator.getAccountService().isLoggedIn()){
            return;
        }

        messageModel.subscribeMessages(latestMessageSubscriber);
    }

    // Stores a pushed lock alarm under child id "0" with the Bluetooth child type and ap type, so
    // its uuid differs from channel keys; a JSONException here is caught by receiveAlarmMessage.
    private void handleBleAlarmMessage(PushMessage pushMsg) throws JSONException {
        UniChannelLatestMessageInfo bleAlarmInfo = new UniChannelLatestMessageInfo();
        bleAlarmInfo.setDeviceId(pushMsg.getDeviceId());
        bleAlarmInfo.setName(pushMsg.getChannelName());
        bleAlarmInfo.setTitle(pushMsg.getTitle());
        bleAlarmInfo.setMsgType(UniMessageInfo.MsgType.BleAlarmMessage);
        bleAlarmInfo.setId(pushMsg.getMsgId());
        String time = pushMsg.getTime();
        bleAlarmInfo.setTime(DateUtils.convertTime(time));
        bleAlarmInfo.setTimeStr(DateUtils.formatTime(time));
        bleAlarmInfo.setRemark(pushMsg.getRemark());
        bleAlarmInfo.setApType(UniChannelLatestMessageInfo.ChildType.Bluetooth.name());
        bleAlarmInfo.setChildId("0");
        bleAlarmInfo.setAlarmMessageType(pushMsg.getMsgType());
        bleAlarmInfo.setChildType(UniChannelLatestMessageInfo.ChildType.Bluetooth.ordinal());
        List<UniChannelLatestMessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(bleAlarmInfo);
        messageModel.saveBleAlarmMessages(messageInfos);
        messageModel.setChannelRead(bleAlarmInfo.getUuid(), -1);
        view.get().showMessages(messageModel.getChannelLatestList(true, false));
    }

    // Used when the device is not in the local manager: it asks the device service for it, opens
    // the message on success, and otherwise reports the device as deleted.
    private void checkDeviceAndOpen(final UniChannelLatestMessageInfo info) {
        ProviderLocator.getDeviceService().queryDevice(info.getDeviceId(), true, new LifecycleHandler(view) {
            @Override
            public void handleResult(Message msg) {
                if (msg.what == 1) {
                    DHDevice device = (DHDevice) msg.obj;
                    openDeviceMessage(info, device);
                } else {
                    view.get().showToast(R.string.mobile_common_bec_device_has_deleted);
                }
            }

            @Override
            protected void onFinish() {
                view.get().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                view.get().showProgressDialog();
            }
        });
    }

    private void openDeviceMessage(UniChannelLatestMessageInfo bleAlarmInfo, DHDevice device) {
        // A child other than "0" on a BOX device switches the ap type to BoxChild, which is then
        // sent as the "deviceType" extra; this changes the passed message object itself.
        if (device != null && DHDevice.DeviceType.BOX.name().equals(device.getType()) && bleAlarmInfo.getChildId().equals("0") == false)
            bleAlarmInfo.setApType(UniChannelLatestMessageInfo.ChildType.BoxChild.name());

        startAlarmMessageActivity(bleAlarmInfo, device);
        // Marks the channel read with 0 and posts the unread change once the activity has been
        // launched.
        messageModel.markChannelRead(bleAlarmInfo.getUuid(), 0);
        postUnreadChanged();
    }

    // Sends the child id, device id, name and ap type as extras; the device argument is not read
    // here.
    private void startAlarmMessageActivity(UniChannelLatestMessageInfo bleAlarmInfo, DHDevice device) {
        Intent intent = new Intent();
        intent.setClass(this.view.get().getActivity(), AlarmMessageActivity.class);
        intent.putExtra(AlarmMessageFragment.childIdKey, bleAlarmInfo.getChildId());
        intent.putExtra(AlarmMessageFragment.deviceIdKey, bleAlarmInfo.getDeviceId());
        intent.putExtra("CHANNEL_NAME", bleAlarmInfo.getName());
        intent.putExtra("deviceType", bleAlarmInfo.getApType());
        this.view.get().getActivity().startActivity(intent);
    }

    @Override
    public void openMessage(UniChannelLatestMessageInfo message)
    {
        // Lock alarms open directly, without a device lookup, and are marked read through
        // setChannelRead.
        if(message.getMsgType() == UniMessageInfo.MsgType.BleAlarmMessage) {
            startAlarmMessageActivity(message, null);
            messageModel.setChannelRead(message.getUuid(), 0);
            return;
        }
        DHDevice device = ProviderLocator.getDeviceManager().getDevice(message.getDeviceId());
        // A locally known device opens at once; otherwise the device is fetched remotely first.
        if(device != null) {
            openDeviceMessage(message, device);
        }
        else {
            checkDeviceAndOpen(message);
        }
    }
}
