// Stand-in for the native decrypter of the player SDK (encrypted device pictures); see
// GUIDE.md. The stand-in has no decrypter and reports failure (-1).
package com.lorreno.lcsdk;

public class LCSDK_Crypter {
    public static int decryptDataWithoutHead(byte[] data, int length, String key, String deviceSn, String password,
                                             byte[] out, int[] outLength) {
        return -1;
    }
}
