package com.mm.android.deviceaddmodule.contract;

/** The device type page's presenter: the cloud's type list and the model the user picks. */
public interface DevAddPresenter {
    void getDeviceModelList();

    void clearCache();

    void getDeviceInfoSync(String modelName);
}
