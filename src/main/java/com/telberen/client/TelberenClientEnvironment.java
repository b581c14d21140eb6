/*
 * Holds the process-wide static settings that TelberenClient reads on every call: host and port,
 * header values, and an https trust manager. Setters turn null strings into empty ones, so getters
 * and getClientUaJson never return null. The user-agent JSON is rebuilt for each call from these
 * fields, falling back to the general client version and project when their UA-specific values are
 * empty. addCa grows one certificate list under its lock and replaces the trust manager with one
 * built from the whole list. The fields are volatile, so the next call on any thread sees a
 * setter's change.
 */
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Settings every cloud call shares: the server address (set by the app from the OEM config or the
 * preferences; 127.0.0.1 until then), the app key, the client user agent, the CA certificates
 * trusted for https and the log level.
 */
public final class TelberenClientEnvironment {
    private static volatile String host = "127.0.0.1";
    /**
     * With this default port the scheme is plain http; only 443 switches TelberenClient to https.
     */
    private static volatile int port = 80;
    private static volatile String proxyHost;

    private static volatile String appKey = "";
    private static volatile String project = "";
    private static volatile String apiVersion = "";
    private static volatile String clientVersion = "";
    private static volatile String clientPushId = "";

    private static volatile String clientUaClientType = "";
    private static volatile String clientUaClientVersion = "";
    private static volatile String clientUaClientOV = "";
    private static volatile String clientUaClientOS = "";
    private static volatile String clientUaTerminalModel = "";
    private static volatile String clientUaTerminalId = "";
    private static volatile String clientUaAppid = "";
    private static volatile String clientUaProject = "";
    private static volatile String clientUaClientProtocolVersion = "";
    private static volatile String clientUaLanguage = "";
    private static volatile String clientUaTime = "";
    private static volatile String clientUaBrand = "";
    private static volatile String clientUaExtInfo = "";
    private static volatile String clientUaTTid = "";

    private static final List<Certificate> caCertificates = new ArrayList<>();
    private static volatile X509TrustManager trustManager;

    private TelberenClientEnvironment() {
    }

    /**
     * Package-private; apps change the address through TelberenClient.setHost.
     */
    static void setHost(String newHost, int newPort) {
        host = newHost;
        port = newPort;
    }

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    /**
     * Kept for the record; calls go straight to the host.
     */
    public static void setproxyHost(String newProxyHost) {
        proxyHost = newProxyHost;
    }

    /**
     * The app key goes out with every call; the app secret is not sent.
     */
    public static void setClient(String key, String secret) {
        // A null key becomes empty, and the x-app-key header is then sent empty.
        appKey = key == null ? "" : key;
    }

    static String getAppKey() {
        return appKey;
    }

    public static void setProject(String value) {
        // Goes into the user agent only when setClientUaInfo gave an empty project.
        project = value == null ? "" : value;
    }

    public static void setApiVersion(String value) {
        apiVersion = value == null ? "" : value;
    }

    static String getApiVersion() {
        return apiVersion;
    }

    public static void setClientVersion(String value) {
        // Fallback for the user agent's clientVersion when the UA-specific version is empty.
        clientVersion = value == null ? "" : value;
    }

    public static void setClientPushId(String value) {
        // Sent as pushId inside the user agent.
        clientPushId = value == null ? "" : value;
    }

    public static void setClientUaExtInfo(String value) {
        clientUaExtInfo = value == null ? "" : value;
    }

    public static void setClientUaTTid(String value) {
        clientUaTTid = value == null ? "" : value;
    }

    /**
     * Replaces all twelve UA fields at once; ext info, ttid and push id have their own setters and
     * are left as they are.
     */
    public static void setClientUaInfo(String clientType, String clientVersion, String clientOV, String clientOS,
                                       String terminalModel, String terminalId, String appid, String project,
                                       String clientProtocolVersion, String language, String time, String brand) {
        clientUaClientType = nonNull(clientType);
        clientUaClientVersion = nonNull(clientVersion);
        clientUaClientOV = nonNull(clientOV);
        clientUaClientOS = nonNull(clientOS);
        clientUaTerminalModel = nonNull(terminalModel);
        clientUaTerminalId = nonNull(terminalId);
        clientUaAppid = nonNull(appid);
        clientUaProject = nonNull(project);
        clientUaClientProtocolVersion = nonNull(clientProtocolVersion);
        clientUaLanguage = nonNull(language);
        // time is sent exactly as given, while the timezone offset is computed fresh for each
        // call.
        clientUaTime = nonNull(time);
        clientUaBrand = nonNull(brand);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static String getClientUaClientType() {
        return clientUaClientType;
    }

    public static String getClientUaClientVersion() {
        return clientUaClientVersion;
    }

    public static String getClientUaClientOV() {
        return clientUaClientOV;
    }

    public static String getClientUaClientOS() {
        return clientUaClientOS;
    }

    public static String getClientUaTerminalModel() {
        return clientUaTerminalModel;
    }

    public static String getClientUaTerminalId() {
        return clientUaTerminalId;
    }

    public static String getClientUaAppid() {
        return clientUaAppid;
    }

    public static String getClientUaProject() {
        return clientUaProject;
    }

    public static String getClientUaLanguage() {
        return clientUaLanguage;
    }

    public static String getClientUaTerminalBrand() {
        return clientUaBrand;
    }

    public static String getClientUaClientProtocolVersion() {
        return clientUaClientProtocolVersion;
    }

    /**
     * The phone's current offset from UTC in seconds.
     */
    public static String getClientUaTimezoneOffset() {
        // getOffset includes daylight saving at the current instant. For example, UTC+05:30 gives
        // 19 800 000 ms, which is "19800"; zones west of UTC give negative values.
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
    }

    /**
     * The user agent sent with every call, as JSON.
     */
    static String getClientUaJson() {
        JSONObject ua = new JSONObject();
        try {
            ua.put("clientType", clientUaClientType);
            // An empty UA version falls back to setClientVersion's value: with "" and "3.2", the
            // JSON carries "3.2".
            ua.put("clientVersion", clientUaClientVersion.isEmpty() ? clientVersion : clientUaClientVersion);
            ua.put("clientOV", clientUaClientOV);
            ua.put("clientOS", clientUaClientOS);
            ua.put("terminalModel", clientUaTerminalModel);
            ua.put("terminalId", clientUaTerminalId);
            ua.put("appid", clientUaAppid);
            ua.put("project", clientUaProject.isEmpty() ? project : clientUaProject);
            ua.put("clientProtocolVersion", clientUaClientProtocolVersion);
            ua.put("language", clientUaLanguage);
            ua.put("timezoneOffset", getClientUaTimezoneOffset());
            ua.put("time", clientUaTime);
            ua.put("brand", clientUaBrand);
            ua.put("extInfo", clientUaExtInfo);
            ua.put("ttid", clientUaTTid);
            ua.put("pushId", clientPushId);
        } catch (JSONException e) {
            // On an error the JSON built up to that point is still returned.
            BaseLogger.w("TelberenClientEnvironment", "user agent: " + e.getMessage());
        }
        return ua.toString();
    }

    /**
     * Trusts the certificates in the file (PEM or DER) for https calls; once one is added, only the
     * added certificates are trusted. An unreadable file is logged and skipped.
     */
    public static void addCa(String path) {
        try (InputStream in = new FileInputStream(path)) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // The lock keeps concurrent addCa calls from interleaving list growth and store
            // rebuilds.
            synchronized (caCertificates) {
                // Certificates accumulate: each call adds to those from earlier calls, and the
                // store is rebuilt from the full list.
                caCertificates.addAll(factory.generateCertificates(in));
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) creates an empty store rather than reading one.
                store.load(null, null);
                for (int i = 0; i < caCertificates.size(); i++) {
                    // Aliases follow list position (ca0, ca1, ...), so each rebuild assigns them
                    // the same way.
                    store.setCertificateEntry("ca" + i, caCertificates.get(i));
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(store);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        // If the factory offers several X509 managers, the last one is kept. The
                        // field is swapped only after the store is complete, so calls see the
                        // whole old manager or the whole new one.
                        trustManager = (X509TrustManager) tm;
                    }
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            // Logged at error level, which BaseLogger prints whatever level is set.
            BaseLogger.e("TelberenClientEnvironment", "addCa " + path + ": " + e.getMessage());
        }
    }

    /**
     * Null while no CA was added (the system's trust store applies).
     */
    static X509TrustManager getTrustManager() {
        return trustManager;
    }

    public static void setLoglevel(BaseLogger.LOGLEVEL level) {
        // BaseLogger.setLevel turns a null level into ERROR.
        BaseLogger.setLevel(level);
    }
}
