/*
 * Each getter compares in the form "DEVICE".equals(type), so a null type falls through to the
 * default without an exception. The three condition getters test the same types, and so do the
 * three action getters. A new type must therefore be added to all three getters of its group to
 * keep its name, tip and icon matching.
 */
package com.mm.android.inteligentscene.util;

import com.mm.android.inteligentscene.R;

/**
 * Name, description and icon of each condition type (MANUAL, DEVICE, GEOINTO, GEOOUTOF, TIMING)
 * and action type (DEVICE, USER) offered when a scene is put together. An unknown type gets the
 * entries of MANUAL (conditions) or DEVICE (actions).
 */
public final class EntityTypeResources {

    /**
     * Holds only static lookups and is never instantiated.
     */
    private EntityTypeResources() {
    }

    public static int getConditionNameRes(String type) {
        if ("DEVICE".equals(type)) return R.string.smart_scene_condition_device;
        // GEOINTO and GEOOUTOF have separate names but share one tip and one icon.
        if ("GEOINTO".equals(type)) return R.string.smart_scene_arrived;
        if ("GEOOUTOF".equals(type)) return R.string.smart_scene_left;
        if ("TIMING".equals(type)) return R.string.smart_scene_condition_timing;
        return R.string.smart_scene_condition_manual;
    }

    public static int getConditionContentRes(String type) {
        if ("DEVICE".equals(type)) return R.string.smart_scene_condition_device_tip;
        if ("GEOINTO".equals(type) || "GEOOUTOF".equals(type)) return R.string.smart_scene_condition_geofence_tip;
        if ("TIMING".equals(type)) return R.string.smart_scene_condition_timing_tip;
        // The fallthrough covers MANUAL, null and any type not tested above.
        return R.string.smart_scene_click_start_action;
    }

    public static int getConditionIconRes(String type) {
        if ("DEVICE".equals(type)) return R.drawable.smart_mode_device;
        if ("GEOINTO".equals(type) || "GEOOUTOF".equals(type)) return R.drawable.smart_mode_location;
        if ("TIMING".equals(type)) return R.drawable.smart_mode_time;
        return R.drawable.smart_mode_click;
    }

    public static int getActionNameRes(String type) {
        if ("USER".equals(type)) return R.string.smart_scene_dnd_action;
        // Every type other than USER, null included, counts as a device action.
        return R.string.smart_scene_action_device;
    }

    public static int getActionContentRes(String type) {
        if ("USER".equals(type)) return R.string.smart_scene_action_dnd_tip;
        return R.string.smart_scene_action_device_tip;
    }

    public static int getActionIconRes(String type) {
        if ("USER".equals(type)) return R.drawable.smart_mode_disturb;
        return R.drawable.smart_mode_device;
    }
}
