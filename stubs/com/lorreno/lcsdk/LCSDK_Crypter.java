// Stand-in for the native decrypter of the player SDK (encrypted device pictures); see README.md.
// A picture a device encrypts (com.telberen.devicestandin.SnapshotStandIn serves such) is "DHAV", a
// 12-byte nonce and the image under AES-128-GCM, its key the 16 bytes of the hex key the app hands in
// (the MD5 of the device's cloud password) and the device serial bound in as associated data.
package com.lorreno.lcsdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LCSDK_Crypter {
    private static final int HEAD = 4;
    private static final int NONCE = 12;

    /** 0 with the picture in out and its length in outLength[0]; -1 when the key or serial does not open it or out is too small. */
    public static int decryptDataWithoutHead(byte[] data, int length, String key, String deviceSn, String password,
                                             byte[] out, int[] outLength) {
        if (data == null || key == null || key.length() != 32 || length <= HEAD + NONCE || length > data.length) {
            return -1;
        }
        try {
            byte[] aesKey = new byte[16];
            for (int i = 0; i < 16; i++) {
                aesKey[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, data, HEAD, NONCE));
            cipher.updateAAD((deviceSn == null ? "" : deviceSn).getBytes(StandardCharsets.UTF_8));
            byte[] plain = cipher.doFinal(data, HEAD + NONCE, length - HEAD - NONCE);
            if (plain.length > out.length || plain.length > outLength[0]) {
                return -1;
            }
            System.arraycopy(plain, 0, out, 0, plain.length);
            outLength[0] = plain.length;
            return 0;
        } catch (GeneralSecurityException | NumberFormatException e) {
            return -1;
        }
    }
}
