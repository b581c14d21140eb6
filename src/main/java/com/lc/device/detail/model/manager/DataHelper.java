/*
 * Maps a property name to a newly built value object holding one fixed value, for callers such as
 * TemplatesModel.loadProp. Select and boolean holders get one key with its display label through
 * put, while text and image holders get their public value field set directly. The result class
 * differs by name, so callers must know which holder a given name yields.
 */
package com.lc.device.detail.model.manager;

import com.lc.device.detail.cache.TemplateRegistry;
import com.lc.device.detail.template.model.BooleanData;
import com.lc.device.detail.template.model.ImageData;
import com.lc.device.detail.template.model.SelectData;
import com.lc.device.detail.template.model.TextData;

public class DataHelper {

    /**
     * Builds a new object on every call, so a caller may change the returned holder without
     * affecting what later calls return.
     */
    public static Object mock(String propName) {
        TemplateRegistry.findTemplate(propName);
        // Matching is on the exact, case-sensitive name; a name spelled differently, for example
        // "deviceName" instead of "DeviceName", falls through to the default branch and yields
        // null. A null name makes the String switch throw NullPointerException if the preceding
        // registry call returns normally.
        switch (propName) {
            case "ErrorAlertVoiceSetting":
                // Select holders carry one entry, the chosen option key mapped to its label, here
                // "60" to "60DB".
                SelectData errorAlertVoiceSelectData = new SelectData();
                errorAlertVoiceSelectData.put("60", "60DB");
                return errorAlertVoiceSelectData;
            case "DeviceVersion":
                // Text holders carry their content in the public value field rather than as map
                // entries, so this branch sets the field directly.
                TextData deviceVersion = new TextData();
                deviceVersion.value = "2.680.000000.9.R.200730";
                return deviceVersion;
            case "RedLightState":
                SelectData redLightStateSelectData = new SelectData();
                redLightStateSelectData.put("0", "自动");
                return redLightStateSelectData;
            case "DeviceLight":
                // Boolean holders get key "0" mapped to a label, the same key BooleanType reserves
                // for false; every boolean branch in this switch uses that "0" entry.
                BooleanData deviceLightBooleanData = new BooleanData();
                deviceLightBooleanData.put("0", "关");
                return deviceLightBooleanData;
            case "DeviceShare":
                TextData deviceShare = new TextData();
                deviceShare.value = "无";
                return deviceShare;
            case "CameraPreview":
                // Image holders also take their content through the public value field, here an
                // image address string.
                ImageData imageData = new ImageData();
                imageData.value = "https://images.example/UploadFiles/FCK/camera-preview.jpg";
                return imageData;
            case "NetworkSetting":
                TextData networkSetting = new TextData();
                networkSetting.value = "Wifi_aruba-test-5F";
                return networkSetting;
            case "SelfAudioCollect":
                SelectData selfAudioCollectSelectData = new SelectData();
                selfAudioCollectSelectData.put("2", "开启");
                return selfAudioCollectSelectData;
            case "CloudStorageState":
                TextData cloudStorageState = new TextData();
                cloudStorageState.value = "已过期";
                return cloudStorageState;
            case "PrivacyState":
                BooleanData privacyStateBooleanData = new BooleanData();
                privacyStateBooleanData.put("0", "关");
                return privacyStateBooleanData;
            case "IPCViewFlipState":
                BooleanData ipcViewFlipStateBooleanData = new BooleanData();
                ipcViewFlipStateBooleanData.put("0", "关");
                return ipcViewFlipStateBooleanData;
            case "DeviceAlertVoice":
                BooleanData deviceAlertVoiceBooleanData = new BooleanData();
                deviceAlertVoiceBooleanData.put("0", "关");
                return deviceAlertVoiceBooleanData;
            case "AITrack":
                BooleanData aiTrackBooleanData = new BooleanData();
                aiTrackBooleanData.put("0", "关");
                return aiTrackBooleanData;
            case "CruiseFavoritesStayTime":
                SelectData cruiseFavoritesStayTimeSelectData = new SelectData();
                cruiseFavoritesStayTimeSelectData.put("1", "20S");
                return cruiseFavoritesStayTimeSelectData;
            case "DeviceName":
                TextData deviceName = new TextData();
                deviceName.value = "Tp7-ECAA";
                return deviceName;
            case "AlertLinked":
                BooleanData alertLinkedBooleanData = new BooleanData();
                alertLinkedBooleanData.put("0", "关");
                return alertLinkedBooleanData;
            case "NoiseReductionLevel":
                SelectData noiseReductionLevelSelectData = new SelectData();
                noiseReductionLevelSelectData.put("1", "1");
                return noiseReductionLevelSelectData;
            case "NoiseReductionState":
                BooleanData noiseReductionStateBooleanData = new BooleanData();
                noiseReductionStateBooleanData.put("0", "关");
                return noiseReductionStateBooleanData;
            case "DeviceAudioCollectSate":
                BooleanData deviceAudioCollectSateBooleanData = new BooleanData();
                deviceAudioCollectSateBooleanData.put("0", "关");
                return deviceAudioCollectSateBooleanData;
            case "LocalStorageState":
                TextData localStorageState = new TextData();
                localStorageState.value = "正常";
                return localStorageState;
            case "HumanoidDetect":
                BooleanData humanoidDetectBooleanData = new BooleanData();
                humanoidDetectBooleanData.put("0", "关");
                return humanoidDetectBooleanData;
            case "DeviceId":
                TextData deviceId = new TextData();
                deviceId.value = "6D02ACDPAJECAA";
                return deviceId;
            case "DeviceType":
                TextData deviceType = new TextData();
                deviceType.value = "TP7";
                return deviceType;
            case "DetectionSensitivity":
                SelectData detectionSensitivitySelectData = new SelectData();
                detectionSensitivitySelectData.put("1", "1-min");
                return detectionSensitivitySelectData;
            case "AICruiseModel":
                SelectData aiCruiseModelSelectData = new SelectData();
                aiCruiseModelSelectData.put("1", "全景巡航");
                return aiCruiseModelSelectData;
            case "AbnormalSound":
                BooleanData abnormalSoundBooleanData = new BooleanData();
                abnormalSoundBooleanData.put("0", "关");
                return abnormalSoundBooleanData;
            // Any name not listed returns null, so callers of loadProp must check for null before
            // use.
            default:
                return null;
        }
    }
}
