package com.mm.android.mobilecommon.scan.decode;

/** Reads the QR code of a picture file (see the qrcode package's task). */
public class QrDecodeTask extends com.mm.android.mobilecommon.qrcode.decode.QrDecodeTask {
    public QrDecodeTask(String path, QrDecodeCallback callback) {
        super(path, callback);
    }
}
