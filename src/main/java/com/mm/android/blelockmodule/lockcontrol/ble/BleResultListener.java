/*
 * Reports that a BLE operation on a MAC either failed or succeeded with an integer result.
 */
package com.mm.android.blelockmodule.lockcontrol.ble;

public interface BleResultListener {
    void onFailure(String mac);//蓝牙操作失败

    void onResponse(String mac, int result);//蓝牙操作成功
}
