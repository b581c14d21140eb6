/*
 * Shows an alarm message and the linkage camera messages tied to it, with the alarm read from the
 * intent's MESSAGE_INFO extra. Loading runs as a chain of callbacks. loadAlarmDevice resolves the
 * alarm's device from the cache or the network. The device handler then requests the linkage
 * messages, the list handler requests their devices, and the linkage handler finally fills the
 * list. Each handler returns early once the page is destroyed and dismisses the progress dialog
 * before acting. Tapping a row opens message playback over the whole list, while a row's action
 * opens live video for that row's channel.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.LinkageMessageAdapter;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.loadsir.LinkageVideoEmptyCallback;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ScrollListView;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;

import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

public class NBIoTLinkageMessageActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener, AdapterView.OnItemClickListener, LinkageMessageAdapter.OnItemActionListener {
    /**
     * Created lazily by getListHandler and reused; receives the linkage message list, or an error
     * code in arg1.
     */
    protected MessageHandler listHandler;

    protected MessageHandler alarmHandler;

    /**
     * Receives the alarm's device, either posted straight from the cache by loadAlarmDevice or
     * delivered by the network fetch.
     */
    protected MessageHandler deviceHandler;

    /**
     * Replaced on every list load; the previous one is cancelled so only the latest fetch reaches
     * showLinkageList.
     */
    protected MessageHandler linkageHandler;
    
    /**
     * Wraps contentLayout: a null or empty list shows the empty view, anything else shows the
     * normal content.
     */
    protected LoadService loadService;

    /**
     * Alarm taken from the intent; when null, loadAlarmDevice and requestMessageDetail make no
     * requests.
     */
    protected UniAlarmMessageInfo alarmMessageInfo;

    /**
     * Device of the alarm, or null when it could not be resolved; only a non-null device makes the
     * ignore view visible.
     */
    protected DHDevice device;

    protected LinearLayout contentLayout;

    protected LinearLayout normalTipLayout;
    protected ScrollListView linkageCameraList;
    protected TextView ignoreTv;

    /**
     * Rebuilt for each list shown and null until the first list arrives.
     */
    protected LinkageMessageAdapter adapter;

    /**
     * Asks for the linkage messages of the alarm's device and message id; the reply goes to the
     * list handler. Returning before showProgressDialog means no dialog is left open without an
     * alarm.
     */
    protected void requestMessageDetail() {
        if (this.alarmMessageInfo == null) {
            return;
        }
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        ProviderLocator.getMessageProvider().fetchLinkageMessages(this.alarmMessageInfo.getDeviceId(), "-1", this.alarmMessageInfo.getId(), getListHandler());
    }

    /**
     * Network fetch of the device; the device handler runs on the reply whether it succeeds or
     * fails.
     */
    protected void requestDeviceInfo(String uuid) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        ProviderLocator.getDhDeviceNetProvider().fetchDevice(uuid, true, getDeviceHandler());
    }

    protected MessageHandler getAlarmHandler() {
        if (this.alarmHandler != null) {
            return this.alarmHandler;
        }
        this.alarmHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (NBIoTLinkageMessageActivity.this.isPageDestroyed()) {
                    return;
                }
                NBIoTLinkageMessageActivity.this.dismissProgressDialog();
                switch (msg.what) {
                    case 1:
                        break;
                    default:
                        if (msg.arg1 == 12 || msg.arg1 == 11) {
                            NBIoTLinkageMessageActivity.this.showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, NBIoTLinkageMessageActivity.this));
                            break;
                        }
                        NBIoTLinkageMessageActivity.this.showToast(R.string.message_linkage_turinoffalarmaudiofailed);
                        break;
                }
            }
        };
        return this.alarmHandler;
    }

    /**
     * Created once and cached. On what 1 the device is kept, on any other result it is cleared,
     * and either way the linkage messages are requested next, so a missing device does not stop
     * the list from loading.
     */
    protected MessageHandler getDeviceHandler() {
        if (this.deviceHandler != null) {
            return this.deviceHandler;
        }
        this.deviceHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (NBIoTLinkageMessageActivity.this.isPageDestroyed()) {
                    return;
                }
                NBIoTLinkageMessageActivity.this.dismissProgressDialog();
                if (msg.what == 1) {
                    NBIoTLinkageMessageActivity.this.device = (DHDevice) msg.obj;
                } else {
                    NBIoTLinkageMessageActivity.this.device = null;
                }
                if (NBIoTLinkageMessageActivity.this.device != null) {
                    NBIoTLinkageMessageActivity.this.setIgnoreVisible(true);
                }
                NBIoTLinkageMessageActivity.this.requestMessageDetail();
            }
        };
        return this.deviceHandler;
    }

    /**
     * On what 1 the list goes on to have its devices fetched; otherwise the empty view is shown
     * and arg1 is turned into an error toast.
     */
    protected MessageHandler getListHandler() {
        if (this.listHandler != null) {
            return this.listHandler;
        }
        this.listHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (NBIoTLinkageMessageActivity.this.isPageDestroyed()) {
                    return;
                }
                NBIoTLinkageMessageActivity.this.dismissProgressDialog();
                if (msg.what == 1) {
                    List<UniLinkageMessageInfo> messages = (List<UniLinkageMessageInfo>) msg.obj;
                    NBIoTLinkageMessageActivity.this.loadLinkageMessages(messages);
                } else {
                    NBIoTLinkageMessageActivity.this.showEmpty();
                    NBIoTLinkageMessageActivity.this.showToast(ErrorMessageUtil.getErrorMessage(msg.arg1, NBIoTLinkageMessageActivity.this));
                }
            }
        };
        return this.listHandler;
    }

    /**
     * Collects one device id per message, keeping order and duplicates, then asks for those
     * devices. The reply only triggers showing this same list, whatever its what code is; its
     * content is not read.
     */
    private void loadLinkageMessages(List<UniLinkageMessageInfo> messages) {
        List<String> deviceList = new ArrayList<String>();
        for (UniLinkageMessageInfo messageInfo : messages) {
            deviceList.add(messageInfo.getDeviceId());
        }
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        MessageHandler handler = createLinkageHandler(messages);
        ProviderLocator.getMessageProvider().fetchLinkageDevices(deviceList,handler);
    }
    
    /**
     * The messages are captured in the handler, so its reply shows exactly the list this fetch was
     * made for.
     */
    private MessageHandler createLinkageHandler(final List<UniLinkageMessageInfo> messages) {
        // Drop any pending request before creating a new handler
        if (this.linkageHandler != null) {
            this.linkageHandler.cancel();
            this.linkageHandler.removeCallbacksAndMessages(null);
            this.linkageHandler = null;
        }
        
        this.linkageHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (NBIoTLinkageMessageActivity.this.isPageDestroyed()) {
                    return;
                }
                NBIoTLinkageMessageActivity.this.dismissProgressDialog();
                NBIoTLinkageMessageActivity.this.showLinkageList(messages);
            }
        };
        return this.linkageHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentMessage();
        getListHandler();
        getAlarmHandler();
        getDeviceHandler();
        setContentView(R.layout.message_module_activity_msg_alarm_peripheral);
        initViews();
        loadAlarmDevice();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentMessage();
        initViews();
        loadAlarmDevice();
    }

    protected void initViews() {
        initTitle();
        initTipViews();
        initLoadSir();
        initListView();
    }

    @Override
    protected void onResume() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    protected void loadIntentMessage() {
        // A missing extra leaves alarmMessageInfo null, which turns the later load steps into
        // no-ops.
        Intent intent = getIntent();
        this.alarmMessageInfo = (UniAlarmMessageInfo) intent.getSerializableExtra("MESSAGE_INFO");
    }

    protected void initTitle() {
        CommonTitle tiltle = (CommonTitle) findViewById(R.id.title);
        tiltle.initView(R.drawable.mobile_common_title_back, 0, R.string.message_alarm_linkage_camera);
        tiltle.setOnTitleClickListener(this);
        // Centre title is the alarm's name, or empty when there is no alarm.
        tiltle.setTitleTextCenter((this.alarmMessageInfo == null) ? "" : this.alarmMessageInfo.getName());
    }

    private void initLoadSir() {
        // Registered once; a new intent keeps the existing wrapper around contentLayout.
        if (this.loadService != null) {
            return;
        }
        this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // The reload listener does nothing, so the empty view offers no retry.
        this.loadService = new LoadSir.Builder().addCallback(new LinkageVideoEmptyCallback()).setDefaultCallback(SuccessCallback.class).build().register(this.contentLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        }, new Convertor<List<UniLinkageMessageInfo>>() {
            @Override
            public Class<? extends Callback> map(List<UniLinkageMessageInfo> list) {
                return (list == null || list.isEmpty()) ? LinkageVideoEmptyCallback.class : SuccessCallback.class;
            }
        });
    }

    /**
     * Fills the header with the alarm's title, time and icon. The icon is picked from device as it
     * stands at call time, and the device handler does not call this again after it sets device.
     */
    protected void initTipViews() {
        this.normalTipLayout = (LinearLayout) findViewById(R.id.message_tip_normal);
        TextView messageTitleTv = (TextView) findViewById(R.id.message_title_tv);
        TextView messageTimeTv = (TextView) findViewById(R.id.message_time_tv);
        ImageView iconView = (ImageView) findViewById(R.id.icon_view);
        this.ignoreTv = (TextView) findViewById(R.id.ignore_tv);
        messageTitleTv.setText(getMessageTitle());
        messageTimeTv.setText(getMessageTime());
        this.ignoreTv.setOnClickListener(this);
        iconView.setBackgroundResource(getDefaultCoverRes());
    }

    /**
     * Uses the default square cover, swapped for the WD1 icon only when DeviceUtils.isWd1Device
     * accepts the current device.
     */
    public int getDefaultCoverRes() {
        int defaultRes = R.drawable.message_module_common_defaultcover_square_small;
        if (DeviceUtils.isWd1Device(this.device)) {
            defaultRes = R.drawable.message_module_home_icon_wd1;
        }
        return defaultRes;
    }

    public String getMessageTitle() {
        return MessageIconUtils.getAlarmTitle(AppContextProvider.getContext(),this.alarmMessageInfo);
    }

    public String getMessageTime() {
        // Empty when there is no alarm; otherwise the alarm time in a two-digit-year pattern.
        return this.alarmMessageInfo == null ? "" : DateUtils.formatTime(this.alarmMessageInfo.getTime(), "yy/MM/dd HH:mm:ss");
    }

    @Override
    public void onTitleLeftClick(int id) {
        // Only button id 0 closes the page; other title buttons are ignored.
        if (id == 0) {
            closeActivity();
        }
    }

    protected void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.ignore_tv) {
            onIgnoreClick();
        }
    }

    public void onIgnoreClick() {
        if (this.device == null) {
            return;
        }
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
    }

    public void setIgnoreVisible(boolean show) {
        // The null check allows calls made before initTipViews has found the view.
        if (this.ignoreTv != null) {
            this.ignoreTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Scrolls the page back to the top each time the views are set up, including for a new intent.
     */
    protected void initListView() {
        this.linkageCameraList = (ScrollListView) findViewById(R.id.linkage_camera_list);
        this.linkageCameraList.setOnItemClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.linkage_scrollview);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter's current list so the position matches the row on screen.
        onLinkageItemClick(this.adapter.getData(), position);
    }

    /**
     * A cached device is posted to the device handler as a what 1 message, taking the same path as
     * a network success but without a progress dialog; an uncached device is fetched instead.
     */
    public void loadAlarmDevice() {
        if (this.alarmMessageInfo == null) {
            return;
        }
        DHDevice intentDevice = queryDevice(this.alarmMessageInfo.getDeviceId());
        if (intentDevice != null) {
            getDeviceHandler().obtainMessage(1, intentDevice).sendToTarget();
        } else {
            requestDeviceInfo(this.alarmMessageInfo.getDeviceId());
        }
    }

    private DHDevice queryDevice(String uuid) {
        return ProviderLocator.getDeviceCacheManager().getDevice(uuid);
    }

    /**
     * Switches the wrapper to the empty view or the content first, then shows this list through a
     * new adapter.
     */
    public void showLinkageList(List<UniLinkageMessageInfo> messages) {
        this.loadService.showWithConvertor(messages);
        this.adapter = new LinkageMessageAdapter(R.layout.message_module_listitem_alarm_peripheral_msg, messages, this, this);
        this.linkageCameraList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Null maps to the empty view through the convertor set up in initLoadSir.
     */
    public void showEmpty() {
        this.loadService.showWithConvertor(null);
    }

    /**
     * The whole list is converted so playback receives every message and can switch between them.
     * position indexes the converted list, which keeps the order of messages. Only the clicked
     * message's channel must still exist in the cache.
     */
    public void onLinkageItemClick(List<UniLinkageMessageInfo> messages, int position) {
        ArrayList<UniAlarmMessageInfo> infos = convertToAlarmInfos(messages);
        UniAlarmMessageInfo messageInfo = infos.get(position);
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(messageInfo.getDeviceId(), messageInfo.getChildId());
        if (channel != null) {
            // fillDeviceName renames the same object that sits in infos, so the list passed to
            // playback carries the new name too.
            openPlayback(infos, fillDeviceName(messageInfo));
        } else {
            showToast(R.string.mobile_common_bec_device_has_deleted);
        }
    }

    /**
     * Builds one alarm record per linkage message in the same order, copying the device, the
     * channel as child id, time, id, token and picture urls. The name is the cached device's name,
     * falling back to the message's own name when the device is uncached or its name is empty; an
     * uncached device therefore gives the linkage message's name.
     */
    public ArrayList<UniAlarmMessageInfo> convertToAlarmInfos(List<UniLinkageMessageInfo> messages) {
        ArrayList<UniAlarmMessageInfo> messageInfos = new ArrayList<>();
        for (UniLinkageMessageInfo uniLinkageMessageInfo : messages) {
            UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
            uniAlarmMessageInfo.setDeviceId(uniLinkageMessageInfo.getDeviceId());
            uniAlarmMessageInfo.setChildId(uniLinkageMessageInfo.getChannelId());
            uniAlarmMessageInfo.setTime(uniLinkageMessageInfo.getTime());
            uniAlarmMessageInfo.setId(uniLinkageMessageInfo.getId());
            DHDevice pushDevice = queryDevice(uniLinkageMessageInfo.getDeviceId());
            String deviceName = pushDevice != null ? pushDevice.getName() : "";
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = uniLinkageMessageInfo.getName();
            }

            uniAlarmMessageInfo.setName(deviceName);
            uniAlarmMessageInfo.setToken(uniLinkageMessageInfo.getToken());
            uniAlarmMessageInfo.setPicurlArray(uniLinkageMessageInfo.getPicurlArray());
            messageInfos.add(uniAlarmMessageInfo);
        }
        return messageInfos;
    }

    /**
     * Overwrites the name set by convertToAlarmInfos using only cached data, so the message's own
     * name is not used here.
     */
    private UniAlarmMessageInfo fillDeviceName(UniAlarmMessageInfo messageInfo) {
        String uuid = messageInfo.getDeviceId();
        DHDevice pushDevice = ProviderLocator.getDeviceCacheManager().getDevice(uuid);
        String title = pushDevice != null ? pushDevice.getName() : "";
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(uuid, messageInfo.getChildId());
        // For a multi-channel device the shown name is the device name, a dash, then the cached
        // channel name. For example, "Hub" and "Cam1" give "Hub-Cam1". Otherwise it is
        // the cached device name, or "" when the device is not cached.
        messageInfo.setName(DeviceUtils.isMultiChannelDevice(pushDevice) ? pushDevice.getName() + "-" + (channel != null ? channel.getChannelName() : "") : title);
        return messageInfo;
    }

    /**
     * Live view for one row: finds the row's channel in the cache and opens the player by the
     * channel's uuid, or shows the deleted-device toast.
     */
    public void openLinkageChannel(UniLinkageMessageInfo messageInfo) {
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(messageInfo.getDeviceId(), messageInfo.getChannelId());
        if (channel == null) {
            showToast(R.string.mobile_common_bec_device_has_deleted);
        } else {
            openMediaPlayer(channel.getUuid());
        }
    }

    protected void openMediaPlayer(String channelId) {
        Bundle data = new Bundle();
        data.putString("CHANNEL_UUID", channelId);
        data.putBoolean("IS_VIDEO_ONLINE", true);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).navigation(this);
    }

    /**
     * prepareMessagePlay runs before navigating; the player receives the clicked message, the full
     * list, and flags that turn on message playback and switching between messages.
     */
    protected void openPlayback(ArrayList<UniAlarmMessageInfo> messageInfos, UniAlarmMessageInfo messageInfo) {
        ProviderLocator.getPlayProvider().prepareMessagePlay();

        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                        .withSerializable("MESSAGE_INFO", messageInfo)
                        .withSerializable("ALARM_MESSAGE_LIST", messageInfos)
                        .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                        .withBoolean("is_message_switch_support", true)
                        .navigation(this);
    }

    @Override
    public void onItemActionClick(int position) {
        UniLinkageMessageInfo messageInfo = this.adapter.getItem(position);
        openLinkageChannel(messageInfo);
    }
}
