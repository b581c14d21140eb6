/*
 * Turns a TelberenRequest into one POST over OkHttp and fills the request's own response object
 * from the reply. Each public entry forwards to execute, which builds the request and forms the
 * URL from the shared host and port in TelberenClientEnvironment. It adds the common headers and,
 * when credentials are set, a signature, then sends through a client made per call with the
 * caller's timeout and any added trust. Credentials are kept per instance in volatile fields, and
 * timings go into the caller's one-element arrays.
 */
package com.telberen.client;

import com.telberen.utils.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests to the cloud: one HTTP POST a call to http(s)://host:port/&lt;uri&gt; (https when the
 * port is 443) with the request's JSON body. Headers carry the app key, the user agent (base64 JSON)
 * and, once setAuth ran, the user name with a signature: hex HMAC-SHA256 keyed with the secret over
 * "user\ntime\nnonce\nuri\nbody". The reply envelope is parsed into the request's response.
 */
public class TelberenClient {
    private static final String TAG = "TelberenClient";
    /**
     * Milliseconds, used when a caller passes a timeout of 0 or less.
     */
    private static final int DEFAULT_TIMEOUT = 10000;
    /**
     * Each call derives its client from this one with newBuilder, which shares its connection pool
     * and dispatcher.
     */
    private static final OkHttpClient baseClient = new OkHttpClient();
    /**
     * Source of the per-call nonce.
     */
    private static final SecureRandom random = new SecureRandom();

    private volatile String authUser;
    private volatile String authSecret;

    public void setHost(String host, int port) {
        // Host and port are global, so every client instance sends to the new address.
        TelberenClientEnvironment.setHost(host, port);
    }

    /**
     * The user name ("account\x", "token/x", ...) and the secret that signs each call (the password
     * hash, or the token the cloud gave).
     */
    public void setAuth(String user, String secret) {
        // A null user or a null or empty secret turns signing off in execute.
        this.authUser = user;
        this.authSecret = secret;
    }

    /**
     * As setAuth; the secret is already the MD5 of the password.
     */
    public void setAuthWithMd5(String user, String md5) {
        setAuth(user, md5);
    }

    public <T> T request(Object request, int timeout) throws IOException {
        // Unchecked casts: a non-TelberenRequest argument fails with ClassCastException, and T
        // must match the response type the request creates. No trace id is passed, the timings are
        // dropped, and the connection is closed after the reply.
        return (T) request_cost((TelberenRequest) request, timeout, new long[1], new long[1], null);
    }

    /**
     * Keeps the connection open for later calls.
     */
    public <T extends TelberenResponse> T requestEx(TelberenRequest request, int timeout, long[] sslCost, long[] apiCost, String requestId) throws IOException {
        // The only difference from request_cost is that no "Connection: close" header is added.
        return (T) execute(request, timeout, sslCost, apiCost, requestId, true);
    }

    /**
     * Closes the connection after the reply; sslCost[0] gets the connect (and TLS) time, apiCost[0]
     * the whole call, in ms.
     */
    public <T extends TelberenResponse> T request_cost(TelberenRequest request, int timeout, long[] sslCost, long[] apiCost, String requestId) throws IOException {
        return (T) execute(request, timeout, sslCost, apiCost, requestId, false);
    }

    /**
     * Sends a ready uri and body; the response keeps the whole reply body.
     */
    public SaasApiRequestEx.Response request_with_uri(String uri, String body, int timeout, long[] sslCost, long[] apiCost, String requestId, boolean keepAlive) throws IOException {
        // The cast holds because SaasApiRequestEx always creates this Response type.
        return (SaasApiRequestEx.Response) execute(new SaasApiRequestEx(uri, body), timeout, sslCost, apiCost, requestId, keepAlive);
    }

    private TelberenResponse execute(TelberenRequest request, int timeout, long[] sslCost, long[] apiCost, String requestId, boolean keepAlive) throws IOException {
        // build runs again even if a getter already triggered it, so fields changed since then are
        // sent. A false result aborts before any network use.
        if (!request.build()) {
            throw new IOException("cannot build " + request.getClass().getSimpleName());
        }
        TelberenResponse response = request.createResponse();
        // Falls back to a plain response so parse always has a target.
        if (response == null) {
            response = new SaasApiRequestEx.Response();
        }
        String uri = request.getUri();
        String body = request.getBody();
        // Only port 443 selects https; any other port, such as 8443, uses plain http.
        String scheme = TelberenClientEnvironment.getPort() == 443 ? "https" : "http";
        // One leading slash is dropped, so both "client/auth/get" and "/client/auth/get" become
        // host:port/client/auth/get.
        String url = scheme + "://" + TelberenClientEnvironment.getHost() + ":" + TelberenClientEnvironment.getPort()
                + "/" + (uri.startsWith("/") ? uri.substring(1) : uri);

        // The user-agent JSON is sent as Base64 text. The trace id is the caller's requestId, or
        // the request's apiId when requestId is null.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse(request.getContentType()), body))
                .header("x-app-key", TelberenClientEnvironment.getAppKey())
                .header("x-api-version", TelberenClientEnvironment.getApiVersion())
                .header("x-client-ua", Base64.encode(TelberenClientEnvironment.getClientUaJson().getBytes(StandardCharsets.UTF_8)))
                .header("x-trace-id", requestId == null ? request.getApiId() : requestId);
        if (!keepAlive) {
            builder.header("Connection", "close");
        }
        String user = authUser;
        String secret = authSecret;
        if (user != null && secret != null && !secret.isEmpty()) {
            // Seconds since the epoch, signed together with a random nonce so that identical
            // bodies still get different signatures.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = Long.toHexString(random.nextLong());
            // The user is URL-encoded in the header but signed raw: "token/x" is sent as
            // "token%2Fx", while the signed text starts with "token/x". The uri is signed as the
            // request gave it, before its slash is stripped.
            builder.header("x-auth-user", urlEncode(user))
                    .header("x-auth-time", time)
                    .header("x-auth-nonce", nonce)
                    .header("x-auth-sign", sign(secret, user + "\n" + time + "\n" + nonce + "\n" + uri + "\n" + body));
        }

        CostListener costs = new CostListener();
        long start = System.nanoTime();
        BaseLogger.d(TAG, "-> " + url + " " + body);
        // try-with-resources closes the reply and frees the connection; the whole body is read
        // into a string before parsing.
        try (Response reply = client(timeout, costs).newCall(builder.build()).execute()) {
            ResponseBody replyBody = reply.body();
            String text = replyBody == null ? null : replyBody.string();
            BaseLogger.d(TAG, "<- " + reply.code() + " " + text);
            // Non-200 replies are parsed too; the caller checks getCode and getApiRetCode.
            response.parse(reply.code(), reply.message(), text);
        } finally {
            // The finally block fills the timings even when the call throws; null arrays or arrays
            // shorter than one are skipped.
            if (apiCost != null && apiCost.length > 0) {
                apiCost[0] = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            }
            if (sslCost != null && sslCost.length > 0) {
                // Stays 0 when the call reused a pooled connection.
                sslCost[0] = costs.connectMillis;
            }
        }
        return response;
    }

    private static OkHttpClient client(int timeout, EventListener listener) throws IOException {
        // For example, timeout 0 gives 10 000 ms each for connect, read and write.
        long millis = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        OkHttpClient.Builder builder = baseClient.newBuilder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(millis, TimeUnit.MILLISECONDS)
                .readTimeout(millis, TimeUnit.MILLISECONDS)
                .writeTimeout(millis, TimeUnit.MILLISECONDS)
                .eventListener(listener);
        X509TrustManager trustManager = TelberenClientEnvironment.getTrustManager();
        // With no CA added, OkHttp keeps the platform's default trust.
        if (trustManager != null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(context.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException e) {
                throw new IOException("TLS set-up failed", e);
            }
        }
        return builder.build();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns lowercase hex, two digits per byte: 64 characters for the 32-byte HMAC.
     */
    private static String sign(String secret, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so it prints as exactly
                // two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot sign", e);
        }
    }

    /**
     * Time from connect start to connect end (TLS included); 0 when a pooled connection is reused.
     */
    private static class CostListener extends EventListener {
        private long connectStart;
        volatile long connectMillis;

        @Override
        public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
            connectStart = System.nanoTime();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
            // Measured from the latest connectStart, so when several connects happen only the last
            // successful one is reported.
            connectMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - connectStart);
        }
    }
}
