// Stand-in for the native record downloader of the player SDK (device and cloud records); see
// GUIDE.md. A record is fetched from the media host (the cloud stand-in) by the method
// cloud.record.GetRecordData, signed as the media account: a cloud record by its id, an SD-card
// record of a cloud device (over HTTP or RTSP) by its file name. It is written to the file in
// chunks, each reported as received data, then the finished state ("2", source 1); a record the
// host refuses ends with a failure state ("-1", source 99).
package com.lorreno.lcsdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LCSDK_Download {
    private static final int CHUNK = 64 * 1024;
    private static LCSDK_DownloadListener listener;
    private static final Set<Integer> stopped = ConcurrentHashMap.newKeySet();
    private int timeOut;

    public void setTimeOut(int seconds) {
        timeOut = seconds;
    }

    public void setListener(LCSDK_DownloadListener l) {
        listener = l;
    }

    public static void destroyListener() {
        listener = null;
    }

    public void startDownload(final int index, final String deviceSn, final int channel, final long recordId, String recordType,
                              String region, String recordPath, int speed, final String filePath, int encryptMode, String psk,
                              String userName, String password) {
        download(index, deviceSn, channel, "recordId", String.valueOf(recordId), filePath);
    }

    public void startDownLoadHttp(int index, String deviceSn, int channel, String fileName, String filePath,
                                  int encryptMode, String psk, boolean isTls, String userName, String password) {
        download(index, deviceSn, channel, "fileName", fileName, filePath);
    }

    public void startDownLoadRtsp(int index, String deviceSn, int channel, String fileName, String filePath,
                                  int encryptMode, String psk, boolean isTls, String userName, String password) {
        download(index, deviceSn, channel, "fileName", fileName, filePath);
    }

    /** Fetches the record that key names (its recordId or fileName) and writes it to the file in chunks. */
    private void download(final int index, final String deviceSn, final int channel, final String key, final String value,
                          final String filePath) {
        stopped.remove(index);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] content = fetchRecord(deviceSn, channel, key, value);
                    try (OutputStream out = new FileOutputStream(filePath)) {
                        for (int offset = 0; offset < content.length; offset += CHUNK) {
                            if (stopped.contains(index)) {
                                return;
                            }
                            int length = Math.min(CHUNK, content.length - offset);
                            out.write(content, offset, length);
                            LCSDK_DownloadListener l = listener;
                            if (l != null) {
                                l.onDownloadReceiveData(index, length);
                            }
                        }
                    }
                    state(index, "2", 1);
                } catch (IOException e) {
                    state(index, "-1", 99);
                }
            }
        }, "LCSDK_Download").start();
    }

    /** The download stops after the chunk being written; no state is reported. */
    public void stopDownload(int index) {
        stopped.add(index);
    }

    private static void state(int index, String code, int source) {
        LCSDK_DownloadListener l = listener;
        if (l != null) {
            l.onDownloadState(index, code, source);
        }
    }

    /**
     * The media host and account are those the app gave LCSDK_RestApi.init; before that call, the
     * values the app's init passes (its entry URL and signed-in account).
     */
    private byte[] fetchRecord(String deviceSn, int channel, String key, String value) throws IOException {
        LCSDK_RestApi api = LCSDK_RestApi.getInstance();
        String host = api.getUserName() != null ? api.getEntryUrl() : OemConfig.getInstance().getEntryUrl();
        String user = api.getUserName() != null ? api.getUserName() : ProviderLocator.getAccountService().getUsername();
        String secret = api.getUserName() != null ? api.getPassword() : ProviderLocator.getAccountService().getPassword();
        // The media host knows the account by its name and session token ("token/<name>").
        if (user != null && user.startsWith("uuid\\")) {
            user = "token/" + user.substring("uuid\\".length());
        } else if (user != null && !user.contains("/") && !user.contains("\\")) {
            user = "token/" + user;
        }
        String method = "cloud.record.GetRecordData";
        JsonObject request = new JsonObject();
        request.addProperty("deviceId", deviceSn);
        request.addProperty("channelId", String.valueOf(channel));
        request.addProperty(key, value);
        String body = request.toString();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = Long.toHexString(System.nanoTime());
        HttpURLConnection connection = (HttpURLConnection) new URL((host.contains("://") ? host : "http://" + host) + "/" + method).openConnection();
        connection.setConnectTimeout(timeOut * 1000);
        connection.setReadTimeout(timeOut * 1000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-auth-user", URLEncoder.encode(user == null ? "" : user, "UTF-8"));
        connection.setRequestProperty("x-auth-time", time);
        connection.setRequestProperty("x-auth-nonce", nonce);
        connection.setRequestProperty("x-auth-sign", sign(secret, user + "\n" + time + "\n" + nonce + "\n" + method + "\n" + body));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("record refused: HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
        }
        JsonObject reply = JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
        if (!reply.has("data") || !reply.getAsJsonObject("data").has("content")) {
            throw new IOException("no record: " + reply);
        }
        return Base64.getDecoder().decode(reply.getAsJsonObject("data").get("content").getAsString());
    }

    private static String sign(String secret, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("cannot sign", e);
        }
    }
}
