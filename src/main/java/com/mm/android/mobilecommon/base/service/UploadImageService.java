/*
 * Uploads one image for each queued Intent on IntentService's worker thread and reports the
 * server's reply by local broadcast. onHandleIntent reads the URL and file path extras, decodes
 * the file, passes the bitmap through FileUtils.compressBitmap, encodes it as JPEG and POSTs the
 * bytes through HttpDownloader's shared client. The finally block always broadcasts the result, so
 * an IOException is reported as an empty string.
 */
package com.mm.android.mobilecommon.base.service;

import local.broadcast.manager.ContextHelper;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.okhttp.download.HttpDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传图片的Service
 *
 */
public class UploadImageService extends IntentService {

    private ContextHelper broadcastManager;

    public UploadImageService() {
        super("ImageUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // IntentService runs onCreate before any onHandleIntent, so broadcastResult always finds
        // this set.
        broadcastManager = ContextHelper.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("UPLOAD_URL");
        String imagePath = intent.getStringExtra("IMAGE_PATH");
        Bitmap srcBitmap = BitmapFactory.decodeFile(imagePath);
        srcBitmap = prepareBitmap(srcBitmap);
        byte[] bytes = compressToJpeg(srcBitmap);
        Request request = HttpDownloader.buildPostRequest(url, bytes);
        Call call = HttpDownloader.getClient().newCall(request);
        Response response = null;
        String result = "";
        try {
            // execute blocks until the response arrives; this is allowed here because
            // onHandleIntent runs off the main thread.
            response = call.execute();
            InputStream inputStream = response.body().byteStream();
            // The body bytes are decoded with the platform default charset.
            result = new String(readAllBytes(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
            broadcastResult(result);
        }
    }

    private void broadcastResult(String result) {
        Intent intent = new Intent("IMG_UPLOAD_ACTION");
        intent.putExtra("DATA_RESPONSE", result);
        broadcastManager.sendBroadcast(intent);
    }

    private byte[] compressToJpeg(Bitmap srcBitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality setting.
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
        // written.
        return outputStream.toByteArray();
    }

    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int count = 0;
        // Reads at most 1024 bytes per pass until read returns -1 at end of stream; a 2500-byte
        // body therefore needs at least three reads.
        while ((count = inputStream.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, count);
        }
        byteArrayOutputStream.close();
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    private Bitmap prepareBitmap(Bitmap srcBitmap) {
        return FileUtils.compressBitmap(srcBitmap);
    }
}
