/*
 * Each builder makes a new JSONObject and returns its text. The three account-based builders start
 * from account(), which fills token, userId and account from the user provider. A JSONException
 * from put is rethrown as IllegalStateException, so callers need no checked handling.
 */
package com.mm.android.mine.settings.mycloud;

import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON answers the cloud web pages ask for through the JS bridge: who is logged in and on which device the
 * page was opened, the support phone choice, and the OAuth data of the account.
 */
public class MyCloudJsonHelper {

    public static String buildCloudLoginInfo(String deviceId, String channelIndex, String deviceModel, String shareId,
                                             String shareFrom, String scanShareCode, boolean deviceBluetooth, String devCatalog) {
        JSONObject json = account();
        try {
            // Null becomes "", because putting null into a JSONObject drops the key; this way the
            // page always gets all seven string keys.
            json.put("deviceId", deviceId == null ? "" : deviceId);
            // channelIndex goes out under the key channelId.
            json.put("channelId", channelIndex == null ? "" : channelIndex);
            json.put("deviceModel", deviceModel == null ? "" : deviceModel);
            json.put("shareId", shareId == null ? "" : shareId);
            json.put("shareFrom", shareFrom == null ? "" : shareFrom);
            json.put("scanShareCode", scanShareCode == null ? "" : scanShareCode);
            // Sent as a JSON boolean, not a string.
            json.put("isDeviceBluetooth", deviceBluetooth);
            json.put("devCatalog", devCatalog == null ? "" : devCatalog);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public static String buildSupportPhoneInfo(String overseas) {
        JSONObject json = new JSONObject();
        try {
            // Sent as the string given; a null value leaves the object empty, "{}".
            json.put("isOverseas", overseas);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public static String buildOauthInfo() {
        return account().toString();
    }

    public static String buildOauthInfoWithEntryUrl() {
        JSONObject json = account();
        try {
            // entryUrl is the API base URL from OemConfig, added to the account fields.
            json.put("entryUrl", OemConfig.getInstance().getApiBaseUrl());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** A picture the page asked for, as a data URL of its type and Base64 content. */
    public static String buildImageResult(String imageType, String base64) {
        JSONObject json = new JSONObject();
        try {
            // Example: "png" and "AAAA" give "data:image/png;base64,AAAA".
            json.put("result", "data:image/" + imageType + ";base64," + base64);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static JSONObject account() {
        JSONObject json = new JSONObject();
        try {
            // Values go in as the provider returns them; a null value leaves its key out.
            json.put("token", ProviderLocator.getUserProvider().getToken());
            json.put("userId", ProviderLocator.getUserProvider().getUserId());
            json.put("account", ProviderLocator.getUserProvider().getAccountName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
