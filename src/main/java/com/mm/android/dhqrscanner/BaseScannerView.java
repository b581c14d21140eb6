package com.mm.android.dhqrscanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view that scans QR codes and hands the decoded text to its listener. */
public abstract class BaseScannerView extends FrameLayout {

    public interface HandleDecodeResultListener {
        /** The view reports here; a page that reads onDecodeResult gets the text there. */
        default void handleDecodeResult(String result, byte[] bytes, int width, int height) {
            onDecodeResult(result, bytes, width, height);
        }

        default void onDecodeResult(String result, byte[] bytes, int width, int height) {
        }

        default void onScannerError() {
        }

        default void onScanCancelled() {
        }

        default void onScanMessage(String info) {
        }
    }

    /** The listener as the scan pages name it. */
    public interface OnDecodeResultListener extends HandleDecodeResultListener {
    }

    protected HandleDecodeResultListener decodeListener;

    public BaseScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleDecodeResuleListener(HandleDecodeResultListener listener) {
        decodeListener = listener;
    }

    public abstract void startScan();

    public abstract void setFlashlight(boolean on);

    public abstract void release();
}
