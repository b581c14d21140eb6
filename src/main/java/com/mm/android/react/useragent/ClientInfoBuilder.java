/*
 * Builds the client identification strings used for login. The first is a Base64-encoded JSON user
 * agent read from TelberenClientEnvironment. The other two are login JSON objects: one for the
 * logged-in account and one for the OEM default account. Both login builders embed the encoded
 * user agent under the clientUA key. Any JSONException makes a method return an empty string
 * rather than partial JSON.
 */
package com.mm.android.react.useragent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import c.g.c.e.AppContext;

import com.telberen.client.TelberenClientEnvironment;
import com.telberen.utils.Base64;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Creates client UA and login info.
 */
public class ClientInfoBuilder {
    /**
     * Reads the versionName of the running package. If the lookup throws NameNotFoundException,
     * the default is kept, giving "V3.00.000".
     */
    private String getAppVersion() {
        String appVersion = "3.00.000";
        try {
            PackageInfo pkgInfo = AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), 0);
            appVersion = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + appVersion;
    }

    public String getClientUaJson() {
        String clientUaClientType = TelberenClientEnvironment.getClientUaClientType();
        String clientUaClientVersion = TelberenClientEnvironment.getClientUaClientVersion();
        String clientUaClientOV = TelberenClientEnvironment.getClientUaClientOV();
        String clientUaTerminalModel = TelberenClientEnvironment.getClientUaTerminalModel();
        String clientUaTerminalId = TelberenClientEnvironment.getClientUaTerminalId();
        // Returns empty only when all five of these values are empty strings. If any one is set,
        // the whole object is built by calling each getter again, including clientOS, appid and
        // the other fields not checked here.
        if ("".equals(clientUaClientType)
                && "".equals(clientUaClientVersion)
                && "".equals(clientUaClientOV)
                && "".equals(clientUaTerminalModel)
                && "".equals(clientUaTerminalId)) {
            return "";
        }
        JSONObject clientUa = new JSONObject();
        try {
            clientUa.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            clientUa.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
            clientUa.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            clientUa.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            clientUa.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            clientUa.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            clientUa.put("appid", TelberenClientEnvironment.getClientUaAppid());
            clientUa.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
            clientUa.put("project", TelberenClientEnvironment.getClientUaProject());
            clientUa.put("language", TelberenClientEnvironment.getClientUaLanguage());
            clientUa.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
            clientUa.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        String clientUaJson = clientUa.toString();

        // The JSON text is turned into bytes with the platform default charset and then
        // Base64-encoded, so callers receive a plain ASCII string rather than raw JSON.
        return Base64.encode(clientUaJson.getBytes());
    }

    public String getLoginJson() {
        JSONObject clientLoginJson = new JSONObject();
        try {
            // String.replace removes every "token/" occurrence from the stored username, not only
            // a leading one. The password is sent as stored, without encoding.
            clientLoginJson.put("username", ProviderLocator.getAccountProvider().getLoginUsername().replace("token/", ""));
            clientLoginJson.put("password", ProviderLocator.getAccountProvider().getLoginPassword());
            clientLoginJson.put("clientUA", getClientUaJson());

            // A non-empty entry URL is reduced to its host by StringUtils2.parseHost. An empty or
            // null URL skips parsing and is put into the JSON as it is.
            String clientUaAppApiHost = ProviderLocator.getAccountProvider().getEntryConfig().getEntryUrlV2();
            String host = clientUaAppApiHost;
            if (!TextUtils.isEmpty(clientUaAppApiHost)) {
                host = StringUtils2.parseHost(clientUaAppApiHost);
            }
            clientLoginJson.put("host", host);
            clientLoginJson.put("clientVersion", getAppVersion());

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return clientLoginJson.toString();
    }

    public String getOemLoginJson() {
        JSONObject clientLoginJson = new JSONObject();
        try {
            // Strips every "default\" substring (one backslash at runtime) from the OEM username.
            // Unlike the account login, this method Base64-encodes the password and adds no host
            // or clientVersion.
            clientLoginJson.put("username", OemConfig.getInstance().getDefaultUsername().replace("default\\", ""));
            String base64Pwd = Base64.encode(OemConfig.getInstance().getDefaultPassword().getBytes());
            clientLoginJson.put("password", base64Pwd);
            clientLoginJson.put("clientUA", getClientUaJson());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return clientLoginJson.toString();
    }

}
