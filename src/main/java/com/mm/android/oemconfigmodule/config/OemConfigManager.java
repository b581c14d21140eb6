/*
 * Uses the same scheme as the app switches: one JSON object, empty and so all-false until init
 * reads R.raw.oem_config_function, with each getter a single boolean lookup of a key. Several
 * getters share a key, so turning on one key in the file turns on every name that reads it. For
 * example, seven cloud storage getters read one key and five phone getters read another.
 */
package com.mm.android.oemconfigmodule.config;

import android.content.Context;

import com.mm.android.oemconfigmodule.R;

import org.json.JSONObject;

/**
 * The OEM function switches, read from R.raw.oem_config_function. Callers ask for one switch under several
 * names; those names read the same key. A key missing from the file is off.
 */
public class OemConfigManager {
    /**
     * The one shared instance. getInstance returns it whether or not init has run.
     */
    private static final OemConfigManager instance = new OemConfigManager();

    private JSONObject functions = new JSONObject();

    public static OemConfigManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Replaces the object wholesale. An unreadable or malformed file throws
        // IllegalStateException from readJson and keeps the previous switches.
        instance.functions = OemConfig.readJson(context, R.raw.oem_config_function);
    }

    private boolean on(String key) {
        // Only a JSON true or a "true" string in any case gives true.
        return functions.optBoolean(key, false);
    }

    /** The advert SDK and splash adverts. */
    public boolean isEnabled() {
        return on("advert");
    }

    /**
     * Reads the same advert key as isEnabled.
     */
    public boolean isAdvertSupported() {
        return on("advert");
    }

    public boolean isAdvertiseEnabled() {
        return on("advert");
    }

    public boolean isAiDetectionEnabled() {
        return on("aiDetection");
    }

    /**
     * Reads the same aiDetection key as the getter above.
     */
    public boolean isAiDetectionSupported() {
        return on("aiDetection");
    }

    public boolean isAlexaSupported() {
        return on("alexa");
    }

    public boolean isGoogleHomeSupported() {
        return on("googleHome");
    }

    public boolean isChangeMethodEnabled() {
        return on("changeMethod");
    }

    /**
     * From here down to supportsCloudStorage, all seven getters read cloudStorage.
     */
    public boolean isCloudEnabled() {
        return on("cloudStorage");
    }

    public boolean isCloudServiceEnabled() {
        return on("cloudStorage");
    }

    public boolean isCloudSupported() {
        return on("cloudStorage");
    }

    public boolean isCloudStorageEnabled() {
        return on("cloudStorage");
    }

    public boolean isCloudStorageSupported() {
        return on("cloudStorage");
    }

    public boolean isSupportCloudStorage() {
        return on("cloudStorage");
    }

    public boolean supportsCloudStorage() {
        return on("cloudStorage");
    }

    /**
     * Both download getters read recordDownload.
     */
    public boolean isDownloadEnabled() {
        return on("recordDownload");
    }

    public boolean isRecordDownloadEnabled() {
        return on("recordDownload");
    }

    /**
     * Reads overseasFeature, not a key named after this getter.
     */
    public boolean isFeatureEnabled() {
        return on("overseasFeature");
    }

    public boolean isFeedbackEnabled() {
        return on("feedback");
    }

    public boolean isGeeTestEnabled() {
        return on("geeTest");
    }

    /**
     * All four geofence getters, however spelled, read geofence.
     */
    public boolean isGeoFenceEnabled() {
        return on("geofence");
    }

    public boolean isGeofenceEnabled() {
        return on("geofence");
    }

    public boolean isGeofencingEnabled() {
        return on("geofence");
    }

    public boolean isGeoSupported() {
        return on("geofence");
    }

    public boolean isGuideEnabled() {
        return on("guide");
    }

    /** The log-report servers (logreport, tracelogreport). */
    public boolean isLogReportEnabled() {
        // This key is separate from report below, so the log upload and the analytics report
        // switch independently.
        return on("logReport");
    }

    /** The analytics event report. */
    public boolean isReportEnabled() {
        return on("report");
    }

    public boolean isMoreServiceEnabled() {
        return on("moreService");
    }

    /**
     * Phone login, registration, binding and email support all depend on the one phone key.
     */
    public boolean isPhoneAndEmailSupported() {
        return on("phone");
    }

    public boolean isPhoneBindingEnabled() {
        return on("phone");
    }

    public boolean isPhoneEnabled() {
        return on("phone");
    }

    public boolean isPhoneLoginSupported() {
        return on("phone");
    }

    public boolean isPhoneRegisterEnabled() {
        return on("phone");
    }

    public boolean isProtectDataSupported() {
        return on("protectData");
    }

    public boolean isRateEnabled() {
        return on("rate");
    }

    public boolean isRecordSwitchSupported() {
        return on("recordSwitch");
    }

    /**
     * Both scene getters read smartScene; the app switches keep a separate sceneMode key.
     */
    public boolean isSceneSupported() {
        return on("smartScene");
    }

    public boolean isSmartSceneEnabled() {
        return on("smartScene");
    }

    public boolean isShortcutEnabled() {
        return on("shortcut");
    }

    public boolean isShowRegisterSuccess() {
        return on("registerSuccess");
    }

    public boolean isStrategyEntryEnabled() {
        return on("strategyEntry");
    }

    public boolean isSupportIot() {
        return on("iot");
    }

    public boolean isSwitchAccountTypeEnabled() {
        return on("switchAccountType");
    }

    public boolean isThirdLoginSupported() {
        return on("thirdLogin");
    }

    public boolean isTimingSupported() {
        return on("timing");
    }

    public boolean isToolEnabled() {
        return on("tool");
    }

    /**
     * Both user-experience getters read userExperience.
     */
    public boolean isUserExperienceEnabled() {
        return on("userExperience");
    }

    public boolean isUserExperienceSupported() {
        return on("userExperience");
    }

    public boolean isVideoMessageSupported() {
        return on("videoMessage");
    }
}
