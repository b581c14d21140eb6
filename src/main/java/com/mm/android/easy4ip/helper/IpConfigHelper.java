/*
 * Supplies the server host and the HTTP-enabled flag. The values normally come from the OEM
 * config, but values saved in preferences take over when the "isLaunchAppFromTool" preference is
 * true. Each public getter reads the preferences again on every call, so a change to them takes
 * effect at once.
 */
package com.mm.android.easy4ip.helper;

import android.text.TextUtils;

import core.global.common.env.AppContextProvider;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;

/**
 * Server host / scheme configuration. When the app was launched from the
 * IP config tool, the values stored in preferences override the OEM defaults.
 */
public class IpConfigHelper {

    /**
     * Returns the saved "ipConfigHost" only when the tool flag is set and that value is non-empty.
     * Otherwise the host passed in is kept.
     */
    private static String resolveHost(String host) {
        if (PreferenceHelper.getInstance(AppContextProvider.getContext()).getBoolean("isLaunchAppFromTool", false)) {
            String toolHost = PreferenceHelper.getInstance(AppContextProvider.getContext()).getString("ipConfigHost");
            if (!TextUtils.isEmpty(toolHost)) {
                host = toolHost;
            }
        }
        return host;
    }

    private static boolean resolveHttpEnabled() {
        PreferenceHelper preferences = PreferenceHelper.getInstance(AppContextProvider.getContext());
        if (preferences.getBoolean("isLaunchAppFromTool", false)) {
            // A missing "ipConfigHttpEnable" defaults to 1. HTTP therefore counts as enabled
            // unless a different value, such as 0, was stored.
            return PreferenceHelper.getInstance(AppContextProvider.getContext()).getInt("ipConfigHttpEnable", 1) == 1;
        }
        return OemConfig.getInstance().isHttpEnabled();
    }

    public static String getServerHost() {
        return resolveHost(OemConfig.getInstance().getServerHost());
    }

    public static boolean isHttpEnabled() {
        return resolveHttpEnabled();
    }
}
