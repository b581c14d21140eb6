/*
 * Keeps events as maps in one static queue shared by all threads and guarded by the class lock.
 * add stamps each event with the current userId and, once the queue holds batchSize events, calls
 * upload. upload first drops events whose end time is older than cacheTime, then takes the whole
 * queue as one batch and posts it as a JSON array on a background executor. When the response is
 * not successful or the call throws, the batch goes back to the head of the queue.
 * EventReporter.Builder calls configure to set the batch size, keep time and user id.
 */
package com.mm.android.mobilecommon.jjevent;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.okhttp.download.HttpDownloader;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's event and diagnostic log for the report server: events are queued (dropped when the
 * user opted out, or when older than the cache time) and sent in batches to the log server set by
 * setReportServers, with the report account as basic authentication. Without a server they wait.
 */
public class P2pLogger {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * Guarded by the P2pLogger.class lock, which the synchronized static methods and the blocks
     * below both hold.
     */
    private static final List<Map<String, Object>> QUEUE = new ArrayList<>();
    private static String account = "";
    private static String password = "";
    private static String crashLogServer = "";
    private static String logServer = "";
    private static int batchSize = 15;
    private static long cacheTime = 24L * 60 * 60 * 1000;
    private static String userId = "";

    public static synchronized void setAccount(String user, String pwd) {
        account = user == null ? "" : user;
        password = pwd == null ? "" : pwd;
    }

    public static synchronized void setReportServers(String crashServer, String server) {
        crashLogServer = crashServer == null ? "" : crashServer;
        logServer = server == null ? "" : server;
    }

    static synchronized void configure(int batch, long intervalMillis, long keepMillis, String user, boolean debug) {
        // A batch below 1 is raised to 1, so configuring 0 makes every event trigger an upload.
        batchSize = Math.max(1, batch);
        cacheTime = keepMillis;
        userId = user == null ? "" : user;
    }

    public static synchronized String getLogServer() {
        return logServer;
    }

    public static synchronized int getPendingCount() {
        return QUEUE.size();
    }

    public static void log(String tag, String message) {
        logWithTime(tag, System.currentTimeMillis(), System.currentTimeMillis(), message);
    }

    public static void logWithTime(String tag, long start, long end, String message) {
        // Plain log lines carry version "V1"; logEvent(String) uses "V3".
        add(tag, start, end, message, "V1");
    }

    public static void logEvent(String type) {
        add(type, System.currentTimeMillis(), System.currentTimeMillis(), "", "V3");
    }

    public static void logEvent(String type, long start, long end, String payload, String version) {
        add(type, start, end, payload, version);
    }

    /** An event whose payload is an object sent as JSON. */
    public static void d(String type, long start, long end, Object payload, String version) {
        // A null payload is sent as empty content.
        add(type, start, end, payload == null ? "" : GSON.toJson(payload), version);
    }

    private static void add(String type, long start, long end, String payload, String version) {
        // The opt-out is checked before queueing, so events logged while it is set are lost, not
        // deferred.
        if (EventConfig.userExperienceDisabled) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("start", start);
        event.put("end", end);
        event.put("content", payload);
        event.put("version", version);
        boolean full;
        synchronized (P2pLogger.class) {
            event.put("userId", userId);
            QUEUE.add(event);
            // With batchSize 15, the 15th queued event triggers an upload of the whole queue,
            // which may be longer if an earlier batch was requeued.
            full = QUEUE.size() >= batchSize;
        }
        if (full) {
            // Called outside the lock, since upload takes the lock itself.
            upload();
        }
    }

    /** Sends the queued events off the main thread; they stay queued when sending fails. */
    public static void upload() {
        final List<Map<String, Object>> batch;
        final String server;
        final String auth;
        synchronized (P2pLogger.class) {
            // With the default 24 hours, any event that ended more than 24 hours before now is
            // removed; walking backwards keeps removals from shifting indexes not yet visited.
            long oldest = System.currentTimeMillis() - cacheTime;
            for (int i = QUEUE.size() - 1; i >= 0; i--) {
                // The cast holds because add stores end as a boxed long.
                if ((Long) QUEUE.get(i).get("end") < oldest) {
                    QUEUE.remove(i);
                }
            }
            // With no server set, events stay queued until an upload after setReportServers.
            if (TextUtils.isEmpty(logServer) || QUEUE.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(QUEUE);
            // Emptied before sending, so events added during the request form the next batch.
            QUEUE.clear();
            server = logServer.contains("://") ? logServer : "http://" + logServer;
            // NO_WRAP keeps the encoded account:password on one line, as a header value needs.
            auth = "Basic " + Base64.encodeToString((account + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        BackgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(server)
                        .header("Authorization", auth)
                        .post(RequestBody.create(JSON, GSON.toJson(batch))).build();
                // try-with-resources closes the response and its body.
                try (Response response = HttpDownloader.getClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        requeue(batch);
                    }
                } catch (IOException | RuntimeException e) {
                    LogUtils.warn("P2pLogger", "upload failed: " + e.getMessage());
                    requeue(batch);
                }
            }
        });
    }

    private static synchronized void requeue(List<Map<String, Object>> batch) {
        // Inserted at index 0 so the older events stay ahead of those queued meanwhile; a requeued
        // batch is pruned again by cacheTime at the next upload.
        QUEUE.addAll(0, batch);
    }
}
