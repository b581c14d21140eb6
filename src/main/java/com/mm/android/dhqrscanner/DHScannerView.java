/*
 * Runs a back-camera preview off screen and decodes one frame at a time with ZXing. startScan
 * opens the camera on first use and arms a one-shot preview callback. onPreviewFrame decodes that
 * frame and re-arms the callback on a miss, so frames keep coming until one decodes. A hit goes to
 * the listener and is not re-armed, so the next code needs another startScan. The camera field is
 * the shared state: release nulls it so startScan can reopen, and setFlashlight waits for it.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans with the back camera: each preview frame is decoded with ZXing until one holds a code, which goes to the
 * listener; startScan looks for the next one. Without a camera the listener's onScannerError is called.
 */
public class DHScannerView extends BaseScannerView implements Camera.PreviewCallback {
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    public DHScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startScan() {
        try {
            if (camera == null) {
                camera = Camera.open();
                // Camera.open returns null when there is no back-facing camera; throwing sends
                // that case down the same error path as a failed open.
                if (camera == null) {
                    throw new IOException("no camera");
                }
                // startPreview needs a target, and a bare SurfaceTexture gives one without any
                // view on screen.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
            }
            // Runs on every call, so startScan on an already open camera just asks for the next
            // frame.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            // Releasing first leaves camera null, so a later startScan tries a fresh open.
            release();
            if (decodeListener != null) {
                decodeListener.onScannerError();
            }
        }
    }

    /** Stops looking at frames; the camera stays open for the next startScan. */
    public void stopScan() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // Reads only luminance: in the default NV21 preview the first width*height bytes are
            // the Y plane, for example bytes 0 to 307199 of a 640x480 frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            if (decodeListener != null) {
                decodeListener.handleDecodeResult(result.getText(), data, size.width, size.height);
            }
        } catch (NotFoundException | RuntimeException e) {
            // No code in this frame, or a decode error: ask for one more frame, which keeps
            // scanning until a hit, stopScan or release.
            cam.setOneShotPreviewCallback(this);
        } finally {
            // Clears the reader's per-decode state before the next frame, on hit and miss alike.
            reader.reset();
        }
    }

    public void setFlashEnabled(boolean on) {
        setFlashlight(on);
    }

    @Override
    public void setFlashlight(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The new flash mode only takes effect once the parameters are set back on the camera.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
