/*
 * Read-only holder for the lock's model answer: six fields, each with a plain getter and no
 * setter, so the values come from however the answer is filled in.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * The lock's model answer: vendor, serial, model, language, standard and its query capability.
 */
public class LockModelInfo extends DataInfo {
    private String vendor;
    private String serial;
    private String deviceModel;
    private String language;
    private String standard;
    /**
     * Kept as the raw integer the answer carries; no bit of it is interpreted here.
     */
    private int inquireCap;

    public String getVendor() {
        return vendor;
    }

    public String getSerial() {
        return serial;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLanguage() {
        return language;
    }

    public String getStandard() {
        return standard;
    }

    public int getInquireCap() {
        return inquireCap;
    }
}
