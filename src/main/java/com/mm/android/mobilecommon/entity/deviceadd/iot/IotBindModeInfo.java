package com.mm.android.mobilecommon.entity.deviceadd.iot;

import java.io.Serializable;

/**
 * What the cloud says about an IoT device being bound (Gson-parsed): whether it exists ("1"/"0"), its
 * bind status ("1" bound, "0" not), model, online state ("1"/"0"), the account and name it is bound
 * under, and the next step of adding it.
 */
public class IotBindModeInfo implements Serializable {
    private String deviceName;
    private String deviceExist;
    private String bindStatus;
    private String productModel;
    private String status;
    private String userAccount;
    private String nextStep;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceExist() {
        return deviceExist;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getStatus() {
        return status;
    }

    /** Empty when no account was sent. */
    public String getUserAccount() {
        return userAccount != null ? userAccount : "";
    }

    public String getNextStep() {
        return nextStep;
    }
}
