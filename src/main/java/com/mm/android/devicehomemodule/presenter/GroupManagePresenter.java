/*
 * Runs the device home header: the group selector, the scene list, the do-not-disturb switch and
 * the small or large device mode, working through a DeviceHomeModel and the shared providers. The
 * constructor loads the cached disturb state, which also starts a push-config request, and then
 * fixes the display mode before handing it to the view. disturbOffState is the shared flag.
 * toggleDisturbState flips it only after a successful reply, loadPushConfig overwrites it when the
 * server value differs, and onDisturbSwitchClick reads it to choose between toggling and a tip
 * dialog. Replies arrive as LifecycleHandler messages, where what == 1 with arg1 == 0 means
 * success.
 */
package com.mm.android.devicehomemodule.presenter;

import android.os.Message;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.constract.GroupManageView;
import com.mm.android.devicehomemodule.constract.SceneListView;
import com.mm.android.devicehomemodule.group.DeviceHomeModel;
import com.mm.android.devicehomemodule.group.DeviceModel;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.inteligentscene.api.GetMixtureCacheHomeList;
import com.mm.android.inteligentscene.p_geofence.GeofenceSceneManager;
import com.mm.android.intelligence.model.IntelligentService;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.ViewPresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.things.GroupListPageInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;

import common.http.api.async.callback.CommonCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupManagePresenter<T extends SceneListView, F extends DeviceModel> extends ViewPresenter<T> implements GroupManageView {
    /**
     * True when disturb is off. It is written by loadDisturbState, toggleDisturbState and
     * loadPushConfig.
     */
    protected boolean disturbOffState;
    /**
     * The model is always a DeviceHomeModel, whatever F is.
     */
    protected F model = (F) new DeviceHomeModel();
    /**
     * Starts true and is set to false when a group-list reply is not synced but still holds
     * groups.
     */
    private boolean groupSyncFlag = true;
    protected DeviceMode mode;

    public GroupManagePresenter(T sceneListView) {
        super(sceneListView);
        // Runs before the mode is set, so the view receives the disturb state first.
        loadDisturbState();
        // Any stored mode type other than the SMALL_DEVICE type maps to LARGE_DEVICE.
        this.mode = this.model.getDeviceModeType() == DeviceMode.SMALL_DEVICE.getDeviceModeType() ? DeviceMode.SMALL_DEVICE : DeviceMode.LARGE_DEVICE;
        this.view.get().setDeviceMode(this.mode);
    }

    private List<DHChannel> filterChannels(List<DHDevice> list) {
        List<DHChannel> arrayList = new ArrayList();
        for (DHDevice dHDevice : list) {
            // A device adds its channels only if it has any, is not a smart lock, and is either
            // not access-restricted or of PaaS access type. So a restricted PaaS device still
            // counts.
            if (dHDevice.getChannelNum() != 0 && !DeviceDataModuleHelper.isSmartLockCheck(dHDevice) && (!DeviceUtils.isAccessRestricted(dHDevice) || DHDevice.AccessType.PaaS.name().equalsIgnoreCase(dHDevice.getAccessType()))) {
                arrayList.addAll(dHDevice.getChannels());
            }
        }
        return arrayList;
    }

    @Override
    public long getGroupId() {
        return this.model.getCurrentGroupId();
    }

    @Override
    public void toggleDisturbState() {
        if (this.view.get() != null) {
            this.view.get().showDisturbProgress(true);
        }
        // The switch shows its progress from request start until any reply arrives. Success means
        // what == 1 with arg1 == 0, and obj then carries a Boolean telling whether the change was
        // applied.
        LifecycleHandler handler = new LifecycleHandler(this.view) {
            @Override
            public void handleMessage(Message message) {
                if (GroupManagePresenter.this.view.get() != null) {
                    GroupManagePresenter.this.view.get().showDisturbProgress(false);
                }
                // Any what other than 1, or any non-zero arg1, shows the error message for arg1.
                if (message.what != 1 || message.arg1 != 0) {
                    GroupManagePresenter.this.view.get().showToastInfo(ErrorMessageUtil.getErrorMessage(message.arg1, GroupManagePresenter.this.view.get().getContextInfo()));
                } else if (((Boolean) message.obj).booleanValue()) {
                    // Only a true reply flips the flag, and the new value then goes both to the
                    // view and to the push-config cache.
                    GroupManagePresenter.this.disturbOffState = !GroupManagePresenter.this.disturbOffState;
                    GroupManagePresenter.this.view.get().setDisturbState(GroupManagePresenter.this.disturbOffState, true);
                    ProviderLocator.getPushConfigProvider().setDisturbOffState(GroupManagePresenter.this.disturbOffState);
                } else {
                    // A false reply shows a failure toast and leaves the flag unchanged.
                    GroupManagePresenter.this.view.get().showToastInfo(R.string.device_disturb_state_failed);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            protected void onStart() {
            }
        };
        long userId = ProviderLocator.getUserProvider().getUserId();
        // The push window is stored per user, under a key ending with the user id, and defaults to
        // the whole day, 00:00-23:59.
        String pushTime = PreferenceHelper.getInstance(this.view.get().getContextInfo()).getString("msg_push_time" + userId, "00:00-23:59");
        // Sends 0 while disturbOffState is true and 1 while it is false. The local flag changes
        // only in the reply handler.
        this.model.saveAlarmSubscription(this.disturbOffState ? 0 : 1, pushTime, handler);
    }

    @Override
    public void loadDisturbState() {
        // The cached value is shown at once with false as the second argument, and loadPushConfig
        // may then correct it from the server.
        this.disturbOffState = ProviderLocator.getPushConfigProvider().isDisturbOff();
        if (this.view.get() != null) {
            this.view.get().setDisturbState(this.disturbOffState, false);
        }
        loadPushConfig();
    }

    @Override
    public boolean isInputAp(String deviceId, String apId) {
        boolean isInput = false;
        DHAp ap = ProviderLocator.getDeviceProvider().getAp(deviceId, apId);
        // A missing AP or an AlarmBell-type AP is never an input. Otherwise the result depends
        // only on whether the io type matches "in", ignoring case.
        if (ap == null || ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())) {
            return false;
        }
        if (DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType())) {
            isInput = true;
        }
        return isInput;
    }

    @Override
    public void release() {
        // super.release runs first, then the released event is posted, and last the model is
        // released.
        super.release();
        EventBus.getDefault().post(new BundleEvent(BundleEvent.DEVICE_HOME_RELEASED));
        this.model.release();
    }

    @Override
    public void loadGroupList() {
        this.model.loadGroupList(new LifecycleHandler(this.view) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1 && message.arg1 == 0) {
                    GroupListPageInfo groupListPageInfo = (GroupListPageInfo) message.obj;
                    List arrayList = new ArrayList();
                    arrayList.addAll(groupListPageInfo.getGroupList());
                    // When the reply is not synced but holds groups, the real groups are dropped,
                    // so only the entry added below is shown.
                    if (!groupListPageInfo.isSyncFlag() && arrayList.size() > 0) {
                        GroupManagePresenter.this.groupSyncFlag = false;
                        arrayList.clear();
                    }
                    // A synthetic "all" group with id INVALID_VALUE is always placed first, even
                    // when the list is empty.
                    DHGroup dHGroup = new DHGroup();
                    dHGroup.setGroupId(DeviceDataModuleHelper.INVALID_VALUE);
                    dHGroup.setGroupName(GroupManagePresenter.this.view.get().getContextInfo().getResources().getString(R.string.play_module_event_type_all));
                    arrayList.add(0, dHGroup);
                    GroupManagePresenter.this.view.get().showGroups(arrayList);
                    return;
                }
                GroupManagePresenter.this.view.get().showGroupLoadError();
            }

            @Override
            public void onFinish() {
            }

            @Override
            protected void onStart() {
            }
        });
    }

    @Override
    public void loadPushConfig() {
        this.model.loadPushConfig(new LifecycleHandler(this.view) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1 && message.arg1 == 0) {
                    UniPushConfigInfo uniPushConfigInfo = (UniPushConfigInfo) message.obj;
                    // Status 1 means disturb is off. The cache and the view are updated only when
                    // the server value differs from the local flag.
                    boolean disturbOff = uniPushConfigInfo.getStatus() == 1;
                    LogUtils.debug("getClientPushConfig", "mDisturbOffState:" + GroupManagePresenter.this.disturbOffState + " state:" + disturbOff);
                    if (GroupManagePresenter.this.disturbOffState != disturbOff) {
                        GroupManagePresenter.this.disturbOffState = disturbOff;
                        ProviderLocator.getPushConfigProvider().savePushConfig(uniPushConfigInfo);
                        GroupManagePresenter.this.view.get().setDisturbState(GroupManagePresenter.this.disturbOffState, false);
                        return;
                    }
                    return;
                } else if (message.arg1 != 23029) {
                    GroupManagePresenter.this.view.get().showToastInfo(ErrorMessageUtil.getErrorMessage(message.arg1, GroupManagePresenter.this.view.get().getContextInfo()));
                } else {
                    return;
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            protected void onStart() {
            }
        });
    }

    @Override
    public void loadDeviceMode() {
        int modeType = this.model.getDeviceModeType();
        // Normalizes the stored mode type to one of the two modes and writes it back, so unknown
        // values become the LARGE_DEVICE type.
        this.mode = DeviceMode.LARGE_DEVICE;
        if (DeviceMode.SMALL_DEVICE.getDeviceModeType() == modeType) {
            this.mode = DeviceMode.SMALL_DEVICE;
        }
        this.model.setDeviceModeType(this.mode.getDeviceModeType());
        this.view.get().setDeviceMode(this.mode);
    }

    @Override
    public void onDisturbSwitchClick() {
        // Toggles unless disturb is already off and the user has not chosen not to be reminded.
        // In that case the disturb tip dialog is shown.
        if (!this.disturbOffState || this.model.isDisturbTipNotRemind()) {
            toggleDisturbState();
        } else {
            this.view.get().showDisturbTipDialog();
        }
    }

    @Override
    public void selectGroup(long groupId) {
        this.model.selectGroup(groupId);
    }

    @Override
    public void saveNotRemind(boolean notRemind) {
        // Only true is saved, so false leaves any earlier not-remind choice in place.
        if (notRemind) {
            this.model.saveDisturbTipNotRemind();
        }
    }

    @Override
    public void playGroupChannels(DHGroup dHGroup) {
        // A null group is ignored. If filtering leaves no channel, a tip toast is shown; otherwise
        // the channels go to the video player.
        if (dHGroup != null) {
            List<DHChannel> channels = filterChannels(ProviderLocator.getDeviceProvider().getGroupDevices(dHGroup.getGroupId()));
            if (channels.isEmpty()) {
                if (this.view.get() != null) {
                    this.view.get().showToastInfo(R.string.group_no_channels_tips);
                }
            } else {
                DeviceHomeHelper.playChannelsVideo(this.view.get().getContextInfo(), channels);
            }
        }
    }

    @Override
    public void loadScenes() {
        // The geofence setting is sent to the scene request as "on" or "off".
        String geofenceState = OemConfigManager.getInstance().isGeofenceEnabled() ? "on" : "off";
        IntelligentService.Companion.getMixtureCacheHomeList(geofenceState, new CommonCallback<GetMixtureCacheHomeList.ResponseData>() {
            @Override
            public void onFailure(final Exception exception) {
            }

            @Override
            public void onSuccess(final GetMixtureCacheHomeList.ResponseData responseData) {
                GroupManagePresenter.this.view.get().showScenes(responseData.getHomeList());
                // The geofence setting is read again here, and geofence scenes load only after the
                // home list has been shown.
                if (OemConfigManager.getInstance().isGeofenceEnabled()) {
                    GeofenceSceneManager.Companion.getInstance().loadGeofenceScenes();
                }
            }
        });
    }
}
