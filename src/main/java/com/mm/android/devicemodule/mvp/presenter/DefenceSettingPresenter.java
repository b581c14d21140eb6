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
    private static final String MOTION = DHDevice.AbilitysSwitch.motionDetect.name();
    private static final String PIR = DHDevice.AbilitysSwitch.alarmPIR.name();
    private static final String HUMAN = DHDevice.AbilitysSwitch.humanDetect.name();
    private static final String TRACK = DHDevice.AbilitysSwitch.smartTrack.name();
    private static final String ZOOM = DHDevice.AbilitysSwitch.autoZoomFocus.name();

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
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
        V v = view.get();
        DHChannel channel = getChannel();
        if (v == null) {
            return;
        }
        boolean pir = channel != null && channel.hasAbilityInDevice("AlarmPIR");
        v.setIntrusion(true);
        v.setEmail(pir);
        v.setChecked(true);
        v.setHumanEnabled(true);
        v.setFaceEnabled(isOn());
        v.setHandEnabled(true);
        v.setLinkage(pir);
        v.setFtp(pir);
        v.setVisible(isOn());
        DHDevice device = getDevice();
        v.setSound(device == null || !DeviceUtils.isShared(device) || DeviceUtils.canConfigDevice(device));
        calls.run(new CloudCalls.Call<Map<String, String>>() {
            @Override
            public Map<String, String> run() throws BusinessException {
                return ChannelAbilitySwitches.query(deviceId, channelId, Arrays.asList(MOTION, PIR, HUMAN, TRACK, ZOOM));
            }
        }, new CloudCalls.Done<Map<String, String>>() {
            @Override
            public void done(Map<String, String> values) {
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.setAudioOn(false);
                v.setMotionEnabled(false);
                v.setPush(false);
                v.setNightMode(on(values, PIR));
                v.setRecord(on(values, HUMAN));
                v.setLight(on(values, TRACK));
                v.setVibrate(on(values, ZOOM));
                v.setEnabled(on(values, MOTION));
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.setAudioOn(false);
                    v.setMotionEnabled(false);
                    v.setPush(false);
                    v.setSensitivity(R.string.device_manager_load_failed);
                    v.setSecondaryName(R.string.device_manager_load_failed);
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
                if (level > 0) {
                    v.setIndex2(level);
                } else {
                    v.setDuration(R.string.device_manager_load_failed);
                }
            }
        });
    }

    private static boolean on(Map<String, String> values, String type) {
        return "on".equalsIgnoreCase(values.get(type));
    }

    private void set(String type, boolean enable) {
        ChannelAbilitySwitches.set(calls, view, deviceId, channelId, type, enable, rows);
    }

    private final ChannelAbilitySwitches.Rows<V> rows = new ChannelAbilitySwitches.Rows<V>() {
        @Override
        public void setItemState(V v, String type, boolean loading) {
            v.setItemState(type, loading);
        }

        @Override
        public void shown(V v, String type, boolean enable) {
            if (MOTION.equals(type)) {
                v.setEnabled(enable);
            } else if (PIR.equals(type)) {
                v.setNightMode(enable);
            } else if (HUMAN.equals(type)) {
                v.setRecord(enable);
            } else if (TRACK.equals(type)) {
                v.setLight(enable);
                v.setAlarm(enable);
            } else {
                v.setVibrate(enable);
            }
        }
    };

    /** Motion detection. */
    @Override
    public void setEnabled(boolean enabled) {
        set(MOTION, enabled);
    }

    /** The PIR alarm. */
    @Override
    public void setFlag(boolean flag) {
        set(PIR, flag);
    }

    /** Human detection. */
    @Override
    public void setSwitch(boolean on) {
        set(HUMAN, on);
    }

    /** Smart tracking. */
    @Override
    public void setVisible(boolean visible) {
        set(TRACK, visible);
    }

    /** Auto zoom. */
    @Override
    public void setChecked(boolean checked) {
        set(ZOOM, checked);
    }

    /** The motion sensitivity the sensitivity page handed back. */
    @Override
    public void setPosition(int position) {
        sensitivity = position;
    }

    /** The human sensitivity the human sensitivity page handed back. */
    @Override
    public void setLevel(int level) {
        humanSensitivity = level;
    }

    /** The interval the interval page handed back. */
    @Override
    public void setIndex(int index) {
        interval = index;
    }

    /** Whether the channel detects humans. */
    @Override
    public boolean isOn() {
        DHChannel channel = getChannel();
        DHDevice device = getDevice();
        return channel != null && (channel.hasAbilityInDevice("SMDH") || channel.hasAbilityInDevice("AiHuman"))
                || device != null && (device.hasAbility("SMDH") || device.hasAbility("AiHuman"));
    }

    @Override
    public DHChannel getChannel() {
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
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
        return v instanceof Fragment && ((Fragment) v).isAdded() ? (Fragment) v : null;
    }

    private Intent page(Class<? extends Activity> type) {
        Context context = fragment() == null ? null : fragment().getActivity();
        return context == null ? null : new Intent(context, type).putExtra("device_id", deviceId).putExtra("channel_id", channelId);
    }

    /** The detection schedule. */
    @Override
    public void clear() {
        Fragment fragment = fragment();
        if (fragment != null) {
            DefencePeriodListActivity.start(fragment.getActivity(), deviceId, channelId, false, "");
        }
    }

    /** The motion sensitivity (request 202). */
    @Override
    public void setName(String mode) {
        Intent intent = page(DetectionSensitivityActivity.class);
        if (intent != null) {
            fragment().getActivity().startActivityForResult(intent.putExtra("DETECTION_SENSITIVITY_LEVEL", sensitivity)
                    .putExtra("DETECTION_SENSITIVITY_MODE", mode)
                    .putExtra("HAS_MOBILE_DETECT_ABILITY", getChannel().hasAbilityInDevice("MobileDetect")), 202);
        }
    }

    /** The human sensitivity (request 222). */
    @Override
    public void finish() {
        Fragment fragment = fragment();
        if (fragment != null) {
            HumanDetectSensitivityActivity.start(fragment.getActivity(), getChannel(), null, 222);
        }
    }

    /** The motion detection zone, drawn on the live picture. */
    @Override
    public void refresh() {
        openZone(null);
    }

    /** The human detection zone, drawn on the live picture. */
    @Override
    public void showDialog() {
        openZone("human");
    }

    private void openZone(String type) {
        ProviderLocator.getPlayProvider().preparePreviewSetting();
        ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", channelId)
                .withBoolean("IS_REMIND_REGION", type == null)
                .withString("remindRegionPlayType", type)
                .navigation(fragment() == null ? null : fragment().getActivity());
    }

    /** The PIR areas. */
    @Override
    public void refresh2() {
        Intent intent = page(PIRAreaActivity.class);
        if (intent != null) {
            fragment().startActivity(intent);
        }
    }

    /** The detection interval (request 221). */
    @Override
    public void showEmpty() {
        Intent intent = page(DetectionTimeIntervalActivity.class);
        if (intent != null) {
            fragment().getActivity().startActivityForResult(intent.putExtra("DETECTION_TIME_INTERVAL", interval), 221);
        }
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
