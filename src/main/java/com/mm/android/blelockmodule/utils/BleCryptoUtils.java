package com.mm.android.blelockmodule.utils;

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
}
