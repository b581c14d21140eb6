package com.mm.android.devicemodule.devicemanager.constract;

import android.graphics.Bitmap;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface QrCodeView extends BasePresenter {

    void refreshQrCode();

    /**
     * The bitmap and text forms of the QR code are read separately.
     */
    Bitmap getQrCodeBitmap();

    String getQrCodeText();

    /** The shared device's name, the file name of a saved code. */
    String getDeviceName();
}
