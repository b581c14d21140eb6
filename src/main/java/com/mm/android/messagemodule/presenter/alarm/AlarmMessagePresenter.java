/*
 * Loads, refreshes, pages and deletes alarm messages for one device child within a one-day time
 * window, backed by a local cache in which runs of messages form segments whose edges carry query
 * flags. readArguments fills the shared fields (device, child, type, name, window, label filters)
 * that every other method reads, so it has to run before any loading. Network reads go through
 * fetchMessagesFromNet in batches of up to 50. Results are written into MessageManager by
 * cacheMessages, replaceLocalTail or mergeSegments, then read back from the cache and posted to a
 * handler that updates the view. pullToRefresh repeats fetch-and-merge until the cached window is
 * one run, while refresh and loadMore each handle a single batch.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.telberen.client.api.cloud.message.GetBluetoothDeviceAlarmMessageDetail;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.messagemodule.presentation.mvp.contract.AlarmMessageContract;
import com.mm.android.messagemodule.presentation.mvp.contract.AlarmMessageView;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageFragment;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

@SuppressLint("HandlerLeak")
public class AlarmMessagePresenter<T extends AlarmMessageView, E extends MessageService> extends MessageListPresenterImpl<T, E> implements AlarmMessageContract {
  /**
   * Label names read from the "filter_type" extra. An empty list, or one containing allAlarm,
   * means no filtering. readArguments replaces null with an empty list so that setLabelFilter can
   * clear and refill it in place.
   */
  private List<String> labelFilters;
  /**
   * Created on the first pullToRefresh and reused afterwards. A message with what 1 carries the
   * reloaded list to show.
   */
  private MessageHandler refreshHandler2;

  public AlarmMessagePresenter(T t) {
    super(t);
  }

  /**
   * Kept in a field so that release can cancel it and drop its pending messages.
   */
  private LifecycleHandler detailHandler;


  /**
   * First fetches the newest batch above the top cached message and caches it. If the cache was
   * empty and the server sent fewer than 50, the window is complete. Otherwise it loops: it takes
   * the bottom cached message, fetches what lies between it and the next lower cached message, and
   * either appends the batch as a new tail or merges the two segments. The loop ends once the
   * server reports nothing older, and the whole window is then reloaded for the view.
   */
  private void pullToRefresh() {
    if (refreshHandler2 == null) {
      refreshHandler2 = new MessageHandler() {

        @Override
        public void handleResult(Message msg) {
          // The result can arrive after the view has gone inactive, so it is dropped then.
          if (viewRef.get() == null || !viewRef.get().isViewActive()) {
            return;
          }
          viewRef.get().hideLoading();
          viewRef.get().stopRefreshing();
          // Only what 1 shows data; any other value just clears the loading and refreshing
          // indicators.
          if (msg.what == 1) {
            viewRef.get().showMessages(msg.obj, true);
          }
        }
      };
    }
    // viewRef.get() is used without a null check, so this must be called while a view is attached.
    viewRef.get().showLoading();
    ResponseObserver refresh = new ResponseObserver(refreshHandler2) {
      @Override
      public void doRequest() throws BusinessException {
        // 先下拉刷新最新数据，再逐段上拉加载，直到本地数据连续
        List<UniAlarmMessageInfo> listInCache = MessageManager.getInstance().getAlarmMessages(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
        // The id of the first cached entry, or -1 when nothing is cached. It is passed to the
        // fetch as beginId so the batch stops at data that is already stored.
        long endMessageId = listInCache != null && !listInCache.isEmpty() ? listInCache.get(0).getId() : -1;
        LogUtils.info("330840", " 先下拉刷新 endMessageId = " + endMessageId);
        // 拉取最近50条信息
        List<UniAlarmMessageInfo> listInNet = fetchMessagesFromNet(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), -1, endMessageId);
        // A null or empty reply writes nothing to the cache.
        if (null != listInNet && !listInNet.isEmpty()) {
          cacheMessages(listInNet, MessageProvider.parseChildType(childType).ordinal(), endMessageId);
          LogUtils.info("330840", " 先下拉刷新 有数据 size= " + listInNet.size());
        }

        // Example: with an empty cache, a reply of 30 messages is the whole window, so the list is
        // reloaded and posted with no paging. A reply of exactly 50 may have more behind it, so
        // the loop below runs.
        if (endMessageId == -1 && (listInNet == null || listInNet.isEmpty() || listInNet.size() < 50)) {
          LogUtils.info("330840", " 先下拉刷新 endMessageId == -1表示查询之前所有消息，且查询结果为空或者小于MAX_COUNT条，说明没有更多数据了 ");
          if (refreshHandler2 != null) {
            List<UniAlarmMessageInfo> data = MessageManager.getInstance().loadAlarmMessages(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
            fillMessageInfo(deviceId, childId, name, data);
            refreshHandler2.obtainMessage(1, data).sendToTarget();
          }
          return;
        }

        // Stays true while the server may still hold older messages. Each branch that proves
        // otherwise sets it to false.
        boolean mergedFromNet = true;
        do {
          // load local
          listInCache = MessageManager.getInstance().getAlarmMessages(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
          // Reaching this point means either the cache already held messages or a full batch was
          // just cached, so the last element is the bottom of the top segment.
          UniAlarmMessageInfo lowerInfoInLocalDb = listInCache.get(listInCache.size() - 1);
          // One second is subtracted so the local lookup skips the bottom message itself. For
          // example, a bottom message at 10:15:30 gives 10:15:29 on the same day.
          String endTimeStr1 = DateUtils.formatMillis(DateUtils.parse(lowerInfoInLocalDb.getTimeStr(), "yyyy-MM-dd HH:mm:ss").getTime() - 1000, "yyyy-MM-dd HH:mm:ss");
          long msgId1 = lowerInfoInLocalDb.getId();
          LogUtils.info("330840", " 再上拉加载 endTime = " + endTimeStr1);
          long localQueryLowerId = -1;
          // Looks up a cached message from startTime up to just below the current bottom. Its id
          // bounds the next fetch, and -1 means no lower segment is stored.
          UniMessageInfo queryLowerInfo = MessageManager.getInstance().getAlarmMessageByKey(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTimeStr1);
          if (queryLowerInfo != null) {
            localQueryLowerId = queryLowerInfo.getId();
          }

          // Asks for messages between the current bottom (msgId1 as endId) and the lower cached
          // message (as beginId).
          listInNet = fetchMessagesFromNet(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), msgId1, localQueryLowerId);
          if (listInNet != null && !listInNet.isEmpty()) {
            // With no lower segment stored, the batch simply becomes the new tail. A short batch
            // shows the server has nothing older, which ends the loop.
            if (localQueryLowerId == -1) {
              if (listInNet.size() < 50) {
                LogUtils.info("330840", " 再上拉加载 服务返回有数据，获取到的数量小于128，服务上没有更多消息 endMessageId == -1");
                mergedFromNet = false;
              }
              replaceLocalTail(listInNet, MessageProvider.parseChildType(childType).ordinal(), msgId1);
              LogUtils.info("330840", " 再上拉加载 服务返回有数据，本地下一个连续片段无数据 endMessageId == -1");
            } else {
              // 数据量小于50，且本地存在下一段数据，将两段合为一段
              if (listInNet.size() < 50) {
                // A short batch fills the whole gap, so the upper and lower cached segments are
                // joined with the batch between them.
                mergeSegments(listInNet, MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime, msgId1, localQueryLowerId);
                LogUtils.info("330840", " 再上拉加载 服务返回有数据，获取到的数量小于128，继续上拉加载下一段数据");
              }
              else {
                // A full batch may not reach the lower segment yet. It is appended as the tail and
                // the loop runs again from the new bottom.
                replaceLocalTail(listInNet, MessageProvider.parseChildType(childType).ordinal(), msgId1);
                LogUtils.info("330840", " 再上拉加载 获取到的数量大于128，继续上拉加载");
              }
            }
          } else {
            // 服务返回无数据
            if (localQueryLowerId == -1) {
              LogUtils.info("330840", " 再上拉加载 服务返回无数据, 本地下一个连续片段无数据，查询结束");
              // No new data and no lower segment leaves nothing more to join.
              mergedFromNet = false;
            } else {
              // 将两段数据进行合并
              mergeSegments(listInNet, MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime, msgId1, localQueryLowerId);
              LogUtils.info("330840", " 再上拉加载 服务返回无数据, 本地有数据，将两段本地数据合为一段");
            }
          }
        } while (mergedFromNet);
        // Reloads the whole window only after all merging, so the view receives the joined list in
        // one message.
        if (refreshHandler2 != null) {
          List<UniAlarmMessageInfo> data = MessageManager.getInstance().loadAlarmMessages(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
          fillMessageInfo(deviceId, childId, name, data);
          refreshHandler2.obtainMessage(1, data).sendToTarget();
        }
      }
    };
    // doRequest is run through the dispatcher, and its results come back only through
    // refreshHandler2.
    RequestDispatcher dispatcher = new RequestDispatcher();
    dispatcher.submit(refresh);
  }

  /**
   * Deleting everything clears the whole time window on the server. Otherwise only the ids of the
   * given messages are sent. The endpoint is picked by child type: Ap, Bluetooth, or any other
   * type. On success the cache is updated and what 1 is posted; on failure what 2 is posted and
   * the cache is left as it was.
   */
  @Override
  public void deleteMessages(final boolean deleteAll, final List<UniAlarmMessageInfo> messages) {
    AlarmMessageUtils.recordOperation("deletedevicemessage", deviceId, childId, "deletedevicemessage", "deviceMessage");

    final LifecycleHandler deleteHandler = new LifecycleHandler(viewRef) {
      @Override
      public void onStart() {
        // onStart, onResult and onFinish call viewRef.get() without a null check, so the view must
        // be attached while the task runs.
        viewRef.get().showLoading();
      }

      @Override
      protected void onResult(Message msg) {
        if (msg.what == 1) {
          viewRef.get().onDeleteFinished(deleteAll, messages);
        } else {
          LogUtils.info("Message", "error code:" + ErrorMessageUtil.getErrorResId(msg.arg1));
          viewRef.get().showError(R.string.message_message_deletefailed);
        }
      }

      @Override
      protected void onFinish() {
        viewRef.get().hideLoading();
      }
    };

    BaseCallbackTask ackTask = new BaseCallbackTask(deleteHandler) {
      @Override
      public void run() throws BusinessException {
        boolean success = false;
        if (deleteAll) {
          // Each branch compares the ordinal of the parsed childType, so the same string always
          // selects the same endpoint here as in fetchMessagesFromNet.
          if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageProvider.parseChildType(childType).ordinal()) {
            success = CloudMessageRepository.getInstance().setMessageReadState(deviceId, childId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), MessageProvider.timeoutMs);
          } else if (UniChannelLatestMessageInfo.ChildType.Bluetooth.ordinal() == MessageProvider.parseChildType(childType).ordinal()) {
            // 蓝牙设备
            success = CloudMessageRepository.getInstance().updateLinkageConfig(deviceId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), MessageProvider.timeoutMs);
          } else {
            success = CloudMessageRepository.getInstance().updatePushSettings(deviceId, childId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), MessageProvider.timeoutMs);
          }
        } else {
          List<Long> deleteMsgIds = new ArrayList<>();
          for (UniAlarmMessageInfo info : messages) {
            deleteMsgIds.add(info.getId());
          }
          if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageProvider.parseChildType(childType).ordinal()) {
            success = CloudMessageRepository.getInstance().deleteMessagesByIds(deviceId, childId, deleteMsgIds, MessageProvider.timeoutMs);
          } else if (UniChannelLatestMessageInfo.ChildType.Bluetooth.ordinal() == MessageProvider.parseChildType(childType).ordinal()) {
            // 蓝牙设备
            success = CloudMessageRepository.getInstance().deleteSystemMessages(deviceId, deleteMsgIds, MessageProvider.timeoutMs);
          } else {
            success = CloudMessageRepository.getInstance().removeUserMessages(deviceId, childId, deleteMsgIds, MessageProvider.timeoutMs);
          }
        }

        // Returning before the cache step keeps the local list matching the server when a delete
        // fails.
        if (!success) {
          deleteHandler.obtainMessage(2).sendToTarget();
          return;
        }

        // delete from cache
        if (deleteAll) {
          // Deleting everything resets the cached window rather than removing single entries.
          MessageManager.getInstance().resetAlarmMessages(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
        } else {
          // The given messages are marked in the cache, and the cached list is then read again.
          // Its query flags are rewritten: a single remaining entry gets 3; otherwise the head
          // gets 2 and the tail gets 1.
          MessageManager.getInstance().markAlarmMessagesRead(MessageProvider.parseChildType(childType).ordinal(), messages);
          List<UniAlarmMessageInfo> listLocal = MessageManager.getInstance().getAlarmMessagesFromCache(true);
          if (listLocal != null && !listLocal.isEmpty()) {
            // update the queryflag
            if (listLocal.size() == 1) {
              MessageManager.getInstance().updateAlarmStatus(MessageProvider.parseChildType(childType).ordinal(), listLocal.get(0).getId(), 3);
            } else {
              MessageManager.getInstance().updateAlarmStatus(MessageProvider.parseChildType(childType).ordinal(), listLocal.get(0).getId(), 2);
              MessageManager.getInstance().updateAlarmStatus(MessageProvider.parseChildType(childType).ordinal(), listLocal.get(listLocal.size() - 1).getId(), 1);
            }
          }
        }

        deleteHandler.obtainMessage(1).sendToTarget();
      }
    };
  }

  @Override
  public void removeMessages(List<UniAlarmMessageInfo> messages) {
    List<Long> messageIds = new ArrayList<Long>();
    for (UniAlarmMessageInfo info : messages) {
      messageIds.add(info.getId());
    }
    service.deleteMessagesByIds(MessageProvider.parseChildType(childType).ordinal(), messageIds);

    EventBus.getDefault().post(new ExitEditModeEvent("event_message_exit_editmode"));
  }

  @Override
  public void loadMore(String tag) {
    super.loadMore(tag);

    if (AlarmMessageFragment.class.getSimpleName().equals(tag)) {
      BaseCallbackTask ackTask = new BaseCallbackTask(loadMoreHandler) {
        @Override
        public void run() throws BusinessException {
          // 上滑加载
          long msgId = -1;
          String endTimeStr = endTime;
          // Paging starts from the last message the view shows, not from the cache. With nothing
          // shown, msgId stays -1 and the search bound is the end of the window.
          UniMessageInfo lowerInfoInLocalDb = viewRef.get().getLastMessage();
          if (lowerInfoInLocalDb != null) {
            // 比当前列表数据小的一条记录时间（非当前时间）
            endTimeStr = DateUtils.formatMillis(DateUtils.parse(lowerInfoInLocalDb.getTimeStr(), "yyyy-MM-dd HH:mm:ss").getTime() - 1000, "yyyy-MM-dd HH:mm:ss");
            msgId = lowerInfoInLocalDb.getId();
          }

          // 查询比 endtime 小的一条记录
          long localQueryLowerId = -1;
          // Finds a cached message below the displayed bottom. When one exists, its id becomes the
          // lower bound of the fetch so that cached data is not downloaded again.
          UniMessageInfo queryLowerInfo = MessageManager.getInstance().getAlarmMessageByKey(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTimeStr);
          if (queryLowerInfo != null) {
            localQueryLowerId = queryLowerInfo.getId();
          }

          List<UniAlarmMessageInfo> listInNet = fetchMessagesFromNet(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), msgId, localQueryLowerId);
          // Checked after the network call, so a view that closed meanwhile leaves the fetched
          // batch uncached.
          if (viewRef.get() == null || !viewRef.get().isViewActive()) {
            return;
          }
          if (listInNet != null && !listInNet.isEmpty()) {
            // 1. 本地没有下一段数据
            if (localQueryLowerId == -1) {
              // With no lower segment stored, the batch is appended below the displayed bottom.
              replaceLocalTail(listInNet, MessageProvider.parseChildType(childType).ordinal(), msgId);
            } else {
              // 2. 数据量小于MAX_COUNT且下边界有消息，需要进行数据库的合并
              if (listInNet.size() < 50) {
                mergeSegments(listInNet, MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime, msgId, localQueryLowerId);
              }
              // 3. 数据量不小于MAX_COUNT 且下边界有消息
              else {
                replaceLocalTail(listInNet, MessageProvider.parseChildType(childType).ordinal(), msgId);
              }
            }
          } else {
            if (localQueryLowerId == -1) {
              // 服务上无数据，本地无数据，更新UI
              if (loadMoreHandler != null) {
                // With nothing from the server and nothing cached below, the task posts what 2
                // with both arguments set to 4003 and ends without reading the cache.
                loadMoreHandler.obtainMessage(2, 4003, 4003, listInNet).sendToTarget();
              }
              return;
            } else {
              // 服务上无数据，本地有数据，将两段本地数据合为一段
              mergeSegments(listInNet, MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime, msgId, localQueryLowerId);
            }
          }
          // The service re-reads the whole window after the cache changes. onNext posts the full
          // list as what 1, and onError posts what 2.
          service.subscribeAlarm(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {
            @Override
            public void onNext(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
              fillMessageInfo(deviceId, childId, name, uniAlarmMessageInfos);
              if (loadMoreHandler != null) {
                loadMoreHandler.obtainMessage(1, 0, 0, uniAlarmMessageInfos).sendToTarget();
              }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              if (loadMoreHandler != null) {
                loadMoreHandler.obtainMessage(2).sendToTarget();
              }
            }
          });
        }
      };
    }
  }

  @Override
  public void loadBluetoothAlarmDetail(String deviceSn, long id) {
    detailHandler = new LifecycleHandler(viewRef) {
      @Override
      public void onStart() {
        viewRef.get().showLoading();
      }

      @Override
      protected void onResult(Message msg) {
        LogUtils.debug("AlarmMessagePresenter", "getBluetoothDeviceAlarmMessageDetail msg.what: " + msg.what);
        if (msg.what == 1) {
          // The cast relies on the provider posting a GetBluetoothDeviceAlarmMessageDetail Alarm
          // as the object of a what 1 message.
          GetBluetoothDeviceAlarmMessageDetail.ResponseData.Alarm messages = (GetBluetoothDeviceAlarmMessageDetail.ResponseData.Alarm) msg.obj;
          if (messages != null) {
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
            alarmMessageInfo.setId(messages.alarmId);
            alarmMessageInfo.setName(messages.name);
            alarmMessageInfo.setAlarmMessageType(messages.type);
            alarmMessageInfo.setTimeStr(messages.time);
            alarmMessageInfo.setId(messages.alarmId);
            alarmMessageInfo.setRemark(messages.content);
            alarmMessageInfo.setTimeStr(messages.time);
            alarmMessageInfo.setTitle(messages.title);
            LogUtils.verbose("getBluetoothDeviceAlarmMessageDetail - alarmMessageInfo: " + alarmMessageInfo);
            viewRef.get().openDetail(alarmMessageInfo);
          } else {
            viewRef.get().showError(R.string.device_manager_load_failed);
          }
        } else {
          viewRef.get().showError(R.string.device_manager_load_failed);
        }
      }

      @Override
      protected void onFinish() {
        viewRef.get().hideLoading();
      }
    };
    ProviderLocator.getMessageProvider().queryApAlarm(deviceSn, id, detailHandler);
  }

  /**
   * These fields are empty until readArguments runs. startTime and endTime keep the "yyyy-MM-dd
   * HH:mm:ss" form and are parsed again and passed through toApiTime before each network call.
   */
  protected String childId = "";
  protected String deviceId = "";
  protected String childType = "";
  protected String name = "";
  protected String startTime = "";
  protected String endTime = "";

  /**
   * Created on the first loadMessages and reused by later calls.
   */
  protected LifecycleHandler initHandler = null;

  @Override
  public void loadMessages() {
    if (initHandler == null) {
      initHandler = new LifecycleHandler(viewRef) {
        @Override
        public void onStart() {

        }

        @Override
        protected void onResult(Message msg) {
          if (msg.what == 1) {
            viewRef.get().showMessages(msg.obj, true);
            viewRef.get().refreshList();
            // 进入页面后根据标签类型进行数据更新
            if (!(null == labelFilters || labelFilters.isEmpty() || labelFilters.contains(UniAlarmMessageInfo.LabelType.allAlarm.name()))) {
              pullToRefresh();
            }
          } else {
            // 提示出错
            viewRef.get().showError(R.string.message_message_initfailed);
          }
        }

        @Override
        protected void onFinish() {
          viewRef.get().hideLoading();
        }
      };
    }
    BaseCallbackTask ackTask = new BaseCallbackTask(initHandler) {
      @Override
      public void run() throws BusinessException {
        // Reads the whole window from the local cache, whether or not it forms one contiguous
        // segment.
        List<UniAlarmMessageInfo> listInCache = MessageManager.getInstance().loadAlarmMessages(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
        fillMessageInfo(deviceId, childId, name, listInCache);

        if (initHandler != null) {
          initHandler.obtainMessage(1, listInCache).sendToTarget();
        }
      }
    };
  }

  @Override
  public void readArguments(Bundle extras) {
    this.extras = extras;
    // With null extras, every field keeps its earlier value and labelFilters stays as it was.
    if (extras == null) {
      return;
    }
    childId = extras.getString(AlarmMessageFragment.childIdKey);
    deviceId = extras.getString(AlarmMessageFragment.deviceIdKey);
    childType = extras.getString("deviceType");
    name = extras.getString(AlarmMessageFragment.childNameKey);
    labelFilters = extras.getStringArrayList("filter_type");
    if (labelFilters == null) {
      labelFilters = new ArrayList<>();
    }

    Date alarmDate = (Date) extras.getSerializable(AlarmMessageFragment.alarmTimeKey);
    Calendar instance = Calendar.getInstance();
    if (alarmDate != null) {
      instance.setTime(alarmDate);
    } else {
      // Milliseconds are left as they are, but the format used for startTime drops them.
      instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
      alarmDate = instance.getTime();
    }
    // Keeps the day of the alarm date, or of today, and moves the time to the last second of that
    // day.
    instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
    Date now = instance.getTime();
    startTime = DateUtils.format(alarmDate, "yyyy-MM-dd HH:mm:ss");
    // 默认查询到当天即可
    endTime = DateUtils.format(now, "yyyy-MM-dd HH:mm:ss");
  }

  @Override
  public List<UniAlarmMessageInfo> filterByLabel(List<UniAlarmMessageInfo> list) {
    if (list == null) {
      return new ArrayList<>();
    }
    if (labelFilters == null || labelFilters.isEmpty() || labelFilters.contains(UniAlarmMessageInfo.LabelType.allAlarm.name())) {
      return list;
    }

    List<UniAlarmMessageInfo> alarms = new ArrayList<>();
    for (UniAlarmMessageInfo info : list) {
      String labelType = info.getLabelType();
      if (labelType.contains(",")) {
        String[] split = labelType.split(",");
        for (String label : split) {
          if (labelFilters.contains(label)) {
            alarms.add(info);
            // Stops after the first match so that a message with several matching labels is added
            // only once.
            break;
          }
        }
      } else if (labelFilters.contains(labelType)) {
        alarms.add(info);
      }
    }
    return alarms;
  }

  /**
   * Stores a newest-first batch whose head is marked as a segment start. With msgId -1, nothing
   * was cached above the batch, so its tail is marked as a segment end. A short batch reaches the
   * cached message msgId, which is marked with markCachedEnd so the two runs join. A full batch
   * becomes its own segment and the manager's alarm cache is cleared. The method always returns
   * true.
   */
  protected boolean cacheMessages(List<UniAlarmMessageInfo> listInNet, int deviceType, long msgId) {
    MessageManager manager = MessageManager.getInstance();
    UniAlarmMessageInfo upperInfo = listInNet.get(0);
    UniAlarmMessageInfo lowerInfo = listInNet.get(listInNet.size() - 1);
    AlarmMessageUtils.markSegmentStart(upperInfo);
    // The mark call sets the object's query flag, and updateAlarmStatus then writes that flag for
    // the message id.
    MessageManager.getInstance().updateAlarmStatus(deviceType, upperInfo.getId(), upperInfo.getQueryFlag());
    if (msgId == -1) {
      AlarmMessageUtils.markSegmentEnd(lowerInfo);
      MessageManager.getInstance().updateAlarmStatus(deviceType, lowerInfo.getId(), lowerInfo.getQueryFlag());
    } else {
      boolean needMerge = listInNet.size() < 50;
      if (needMerge) {
        UniAlarmMessageInfo endDbInfo = manager.getAlarmMessageById(deviceType, msgId);
        if (endDbInfo != null) {
          AlarmMessageUtils.markCachedEnd(endDbInfo);
          MessageManager.getInstance().updateAlarmStatus(deviceType, endDbInfo.getId(), endDbInfo.getQueryFlag());
        }
      } else {
        AlarmMessageUtils.markSegmentStart(upperInfo);
        MessageManager.getInstance().updateAlarmStatus(deviceType, upperInfo.getId(), upperInfo.getQueryFlag());
        AlarmMessageUtils.markSegmentEnd(lowerInfo);
        MessageManager.getInstance().updateAlarmStatus(deviceType, lowerInfo.getId(), lowerInfo.getQueryFlag());
        manager.clearAlarmCache();
      }
    }

    // Added after the flags are set, so the stored batch carries its boundary marks.
    manager.addAlarmMessages(deviceType, listInNet);
    return true;
  }

  /**
   * Appends a batch below the cached message msgId: the batch's last entry is marked as a segment
   * end, and msgId is marked with markCachedStart. The last entry's flag is stored through
   * addAlarmMessages rather than through updateAlarmStatus. The method always returns true.
   */
  protected boolean replaceLocalTail(List<UniAlarmMessageInfo> listInNet, int deviceType, long msgId) {
    MessageManager manager = MessageManager.getInstance();

    UniAlarmMessageInfo lowerInfo = listInNet.get(listInNet.size() - 1);
    AlarmMessageUtils.markSegmentEnd(lowerInfo);

    UniAlarmMessageInfo upperDbInfo = manager.getAlarmMessageById(deviceType, msgId);
    if (upperDbInfo != null) {
      AlarmMessageUtils.markCachedStart(upperDbInfo);
      MessageManager.getInstance().updateAlarmStatus(deviceType, upperDbInfo.getId(), upperDbInfo.getQueryFlag());
    }

    manager.addAlarmMessages(deviceType, listInNet);
    return true;
  }

  @Override
  public void release() {
    if (detailHandler != null) {
      detailHandler.cancel();
      detailHandler.removeCallbacksAndMessages(null);
      detailHandler = null;
    }
  }

  /**
   * Picks the cloud endpoint by child-type ordinal and asks for at most 50 messages between endId
   * and beginId, where -1 leaves a side open. Every returned message is then stamped with the
   * device, the child and the name field. A null or empty reply is returned unchanged.
   */
  protected List<UniAlarmMessageInfo> fetchMessagesFromNet(int deviceType, String deviceId, String userId, String startTime, String endTime, long endId, long beginId) throws BusinessException {
    LogUtils.debug("AlarmMessagePresenter", "getChildAlarmMessageFromNet childDeviceType: " + deviceType);
    List<UniAlarmMessageInfo> data;
    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == deviceType) {
      data = CloudMessageRepository.getInstance().getApAlarmMessage(deviceId, userId, startTime, endTime, endId, beginId, 50, MessageProvider.timeoutMs);
    } else if (UniChannelLatestMessageInfo.ChildType.Bluetooth.ordinal() == deviceType) {
      // 蓝牙设备
      data = CloudMessageRepository.getInstance().getDeviceAlarmMessages(deviceId, startTime, endTime, endId, beginId, 50, MessageProvider.timeoutMs);
    } else {
      data = CloudMessageRepository.getInstance().getApAlarmMessages(deviceId, userId, startTime, endTime, endId, beginId, 50, MessageProvider.timeoutMs);
    }
    fillMessageInfo(deviceId, userId, name, data);
    return data;
  }


  /**
   * 合并本地两段数据，并插入获取到的数据
   *
   * @param listInNet     获取到的list，可能为空
   * @param deviceType    子设备类型序号
   * @param deviceId      设备Id
   * @param channelNumber 子设备Id
   * @param startTime     查询起始时间
   * @param endTime       查询截止时间
   * @param msgId         前一段数据的msgId
   * @param endMsgId      后一段数据的msgId
   * @return 始终为true
   */
  protected boolean mergeSegments(List<UniAlarmMessageInfo> listInNet, int deviceType, String deviceId, String channelNumber, String startTime, String endTime, long msgId, long endMsgId) {
    // 第二段数据可能为null，最后没有了
    // 1. 标记前一段数据的下边界
    MessageManager manager = MessageManager.getInstance();

    // A missing id, including -1, returns nothing from the manager and skips that mark.
    UniAlarmMessageInfo endDbInfo = manager.getAlarmMessageById(deviceType, endMsgId);
    if (endDbInfo != null) {
      AlarmMessageUtils.markCachedEnd(endDbInfo);
      MessageManager.getInstance().updateAlarmStatus(deviceType, endDbInfo.getId(), endDbInfo.getQueryFlag());

    }

    // 2. 标记后一段数据的起始
    UniAlarmMessageInfo upperDbInfo = manager.getAlarmMessageById(deviceType, msgId);
    if (upperDbInfo != null) {
      AlarmMessageUtils.markCachedStart(upperDbInfo);
      MessageManager.getInstance().updateAlarmStatus(deviceType, upperDbInfo.getId(), upperDbInfo.getQueryFlag());
    }

    // 3. 插入获取到的数据
    if (listInNet != null && !listInNet.isEmpty()) {
      manager.addAlarmMessages(deviceType, listInNet);
    }
    MessageManager.getInstance().loadAlarmMessages(deviceType, deviceId, channelNumber, startTime, endTime);
    return true;
  }

  /**
   * Stamps each message with the device, the child, the given name and the presenter's childType
   * field. A null or empty list is left alone.
   */
  protected void fillMessageInfo(String deviceId, String childId, String name, List<UniAlarmMessageInfo> listInCache) {
    if (listInCache != null && !listInCache.isEmpty()) {
      for (UniAlarmMessageInfo info : listInCache) {
        info.setDeviceId(deviceId);
        info.setChildId(childId);
        info.setName(name);
        info.setChildType(childType);
      }
    }
  }

  @Override
  public void refresh(String tag) {
    super.refresh(tag);

    if (AlarmMessageFragment.class.getSimpleName().equals(tag)) {
      BaseCallbackTask ackTask = new BaseCallbackTask(refreshHandler) {
        @Override
        public void run() throws BusinessException {

          long msgId = -1;
          // A cached message in the full window bounds the fetch from below. If none is found,
          // msgId stays -1 and the newest batch is fetched with no lower bound.
          UniMessageInfo lowerInfoInLocalDb = MessageManager.getInstance().getAlarmMessageByKey(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime);
          if (lowerInfoInLocalDb != null) {
            msgId = lowerInfoInLocalDb.getId();
          }

          List<UniAlarmMessageInfo> listInNet = fetchMessagesFromNet(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, DateUtils.toApiTime(DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss").getTime()), DateUtils.toApiTime(DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss").getTime()), -1, msgId);
          // Checked after the network call, so a closed view leaves both the cache and the UI
          // unchanged.
          if (viewRef.get() == null || !viewRef.get().isViewActive()) {
            return;
          }

          if (null != listInNet && !listInNet.isEmpty()) {
            // msgId decides in cacheMessages whether the batch joins the cached segment or starts
            // a new one.
            cacheMessages(listInNet, MessageProvider.parseChildType(childType).ordinal(), msgId);
          }

          service.subscribeAlarm(MessageProvider.parseChildType(childType).ordinal(), deviceId, childId, startTime, endTime, new rx.Subscriber<List<UniAlarmMessageInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
              if (refreshHandler != null) {
                refreshHandler.obtainMessage(2).sendToTarget();
              }
            }

            @Override
            public void onNext(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
              if (refreshHandler == null) {
                return;
              }
              // update UI
              if (uniAlarmMessageInfos == null || uniAlarmMessageInfos.isEmpty()) {
                refreshHandler.obtainMessage(2, 4003, 4003, uniAlarmMessageInfos).sendToTarget();
              } else {
                fillMessageInfo(deviceId, childId, name, uniAlarmMessageInfos);
                refreshHandler.obtainMessage(1, 0, 0, uniAlarmMessageInfos).sendToTarget();
              }
            }
          });
        }
      };
    }
  }

  @Override
  public void setLabelFilter(List<String> strings) {
    labelFilters.clear();
    labelFilters.addAll(strings);
    pullToRefresh();
  }

}
