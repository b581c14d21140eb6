/*
 * Serves the app's message screens from one shared instance. It forwards reads, deletes and read
 * marks to the cloud message service, and it keeps local paged lists of system, user-push and
 * video messages. Refresh methods request the first page (id -1), empty the matching local list
 * and refill it. Load-more methods pass the id of the last cached message, so the service returns
 * the page after it, and then append that page. Each cached list has its own lock object, which is
 * held only while the list is read or changed and never during a network call.
 */
package com.mm.android.messagemodule.provider;

import android.text.TextUtils;

import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.messagemodule.api.MessageService;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.RecommendDetect;
import com.mm.android.unifiedapimodule.entity.message.RecommendElement;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageParams;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniPushCenterMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageProvider {

    /**
     * Timeout in milliseconds (15 000) passed to every service call here and in
     * PushConfigProvider. It is public and static, so changing it affects all later calls of both
     * classes.
     */
    public static int timeoutMs = 15 * 1000;

    /**
     * One lock per cached list, so work on one message kind never waits on another. Each lock
     * guards only the factory of the same kind.
     */
    private final Object alarmLock = new Object();
    private final Object systemLock = new Object();
    private final Object pushLock = new Object();
    private final Object videoLock = new Object();

    /**
     * Page size for system, user-push and video requests. getLatestChannelMessages uses its own
     * local size of 10 instead.
     */
    private int pageSize = 20;
    
    private AlarmMessageFactory alarmMessageFactory = new AlarmMessageFactory();

    private SystemMessageFactory systemMessageFactory = new SystemMessageFactory();
    private UserPushMessageFactory userPushMessageFactory = new UserPushMessageFactory();
    private volatile VideoMessageFactory videoMessageFactory = new VideoMessageFactory();

    public MessageService messageService = CloudMessageRepository.getInstance();

    /**
     * Maps a child-type string to the enum. Null or empty gives Channel, and a case-insensitive
     * match of BoxChild or Bluetooth gives that value. Any other text gives Ap: "bluetooth" gives
     * Bluetooth, while "Camera" gives Ap.
     */
    public static UniChannelLatestMessageInfo.ChildType parseChildType(String childType) {
        if (TextUtils.isEmpty(childType)) {
            return UniChannelLatestMessageInfo.ChildType.Channel;
        }
        if (childType.equalsIgnoreCase(UniChannelLatestMessageInfo.ChildType.BoxChild.name())) {
            return UniChannelLatestMessageInfo.ChildType.BoxChild;
        }
        if (childType.equalsIgnoreCase(UniChannelLatestMessageInfo.ChildType.Bluetooth.name())) {
            return UniChannelLatestMessageInfo.ChildType.Bluetooth;
        }
        return UniChannelLatestMessageInfo.ChildType.Ap;
    }

    /**
     * Private, so getInstance is the only way to obtain a provider.
     */
    private MessageProvider() {
    }

    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees a
     * fully built provider.
     */
    private static volatile MessageProvider instance;

    /**
     * Reads the id of the last cached system message under systemLock, or keeps -1 when the list
     * is empty. It then asks for the page after that id, with the request running outside the
     * lock.
     */
    private List<UniSystemMessageInfo> fetchNewSystemMessages() throws BusinessException {
        long lastId = -1;
        synchronized (systemLock) {
            if (!systemMessageFactory.isEmpty()) {
                lastId = systemMessageFactory.getLastMessage().getId();
            }
        }
        return requestSystemMessages(lastId);
    }

    /**
     * Asks the service for pageSize system messages relative to lastId. Refresh passes -1, and
     * load-more passes the last cached id.
     */
    private List<UniSystemMessageInfo> requestSystemMessages(long lastId) throws BusinessException {
        return messageService.getSystemMessages(lastId, pageSize, timeoutMs);
    }

    /**
     * Same steps as fetchNewSystemMessages, applied to the user-push list under pushLock.
     */
    private List<UniUserPushMessageInfo> fetchNewUserPushMessages() throws BusinessException {
        long lastId = -1;
        synchronized (pushLock) {
            if (!userPushMessageFactory.isEmpty()) {
                lastId = userPushMessageFactory.getLastMessage().getId();
            }
        }
        return requestUserPushMessages(lastId);
    }

    private List<UniUserPushMessageInfo> requestUserPushMessages(long lastId) throws BusinessException {
        return messageService.getUserPushMessages(lastId, pageSize, timeoutMs);
    }

    /**
     * Video messages are scoped by device and channel; the only caller here passes -1 as
     * messageId.
     */
    private List<VideoMessageInfo> requestVideoMessages(long messageId, String deviceId, String channelId) throws BusinessException {
        return messageService.getVideoMessages(messageId, deviceId, channelId, pageSize, timeoutMs);
    }

    /**
     * Double-checked locking. The unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two first callers from both building one.
     */
    public static MessageProvider getInstance() {
        if (instance == null) {
            synchronized (MessageProvider.class) {
                if (instance == null) {
                    instance = new MessageProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the device, channel and timestamp to markMessageRead and returns that call's
     * boolean result unchanged.
     */
    public boolean hasMessagesSince(String deviceId, String channelId, long timesTamp) throws BusinessException {
        return messageService.markMessageRead(deviceId, channelId, timesTamp, timeoutMs);
    }

    /**
     * Deletes on the server first. The ids are dropped from the cached video list only when that
     * call returns true and the video cache contains them, so a false result leaves the cache as
     * it was. A BusinessException from the service skips the cache step entirely.
     */
    public boolean deleteMessages(List<Long> ids) throws BusinessException {
        boolean flag = messageService.clearMessages(ids, timeoutMs);
        synchronized (videoLock) {
            if (flag && videoMessageFactory.containsKey(ids)) {
                videoMessageFactory.remove(ids);
            }
        }
        return flag;
    }

    /**
     * Builds the latest-message query from the cached device list, ten devices per request, and
     * concatenates the results. A null or empty device list gives an empty list without any
     * request.
     */
    public List<UniChannelLatestMessageInfo> getLatestChannelMessages() {
        List<DHDevice> dhDeviceList = ProviderLocator.getDeviceCacheService().getDeviceList();
        List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfos = new ArrayList<UniChannelLatestMessageInfo>();
        int pageSize = 10;
        if (dhDeviceList != null && !dhDeviceList.isEmpty()) {
            int sizeAll = dhDeviceList.size();
            // Ceiling division: 23 devices give 23/10 + 1 = 3 pages, and 20 devices give exactly
            // 2.
            int pageCount = sizeAll / pageSize + (sizeAll % pageSize == 0 ? 0 : 1);
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                int fromIndex = pageIndex * pageSize;
                int toIndex = (pageIndex + 1) * pageSize;
                // Clamps the last batch. For 23 devices, page 2 covers indexes 20 to 23 instead of
                // 20 to 30, which subList would reject.
                if (toIndex >= sizeAll) {
                    toIndex = sizeAll;
                }
                List<DHDevice> dhDevices = dhDeviceList.subList(fromIndex, toIndex);
                List<UniChannelLatestMessageParams> uniChannelLatestMessageParamsList = new ArrayList<UniChannelLatestMessageParams>();
                for (int i = 0; i < dhDevices.size(); i++) {
                    DHDevice dhDevice = dhDevices.get(i);
                    // Box devices get a flag when their query params are built; the flag is
                    // computed for each device.
                    boolean isBoxDevice = ProviderLocator.getDeviceTypeService().isBoxDevice(dhDevice);
                    UniChannelLatestMessageParams uniChannelLatestMessageParams = ProviderLocator.getMessageModuleService().createChannelLatestMessageParams(dhDevice.getDeviceId(),isBoxDevice);
                    uniChannelLatestMessageParamsList.add(uniChannelLatestMessageParams);
                }
                // A failing batch ends the whole query: the results of earlier batches are
                // returned, and later batches are never requested.
                try {
                    List<UniChannelLatestMessageInfo> infoList =
                            messageService.getLatestChannelMessages(uniChannelLatestMessageParamsList,true, timeoutMs);
                    uniChannelLatestMessageInfos.addAll(infoList);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    return uniChannelLatestMessageInfos;
                }
            }
            return uniChannelLatestMessageInfos;
        } else {
            return uniChannelLatestMessageInfos;
        }
    }

    /**
     * Fetches the first page and replaces the cached list with it. The cache is cleared before the
     * empty check, so an empty page leaves the cache empty and throws BusinessException(4003). The
     * returned list is the shared factory itself, so later refresh or load-more calls change what
     * the caller holds.
     */
    public List<UniSystemMessageInfo> refreshSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> refreshMessages = requestSystemMessages(-1);
        synchronized (systemLock) {
            systemMessageFactory.clear();
            if (refreshMessages != null && refreshMessages.isEmpty()) {
                throw new BusinessException(4003);
            }
            systemMessageFactory.addAll(refreshMessages);
            return systemMessageFactory;
        }
    }

    /**
     * Same steps as refreshSystemMessages, applied to the user-push list under pushLock.
     */
    public List<UniUserPushMessageInfo> refreshUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> refreshMessages = requestUserPushMessages(-1);
        synchronized (pushLock) {
            userPushMessageFactory.clear();
            if (refreshMessages != null && refreshMessages.isEmpty()) {
                throw new BusinessException(4003);
            }
            userPushMessageFactory.addAll(refreshMessages);
            return userPushMessageFactory;
        }
    }

    /**
     * Same refresh steps for one device and channel. Because the cache is cleared each time, it
     * holds only the last refreshed channel's messages, and the caller receives getList() rather
     * than the factory.
     */
    public List<VideoMessageInfo> refreshVideoMessages(String deviceId, String channelId) throws BusinessException {
        List<VideoMessageInfo> refreshMessages = requestVideoMessages(-1, deviceId, channelId);
        synchronized (videoLock) {
            videoMessageFactory.clear();
            if (refreshMessages != null && refreshMessages.isEmpty()) {
                throw new BusinessException(4003);
            }
            videoMessageFactory.add(refreshMessages);
            return videoMessageFactory.getList();
        }
    }

    /**
     * Passes queryID straight to the service; linkage messages are not cached.
     */
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String channelId, long queryID) throws BusinessException {
        return messageService.getApLinkageMessages(deviceId, channelId, queryID, timeoutMs);
    }

    /**
     * Appends the page after the last cached system message. A null or empty page throws
     * BusinessException(4003) and leaves the cache unchanged. The lock is taken once inside
     * fetchNewSystemMessages and again here for the append, not held across the request.
     */
    public List<UniSystemMessageInfo> loadMoreSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> refreshMessages = fetchNewSystemMessages();
        if (refreshMessages == null || refreshMessages.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (systemLock) {
            systemMessageFactory.addAll(refreshMessages);
            return systemMessageFactory;
        }
    }

    /**
     * Same steps as loadMoreSystemMessages, applied to the user-push list under pushLock.
     */
    public List<UniUserPushMessageInfo> loadMoreUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> refreshMessages = fetchNewUserPushMessages();
        if (refreshMessages == null || refreshMessages.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (pushLock) {
            userPushMessageFactory.addAll(refreshMessages);
            return userPushMessageFactory;
        }
    }

    public HashMap<String, UniPushCenterMessageInfo> getPushCenterMessages() throws BusinessException {
        HashMap<String, UniPushCenterMessageInfo> uniPushCenterMessageInfos = queryPushCenterMessages();
        return uniPushCenterMessageInfos;
    }

    public UniSystemMessageInfo getSystemMessage(long id) throws BusinessException {
        return messageService.getSystemMessage(id, timeoutMs);
    }

    /**
     * Builds the list of message-type names to ask for and returns the service's map of
     * push-center entries, keyed by string. With video support the request names three types
     * (SystemMessage, UserPushMessage, VideoMessage); without it, just SystemMessage.
     */
    public HashMap<String, UniPushCenterMessageInfo> queryPushCenterMessages() throws BusinessException {
        List<String> msgTypes = new ArrayList<String>();
        // Only the system message type is queried when video messages are not supported
        if (ProviderLocator.getOemService().isVideoMessageSupported()) {
            msgTypes.add(UniMessageInfo.MsgType.SystemMessage.name());
            msgTypes.add(UniMessageInfo.MsgType.UserPushMessage.name());
            msgTypes.add(UniMessageInfo.MsgType.VideoMessage.name());
        } else {
            msgTypes.add(UniMessageInfo.MsgType.SystemMessage.name());
        }

        HashMap<String, UniPushCenterMessageInfo> hashMap = messageService.getPushCenterMessages(msgTypes, timeoutMs);

        return hashMap;
    }

    public UniUserPushMessageInfo getUserPushMessage(long id) throws BusinessException {
        return messageService.getUserPushMessage(id, timeoutMs);
    }

    /**
     * Marks the message id in the local alarm cache only; no request is sent.
     */
    public void markAlarmMessage(UniAlarmMessageInfo uniAlarmMessageInfo) {
        synchronized (alarmLock) {
            alarmMessageFactory.mark(uniAlarmMessageInfo.getId());
        }
    }

    /**
     * Wraps one alarm's feedback in a single-element list for saveRecommendations. The element
     * carries the alarm id as a string, the alarm's child id as the channel, its device id, and
     * the given submit and type values. mDetects is copied into a new list, so later changes to
     * the caller's list do not reach the element. It must not be null, because addAll would throw
     * NullPointerException.
     */
    public boolean submitRecommendation(UniAlarmMessageInfo uniAlarmMessageInfo, String type,
                                        String submit, List<RecommendDetect> mDetects) throws BusinessException {
        List<RecommendElement> recommendElements = new ArrayList<>();
        RecommendElement recommendElement = new RecommendElement();
        recommendElement.alarmId = String.valueOf(uniAlarmMessageInfo.getId());
        recommendElement.channelId = uniAlarmMessageInfo.getChildId();
        recommendElement.deviceId = uniAlarmMessageInfo.getDeviceId();
        recommendElement.submit = submit;
        recommendElement.type = type;
        List<RecommendDetect> addMDetects = new ArrayList<>();
        addMDetects.addAll(mDetects);
        recommendElement.mDetects = addMDetects;
        recommendElements.add(recommendElement);

        return messageService.saveRecommendations(recommendElements, timeoutMs);
    }
}
