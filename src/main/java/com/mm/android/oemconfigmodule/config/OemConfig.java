package com.mm.android.oemconfigmodule.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.mobilecommon.entity.ServerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The OEM server settings: cloud host and port, P2P and alarm servers, log-report servers, app ids and the
 * keys that stored device credentials are encrypted with. They are read from a raw JSON file
 * (R.raw.oem_config_server); any key stored in the preferences file {@link #PREFS_NAME} replaces the value
 * of the same key in the raw file, so a user or a test can point the app at other servers.
 */
public class OemConfig {
    public static final String PREFS_NAME = "oem_config";
    private static final String DEFAULT_HOST = "127.0.0.1";

    private static final OemConfig instance = new OemConfig();

    private JSONObject config = new JSONObject();
    private SharedPreferences preferences;

    public static OemConfig getInstance() {
        return instance;
    }

    public static void load(Context context, int rawId) {
        instance.config = readJson(context, rawId);
        instance.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static JSONObject readJson(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read OEM config raw resource " + rawId, e);
        }
    }

    private String value(String key, String def) {
        if (preferences != null && preferences.contains(key)) {
            Object stored = preferences.getAll().get(key);
            if (stored != null) {
                return stored.toString();
            }
        }
        return config.has(key) ? config.optString(key, def) : def;
    }

    private int intValue(String key) {
        String value = value(key, "0");
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Cloud server

    public String getServerHost() {
        return value("serverHost", DEFAULT_HOST);
    }

    public int getServerPort() {
        return intValue("serverPort");
    }

    public boolean isHttpEnabled() {
        return Boolean.parseBoolean(value("httpEnabled", "true"));
    }

    /** host:port of the cloud server. */
    public String getServerAddress() {
        return getServerHost() + ":" + getServerPort();
    }

    public String getApiBaseUrl() {
        return (isHttpEnabled() ? "http://" : "https://") + getServerAddress();
    }

    public String getWebBaseUrl() {
        return getApiBaseUrl();
    }

    /** The media REST entry, host:port. */
    public String getEntryUrl() {
        return value("entryUrl", getServerAddress());
    }

    public String getCaFileName() {
        return value("caFileName", "");
    }

    // P2P, alarm and log-report servers

    public String getP2pIp() {
        return value("p2pIp", DEFAULT_HOST);
    }

    public int getP2pPort() {
        return intValue("p2pPort");
    }

    public String getAlarmIp() {
        return value("alarmIp", DEFAULT_HOST);
    }

    public int getIosAlarmPort() {
        return intValue("iosAlarmPort");
    }

    public int getAndroidAlarmPort() {
        return intValue("androidAlarmPort");
    }

    /** The log-report servers: types "logreport" and "tracelogreport", each "<type>Ip" and "<type>Port". */
    public List<ServerInfo> getReportServers() {
        List<ServerInfo> list = new ArrayList<>();
        JSONArray types = config.optJSONArray("reportServers");
        for (int i = 0; types != null && i < types.length(); i++) {
            String type = types.optString(i);
            ServerInfo info = new ServerInfo();
            info.setType(type);
            info.setIp(value(type + "Ip", DEFAULT_HOST));
            info.setPort(intValue(type + "Port"));
            list.add(info);
        }
        return list;
    }

    /** The P2P terminal id path of a session; the raw file gives its format, "%s" standing for the session id. */
    public String getTtidPath(String sessionId) {
        return String.format(value("ttidPath", "%s"), sessionId);
    }

    // Ids

    public String getAppId() {
        return value("appId", "");
    }

    public String getProjectId() {
        return value("projectId", "");
    }

    public String getOemCode() {
        return value("oemCode", "");
    }

    public String getOemName() {
        return value("oemName", "");
    }

    public String getPushAppKey() {
        return value("pushAppKey", "");
    }

    public String getFacebookAppId() {
        return value("facebookAppId", "");
    }

    // The default account, used before a user logs in

    public String getDefaultUsername() {
        return value("defaultUsername", "");
    }

    public String getDefaultPassword() {
        return value("defaultPassword", "");
    }

    public String getDefaultAuthName() {
        return getDefaultUsername();
    }

    public String getDefaultAuthKey() {
        return getDefaultPassword();
    }

    // The key that stored device user names and passwords are encrypted with. Callers encrypt under one of
    // these names and decrypt under another, so they all return the one "deviceKey".

    public String getEncryptKey() {
        return value("deviceKey", "");
    }

    public String getSecretKey() {
        return getEncryptKey();
    }

    public String getCryptoKey() {
        return getEncryptKey();
    }

    public String getCryptKey() {
        return getEncryptKey();
    }

    public String getDecryptKey() {
        return getEncryptKey();
    }

    public String getPasswordKey() {
        return getEncryptKey();
    }

    public String getKey() {
        return getEncryptKey();
    }

    public String getEncryptionSalt() {
        return value("encryptionSalt", "");
    }
}
