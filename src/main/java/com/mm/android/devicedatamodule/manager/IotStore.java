/*
 * Declares storage for DHIot records, addressed by group id, by a single iot id, or by a device id
 * together with a product id; IotStoreImpl implements it.
 */
package com.mm.android.devicedatamodule.manager;

import com.mm.android.mobilecommon.entity.device.DHIot;

import java.util.List;

/**
 * IOT存取数据层
 */
public interface IotStore {

    /**
     * In IotStoreImpl only the INVALID_VALUE group id reaches the stored records, here and in
     * deleteIotsOfGroup and getIotsOfGroup.
     */
    public void saveIotsOfGroup(long groupId, List<DHIot> iots);

    public void deleteIotsOfGroup(long groupId);

    public void saveIot(DHIot iot);

    public List<DHIot> getIotsOfGroup(long groupId);

    public DHIot getIotById(String iotId);

    /**
     * 查找设备
     */
    public DHIot getIot(String deviceId, String productId);

    /**
     * 更新设备属性值
     */
    public void updateIotProperty(String property, String info);

    public void updateIotStatus(String deviceId, String productId, String status);

    public void deleteDeviceIots(String deviceId);

    void deleteIot(String deviceId, String productId);

    DHIot getIotByDevice(String deviceId);

    void renameIot(String deviceId, String productId, String name);

    void release();

    void clearIots();

}
