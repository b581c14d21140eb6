package com.mm.android.blelockmodule.utils;

import com.mm.android.blelockmodule.Bluetooth.util.ByteUtils;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.view.widget.PeriodView;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.global.core.env.AppContextProvider;

/**
 * Key helpers of the lock module.
 */
public class BleCryptoUtils {

    /**
     * Keeps the lock's keys for the signed-in user ("mac$userId"), and marks them as kept
     * ("mac$userIdflag"), so the lock list restores them after a reload.
     */
    public static void saveKeys(String macAddress, List<String> keys) {
        String cacheKeys = macAddress + "$" + ProviderLocator.getUserProvider().getUserId();
        PreferenceHelper helper = PreferenceHelper.getInstance(AppContextProvider.getContext());
        helper.putList(cacheKeys, keys == null ? new ArrayList<String>() : keys);
        helper.putBoolean(cacheKeys + "flag", true);
    }

    /** Signature the cloud checks before it hands out the lock's token: MD5 of the serial and the login random. */
    public static String createSignature(String sn, byte[] random) {
        return HashUtils.digest(sn + ByteUtils.bytesToString(random));
    }

    /**
     * The text of a lock alarm by its object code (high, low byte). 0x00/0x05 names who raised it
     * (the text has a place for the name); any other code shows the plain lock alarm.
     */
    public static int getAlarmTextRes(int objectH, int objectL) {
        if (objectH == 0x00 && objectL == 0x05) {
            return R.string.ble_lock_alarm_by_name;
        }
        return R.string.ble_lock_alarm_other;
    }

    /** "HH:mm" of a key's day time. */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** The days of a key's day mask: bit 0 Sunday, bits 1 to 6 Monday to Saturday. */
    public static List<PeriodView.Period> toPeriodList(int dayMask) {
        List<PeriodView.Period> periods = new ArrayList<>();
        for (PeriodView.Period period : PeriodView.Period.values()) {
            if ((dayMask & (1 << period.ordinal())) != 0) {
                periods.add(period);
            }
        }
        return periods;
    }

    /** The key kept for the lock: MD5 of the cloud token and the serial. */
    public static String createSecretKey(String token, String sn) {
        return HashUtils.digest(token + sn);
    }
}
