/*
 * Supplies the texts and QR image of a device label page: dispatchIntentData resolves the device
 * and the cloud label, and most getters take the label's value when it is non-empty and fall back
 * to the device. dispatchIntentData has to run first; before it the label is null and every getter
 * reads an empty DHDevice.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager.constract.DeviceInfoView3;
import com.mm.android.devicemodule.devicemanager.constract.DeviceLabelView;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The device label: the device comes in the DEVICE_INFO extra (or by "device_id" from the device
 * cache), the label the cloud gave in PARAM. The QR code is drawn from the label code.
 */
public class DeviceLabelPresenter<V extends DeviceLabelView> implements DeviceInfoView3 {
    private static final int QR_SIZE = 400;
    private final WeakReference<V> view;
    /**
     * Starts as an empty DHDevice so the getters never dereference null, even when no device
     * arrives.
     */
    private DHDevice device = new DHDevice();
    private DeviceLabelInfo label;

    public DeviceLabelPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        DHDevice given = (DHDevice) intent.getSerializableExtra("DEVICE_INFO");
        // The cache is asked only when no serialized device came and a "device_id" extra exists.
        if (given == null && intent.getStringExtra("device_id") != null) {
            given = ProviderLocator.getDeviceCacheManager().getDevice(intent.getStringExtra("device_id"));
        }
        // A null result keeps the device held so far instead of clearing it.
        if (given != null) {
            device = given;
        }
        label = (DeviceLabelInfo) intent.getSerializableExtra("PARAM");
    }

    @Override
    public String getDeviceSn() {
        // A label with an empty device id falls back to the device's own id.
        return label != null && !TextUtils.isEmpty(label.getDeviceId()) ? label.getDeviceId() : device.getDeviceId();
    }

    @Override
    public String getImei() {
        return device.getImei();
    }

    @Override
    public String getDeviceTitle() {
        // An unnamed device is titled by its serial number, which may itself come from the label.
        return TextUtils.isEmpty(device.getName()) ? getDeviceSn() : device.getName();
    }

    @Override
    public boolean isShared() {
        return device.isShare();
    }

    @Override
    public boolean isOnline() {
        return device.isOnlineOrSleep();
    }

    @Override
    public String getDeviceModel() {
        return label != null && !TextUtils.isEmpty(label.getType()) ? label.getType() : device.getModeShowName();
    }

    @Override
    public boolean hasSharedToOthers() {
        return device.hasSharedToOthers();
    }

    @Override
    public String getScCode() {
        return label == null ? null : label.getCode();
    }

    @Override
    public Bitmap getQrBitmap() {
        String code = getScCode();
        // Without a label code no bitmap is built and null is returned; the bitmap is drawn at
        // QR_SIZE on every call.
        return TextUtils.isEmpty(code) ? null : ProviderLocator.getDeviceAddProvider().createQrBitmap(code, 1, QR_SIZE);
    }
}
