/*
 * Keeps DHIot records in a DeviceNameLocationY model that is created lazily with the app context
 * and checked before every read or write. release closes the model and clears the field, so the
 * next call builds a new one. The group methods touch records only for the INVALID_VALUE group id,
 * where they act on all of them.
 */
package com.mm.android.devicedatamodule.manager;

import com.mm.android.devicedatamodule.db.DeviceNameLocationY;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.entity.device.DHIot;

import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * IOT存取数据层实现
 */
public class IotStoreImpl implements IotStore {

    /**
     * Null until initModel runs and again after release; only the synchronized initModel and
     * release assign it.
     */
    DeviceNameLocationY model;

    /**
     * Shared instance built lazily; volatile so the double-checked creation in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile IotStoreImpl instance = null;

    public IotStoreImpl() {
        initModel();
    }

    private void ensureModel() {
        if (model == null)
            initModel();
    }

    /**
     * Runs initModel under the same lock, so even if release cleared the model after ensureModel
     * checked it, callers still get a non-null model.
     */
    private synchronized DeviceNameLocationY currentModel() {
        initModel();
        return model;
    }

    public static IotStoreImpl getInstance() {
        if (null == instance) {
            synchronized (IotStoreImpl.class) {
                if (null == instance) {
                    instance = new IotStoreImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void clearIots() {
        // Closes and drops the model rather than deleting rows. Every accessor calls ensureModel, so the next
        // use opens a fresh one.
        release();
    }

    public synchronized void initModel() {
        if (null == model)
            model = new DeviceNameLocationY(AppContextProvider.getAppContext());
    }


    @Override
    public DHIot getIot(String deviceId, String productId) {
        ensureModel();
        return currentModel().findIot(deviceId, productId);
    }

    @Override
    public void updateIotProperty(String property, String info) {
        ensureModel();
        currentModel().updateProperty(property, info);
    }

    @Override
    public void updateIotStatus(String deviceId, String productId, String status) {
        ensureModel();
        currentModel().updateStatus(deviceId, productId, status);
    }

    @Override
    public DHIot getIotById(String iotId) {
        ensureModel();
        return currentModel().findById(iotId);
    }

    @Override
    public void deleteDeviceIots(String sn) {
        ensureModel();
        currentModel().deleteByField("deviceId", sn);
    }

    @Override
    public void saveIotsOfGroup(long groupId, List<DHIot> iots) {
        // Any other group id saves nothing; a matching id saves each record through saveIot, one
        // at a time.
        if (groupId == DeviceDataModuleHelper.INVALID_VALUE) {
            for (DHIot iot : iots) {
                saveIot(iot);
            }
        }
    }

    @Override
    public void deleteIotsOfGroup(long groupId) {
        ensureModel();
        if (groupId == DeviceDataModuleHelper.INVALID_VALUE)
            currentModel().deleteAll(DHIot.class);
    }

    @Override
    public void saveIot(DHIot iot) {
        ensureModel();
        currentModel().save(iot);
    }

    @Override
    public List<DHIot> getIotsOfGroup(long groupID) {
        ensureModel();
        // Always a new list, empty for any group id other than INVALID_VALUE, so callers never
        // receive null.
        List<DHIot> listDevice = new ArrayList<>();
        if (groupID == DeviceDataModuleHelper.INVALID_VALUE) {
            listDevice.addAll(currentModel().findAll());
        }

        return listDevice;
    }

    @Override
    public void deleteIot(String deviceId, String productId) {
        ensureModel();
        currentModel().deleteIot(deviceId, productId);
    }

    @Override
    public DHIot getIotByDevice(String deviceId) {
        ensureModel();
        // Uses the same findById lookup as getIotById, passing the device id as the key.
        return currentModel().findById(deviceId);
    }

    @Override
    public void renameIot(String deviceId, String productId, String name) {
        ensureModel();
        currentModel().rename(deviceId, productId, name);
    }

    /**
     * Closes the database; the next use opens it again.
     */
    @Override
    public synchronized void release() {
        // Nulling the field after close makes a second release a no-op and lets ensureModel or
        // currentModel open a new model.
        if (model != null) {
            model.close();
            model = null;
        }
    }
}
