package com.mm.android.blelockmodule.utils;

import android.content.Context;

import com.mm.android.blelockmodule.R;

/** The start of a lock's battery notice: which battery runs low, or how full it is. */
public class BatteryTipUtils {
    /** The battery type "2" is the dry-cell backup; any other type is the main battery. */
    public static String getLowBatteryTip(Context context, String lowType) {
        return context.getString("2".equals(lowType) ? R.string.ble_lock_battery_backup_low : R.string.ble_lock_battery_main_low);
    }

    public static String getLowTypeText(Context context, String lowType) {
        return getLowBatteryTip(context, lowType);
    }

    public static String getBatteryTip(Context context, int percent) {
        return context.getString(R.string.ble_lock_battery_percent, percent);
    }
}
