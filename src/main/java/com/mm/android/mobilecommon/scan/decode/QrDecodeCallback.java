package com.mm.android.mobilecommon.scan.decode;

/** The outcome of reading a QR code from a picture (see the qrcode package's callback). */
public interface QrDecodeCallback extends com.mm.android.mobilecommon.qrcode.decode.QrDecodeCallback {
}
