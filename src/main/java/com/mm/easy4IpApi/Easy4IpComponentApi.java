package com.mm.easy4IpApi;

/**
 * The P2P component: one per process; it keeps the listener the application sets for its status codes.
 */
public class Easy4IpComponentApi {
    private static final Easy4IpComponentApi INSTANCE = new Easy4IpComponentApi();

    private ISdkListener listener;
    private final java.util.Map<String, String> deviceInfos = new java.util.HashMap<>();

    private Easy4IpComponentApi() {
    }

    public static Easy4IpComponentApi instance() {
        return INSTANCE;
    }

    public synchronized void SetListener(ISdkListener listener) {
        this.listener = listener;
    }

    /** Keeps the device's settings (JSON: preferred streams, alarm subscription, channels) for its P2P link. */
    public synchronized boolean ModifyDeviceInfo(String deviceSn, String info) {
        deviceInfos.put(deviceSn, info);
        return true;
    }

    /** AES of data under a key taken from the MD5 of key; Base64 text, "" when it fails. */
    public String AesEncrypt(String key, String data) {
        if (key == null || data == null) {
            return "";
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, aesKey(key));
            byte[] out = cipher.doFinal(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Reverse of AesEncrypt; "" when data is not text AesEncrypt made under this key. */
    public String AesDecrypt(String key, String data) {
        if (key == null || data == null) {
            return "";
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, aesKey(key));
            byte[] out = cipher.doFinal(android.util.Base64.decode(data, android.util.Base64.NO_WRAP));
            return new String(out, java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static javax.crypto.spec.SecretKeySpec aesKey(String key) throws java.security.NoSuchAlgorithmException {
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new javax.crypto.spec.SecretKeySpec(digest, "AES");
    }

    /**
     * Asks the P2P service to reset the password of the device whose reset QR code is securityCode. The answer is
     * JSON: Success, Data (the new password) or ErrorCode.
     */
    public String ResetSecurityCode(String securityCode, String newPassword, int way, String appSign, int codeType) {
        return P2pServiceStandIn.resetSecurityCode(securityCode, newPassword);
    }
}
