/*
 * Downloads images for Universal Image Loader and decrypts those that carry a marker. HTTPS URIs
 * are read fully into memory. If the caller passed a Bundle as extra and the data's text starts
 * with DHAV, the data is decrypted by LCSDK_Crypter using the Bundle's devSN and cloudPwd, with a
 * second password tried on failure. Unmarked or undecryptable data is returned as downloaded, and
 * other schemes go to the base downloader.
 */
package com.mm.android.easy4ip.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.mm.android.easy4ip.helper.Easy4ipUtils;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class SecureImageDownloader extends BaseImageDownloader {
    /**
     * Connect timeout 5000 ms, read timeout 20000 ms.
     */
    public SecureImageDownloader(Context context) {
        this(context, 5000, 20000);
    }

    private SecureImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    public static final String logTag = "com.mm.android.easy4ip.i.b";      // 打印标识


    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;

        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            Log.e(logTag, e.getMessage(), e);
        }

        if (url == null) {
            return null;
        }
        if (Scheme.ofUri(imageUri) == Scheme.HTTPS) {
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            conn.connect();

            InputStream is = conn.getInputStream();

            // null means the read failed partway through.
            byte[] imgData = readStreamToBytes(is);
            if (imgData == null) {
                throw new IOException("Image download incomplete");
            }

            // extra must be a Bundle or null; any other type throws ClassCastException here.
            Bundle bundle = (Bundle)extra;

            // bytesToString cuts the text at the first NUL, so the marker test sees only the
            // leading text.
            if (bundle != null && bytesToString(imgData).startsWith("DHAV")) {
                int ret = -1;

                String devSN = bundle.getString("devSN");
                String cloudPwd = bundle.getString("cloudPwd");

                // 没有云口令时使用设备序列号
                if (cloudPwd == null || cloudPwd.length() == 0) {
                    cloudPwd = devSN;
                }
                // The output buffer holds 512 KiB. decryptDataLen[0] is passed in as its capacity
                // and read back as the decrypted length when ret is 0.
                byte[] decryptData = new byte[1024*512];
                int[] decryptDataLen = new int[2];
                decryptDataLen[0] = 1024*512;
                try {
                    // The key argument is the lowercase MD5 hex of cloudPwd; a
                    // NoSuchAlgorithmException leaves ret at -1, so the retry runs.
                    ret = LCSDK_Crypter.decryptDataWithoutHead(imgData, imgData.length, Easy4ipUtils.md5Hex(cloudPwd).toLowerCase(), devSN, cloudPwd, decryptData, decryptDataLen);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                if (ret == 0) {
                    return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(decryptData, 0, decryptDataLen[0])));
                }

                // 首次解密失败，换一个口令再试一次
                if (cloudPwd != null && cloudPwd.equals(devSN)) {
                    cloudPwd = Easy4ipUtils.getCloudPassword(devSN);
                } else {
                    cloudPwd = devSN;
                }

                byte[] retryData = new byte[1024*512];
                // The length slot is reset because the first call may have changed it.
                decryptDataLen[0] = 1024*512;
                try {
                    ret = LCSDK_Crypter.decryptDataWithoutHead(imgData, imgData.length, Easy4ipUtils.md5Hex(cloudPwd).toLowerCase(), devSN, cloudPwd, retryData, decryptDataLen);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                if (ret == 0) {
                    return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(retryData, 0, decryptDataLen[0])));
                }
            }
            // Reached when there is no Bundle, no marker, or both attempts failed; the raw bytes
            // are returned.
            return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(imgData)));

        } else {
            return super.getStreamFromNetwork(imageUri, extra);
        }
    }


    /**
     * Reads 512 KiB at a time until end of stream and closes the stream on every path; returns
     * null on a read error.
     */
    private byte[] readStreamToBytes(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024*512];
        try {
            while (true) {
                int len = inputStream.read(data);
                if (-1 == len) {
                    break;
                }
                bos.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bos.toByteArray();
    }

    /**
     * Decodes all bytes as UTF-8 and returns the text before the first NUL, or the whole text when
     * there is none.
     */
    private String bytesToString(byte[] data) {
        String temp = "";
        try {
            temp = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int index = temp.indexOf(0);
        if (index == -1) {
            return temp;
        } else {
            return temp.substring(0, index);
        }
    }
}
