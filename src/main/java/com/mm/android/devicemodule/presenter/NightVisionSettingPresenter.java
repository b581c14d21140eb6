/*
 * Drives a channel's night-vision settings page with two rows, fill-light level and night mode.
 * restoreState finds the channel in the device cache, sets each row's visibility from the
 * channel's device abilities, and starts both rows through openOrLoadFillLight and
 * openOrLoadNightMode. Each of those opens its detail page when a value is already held, and
 * otherwise reads the value through CloudCalls and shows it or a load failure. Values that the
 * detail pages saved come back through setFillLightLevel and setNightVisionMode, so the next open
 * uses them. release disposes pending calls.
 */
package com.mm.android.devicemodule.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ChannelView;
import com.mm.android.devicemodule.devicemanager.constract.SettingsItemView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.p_nightvision.FillLightActivity;
import com.mm.android.devicemodule.devicemanager.p_nightvision.NightModeChangeActivity;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.NVMMode;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The night-vision page of a channel ("device_id", "channel_id"): the fill-light level (its "fls"
 * gear, shown with the LEDS ability) and the night mode (transfer.device.NVMModeQuery, shown with
 * the NVM ability; "modes" lists the device's choices, comma separated). A row whose value came
 * opens its page (fill light: request 202, night mode: 201); a row that failed loads again.
 */
public class NightVisionSettingPresenter<V extends SettingsItemView> implements ChannelView, MvpPresenter {
    private static final int TIMEOUT = 20000;
    /**
     * The same name is both requested and matched against each returned gear's type, so the lookup
     * in done finds the entry that was asked for.
     */
    private static final String GEAR = InterfaceConstant.GearType.fls.name();

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private DHChannel channel;
    private String deviceId;
    /**
     * -1 means no level is known; openOrLoadFillLight treats any value of 0 or more as loaded.
     */
    private int level = -1;
    /**
     * Null until the mode has been read; besides the current mode, it holds the comma-separated
     * list that the night-mode page offers.
     */
    private NVMMode mode;

    public NightVisionSettingPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void restoreState(Bundle bundle) {
        deviceId = bundle.getString("device_id");
        channel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, bundle.getString("channel_id"));
        V v = view.get();
        // Without a live view or a cached channel, the rows keep their default visibility and
        // nothing is loaded.
        if (v == null || channel == null) {
            return;
        }
        v.setFillLightVisible(channel.hasAbilityInDevice("LEDS"));
        v.setNightModeVisible(channel.hasAbilityInDevice("NVM"));
        // On a first call both values are still unknown (level -1, mode null), so these calls read
        // from the cloud instead of opening pages.
        openOrLoadFillLight();
        openOrLoadNightMode();
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    /** The fill-light row: opens the level page once the level is known, else reads it again. */
    @Override
    public void openOrLoadFillLight() {
        if (level >= 0) {
            openFillLightPage();
            return;
        }
        calls.run(new CloudCalls.Call<List<GearInfo>>() {
            @Override
            public List<GearInfo> run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getGears(deviceId, Collections.singletonList(GEAR), TIMEOUT);
            }
        }, new CloudCalls.Done<List<GearInfo>>() {
            @Override
            public void done(List<GearInfo> gears) {
                // Only an all-digit value of the fls gear is taken, so a value such as "-1" or
                // "3a" is skipped; if several entries match, the last one wins.
                for (GearInfo gear : gears) {
                    if (GEAR.equals(gear.getType()) && gear.getValue() != null && gear.getValue().matches("\\d+")) {
                        level = Integer.parseInt(gear.getValue());
                    }
                }
                V v = view.get();
                // An empty list, or one with no usable fls value, leaves the level at -1 and is
                // reported as a failure; a view that is gone also lands in failed, which then
                // finds no view and does nothing.
                if (v != null && level >= 0) {
                    v.showFillLightLevel(level);
                } else {
                    failed(null);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.showFillLightFailed(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** The night-mode row: opens the mode page once the mode is known, else reads it again. */
    @Override
    public void openOrLoadNightMode() {
        if (mode != null) {
            openNightModePage();
            return;
        }
        calls.run(new CloudCalls.Call<NVMMode>() {
            @Override
            public NVMMode run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getNvmMode(deviceId, TIMEOUT);
            }
        }, new CloudCalls.Done<NVMMode>() {
            @Override
            public void done(NVMMode result) {
                V v = view.get();
                // A reply without a mode is reported as a failure and not stored, so the next tap
                // on the row reads again.
                if (result.getMode() == null) {
                    failed(null);
                } else if (v != null) {
                    // The mode is kept only while the view is alive; otherwise the result is
                    // dropped and a later call reads it again.
                    mode = result;
                    v.showNightMode(result.getMode());
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.showNightModeFailed(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** Opens the fill-light level page. */
    @Override
    public void openFillLightPage() {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        open(FillLightActivity.class, intent, 202);
    }

    /** Opens the night-mode page with the device's modes and the current one. */
    @Override
    public void openNightModePage() {
        // Without a mode the page cannot be filled, so the tap reads the mode instead.
        if (mode == null) {
            openOrLoadNightMode();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_id", channel.getChannelId());
        intent.putExtra("NIGHT_VISION_MODE", mode.getMode());
        ArrayList<String> modes = new ArrayList<>();
        if (mode.getModes() != null) {
            // The list is split on commas, each entry is trimmed, and empty entries are dropped,
            // so "a, ,b" gives [a, b].
            for (String m : Arrays.asList(mode.getModes().split(","))) {
                if (!m.trim().isEmpty()) {
                    modes.add(m.trim());
                }
            }
        }
        // An empty list is still put, so the night-mode page receives a list rather than a missing
        // extra.
        intent.putStringArrayListExtra("NIGHT_VISION_MODES", modes);
        open(NightModeChangeActivity.class, intent, 201);
    }

    private void open(Class<?> page, Intent intent, int requestCode) {
        V v = view.get();
        // startActivityForResult needs an Activity, so nothing opens without a live view or with a
        // context that is not an Activity.
        Context context = v == null ? null : v.getContextInfo();
        if (context instanceof Activity) {
            intent.setClass(context, page);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /** The level the fill-light page saved. */
    @Override
    public void setFillLightLevel(int savedLevel) {
        // A saved level of 0 or more makes the next tap on the row open the page directly instead
        // of reading again.
        level = savedLevel;
    }

    /** The mode the night-mode page saved. */
    @Override
    public void setNightVisionMode(String modeName) {
        // Only a mode that was already read is updated; before the first read the saved name is
        // dropped, and the next tap reads the mode from the device.
        if (mode != null) {
            mode.setMode(modeName);
        }
    }

    @Override
    public void release() {
        calls.dispose();
    }
}
