/*
 * A Serializable holder of eight string fields, each with a getter and a setter. Every value,
 * including flags such as apEnable and exist, is kept as text and never parsed here.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class AddApResult implements Serializable {
    private String apEnable;
    private String apModel;
    private String apName;
    private String apStatus;
    private String apType;
    private String apVersion;
    /**
     * Stored as text rather than as a boolean, so callers compare its string value.
     */
    private String exist;
    private String ioType;

    public String getApEnable() {
        return apEnable;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public String getApModel() {
        return apModel;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApStatus() {
        return apStatus;
    }

    public void setApStatus(String apStatus) {
        this.apStatus = apStatus;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

}
