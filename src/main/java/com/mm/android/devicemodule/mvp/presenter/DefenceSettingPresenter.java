/*
 * Runs the detection settings page of a channel, shown in a Fragment view. dispatchIntentData sets
 * row visibility from the channel's and device's cached abilities, then queries five ability
 * switches and the motion sensitivity on one CloudCalls. Toggles go through set and
 * ChannelAbilitySwitches, whose rows callback maps each switch name to its row. The other rows
 * open pages from the fragment's activity, passing the values those pages handed back earlier
 * through the setters.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChannelDeviceView;
import com.mm.android.devicemodule.devicemanager.constract.HumanSensitivityView;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefencePeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionTimeIntervalActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.HumanDetectSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

/**
 * The detection settings of a channel ("device_id", "channel_id"). Motion detection, the PIR
 * alarm, human detection, smart tracking and auto zoom are the channel's ability switches
 * (motionDetect, alarmPIR, humanDetect, smartTrack, autoZoomFocus; device.ability.AbilityEnable);
 * the other rows open the schedule, the sensitivities, the zones, the PIR areas and the interval.
 */
public class DefenceSettingPresenter<V extends HumanSensitivityView> implements ChannelDeviceView {
    /**
     * Switch names used both as query keys and to route row updates in rows.shown.
     */
    private static final String MOTION = DHDevice.AbilitysSwitch.motionDetect.name();
    private static final String PIR = DHDevice.AbilitysSwitch.alarmPIR.name();
    private static final String HUMAN = DHDevice.AbilitysSwitch.humanDetect.name();
    private static final String TRACK = DHDevice.AbilitysSwitch.smartTrack.name();
    private static final String ZOOM = DHDevice.AbilitysSwitch.autoZoomFocus.name();

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    /**
     * Each is -1 until read or handed back; sensitivity and interval are passed to their pages as
     * they stand.
     */
    private int sensitivity = -1;
    private int humanSensitivity = -1;
    private int interval = -1;

    public DefenceSettingPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    /** Takes the channel and loads its switches and its motion sensitivity. */
    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        // getChannel runs even when the view is gone, but nothing is shown then.
        V v = view.get();
        DHChannel channel = getChannel();
        if (v == null) {
            return;
        }
        // The AlarmPIR ability governs the PIR switch, the PIR area row and the interval row
        // together.
        boolean pir = channel != null && channel.hasAbilityInDevice("AlarmPIR");
        v.setMotionDetectVisible(true);
        v.setAlarmPirVisible(pir);
        v.setPeriodSettingVisible(true);
        v.setMotionSensitivityVisible(true);
        v.setHumanSensitivityVisible(isHumanDetectSupported());
        v.setDetectionAreaVisible(true);
        v.setPirAreaVisible(pir);
        v.setTimeIntervalVisible(pir);
        v.setHumanActivityZoneVisible(isHumanDetectSupported());
        DHDevice device = getDevice();
        // Settings stay enabled when the device is not cached or not shared; a shared device needs
        // the config permission DeviceUtils reports.
        v.setSettingsEnabled(device == null || !DeviceUtils.isShared(device) || DeviceUtils.canConfigDevice(device));
        calls.run(new CloudCalls.Call<Map<String, String>>() {
            @Override
            public Map<String, String> run() throws BusinessException {
                // One query reads all five switches, keyed by name.
                return ChannelAbilitySwitches.query(deviceId, channelId, Arrays.asList(MOTION, PIR, HUMAN, TRACK, ZOOM));
            }
        }, new CloudCalls.Done<Map<String, String>>() {
            @Override
            public void done(Map<String, String> values) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                // All three loading indicators are cleared before any switch state is set.
                v.setMotionAndPirLoading(false);
                v.setHumanAndTrackLoading(false);
                v.setAutoZoomLoading(false);
                v.setAlarmPirOn(on(values, PIR));
                v.setHumanDetectOn(on(values, HUMAN));
                v.setSmartTrackOn(on(values, TRACK));
                v.setAutoZoomOn(on(values, ZOOM));
                v.setMotionDetectOn(on(values, MOTION));
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.setMotionAndPirLoading(false);
                    v.setHumanAndTrackLoading(false);
                    v.setAutoZoomLoading(false);
                    v.setMotionAndPirNoArrowName(R.string.device_manager_load_failed);
                    // On failure the auto zoom row only loses its loading state; it gets no failed
                    // text.
                    v.setHumanAndTrackNoArrowName(R.string.device_manager_load_failed);
                }
            }
        });
        loadSensitivity();
    }

    /** Shows the motion sensitivity the device reports and keeps it to hand on to the level page. */
    private void loadSensitivity() {
        MotionSensitivityPresenter.readLevel(calls, view, deviceId, channelId, new MotionSensitivityPresenter.LevelRead<V>() {
            @Override
            public void read(V v, int level) {
                sensitivity = level;
                // Only a positive level is shown; otherwise the row shows the load-failed text
                // while the value is still stored.
                if (level > 0) {
                    v.showMotionSensitivity(level);
                } else {
                    v.setMotionSensitivityNoArrowName(R.string.device_manager_load_failed);
                }
            }
        });
    }

    private static boolean on(Map<String, String> values, String type) {
        // A missing key or anything but "on" in any case counts as off.
        return "on".equalsIgnoreCase(values.get(type));
    }

    private void set(String type, boolean enable) {
        // ChannelAbilitySwitches performs the change and reports through rows: the loading state
        // per switch name, then the shown state.
        ChannelAbilitySwitches.set(calls, view, deviceId, channelId, type, enable, rows);
    }

    private final ChannelAbilitySwitches.Rows<V> rows = new ChannelAbilitySwitches.Rows<V>() {
        @Override
        public void setItemState(V v, String type, boolean loading) {
            v.setSwitchLoading(type, loading);
        }

        @Override
        public void shown(V v, String type, boolean enable) {
            if (MOTION.equals(type)) {
                v.setMotionDetectOn(enable);
            } else if (PIR.equals(type)) {
                v.setAlarmPirOn(enable);
            } else if (HUMAN.equals(type)) {
                v.setHumanDetectOn(enable);
            } else if (TRACK.equals(type)) {
                v.setSmartTrackOn(enable);
                // Turning smart tracking on or off also shows or hides the auto zoom row.
                v.setAutoZoomVisible(enable);
            } else {
                // Any name not matched above is treated as auto zoom.
                v.setAutoZoomOn(enable);
            }
        }
    };

    /** Motion detection. */
    @Override
    public void setMotionDetect(boolean enable) {
        set(MOTION, enable);
    }

    /** The PIR alarm. */
    @Override
    public void setAlarmPir(boolean enable) {
        set(PIR, enable);
    }

    /** Human detection. */
    @Override
    public void setHumanDetect(boolean enable) {
        set(HUMAN, enable);
    }

    /** Smart tracking. */
    @Override
    public void setSmartTrack(boolean enable) {
        set(TRACK, enable);
    }

    /** Auto zoom. */
    @Override
    public void setAutoZoom(boolean enable) {
        set(ZOOM, enable);
    }

    /** The motion sensitivity the sensitivity page handed back. */
    @Override
    public void setMotionSensitivity(int level) {
        // Kept for the next openMotionSensitivity.
        sensitivity = level;
    }

    /** The human sensitivity the human sensitivity page handed back. */
    @Override
    public void setHumanSensitivity(int level) {
        humanSensitivity = level;
    }

    /** The interval the interval page handed back. */
    @Override
    public void setTimeInterval(int seconds) {
        // Kept for the next openTimeInterval.
        interval = seconds;
    }

    /** Whether the channel detects humans. */
    @Override
    public boolean isHumanDetectSupported() {
        DHChannel channel = getChannel();
        DHDevice device = getDevice();
        // Either the channel or the device having SMDH or AiHuman is enough; both come from the
        // cache and may be null.
        return channel != null && (channel.hasAbilityInDevice("SMDH") || channel.hasAbilityInDevice("AiHuman"))
                || device != null && (device.hasAbility("SMDH") || device.hasAbility("AiHuman"));
    }

    @Override
    public DHChannel getChannel() {
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        // When the channel is not cached but a device id is known, a new DHChannel carrying only
        // the two ids is returned, so null comes back only when deviceId is null.
        if (channel == null && deviceId != null) {
            channel = new DHChannel();
            channel.setDeviceId(deviceId);
            channel.setChannelId(channelId);
        }
        return channel;
    }

    @Override
    public DHDevice getDevice() {
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    private Fragment fragment() {
        V v = view.get();
        // Only a Fragment view still added to its activity is used; otherwise this is null, the
        // page openers do nothing and openZone passes a null context to navigation.
        return v instanceof Fragment && ((Fragment) v).isAdded() ? (Fragment) v : null;
    }

    private Intent page(Class<? extends Activity> type) {
        Context context = fragment() == null ? null : fragment().getActivity();
        // Null when there is no added fragment or it has no activity; otherwise the intent carries
        // the device and channel ids.
        return context == null ? null : new Intent(context, type).putExtra("device_id", deviceId).putExtra("channel_id", channelId);
    }

    /** The detection schedule. */
    @Override
    public void openDefencePeriodList() {
        Fragment fragment = fragment();
        if (fragment != null) {
            DefencePeriodListActivity.start(fragment.getActivity(), deviceId, channelId, false, "");
        }
    }

    /** The motion sensitivity (request 202). */
    @Override
    public void openMotionSensitivity(String mode) {
        Intent intent = page(DetectionSensitivityActivity.class);
        if (intent != null) {
            // Started from the fragment's activity with request code 202, so the reply arrives
            // there; it carries the stored level, the mode and whether the channel has
            // MobileDetect.
            fragment().getActivity().startActivityForResult(intent.putExtra("DETECTION_SENSITIVITY_LEVEL", sensitivity)
                    .putExtra("DETECTION_SENSITIVITY_MODE", mode)
                    .putExtra("HAS_MOBILE_DETECT_ABILITY", getChannel().hasAbilityInDevice("MobileDetect")), 202);
        }
    }

    /** The human sensitivity (request 222). */
    @Override
    public void openHumanSensitivity() {
        Fragment fragment = fragment();
        if (fragment != null) {
            // Request code 222 is passed along with the cached or newly built channel.
            HumanDetectSensitivityActivity.start(fragment.getActivity(), getChannel(), null, 222);
        }
    }

    /** The motion detection zone, drawn on the live picture. */
    @Override
    public void openMotionZone() {
        openZone(null);
    }

    /** The human detection zone, drawn on the live picture. */
    @Override
    public void openHumanZone() {
        openZone("human");
    }

    private void openZone(String type) {
        // The play module is prepared before routing to its preview settings page.
        ProviderLocator.getPlayProvider().preparePreviewSetting();
        // A null type means the motion zone, marked by IS_REMIND_REGION; "human" is sent as the
        // play type for the human zone.
        ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", channelId)
                .withBoolean("IS_REMIND_REGION", type == null)
                .withString("remindRegionPlayType", type)
                .navigation(fragment() == null ? null : fragment().getActivity());
    }

    /** The PIR areas. */
    @Override
    public void openPirArea() {
        Intent intent = page(PIRAreaActivity.class);
        if (intent != null) {
            // Started from the fragment itself, with no result expected.
            fragment().startActivity(intent);
        }
    }

    /** The detection interval (request 221). */
    @Override
    public void openTimeInterval() {
        Intent intent = page(DetectionTimeIntervalActivity.class);
        if (intent != null) {
            // Request code 221, carrying the stored interval, possibly -1.
            fragment().getActivity().startActivityForResult(intent.putExtra("DETECTION_TIME_INTERVAL", interval), 221);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the switch query, the level read and any toggle still running.
        calls.dispose();
    }
}
