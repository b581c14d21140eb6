/*
 * Holds three string values, a latest version, a hash value and a bundle URL, through plain
 * getters and setters. Nothing is checked or defaulted, so any field left unset reads back as
 * null.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import com.mm.android.mobilecommon.entity.DataInfo;

public class ConfigInfo extends DataInfo {
    private String latestVersion ;
    private String hashValue;
    private String bundleUrl;

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getHashValue() {
        return hashValue;
    }

    public String getLatestVersion() {
        return latestVersion;
    }


    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
