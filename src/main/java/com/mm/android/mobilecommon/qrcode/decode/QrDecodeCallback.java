package com.mm.android.mobilecommon.qrcode.decode;

import com.google.zxing.Result;

/** The outcome of reading a QR code from a picture. A failure calls onFail, which calls onFailure. */
public interface QrDecodeCallback {
    void onSuccess(Result result);

    default void onFail() {
        onFailure();
    }

    default void onFailure() {
    }
}
