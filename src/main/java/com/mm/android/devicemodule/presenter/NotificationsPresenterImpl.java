/*
 * Loads and saves one device's notification switches, with one row each for alarm push, doorbell
 * call, device offline and large alarm picture. loadIntent reads the device id, sets row
 * visibility and starts a load of every row; each setter starts a save of its row. Loads and saves
 * both go through run, which marks the row as loading, runs a Step on the RequestDispatcher's
 * worker, and posts the resulting state back through a MessageHandler that updates the row. read
 * and write choose the request for each row: typed push and event-remind requests, or raw JSON
 * requests for the large-picture switch. onDestroy disposes the dispatcher.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.devicemodule.devicemanager.constract.SwitchBatchView;
import com.mm.android.devicemodule.devicemanager.constract.ToggleStateView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.client.SaasApiRequestEx;
import com.telberen.client.api.device.info.GetEventRemindSwitch;
import com.telberen.client.api.device.info.GetPushRemindSwitch;
import com.telberen.client.api.device.info.SetEventRemindSwitch;
import com.telberen.client.api.device.info.SetPushRemindSwitch;

import java.lang.ref.WeakReference;

/**
 * The notification switches of one device (the "device_id" extra), in the rows of the view: 0
 * alarm push (device.info.Get/SetPushRemindSwitch), 1 doorbell call and 2 device offline
 * (device.info.Get/SetEventRemindSwitch of type "call" / "online"), 3 large alarm picture
 * (device.info.SwitchGet/SwitchSet of type "alarmLargePic").
 */
public class NotificationsPresenterImpl<T extends SwitchBatchView> implements ToggleStateView {
    private static final int TIMEOUT = 20000;
    /**
     * Row indexes shared with the view's setRowLoading and showLoadFailed; LARGE_PICTURE is the
     * last, so it also sizes handlers and bounds the load loop.
     */
    private static final int ALARM = 0, DOORBELL = 1, OFFLINE = 2, LARGE_PICTURE = 3;
    /** Set once the user ticked "do not remind" on the dialog that confirms turning alarm push off. */
    private static final String NO_PUSH_OFF_TIP = "device_notifications_no_push_off_tip";

    private final WeakReference<T> view;
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /** The request observers hold their handler weakly; the handler of each row's last request lives here. */
    private final MessageHandler[] handlers = new MessageHandler[LARGE_PICTURE + 1];
    private String deviceId;

    public NotificationsPresenterImpl(T view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void loadIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        T v = view.get();
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        v.setAlarmPushVisible(true);
        // Only the doorbell row depends on the device, and a device missing from the cache hides
        // it; the loop below still loads all four rows, hidden or not.
        v.setDoorbellCallVisible(device != null && DeviceUtils.isDoorbell(device));
        v.setDeviceOfflineVisible(true);
        v.setLargePictureVisible(true);
        // Each row is its own request, so the rows can finish in any order.
        for (int row = ALARM; row <= LARGE_PICTURE; row++) {
            load(row);
        }
    }

    @Override
    public boolean isPushOffTipSuppressed() {
        return PreferenceHelper.getInstance(view.get().getContextInfo()).getBoolean(NO_PUSH_OFF_TIP);
    }

    @Override
    public void suppressPushOffTip() {
        PreferenceHelper.getInstance(view.get().getContextInfo()).putBoolean(NO_PUSH_OFF_TIP, true);
    }

    /** A failed row may be tapped to load again. */
    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void reloadLargePicture() {
        load(LARGE_PICTURE);
    }

    @Override
    public void setAlarmPush(boolean enable) {
        save(ALARM, enable);
    }

    @Override
    public void setDoorbellCall(boolean enable) {
        save(DOORBELL, enable);
    }

    @Override
    public void setDeviceOffline(boolean enable) {
        save(OFFLINE, enable);
    }

    @Override
    public void setLargePicture(boolean enable) {
        save(LARGE_PICTURE, enable);
    }

    @Override
    public void onDestroy() {
        dispatcher.dispose();
    }

    private boolean read(int row) throws BusinessException {
        if (row == ALARM) {
            GetPushRemindSwitch request = new GetPushRemindSwitch();
            request.data.deviceId = deviceId;
            GetPushRemindSwitch.Response response = SaasClient.getInstance().sendRequest(request, TIMEOUT);
            // A reply without data reads as off.
            return response.data != null && response.data.enable;
        }
        if (row == LARGE_PICTURE) {
            JsonObject data = raw("device.info.SwitchGet", largePicture());
            // raw returns an empty object when the reply has no data object, so a missing data
            // object or a missing "enable" field reads as off.
            return data.has("enable") && data.get("enable").getAsBoolean();
        }
        GetEventRemindSwitch request = new GetEventRemindSwitch();
        request.data.deviceId = deviceId;
        // Rows 1 and 2 use the same request and differ only in the type.
        request.data.type = row == DOORBELL ? "call" : "online";
        GetEventRemindSwitch.Response response = SaasClient.getInstance().sendRequest(request, TIMEOUT);
        return response.data != null && response.data.enable;
    }

    private void write(int row, boolean enable) throws BusinessException {
        if (row == ALARM) {
            SetPushRemindSwitch request = new SetPushRemindSwitch();
            request.data.deviceId = deviceId;
            request.data.enable = enable;
            SaasClient.getInstance().sendRequest(request, TIMEOUT);
        } else if (row == LARGE_PICTURE) {
            // A fresh body is built on each call, so the enable flag is never added to a body used
            // for reading.
            JsonObject body = largePicture();
            body.addProperty("enable", enable);
            raw("device.info.SwitchSet", body);
        } else {
            SetEventRemindSwitch request = new SetEventRemindSwitch();
            request.data.deviceId = deviceId;
            request.data.type = row == DOORBELL ? "call" : "online";
            request.data.enable = enable;
            SaasClient.getInstance().sendRequest(request, TIMEOUT);
        }
    }

    private JsonObject largePicture() {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("type", "alarmLargePic");
        return body;
    }

    private static JsonObject raw(String method, JsonObject body) throws BusinessException {
        SaasApiRequestEx.Response response = SaasClient.getInstance().sendRawRequest(new SaasApiRequestEx(method, body.toString()), TIMEOUT);
        JsonObject envelope = JsonParser.parseString(response.getBody()).getAsJsonObject();
        // Only the envelope's data object is returned; a missing or non-object data gives an empty
        // object, so callers see no fields instead of an exception.
        return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
    }

    private void load(final int row) {
        run(row, new Step() {
            @Override
            public boolean run() throws BusinessException {
                return read(row);
            }
        }, true);
    }

    private void save(final int row, final boolean enable) {
        run(row, new Step() {
            @Override
            public boolean run() throws BusinessException {
                write(row, enable);
                // A save that returns without throwing reports the state it set, so the row shows
                // the requested value without reading it back.
                return enable;
            }
        }, false);
    }

    private interface Step {
        boolean run() throws BusinessException;
    }

    /** Shows the row loading, runs the step on a worker and shows its state; a failed load marks the row. */
    private void run(final int row, final Step step, final boolean loading) {
        view.get().setRowLoading(row, true);
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                // A newer request for the same row replaces the slot; an older handler then leaves
                // the slot alone but still shows its own reply.
                if (handlers[row] == this) {
                    handlers[row] = null;
                }
                T v = view.get();
                // A reply that arrives after the view is gone or inactive is dropped.
                if (v == null || !v.isViewActive()) {
                    return;
                }
                v.setRowLoading(row, false);
                // 1 is the only code posted on success; any other message takes the failure
                // branches, where a load marks the row for retry and a save shows a toast.
                if (msg.what == 1) {
                    show(v, row, (Boolean) msg.obj);
                } else if (loading) {
                    v.showLoadFailed(row);
                } else {
                    v.showToastInfo(com.mm.android.devicemodule.R.string.device_manager_save_failed);
                }
            }
        };
        // Stored before submitting, so the handler is held from the moment the request can answer.
        handlers[row] = handler;
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                boolean state = step.run();
                // The handler may already be gone from the observer; in that case the state is not
                // posted.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, state).sendToTarget();
                }
            }
        });
    }

    /**
     * Each row shown with a state is also enabled, so a row becomes usable once a load or save
     * succeeds.
     */
    private static void show(SwitchBatchView v, int row, boolean enabled) {
        switch (row) {
            case ALARM:
                v.setAlarmPushChecked(enabled);
                v.setAlarmPushEnabled(true);
                break;
            case DOORBELL:
                v.setDoorbellCallChecked(enabled);
                v.setDoorbellCallEnabled(true);
                break;
            case OFFLINE:
                v.setDeviceOfflineChecked(enabled);
                v.setDeviceOfflineEnabled(true);
                break;
            // Any row other than 0 to 2 is treated as the large-picture row.
            default:
                v.setLargePictureChecked(enabled);
                v.setLargePictureEnabled(true);
                break;
        }
    }
}
