/*
 * Static helpers for the personal-center module: building a client-info JSON string, turning
 * timestamped file names into display times, comparing avatar MD5 values, deriving an overseas
 * flag and storing per-user preference flags. Most of them read the current user through
 * ProviderLocator.getUserProvider.
 */
package com.mm.android.mine.util;

import android.text.TextUtils;

import com.telberen.client.TelberenClientEnvironment;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import c.g.c.e.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助方法
 */
public class InfoUtils {

    public static String buildClientInfoJson() {
        String clientInfo = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            // Every V is removed from the version, e.g. V5.1.0 becomes 5.1.0; if any put throws
            // JSONException, the method returns the empty string it started with.
            jsonObject.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion().replace("V", ""));
            jsonObject.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            jsonObject.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            jsonObject.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            clientInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientInfo;
    }

    /**
     * 来自文件名的时间格式化
     */
    public static String formatUploadTime(String filePath) {
        // The path must start with the app file directory: its length is cut off and the text
        // before the first underscore is parsed as a 17-digit yyyyMMddHHmmssSSS stamp.
        String originTime = filePath.substring(ProviderLocator.getAppProvider().getFileDirPath().length()).split("_")[0];
        return DateUtils.formatDate(originTime, "yyyyMMddHHmmssSSS", "yyyy/MM/dd HH:mm:ss");
    }

    /**
     * 文件名时间格式化
     */
    public static String formatTimeOnly(String mFileName) {
        String returnValue = "";
        try {
            int length = mFileName.length();
            // Takes the 14 characters that end four before the end, a yyyyMMddHHmmss stamp right
            // before a four-character extension such as .jpg; a name shorter than 18 characters or
            // an unparsable stamp is caught and yields an empty string.
            String oldFileName = mFileName.substring(length - 18, length - 4);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = sdf1.parse(oldFileName);
            returnValue = sdf.format(date);
        } catch (Exception ex) {
        }
        return returnValue;
    }

    /**
     * 头像是否需要更新
     */
    public static boolean hasAvatarChanged() {
        String lastImageMD5 = ProviderLocator.getUserProvider().getUserInfo().getUserIcon().lastMD5;
        String currentImageMD5 = ProviderLocator.getUserProvider().getUserInfo().getUserIcon().avatarMD5;
        // TextUtils.equals treats two nulls as equal, so this is true only when the values differ
        // or exactly one of them is null.
        return !TextUtils.equals(lastImageMD5, currentImageMD5);
    }

    public static String getOverseasFlag() {
        // Returns 1 only when the user's country is a target country and the OEM feature is
        // enabled, otherwise 0.
        return CountryUtils.isTargetCountry(ProviderLocator.getUserProvider().getUserInfo().getCountry()) && OemConfigManager.getInstance().isFeatureEnabled() ? "1" : "0";
    }
    public static void saveUserPref(String key){
        // The user id is appended to the key so each account keeps its own flag, e.g. key guide
        // and user id 42 store guide42 as true.
        PreferenceHelper.getInstance(AppContext.get()).putBoolean(key + ProviderLocator.getUserProvider().getUserId(), true);
    }
}
