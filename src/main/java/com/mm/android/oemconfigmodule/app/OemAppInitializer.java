/*
 * Holds one JSON object of build switches. Until init loads R.raw.oem_config_app every switch is
 * off, because the object starts empty. Each getter reads one key as a boolean, and some pairs
 * share a key: isEnabled and isOemFlag, the two help getters and the two order getters.
 */
package com.mm.android.oemconfigmodule.app;

import android.content.Context;

import com.mm.android.oemconfigmodule.R;
import com.mm.android.oemconfigmodule.config.OemConfig;

import org.json.JSONObject;

/**
 * The OEM build switches, read from R.raw.oem_config_app. A key missing from the file is off.
 */
public class OemAppInitializer {
    private static final OemAppInitializer instance = new OemAppInitializer();

    private JSONObject app = new JSONObject();

    public static OemAppInitializer getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Replaces the whole object. readJson throws IllegalStateException when the file cannot be
        // read or parsed, and the old switches stay in place.
        instance.app = OemConfig.readJson(context, R.raw.oem_config_app);
    }

    private boolean on(String key) {
        // Besides a JSON true, optBoolean also takes the string "true" in any case.
        return app.optBoolean(key, false);
    }

    /** An OEM build: the app signature is checked at start instead of the trial period. */
    public boolean isEnabled() {
        return on("oem");
    }

    public boolean isOemFlag() {
        return on("oem");
    }

    public boolean isOverseas() {
        return on("overseas");
    }

    public boolean isHelpEnabled() {
        return on("help");
    }

    public boolean isHelpSupported() {
        return on("help");
    }

    public boolean isSceneModeEnabled() {
        return on("sceneMode");
    }

    public boolean isSubscribeSupported() {
        return on("subscribe");
    }

    public boolean isMyOrderHidden() {
        return on("orderHidden");
    }

    public boolean isOrderHidden() {
        return on("orderHidden");
    }

    public boolean isExportDisabled() {
        return on("exportDisabled");
    }

    public boolean isAnimatedIconEnabled() {
        return on("animatedIcon");
    }

    public boolean useProtocolV2() {
        return on("protocolV2");
    }
}
