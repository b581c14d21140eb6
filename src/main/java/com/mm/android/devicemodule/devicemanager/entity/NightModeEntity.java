/*
 * Maps a stored mode-type string to display resources. type() matches the string
 * case-insensitively against the NightModeType constant names. Each getter switches on that result
 * to pick a name string, a description string, a background colour or a background drawable. Only
 * the string is stored, so the lookup runs again on every getter call.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import android.graphics.Color;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.NightModeChangeConstract$NightModeType;

/**
 * One night-vision mode of the list (a NightModeType name): its name, description, background
 * colour and picture.
 */
public class NightModeEntity {
    private final String modeType;

    public NightModeEntity(String modeType) {
        this.modeType = modeType;
    }

    public String getModeType() {
        return modeType;
    }

    /**
     * Strings that match no constant, null among them, fall back to Intelligent; for example
     * "fullcolor" gives FullColor, while "abc" gives Intelligent.
     */
    private NightModeChangeConstract$NightModeType type() {
        for (NightModeChangeConstract$NightModeType type : NightModeChangeConstract$NightModeType.values()) {
            if (type.name().equalsIgnoreCase(modeType)) {
                return type;
            }
        }
        return NightModeChangeConstract$NightModeType.Intelligent;
    }

    public int getModeNameResId() {
        switch (type()) {
            case Infrared: return R.string.device_manager_night_mode_infrared;
            case FullColor: return R.string.device_manager_night_mode_full_color;
            case Off: return R.string.device_manager_night_mode_off;
            case LowLight: return R.string.device_manager_night_mode_low_light;
            case SmartLowLight: return R.string.device_manager_night_mode_smart_low_light;
            default: return R.string.device_manager_night_mode_intelligent;
        }
    }

    public int getModeDescriptionResId() {
        switch (type()) {
            case Infrared: return R.string.device_manager_night_mode_infrared_description;
            case FullColor: return R.string.device_manager_night_mode_full_color_description;
            case Off: return R.string.device_manager_night_mode_off_description;
            case LowLight: return R.string.device_manager_night_mode_low_light_description;
            case SmartLowLight: return R.string.device_manager_night_mode_smart_low_light_description;
            default: return R.string.device_manager_night_mode_intelligent_description;
        }
    }

    /**
     * Only Infrared, FullColor and Off get their own colour; every other type, LowLight,
     * SmartLowLight and Intelligent included, shares the default one.
     */
    public int getModeBgColor() {
        switch (type()) {
            case Infrared: return Color.rgb(0x3A, 0x2A, 0x5C);
            case FullColor: return Color.rgb(0x1E, 0x5C, 0x8C);
            case Off: return Color.rgb(0xF2, 0xF2, 0xF2);
            default: return Color.rgb(0x1F, 0x2A, 0x44);
        }
    }

    public int getModeBgImage() {
        // Off is the only mode that gets the day picture; every other mode, including unmatched
        // strings, gets the night one.
        return type() == NightModeChangeConstract$NightModeType.Off ? R.drawable.night_mode_bg_day : R.drawable.night_mode_bg_night;
    }
}
