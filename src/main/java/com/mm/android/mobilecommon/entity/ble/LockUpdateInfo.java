/*
 * Holds a lock's version update facts: whether a newer version exists, the current and software
 * versions, an attention text, a catalog and tag1, plus vendor, serial, model, language, standard
 * and build. Those last six have setters but no getters, so no method of this class reads them
 * back.
 */
package com.mm.android.mobilecommon.entity.ble;

import java.io.Serializable;

public class LockUpdateInfo implements Serializable {
    private String attention;
    /**
     * Separate from LockBean's own catalog field; setting one does not change the other.
     */
    private String catalog;
    /**
     * Stays false until setHasNewVersion is called.
     */
    private boolean hasNewVersion;
    private String sWVersion;
    private String tag1;
    private String version;
    private String vendor;
    private String serial;
    private String deviceModel;
    private String language;
    private String standard;
    private String build;

    public String getAttention() {
        return attention;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getSWVersion() {
        return sWVersion;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getVersion() {
        return version;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public void setSWVersion(String sWVersion) {
        this.sWVersion = sWVersion;
    }

    public void setBuild(String build) {
        this.build = build;
    }
}
