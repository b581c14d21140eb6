package com.mm.android.deviceaddmodule.contract;

import com.mm.android.mobilecommon.scan.decode.DeviceSnInfo;
import com.mm.android.mobilecommon.scan.result.SnInfo;

/** The serial entry as its pages see it: checks of the typed or scanned codes and the add that follows. */
public interface ManualInputPresenter {
    boolean isSnInvalid(String sn);

    default boolean isScInvalid(String sc) {
        return false;
    }

    default SnInfo createSnInfo(String sn, String sc) {
        return new SnInfo(sn, "", sc);
    }

    default void addDevice(String sn, String modelName, String imeiCode) {
    }

    default void addIotDevice(String productId, String sn, String imeiCode) {
    }

    // The scan page
    default void clearCache2() {
    }

    default void finishScan() {
    }

    default DeviceSnInfo parseScanResult(String barCode, String token) {
        return null;
    }

    default void getDeviceInfo(String deviceSN, String deviceCodeModel, String result) {
    }

    default void getProductInfo(String deviceSn, String pid, String token) {
    }

    /** A scanned IoT code's product and serial: where the device stands for binding. */
    default void getProductDeviceInfo(String productId, String deviceSn, String token) {
        getProductInfo(deviceSn, productId, token);
    }

    default void checkProduct(String pid, String code, String cid) {
    }

    default boolean canHandleScan(String text) {
        return true;
    }
}
