/*
 * Fetches a device's share data from the cloud and turns it into the share page's QR text and
 * bitmap. dispatchIntentData stores the ids and starts the first fetch, and refreshQrCode can be
 * called again to replace the result. Results live in fields that the getters read, while the view
 * hears about each outcome through show only when it is active. onDestroy disposes the CloudCalls.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mm.android.devicemodule.devicemanager.constract.DeviceShareView;
import com.mm.android.devicemodule.devicemanager.constract.QrCodeView;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The share code of a device ("DEVICE_SNCODE", "DEVICE_INFO", "DEVICE_SHARE_CODE_FUNCTION" extras):
 * the cloud wraps the device's share data (share.device.WrapDeviceSharedJSON), and the QR code
 * carries that data as JSON. A failed fetch shows the code as invalid.
 */
public class DeviceShareQrCodePresenter<V extends DeviceShareView> implements QrCodeView {
    private static final int TIMEOUT = 20000;
    private static final int QR_SIZE = 400;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String productId;
    private String functions;
    private String deviceName;
    /**
     * Text and bitmap are set together on success and cleared together on failure, so both getters
     * return null until a fetch succeeds and again after any failure.
     */
    private String qrCodeText;
    private Bitmap qrCodeBitmap;

    public DeviceShareQrCodePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    /** Reads the extras and fetches the first code. */
    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("DEVICE_SNCODE");
        functions = intent.getStringExtra("DEVICE_SHARE_CODE_FUNCTION");
        DHDevice device = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        // Without a device extra, productId and deviceName stay null, and the fetch sends a null
        // product id.
        if (device != null) {
            productId = device.getProductId();
            deviceName = device.getName();
        }
        refreshQrCode();
    }

    @Override
    public void refreshQrCode() {
        calls.run(new CloudCalls.Call<DeviceSharedJSON>() {
            @Override
            public DeviceSharedJSON run() throws BusinessException {
                return ProviderLocator.getSaasProvider().wrapDeviceSharedJson(deviceId, productId, functions, TIMEOUT);
            }
        }, new CloudCalls.Done<DeviceSharedJSON>() {
            @Override
            public void done(DeviceSharedJSON shared) {
                // The QR content is the whole response object serialized to JSON with Gson.
                qrCodeText = new Gson().toJson(shared);
                qrCodeBitmap = ProviderLocator.getDeviceAddProvider().createQrBitmap(qrCodeText, 1, QR_SIZE);
                // A name from the cloud replaces the extra's name; a null cloud name keeps the
                // earlier one.
                if (shared.getDeviceName() != null) {
                    deviceName = shared.getDeviceName();
                }
                show(shared);
            }

            @Override
            public void failed(BusinessException e) {
                qrCodeText = null;
                qrCodeBitmap = null;
                // Passing null to the view is how a failed fetch is reported.
                show(null);
            }
        });
    }

    private void show(DeviceSharedJSON shared) {
        V v = view.get();
        // Nothing is shown when the view is gone or no longer active.
        if (v != null && v.isViewActive()) {
            v.showShareInfo(shared);
        }
    }

    @Override
    public Bitmap getQrCodeBitmap() {
        return qrCodeBitmap;
    }

    @Override
    public String getQrCodeText() {
        return qrCodeText;
    }

    @Override
    public String getDeviceName() {
        // Before any name is known the serial number stands in as the name.
        return deviceName == null ? deviceId : deviceName;
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
