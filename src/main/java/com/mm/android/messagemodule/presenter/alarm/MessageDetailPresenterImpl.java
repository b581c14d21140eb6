/*
 * Drives a screen that shows the details of one alarm or IoT push message, with its linked
 * channels and a mute control. readIntentExtras must run first, because every other method
 * branches on the message type and the ids it stores. loadMessageDetail then either fetches the
 * message (recommend, into the mute handler) or resolves the device (cache or network, into the
 * device handler). Both handlers end in refreshMuteStatus, whose list result goes to the
 * alarm-list handler, which names the linked channels and shows them. The handlers are built
 * lazily, cached in fields and reused across requests, and release cancels and drops them.
 */
package com.mm.android.messagemodule.presenter.alarm;

import com.alibaba.android.arouter.launcher.ARouter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.AlarmPeripheralView;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageDetailPresenter;
import com.mm.android.messagemodule.saas.entity.UniIotPushMessageInfo;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;
import core.global.context.env.AppContextProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageDetailPresenterImpl<T extends AlarmPeripheralView, F extends MessageService> extends BasePresenterImpl<T> implements MessageDetailPresenter {
    /**
     * Four of the six handlers are built eagerly here. channelHandler is made per request in
     * createLinkageHandler, and muteHandler is made on first use in loadMessageDetail.
     */
    public MessageDetailPresenterImpl(T view) {
        super(view);
        getAlarmListHandler();
        getLinkageHandler();
        getDeviceHandler();
        getMuteStatusHandler();
    }

    /**
     * Collects the device ids in list order, without removing duplicates, and hands them to the
     * provider with a new handler. When that request succeeds, the view is shown the original
     * linkage list rather than anything the provider returns.
     */
    private void queryLinkageDevices(final List<UniLinkageMessageInfo> linkageInfos){
        List<String> uuidList = new ArrayList();
        for (UniLinkageMessageInfo linkage : linkageInfos) {
            uuidList.add(linkage.getDeviceId());
        }
        ProviderLocator.getMessageProvider().deleteDevices(uuidList, createLinkageHandler(linkageInfos));
    }

    /**
     * Keeps at most one channel handler. Any earlier one is cancelled and its queued messages are
     * removed before the new one is stored, so repeated calls don't pile up live handlers.
     */
    private LifecycleHandler createLinkageHandler(final List<UniLinkageMessageInfo> linkageInfos){
        if (channelHandler != null) {
            channelHandler.cancel();
            channelHandler.removeCallbacksAndMessages(null);
            channelHandler = null;
        }
        channelHandler = new LifecycleHandler(viewRef) {
            // Ignores msg and shows the list captured when the handler was created.
            public void handleResult(Message msg) {
                ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showChannelList(linkageInfos);
            }

            protected void onFinish() {
                ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
            }

            public void onStart() {
                ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoading();
            }
        };
        return channelHandler;
    }

    /**
     * Returns null both when the device isn't cached and when the cache lookup throws, so callers
     * can treat both cases the same.
     */
    private DHDevice getDevice(String deviceId) {
        DHDevice dhDevice;
        try {
            dhDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            dhDevice = null;
        }

        return dhDevice;
    }

    /**
     * Overwrites the name on the passed object and returns that same object. For a multi-channel
     * device named "Gate", an alarm named "Ch2" becomes "Gate-Ch2". Otherwise the name becomes
     * just the device name, or "" when the device isn't cached.
     */
    private UniAlarmMessageInfo fillAlarmName(UniAlarmMessageInfo alarm) {
        String deviceId = alarm.getDeviceId();
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
        String deviceName = "";
        if (device != null) {
            deviceName = device.getName();
        }

        if (DeviceUtils.isMultiChannel(device)) {
            alarm.setName(device.getName() + "-" + alarm.getName());
        } else {
            alarm.setName(deviceName);
        }

        return alarm;
    }

    /**
     * Set only by readIntentExtras, and false when the extra is absent.
     */
    @Override
    public boolean isS0sMsgDealt() {
        return s0sMsgDealt;
    }

    /**
     * position indexes the converted list, which has the same order and size as linkageInfos, so
     * it must be in range for that list. fillAlarmName renames the very object held in alarmList,
     * so the list passed to playback also carries the new name.
     */
    public void playLinkageAlarm(List<UniLinkageMessageInfo> linkageInfos, int position) {
        ArrayList<UniAlarmMessageInfo> alarmList = this.convertToAlarmList(linkageInfos);
        UniAlarmMessageInfo uniAlarmMessageInfo = (UniAlarmMessageInfo) alarmList.get(position);
        DHChannel channelInfo = this.getChannel(uniAlarmMessageInfo.getDeviceId(), uniAlarmMessageInfo.getChildId());
        if (channelInfo != null) {
            this.openPlayback(alarmList, this.fillAlarmName(uniAlarmMessageInfo));
        } else {
            viewRef.get().showToast(R.string.device_no_exist_tip);
        }

    }

    /**
     * Has three outcomes. With no message and no productId, nothing happens. With no message but a
     * productId, the message is fetched and lands in the mute handler. With an alarm message, its
     * device is resolved. An IoT push message already supplied by the intent takes no action here.
     */
    public void loadMessageDetail() {
        if (this.messageInfo != null || !TextUtils.isEmpty(this.productId)) {
            if (this.messageInfo == null && !TextUtils.isEmpty(this.productId)) {
                ProviderLocator.getMessageProvider().recommend(this.productId, this.deviceId, this.alarmId, this.getMuteHandler());
            } else {
                if (this.messageInfo instanceof UniAlarmMessageInfo) {
                    DHDevice dhDevice = this.getDevice(((UniAlarmMessageInfo) this.messageInfo).getDeviceId());
                    if (dhDevice != null) {
                        // Posts a synthetic success (what 1) carrying the cached device, so the
                        // cached and network paths end in the same handler code.
                        this.getDeviceHandler().obtainMessage(1, dhDevice).sendToTarget();
                    } else {
                        this.queryDeviceStatus(((UniAlarmMessageInfo) this.messageInfo).getDeviceId());
                    }
                }

            }
        }
    }

    /**
     * Missing string extras become null. A messageInfo extra that isn't a UniMessageInfo would
     * fail the cast.
     */
    public void readIntentExtras(Intent intent) {
        this.messageInfo = (UniMessageInfo) intent.getSerializableExtra("MESSAGE_INFO");
        this.productId = intent.getStringExtra("product_id");
        this.deviceId = intent.getStringExtra("device_id");
        this.parentProductId = intent.getStringExtra("parent_product_id");
        this.parentDeviceId = intent.getStringExtra("parent_device_id");
        this.alarmId = intent.getStringExtra("ALARM_ID");
        this.muteRefId = intent.getStringExtra("MUTE_REF_ID");
        this.s0sMsgDealt = intent.getBooleanExtra("IS_S0S_MSG_DEALT", false);
    }

    /**
     * IoT messages hold their time as a string, which is parsed and then reformatted. Alarm
     * messages format their numeric time directly. Any other type gives "".
     */
    public String getTimeText() {
        if (this.messageInfo == null) {
            return "";
        } else if (this.messageInfo instanceof UniIotPushMessageInfo) {
            return DateUtils.formatTime(DateUtils.parseTime(((UniIotPushMessageInfo) this.messageInfo).getMsgTime()), "yy/MM/dd HH:mm:ss");
        } else {
            return this.messageInfo instanceof UniAlarmMessageInfo ? DateUtils.formatTime(this.messageInfo.getTime(), "yy/MM/dd HH:mm:ss") : "";
        }
    }

    /**
     * Looks the channel up under the cached device's own id. The result is null when either the
     * device or the channel isn't cached. An exception shows a toast and also returns null, so
     * callers only see null.
     */
    public DHChannel getChannel(String deviceId, String channelId) {
        DHChannel channelInfo = null;

        try {
            DHDevice dhDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
            if (dhDevice != null) {
                channelInfo = ProviderLocator.getDeviceCacheManager().getChannelById(dhDevice.getDeviceId(), channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            viewRef.get().showToast(R.string.play_module_message_query_video_failed);
        }

        return channelInfo;
    }

    /**
     * An IoT message's name comes from the cached IoT entry matching the stored deviceId and
     * productId, not from the message itself.
     */
    public String getName() {
        if (this.messageInfo == null) {
            return "";
        } else if (this.messageInfo instanceof UniAlarmMessageInfo) {
            return ((UniAlarmMessageInfo) this.messageInfo).getName();
        } else if (this.messageInfo instanceof UniIotPushMessageInfo) {
            DHIot dhIot = ProviderLocator.getDeviceCacheManager().getIot(this.deviceId, this.productId);
            return dhIot != null ? dhIot.getName() : "";
        } else {
            return "";
        }
    }

    /**
     * The result arrives in the same device handler as the cached path uses in loadMessageDetail.
     */
    protected void queryDeviceStatus(String deviceId) {
        ProviderLocator.getDhDeviceNetProvider().queryDeviceInfo(deviceId, true, this.getDeviceHandler());
    }

    /**
     * Created once and reused, so every device lookup shares one handler until release.
     */
    protected LifecycleHandler getDeviceHandler() {
        if (this.deviceHandler != null) {
            return this.deviceHandler;
        } else {
            this.deviceHandler = new LifecycleHandler(this.viewRef) {
                public void handleResult(Message msg) {
                    DHDevice dhDevice = null;
                    // Any result other than what 1 leaves dhDevice null. The ignore button is then
                    // left as it was, but the stats refresh below still runs.
                    if (msg.what == 1) {
                        dhDevice = (DHDevice) msg.obj;
                    }

                    // Trace: for a mutable alarm on a shared device where supportsAlarmMute is
                    // false, the inner test is (false || false || true) && true = true, and its
                    // negation hides the button.
                    if (dhDevice != null && MessageDetailPresenterImpl.this.messageInfo instanceof UniAlarmMessageInfo) {
                        // Mute is offered for muteable alarms on own devices, or when the provider allows it for the device
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).setIgnoreVisible(!((MessageDetailPresenterImpl.this.messageInfo == null || !((UniAlarmMessageInfo) MessageDetailPresenterImpl.this.messageInfo).hasMute() || dhDevice.isShare()) && !ProviderLocator.getDhDeviceNetProvider().supportsAlarmMute(dhDevice)));
                    }

                    // Runs for both failed and successful lookups, so the linked-channel list is
                    // always requested after the device step.
                    MessageDetailPresenterImpl.this.refreshMuteStatus();
                }

                protected void onFinish() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                }

                public void onStart() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoading();
                }
            };
            return this.deviceHandler;
        }
    }

    /**
     * Cancels, clears and nulls all six handlers. A later call to one of the getters builds a
     * fresh handler.
     */
    public void release() {
        if (this.muteHandler != null) {
            this.muteHandler.cancel();
            this.muteHandler.removeCallbacksAndMessages(null);
            this.muteHandler = null;
        }

        if (this.deviceHandler != null) {
            this.deviceHandler.cancel();
            this.deviceHandler.removeCallbacksAndMessages(null);
            this.deviceHandler = null;
        }

        if (this.alarmListHandler != null) {
            this.alarmListHandler.cancel();
            this.alarmListHandler.removeCallbacksAndMessages(null);
            this.alarmListHandler = null;
        }

        if (this.linkageHandler != null) {
            this.linkageHandler.cancel();
            this.linkageHandler.removeCallbacksAndMessages(null);
            this.linkageHandler = null;
        }

        if (this.channelHandler != null) {
            this.channelHandler.cancel();
            this.channelHandler.removeCallbacksAndMessages(null);
            this.channelHandler = null;
        }

        if (this.muteStatusHandler != null) {
            this.muteStatusHandler.cancel();
            this.muteStatusHandler.removeCallbacksAndMessages(null);
            this.muteStatusHandler = null;
        }

    }

    /**
     * The range covers the message's whole calendar day, from its yyyyMMdd date at T000000 to the
     * same date at T235959. The ids passed are the message id plus and minus one, so id 100 gives
     * 101 and 99. The result goes to the mute-status handler, which reads obj as a Boolean.
     */
    public void queryAlarmRecords() {
        if (this.messageInfo != null && this.messageInfo instanceof UniAlarmMessageInfo) {
            ProviderLocator.getMessageProvider().queryAlarmDetails(
                    ((UniAlarmMessageInfo) this.messageInfo).getDeviceId(),
                    ((UniAlarmMessageInfo) this.messageInfo).getChildId(),
                    DateUtils.formatTime(this.messageInfo.getTime(), "yyyyMMdd") + "T000000",
                    DateUtils.formatTime(this.messageInfo.getTime(), "yyyyMMdd") + "T235959",
                    this.messageInfo.getId() + 1L,
                    this.messageInfo.getId() - 1L,
                    this.getMuteStatusHandler());
        }

    }

    /**
     * Receives the refreshMuteStatus results. For alarm messages it starts a device request whose
     * handler shows the list. For IoT messages it names each entry from the cache and shows the
     * list directly.
     */
    protected LifecycleHandler getAlarmListHandler() {
        if (this.alarmListHandler != null) {
            return this.alarmListHandler;
        } else {
            this.alarmListHandler = new LifecycleHandler(this.viewRef) {
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        List<UniLinkageMessageInfo> infos = (List) msg.obj;
                        if (MessageDetailPresenterImpl.this.messageInfo instanceof UniAlarmMessageInfo) {
                            MessageDetailPresenterImpl.this.queryLinkageDevices(infos);
                        } else if (MessageDetailPresenterImpl.this.messageInfo instanceof UniIotPushMessageInfo) {
                            // A null or empty list is still passed to showChannelList, so the view
                            // clears or empties its list.
                            if (infos == null || infos.isEmpty()) {
                                ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                                ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showChannelList(infos);
                                return;
                            }

                            Iterator iterator = infos.iterator();

                            while (iterator.hasNext()) {
                                UniLinkageMessageInfo info = (UniLinkageMessageInfo) iterator.next();
                                DHDevice device = ProviderLocator.getDeviceCacheManager().getDeviceById(info.getDeviceId());
                                DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannelById(info.getDeviceId(), info.getChannelId());
                                // Entries whose device or channel isn't cached keep their own name
                                // but still get the time below.
                                if (device != null && channel != null) {
                                    if (DeviceUtils.isMultiChannel(device)) {
                                        info.setName(device.getName() + "-" + channel.getChannelName());
                                    } else {
                                        info.setName(device.getName());
                                    }
                                }

                                // Every entry takes the parent message's time string, replacing
                                // any time of its own.
                                info.setTimeStr(MessageDetailPresenterImpl.this.messageInfo.getTimeStr());
                            }

                            ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                            ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showChannelList(infos);
                        }

                    } else {
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoadingState();
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                    }
                }

                // Left empty because each result branch hides the loading indicator itself. On the
                // alarm path, the channel handler hides it when its request finishes.
                protected void onFinish() {
                }

                public void onStart() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoading();
                }
            };
            return this.alarmListHandler;
        }
    }

    /**
     * Used only by toggleMute. A success shows nothing; only failures produce a toast.
     */
    protected LifecycleHandler getLinkageHandler() {
        if (this.linkageHandler != null) {
            return this.linkageHandler;
        } else {
            this.linkageHandler = new LifecycleHandler(this.viewRef) {
                public void handleResult(Message msg) {
                    if (msg.what != 1) {
                        // Error codes 11 and 12 show their mapped message. Any other failure shows
                        // the fixed mute-failed text.
                        if (msg.arg1 != 12 && msg.arg1 != 11) {
                            ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showToast(R.string.message_linkage_turinoffalarmaudiofailed);
                        } else {
                            ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                        }
                    }

                }

                protected void onFinish() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                }

                public void onStart() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoading();
                }
            };
            return this.linkageHandler;
        }
    }

    /**
     * Handles the recommend result from loadMessageDetail. On success it replaces messageInfo with
     * the fetched IoT message, which changes every later type branch. The ignore button shows only
     * if a muteRefId came in the intent. Then the stats refresh starts.
     */
    protected LifecycleHandler getMuteHandler() {
        if (this.muteHandler != null) {
            return this.muteHandler;
        } else {
            this.muteHandler = new LifecycleHandler(this.viewRef) {
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        MessageDetailPresenterImpl.this.messageInfo = (UniIotPushMessageInfo) msg.obj;
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).setIgnoreVisible(!TextUtils.isEmpty(MessageDetailPresenterImpl.this.muteRefId));
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).refreshMessageInfo();
                        MessageDetailPresenterImpl.this.refreshMuteStatus();
                    } else {
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoadingState();
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                    }
                }

                // Loading is hidden by the failure branch or by later handlers, not here.
                protected void onFinish() {
                }

                public void onStart() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoading();
                }
            };
            return this.muteHandler;
        }
    }

    /**
     * Does nothing when messageInfo is null. Alarm messages query stats by device, child and
     * message id, while IoT messages query by the stored product, device and alarm ids. Both send
     * their results to the alarm-list handler.
     */
    protected void refreshMuteStatus() {
        if (this.messageInfo != null) {
            if (this.messageInfo instanceof UniAlarmMessageInfo) {
                ProviderLocator.getMessageProvider().queryAlarmStats(((UniAlarmMessageInfo) this.messageInfo).getDeviceId(), ((UniAlarmMessageInfo) this.messageInfo).getChildId(), this.messageInfo.getId(), this.getAlarmListHandler());
            } else if (this.messageInfo instanceof UniIotPushMessageInfo) {
                ProviderLocator.getMessageProvider().queryRecommendDetect(this.productId, this.deviceId, this.alarmId, this.getAlarmListHandler());
            }

        }
    }

    /**
     * Reached only from queryAlarmRecords. A success updates the SOS state from obj. Codes 11 and
     * 12 reset it to false and show a toast. Any other failure is silent.
     */
    protected LifecycleHandler getMuteStatusHandler() {
        if (this.muteStatusHandler != null) {
            return this.muteStatusHandler;
        } else {
            this.muteStatusHandler = new LifecycleHandler(this.viewRef) {
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).updateSosState((Boolean) msg.obj);
                    } else if (msg.arg1 == 12 || msg.arg1 == 11) {
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).updateSosState(false);
                        ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                    }
                }

                protected void onFinish() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).hideLoading();
                }

                public void onStart() {
                    ((AlarmPeripheralView) MessageDetailPresenterImpl.this.viewRef.get()).showLoading();
                }
            };
            return this.muteStatusHandler;
        }
    }

    /**
     * Builds new alarm objects one to one, in the same order as the input. The name is the channel
     * name when both the device and channel are cached and that name is non-empty, otherwise the
     * linkage message's own name. Since getChannel is called per entry, each lookup that throws
     * shows its own toast.
     */
    public ArrayList<UniAlarmMessageInfo> convertToAlarmList(List<UniLinkageMessageInfo> linkageInfos) {
        ArrayList<UniAlarmMessageInfo> list = new ArrayList();
        Iterator iterator = linkageInfos.iterator();

        while (iterator.hasNext()) {
            UniLinkageMessageInfo linkageInfo = (UniLinkageMessageInfo) iterator.next();
            UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
            uniAlarmMessageInfo.setDeviceId(linkageInfo.getDeviceId());
            uniAlarmMessageInfo.setChildId(linkageInfo.getChannelId());
            uniAlarmMessageInfo.setTime(linkageInfo.getTime());
            uniAlarmMessageInfo.setId(linkageInfo.getId());
            DHDevice dhDevice = this.getDevice(linkageInfo.getDeviceId());
            DHChannel dhChannel = this.getChannel(linkageInfo.getDeviceId(), linkageInfo.getChannelId());
            String deviceName = "";
            if (dhDevice != null && dhChannel != null) {
                deviceName = dhChannel.getChannelName();
            }

            // Falls back to the linkage message's own name when no channel name is known
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = linkageInfo.getName();
            }

            uniAlarmMessageInfo.setName(deviceName);
            uniAlarmMessageInfo.setToken(linkageInfo.getToken());
            uniAlarmMessageInfo.setPicurlArray(linkageInfo.getPicurlArray());
            list.add(uniAlarmMessageInfo);
        }

        return list;
    }

    /**
     * Does nothing without a view context. The play provider is prepared before navigating, and
     * the full list goes along with the selected entry.
     */
    protected void openPlayback(ArrayList<UniAlarmMessageInfo> alarmMessageList, UniAlarmMessageInfo alarmMessageInfo) {
        if (viewRef.get().getViewContext() != null) {
            ProviderLocator.getPlayProvider().preparePlayback();
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").withSerializable("MESSAGE_INFO", alarmMessageInfo).withSerializable("ALARM_MESSAGE_LIST", alarmMessageList).withBoolean("IS_MESSAGE_PLAY_BACK", true).withBoolean("is_message_switch_support", true).navigation(viewRef.get().getViewContext());
        }
    }

    /**
     * Opens the same player activity as openPlayback, but as a live view keyed by the channel
     * uuid.
     */
    protected void openLivePreview(String channelUuid) {
        if (viewRef.get().getViewContext() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", channelUuid);
            bundle.putBoolean("IS_VIDEO_ONLINE", true);
            bundle.putBoolean("IS_LIVE_PREVIEW_FROM_ALARM", true);
            bundle.putBoolean("is_message_switch_support", true);
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation(viewRef.get().getViewContext());
        }
    }

    /**
     * IoT messages are muted through the parent product and device ids plus muteRefId. Alarm
     * messages turn off alarm audio for their device and child. Any other message type does
     * nothing.
     */
    public void toggleMute() {
        if (this.messageInfo instanceof UniIotPushMessageInfo) {
            ProviderLocator.getDhDeviceNetProvider().turnOffIotAlarmAudio(this.parentProductId, this.parentDeviceId, this.muteRefId, this.getLinkageHandler());
        } else if (this.messageInfo instanceof UniAlarmMessageInfo) {
            ProviderLocator.getDhDeviceNetProvider().setAlarmAudioEnabled(((UniAlarmMessageInfo) this.messageInfo).getDeviceId(), ((UniAlarmMessageInfo) this.messageInfo).getChildId(), false, this.getLinkageHandler());
        }
    }

    /**
     * The channel must exist in the cache; otherwise the user gets the device-missing toast and
     * nothing opens.
     */
    public void onChannelClick(UniLinkageMessageInfo linkageInfo) {
        DHChannel dhChannel = this.getChannel(linkageInfo.getDeviceId(), linkageInfo.getChannelId());
        if (dhChannel != null) {
            this.openLivePreview(dhChannel.getUuid());
        } else {
            viewRef.get().showToast(R.string.device_no_exist_tip);
        }

    }

    /**
     * Only alarm messages can support playback. IoT and null messages give false.
     */
    public boolean hasPlaybackSupport() {
        if (this.messageInfo instanceof UniAlarmMessageInfo) {
            return AlarmMessageUtils.isPlaybackSupported((UniAlarmMessageInfo) this.messageInfo);
        } else {
            return false;
        }
    }

    /**
     * IoT messages return their raw type field, alarm messages a display name built from the app
     * context, and anything else "".
     */
    public String getMessageType() {
        if (this.messageInfo instanceof UniIotPushMessageInfo) {
            return ((UniIotPushMessageInfo) this.messageInfo).getType();
        } else {
            return this.messageInfo instanceof UniAlarmMessageInfo ? MessageIconUtils.getAlarmTypeName(AppContextProvider.getContext(), (UniAlarmMessageInfo) this.messageInfo) : "";
        }
    }

    /**
     * Comes from the intent, or is replaced by the mute handler after a recommend fetch. Its
     * runtime type selects the branch taken in nearly every method.
     */
    protected UniMessageInfo messageInfo;

    /**
     * Each handler is cached until release. Requests reuse the same instance, so a newer request
     * shares the handler with any earlier one still pending.
     */
    protected LifecycleHandler deviceHandler;
    protected LifecycleHandler muteHandler;
    protected LifecycleHandler alarmListHandler;
    protected LifecycleHandler linkageHandler;
    protected LifecycleHandler channelHandler;
    protected LifecycleHandler muteStatusHandler;

    private String parentProductId;
    private String parentDeviceId;
    private String productId;
    private String deviceId;
    private String alarmId;
    private String muteRefId;
    private boolean s0sMsgDealt;
}
