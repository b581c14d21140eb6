package com.lorreno.lcsdk;

/**
 * Encryption settings handed to a play call: encryptMode_1 is tried first, encryptMode_2 is the
 * fallback.
 */
public class LCSDK_DevStreamByTimeParam {
    public int encryptMode_1;
    public int encryptMode_2;

    @Override
    public String toString() {
        return "encryptMode_1=" + encryptMode_1 + ", encryptMode_2=" + encryptMode_2;
    }
}
