/*
 * Drives a settings screen of on/off switches for one device: play sound, sleep, alarm sound and
 * hover link sound. Each switch has a query method that reads its value and a set method that asks
 * the device to flip it. Both kinds name the switch by an AbilitysSwitch enum name and go through
 * the device net provider. Every call first shows that switch's progress indicator; its
 * MessageHandler clears it and pushes the resulting value to the view. initFromIntent must run
 * first, since every request uses the deviceId it reads.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.DeviceSettingView;
import com.mm.android.devicemodule.devicemanager.constract.SwitchSettingView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceSwitchPresenter<T extends SwitchSettingView> extends AbstractPresenter<T> implements DeviceSettingView {

    /**
     * Stays null when initFromIntent gets a null intent. Only deviceId is sent in requests;
     * channelId is only returned by getChannelId.
     */
    private String deviceId;
    private String channelId;
    /**
     * Each field keeps the latest handler for one switch and direction, and is overwritten on each
     * new call.
     */
    private MessageHandler playSoundQueryCallback;
    private MessageHandler playSoundSetCallback;
    private MessageHandler sleepQueryCallback;
    private MessageHandler sleepSetCallback;
    private MessageHandler alarmSoundQueryCallback;
    private MessageHandler alarmSoundSetCallback;
    private MessageHandler hoverLinkQueryCallback;
    private MessageHandler hoverLinkSetCallback;

    public DeviceSwitchPresenter(T view) {
        super(view);
    }

    @Override
    public void queryPlaySoundEnabled() {
        view.get().setPlaySoundProgress(true);
        playSoundQueryCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.get().setPlaySoundProgress(false);
                // On success obj holds the switch's Boolean value; on any failure the switch is
                // shown as off.
                if (msg.what == 1) {
                    boolean enabled = (Boolean) msg.obj;
                    view.get().setPlaySoundEnabled(enabled);
                } else {
                    view.get().setPlaySoundEnabled(false);
                }
            }
        };

        ProviderLocator.getDhDeviceNetProvider().queryDeviceAbility(deviceId, DHDevice.AbilitysSwitch.playSoundEnable.name(), playSoundQueryCallback);
    }

    /**
     * The argument is the state now shown, so its inverse is requested. For example, with enabled
     * true the request sends false; a true result then shows false, while a false result or an
     * error keeps true.
     */
    @Override public void setAlarmSoundEnabled(final boolean enabled){
        view.get().setAlarmProgress(true);
        alarmSoundSetCallback = new MessageHandler() {
            @Override public void handleResult(Message msg){
                view.get().setAlarmProgress(false);
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    // enabled is the current state; a successful request switches it
                    view.get().setAlarmSoundEnabled(result ? (!enabled) : enabled);
                } else {
                    // A failed request leaves the shown state as it was.
                    view.get().setAlarmSoundEnabled(enabled);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setDeviceAbility(deviceId, DHDevice.AbilitysSwitch.AlarmSound.name(), !enabled, alarmSoundSetCallback);
    }

    @Override
    public void queryAlarmSound() {
        view.get().setAlarmProgress(true);
        alarmSoundQueryCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.get().setAlarmProgress(false);
                // Follows the same pattern as the play sound query: the returned value on success,
                // off on failure.
                if (msg.what == 1) {
                    boolean enabled = (Boolean) msg.obj;
                    view.get().setAlarmSoundEnabled(enabled);
                } else {
                    view.get().setAlarmSoundEnabled(false);
                }
            }
        };

        ProviderLocator.getDhDeviceNetProvider().queryDeviceAbility(deviceId, DHDevice.AbilitysSwitch.AlarmSound.name(), alarmSoundQueryCallback);
    }

    @Override
    public void queryHoverLinkSound() {
        view.get().setHoverLinkProgress(true);
        hoverLinkQueryCallback = new MessageHandler() {
            @Override public void handleResult(Message msg) {
                view.get().setHoverLinkProgress(false);
                // An error is shown as hover link off, the same as for the other queries.
                if (msg.what == 1) {
                    boolean enabled = (Boolean) msg.obj;
                    view.get().setHoverLinkEnabled(enabled);
                } else {
                    view.get().setHoverLinkEnabled(false);
                }
            }
        };

        ProviderLocator.getDhDeviceNetProvider().queryDeviceAbility(deviceId, DHDevice.AbilitysSwitch.hoverLinkSound.name(), hoverLinkQueryCallback);
    }

    @Override
    public void setHoverLinkSound(final boolean enabled) {
        view.get().setHoverLinkProgress(true);
        hoverLinkSetCallback = new MessageHandler() {
            @Override public void handleResult(Message msg) {
                view.get().setHoverLinkProgress(false);
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    view.get().setHoverLinkEnabled(result ? (!enabled) : enabled);
                } else {
                    view.get().setHoverLinkEnabled(enabled);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setDeviceAbility(deviceId, DHDevice.AbilitysSwitch.hoverLinkSound.name(), !enabled, hoverLinkSetCallback);
    }

    @Override
    public void initFromIntent(Intent intent) {
        // The superclass handles the intent first; then the extras named device_id and channel_id
        // are read.
        super.initFromIntent(intent);
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
            channelId = intent.getStringExtra("channel_id");
        }
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public void setSleepEnabled(final boolean enabled) {
        view.get().setSleepProgress(true);
        sleepSetCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.get().setSleepProgress(false);
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    view.get().setSleepEnabled(result ? (!enabled) : enabled);
                } else {
                    view.get().setSleepEnabled(enabled);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setDeviceAbility(deviceId, DHDevice.AbilitysSwitch.sleepEnable.name(), !enabled, sleepSetCallback);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }


    /**
     * Follows the same toggle rule as the other set methods, applied to the playSoundEnable
     * switch.
     */
    @Override public void setPlaySoundEnabled(final boolean enabled){
        view.get().setPlaySoundProgress(true);
        playSoundSetCallback = new MessageHandler() {
            @Override public void handleResult(Message msg){
                view.get().setPlaySoundProgress(false);
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    view.get().setPlaySoundEnabled(result ? (!enabled) : enabled);
                } else {
                    view.get().setPlaySoundEnabled(enabled);
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setDeviceAbility(deviceId, DHDevice.AbilitysSwitch.playSoundEnable.name(), !enabled, playSoundSetCallback);
    }

    @Override
    public void querySleepEnabled() {
        // The sleep progress indicator stays on until the handler receives a result.
        view.get().setSleepProgress(true);

        sleepQueryCallback = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                view.get().setSleepProgress(false);
                if (msg.what == 1) {
                    // The Boolean in obj is shown as the sleep state as it stands; on failure
                    // sleep is shown as off.
                    boolean enabled = (Boolean) msg.obj;
                    view.get().setSleepEnabled(enabled);
                } else {
                    view.get().setSleepEnabled(false);
                }
            }
        };

        ProviderLocator.getDhDeviceNetProvider().queryDeviceAbility(deviceId, DHDevice.AbilitysSwitch.sleepEnable.name(), sleepQueryCallback);
    }

}
