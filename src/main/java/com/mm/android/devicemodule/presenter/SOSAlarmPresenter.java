/*
 * Drives the page for one SOS alarm message. init fills in the title, time and text, enables
 * preview only when the device is cached, and schedules the page timeout from what is left of a
 * 90-second window. ignoreAlarm and disarm both go through run. It sends one cloud call unless
 * stop was called or there is no message, and it marks the call in the operating flag. When the
 * page is meant to close, it also shows progress and then exits on success or shows a toast on
 * failure. goPreview opens the media player on the alarm itself.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceTimeView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * An SOS alarm ("MESSAGE_INFO") of a device: it stays open for 90 seconds from the alarm's server
 * time. Ignoring it stops the device's siren (things.control.StopSiren); disarming sets the
 * device's scene mode to "disarm" (transfer.device.DefenceSceneModeSet). Either closes the page.
 */
public class SOSAlarmPresenter<V extends AlarmSettingView> implements DeviceTimeView {
    private static final int TIMEOUT = 20000;
    /**
     * 90 * 1000 = 90000 ms, counted from the alarm's server time.
     */
    private static final long OPEN_WINDOW = 90 * 1000L;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    /**
     * Null until dispatchIntentData supplies it. While it is null, init, run and goPreview do
     * nothing and getMessageId returns 0.
     */
    private UniAlarmMessageInfo info;
    /**
     * True only while a page-closing call is in flight. ignoreAlarm(false) leaves it false.
     */
    private boolean operating;
    /**
     * Set by stop and never cleared, so once the page stops, no further call is sent.
     */
    private boolean stopped;

    public SOSAlarmPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        info = (UniAlarmMessageInfo) intent.getSerializableExtra("MESSAGE_INFO");
    }

    @Override
    public void init() {
        V v = view.get();
        if (v == null || info == null) {
            return;
        }
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(info.getDeviceId());
        // The cached device name wins. Without a cached device or name, the alarm's own name is
        // the title.
        v.setTitle(device != null && device.getName() != null ? device.getName() : info.getName());
        v.showAlarmTime(TimeUtils.formatDateTime(info.getServerTime()));
        v.showAlarmInfo(info.getName());
        v.setPreviewEnabled(device != null);
        // The server time is compared with the local clock. For an alarm 30000 ms old, left =
        // 90000 - 30000 = 60000. Anything older than 90 s gives zero or less.
        long left = OPEN_WINDOW - (System.currentTimeMillis() - info.getServerTime());
        // An expired window is passed as -1 rather than as a zero or negative delay.
        v.scheduleTimeout(left > 0 ? (int) left : -1);
    }

    @Override
    public void ignoreAlarm(final boolean fromButton) {
        run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the StopSiren call stopSiren.
                return ProviderLocator.getSaasProvider().stopSiren(info.getDeviceId(), TIMEOUT);
            }
        }, fromButton);
    }

    @Override
    public void disarm() {
        run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the DefenceSceneModeSet call setDefenceSceneMode.
                ProviderLocator.getSaasProvider().setDefenceSceneMode(info.getDeviceId(), "disarm", TIMEOUT);
                // The scene-mode call returns nothing here, so reaching this line counts as
                // success. A thrown BusinessException goes to failed.
                return true;
            }
        }, true);
    }

    private void run(CloudCalls.Call<Boolean> call, final boolean closeWhenDone) {
        if (info == null || stopped) {
            return;
        }
        // Cleared in finished, whether the call succeeds or fails.
        operating = closeWhenDone;
        if (closeWhenDone && view.get() != null) {
            view.get().showProgressDialog();
        }
        calls.run(call, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                finished(true);
            }

            @Override
            public void failed(BusinessException e) {
                finished(false);
            }

            private void finished(boolean ok) {
                operating = false;
                V v = view.get();
                // For a call that does not close the page, only the operating flag changes: no
                // dialog, toast or exit follows.
                if (!closeWhenDone || v == null) {
                    return;
                }
                v.dismissProgressDialog();
                if (ok) {
                    v.exitPage();
                } else {
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public boolean isOperating() {
        return operating;
    }

    @Override
    public long getMessageId() {
        return info == null ? 0 : info.getId();
    }

    /** Plays the alarm's channel live, the way a tapped recent alarm does. */
    @Override
    public void goPreview() {
        if (info == null) {
            return;
        }
        // The player receives a list holding only this alarm, together with the alarm itself.
        ArrayList<UniAlarmMessageInfo> alarms = new ArrayList<>();
        alarms.add(info);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", info)
                .withSerializable("ALARM_MESSAGE_LIST", alarms)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .navigation();
    }

    /** The page is closing or the alarm is over: nothing more is sent; a call in flight still ends. */
    @Override
    public void stop() {
        stopped = true;
    }
}
