package com.mm.android.blelockmodule.utils;

import com.mm.android.blelockmodule.Bluetooth.util.ByteUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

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

    /** The key kept for the lock: MD5 of the cloud token and the serial. */
    public static String createSecretKey(String token, String sn) {
        return HashUtils.digest(token + sn);
    }
}
