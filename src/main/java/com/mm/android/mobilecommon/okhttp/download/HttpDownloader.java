/*
 * Holds one lazily built OkHttp client shared by every caller and builds the two request kinds it
 * sends: a JPEG upload and a plain GET.
 */
package com.mm.android.mobilecommon.okhttp.download;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The shared HTTP client for picture uploads and file downloads. */
public class HttpDownloader {
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    /**
     * volatile, so a thread that sees it set also sees the fully built client.
     */
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        // Checked again inside the lock, so two threads racing on the first call still build only
        // one client.
        if (client == null) {
            synchronized (HttpDownloader.class) {
                if (client == null) {
                    // Connecting may take up to 15 seconds and each read or write up to 30 before
                    // the call fails.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /** POST of the picture bytes as image/jpeg. */
    public static Request buildPostRequest(String url, byte[] data) {
        // A null array is sent as an empty body rather than failing.
        return new Request.Builder().url(url).post(RequestBody.create(JPEG, data == null ? new byte[0] : data)).build();
    }

    public static Request buildGetRequest(String url) {
        return new Request.Builder().url(url).get().build();
    }
}
