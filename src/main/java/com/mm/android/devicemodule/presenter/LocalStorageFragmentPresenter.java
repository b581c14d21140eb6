/*
 * Drives a channel's local storage page. dispatchIntentData must run first: it looks the channel
 * up in the device cache, shows only the switch rows the device's abilities allow, and starts a
 * query for each row shown plus one for the recorded stream type. Switch reads and writes go
 * through the net provider with MessageHandler callbacks, which count what == 1 with a TRUE obj as
 * success. Stream type reads and writes go through CloudCalls and keep streamType. Each callback
 * first checks isViewActive, so answers that arrive after the page closes are ignored.
 */
package com.mm.android.devicemodule.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChannelSelectView2;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSwitchView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.RecordStreamType;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStoragePeriodListActivity;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

/**
 * The local storage rules of a channel ("device_id", "channel_id"): the storage switch
 * (localStorageEnable), the normal recording switch (localRecord, per channel on a multi-channel
 * device with ChnLocalStorage), the recording schedule and the recorded stream
 * (transfer.record.LocalRecordParamGet/Set).
 */
public class LocalStorageFragmentPresenter<T extends DeviceSwitchView> extends AbstractPresenter<T> implements ChannelSelectView2 {
    private static final int TIMEOUT = 20000;

    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    /**
     * The channel comes from the device cache. A null channel stops dispatchIntentData before any
     * query, and isChannelSwitch relies on it being set.
     */
    private DHChannel channel;
    /**
     * This is the last stream type read or saved. It is null until then, which makes the picker
     * start at index 0.
     */
    private String streamType;

    public LocalStorageFragmentPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        // For an unknown channel, no rows are shown and nothing is queried, not even the stream
        // type.
        if (channel == null) {
            return;
        }
        if (channel.hasAbilityInDevice("LocalStorageEnable")) {
            getView().setStorageSwitchRowVisible(true);
            // An empty scope reads the device-wide switch.
            queryAbility(DHDevice.AbilitysSwitch.localStorageEnable.name(), "");
        }
        if (channel.hasAbilityInDevice("LocalRecord") || channel.hasAbilityInDevice("ChnLocalStorage")) {
            getView().setNormalRecordRowVisible(true);
            // On a multi-channel device with per-channel storage the switch is read for this
            // channel; otherwise it is read device-wide.
            queryAbility(DHDevice.AbilitysSwitch.localRecord.name(), isChannelSwitch() ? channelId : "");
        }
        queryStreamType();
    }

    /** The normal recording switch is the channel's when the channel has its own storage on a multi-channel device. */
    private boolean isChannelSwitch() {
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // For example, ChnLocalStorage with 4 channels gives true. ChnLocalStorage with 1 channel,
        // or a device missing from the cache, gives false.
        return channel.hasAbilityInDevice("ChnLocalStorage") && device != null && device.getChannelNum() > 1;
    }

    private void queryAbility(final String type, String scope) {
        // The row shows loading until showSwitch clears it. If the view is inactive when the
        // answer comes, the loading state is never cleared.
        getView().setAbilitySwitchLoading(type, true);
        ProviderLocator.getDhDeviceNetProvider().getAbilitySwitch(deviceId, scope, type, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (isViewActive()) {
                    // Any failure or non-TRUE answer draws the switch as off.
                    showSwitch(type, msg.what == 1 && Boolean.TRUE.equals(msg.obj));
                }
            }
        });
    }

    private void showSwitch(String type, boolean on) {
        getView().setAbilitySwitchLoading(type, false);
        // Any type other than localStorageEnable is drawn on the normal recording row.
        if (DHDevice.AbilitysSwitch.localStorageEnable.name().equals(type)) {
            getView().setStorageSwitchOn(on);
        } else {
            getView().setNormalRecordSwitchOn(on);
        }
    }

    private void queryStreamType() {
        calls.run(new CloudCalls.Call<String>() {
            @Override
            public String run() throws BusinessException {
                // DeviceApi names the LocalRecordParamGet call getLocalRecordParam.
                return ProviderLocator.getSaasProvider().getLocalRecordParam(deviceId, channelId, TIMEOUT);
            }
        }, new CloudCalls.Done<String>() {
            @Override
            public void done(String result) {
                if (isViewActive()) {
                    showStreamType(result);
                }
            }

            @Override
            public void failed(BusinessException e) {
                if (isViewActive()) {
                    // When the stream type cannot be read, the item is hidden.
                    getView().setStreamTypeItemVisible(false);
                }
            }
        });
    }

    private void showStreamType(String type) {
        streamType = type;
        getView().setStreamTypeItemVisible(true);
        // Only "main", in any letter case, counts as main stream. Every other value, null
        // included, is labelled sub stream.
        getView().setStreamTypeName(getView().getContextInfo().getString(RecordStreamType.main.name().equalsIgnoreCase(type)
                ? R.string.device_manager_main_stream : R.string.device_manager_sub_stream));
        getView().setStreamTypeLoading(false);
        getView().setStreamTypeClickable(true);
    }

    @Override
    public ArrayList<String> getStreamTypes() {
        // The picker's indexes follow this order: 0 is main and 1 is extra1.
        ArrayList<String> types = new ArrayList<>();
        types.add(RecordStreamType.main.name());
        types.add(RecordStreamType.extra1.name());
        return types;
    }

    @Override
    public void onStreamTypeClick() {
        // Any picker already shown is closed first, so only one is open at a time.
        getView().dismissStreamTypePicker();
        // indexOf gives -1 for an unknown or null streamType, and max clamps that to the first
        // entry.
        getView().showStreamTypePicker(Math.max(0, getStreamTypes().indexOf(streamType)));
    }

    @Override
    public void onStreamTypeSelected(int index) {
        // The index must be 0 or 1, or get throws.
        final String type = getStreamTypes().get(index);
        getView().setStreamTypeLoading(true);
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setLocalRecordParam(deviceId, channelId, type, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                if (isViewActive()) {
                    // The new type is stored and shown once the call completes; the Boolean result
                    // is not read.
                    showStreamType(type);
                }
            }

            @Override
            public void failed(BusinessException e) {
                if (isViewActive()) {
                    getView().setStreamTypeLoading(false);
                    // On failure the loading stops and the label keeps the old type.
                    getView().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void goTimeScheduleSetup() {
        // The view's context must be an Activity for this cast to succeed.
        LocalStoragePeriodListActivity.open((Activity) getView().getContextInfo(), deviceId, channelId, false);
    }

    @Override
    public void setAbilitySwitch(String type, boolean enable) {
        // An empty scope applies the switch device-wide.
        switchAbility(type, "", enable);
    }

    @Override
    public void setChannelAbilitySwitch(String type, boolean enable) {
        // The switch is scoped to this channel's id.
        switchAbility(type, channelId, enable);
    }

    private void switchAbility(final String type, String scope, final boolean enable) {
        getView().setAbilitySwitchLoading(type, true);
        ProviderLocator.getDhDeviceNetProvider().setAbilitySwitch(deviceId, scope, type, enable, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (!isViewActive()) {
                    return;
                }
                boolean done = msg.what == 1 && Boolean.TRUE.equals(msg.obj);
                // A success draws the requested state and a failure draws its opposite. For
                // example, a failed turn-on draws off, and a failed turn-off draws on.
                showSwitch(type, done == enable);
                if (!done) {
                    getView().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
