/*
 * Runs the cross-line detection page of a channel and keeps its human, vehicle and animal target
 * switches in step with the cloud. dispatchIntentData picks the switch names, shows the rows,
 * queries the switches through ChannelAbilitySwitches and reads the motion sensitivity through
 * MotionSensitivityPresenter, both on the shared CloudCalls. A toggle goes through setTarget, and
 * the rows callback maps the switch name back to its row. The stored level is handed to the
 * sensitivity page, and onDestroy disposes the calls.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.AlarmToggleView;
import com.mm.android.devicemodule.devicemanager.constract.SwitchView;
import com.mm.android.devicemodule.devicemanager.p_crossLineDetection.SensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefencePeriodListActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

/**
 * The cross-line detection of a channel ("device_id", "channel_id"): the human, vehicle and animal
 * targets are the channel's clHuman, clCar and clAnimal ability switches
 * (device.ability.AbilityEnableQuery/Config), or crHuman, crCar and crAnimal for the intrusion
 * rule ("IVS_RULE" "cr"); the other rows open the rule line, the sensitivity and the detection
 * schedule.
 */
public class CrossLineDetectionPresenter<V extends AlarmToggleView> implements SwitchView {
    /**
     * Default to the cross-line names; dispatchIntentData swaps all three to the intrusion names,
     * and both the query and the rows callback read these fields.
     */
    private String humanType = DHDevice.AbilitysSwitch.clHuman.name();
    private String carType = DHDevice.AbilitysSwitch.clCar.name();
    private String animalType = DHDevice.AbilitysSwitch.clAnimal.name();

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    /**
     * -1 until a read or the sensitivity page gives a value; passed as it stands when the
     * sensitivity page opens.
     */
    private int level = -1;
    private int humanSensitivity = -1;

    public CrossLineDetectionPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    /** Takes the channel and loads its target switches and its motion sensitivity. */
    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        // Must run before the query below and before any toggle, since both use these names.
        if ("cr".equals(intent.getStringExtra("IVS_RULE"))) {
            humanType = "crHuman";
            carType = "crCar";
            animalType = "crAnimal";
        }
        V v = view.get();
        if (v == null) {
            return;
        }
        v.setHumanDetectVisible(true);
        v.setVehicleDetectVisible(true);
        v.setAnimalDetectVisible(true);
        v.setRuleLineVisible(true);
        v.setSensitivityVisible(true);
        v.setDetectionScheduleVisible(true);
        // All three switches are read in one query; the map is keyed by switch name.
        calls.run(new CloudCalls.Call<Map<String, String>>() {
            @Override
            public Map<String, String> run() throws BusinessException {
                return ChannelAbilitySwitches.query(deviceId, channelId, Arrays.asList(humanType, carType, animalType));
            }
        }, new CloudCalls.Done<Map<String, String>>() {
            @Override
            public void done(Map<String, String> values) {
                V v = view.get();
                if (v != null) {
                    v.setDetectionLoadingVisible(false);
                    // A value of "on" in any case selects the row; a missing key or any other
                    // value leaves it off.
                    v.setHumanDetectSelected("on".equalsIgnoreCase(values.get(humanType)));
                    v.setVehicleDetectSelected("on".equalsIgnoreCase(values.get(carType)));
                    v.setAnimalDetectSelected("on".equalsIgnoreCase(values.get(animalType)));
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.setDetectionLoadingVisible(false);
                    // On failure the loading state ends and the row shows the load-failed text
                    // instead of switch states.
                    v.setDetectionNoArrowName(R.string.device_manager_load_failed);
                }
            }
        });
        MotionSensitivityPresenter.readLevel(calls, view, deviceId, channelId, new MotionSensitivityPresenter.LevelRead<V>() {
            @Override
            public void read(V v, int read) {
                level = read;
                // Only a positive level is shown; zero or a negative value shows the failed text
                // but is still stored.
                if (read > 0) {
                    v.showSensitivityLevel(read);
                } else {
                    v.setSensitivityNoArrowName(R.string.device_manager_load_failed);
                }
            }
        });
    }

    private void setTarget(String type, boolean enable) {
        // ChannelAbilitySwitches performs the change and reports back through rows for the loading
        // state and the shown state.
        ChannelAbilitySwitches.set(calls, view, deviceId, channelId, type, enable, rows);
    }

    private final ChannelAbilitySwitches.Rows<V> rows = new ChannelAbilitySwitches.Rows<V>() {
        @Override
        public void setItemState(V v, String type, boolean loading) {
            v.setItemState(type, loading);
        }

        @Override
        public void shown(V v, String type, boolean enable) {
            if (humanType.equals(type)) {
                v.setHumanDetectSelected(enable);
            } else if (carType.equals(type)) {
                v.setVehicleDetectSelected(enable);
            } else {
                v.setAnimalDetectSelected(enable);
            }
        }
    };

    /** Human targets. */
    @Override
    public void setHumanDetect(boolean enable) {
        setTarget(humanType, enable);
    }

    /** Vehicle targets. */
    @Override
    public void setVehicleDetect(boolean enable) {
        setTarget(carType, enable);
    }

    /** Animal targets. */
    @Override
    public void setAnimalDetect(boolean enable) {
        setTarget(animalType, enable);
    }

    /** The sensitivity level the sensitivity page handed back. */
    @Override
    public void setSensitivity(int level) {
        // Kept so the next openSensitivity hands this level to the page.
        this.level = level;
    }

    /** The human sensitivity a page handed back. */
    @Override
    public void setHumanSensitivity(int sensitivity) {
        humanSensitivity = sensitivity;
    }

    private Activity activity() {
        V v = view.get();
        Context context = v == null ? null : v.getContextInfo();
        // Null when the view is gone or its context is not an Activity; openSensitivity and
        // openDetectionSchedule then do nothing, while openRuleLine passes it to navigation as it
        // is.
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Draws the rule line on the live picture. */
    @Override
    public void openRuleLine() {
        // The play module is prepared before routing to its preview settings page, opened in
        // cross-line mode.
        ProviderLocator.getPlayProvider().preparePreviewSetting();
        ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", channelId)
                .withBoolean("crossLineDetect", true)
                .navigation(activity());
    }

    /** Opens the sensitivity page (request 202). */
    @Override
    public void openSensitivity() {
        Activity activity = activity();
        if (activity != null) {
            // Request code 202 identifies the reply; the current level, possibly -1, is passed in.
            activity.startActivityForResult(new Intent(activity, SensitivityActivity.class)
                    .putExtra("device_id", deviceId).putExtra("channel_id", channelId)
                    .putExtra("DETECTION_SENSITIVITY_LEVEL", level), 202);
        }
    }

    /** Opens the channel's detection schedule. */
    @Override
    public void openDetectionSchedule() {
        Activity activity = activity();
        if (activity != null) {
            DefencePeriodListActivity.start(activity, deviceId, channelId, false, "");
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the shared calls, covering the switch query, the level read and any toggle in
        // flight.
        calls.dispose();
    }
}
