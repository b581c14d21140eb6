/*
 * Holds the bundle settings returned for one product and hands them out through the BundleInfo
 * interface: getHash returns hashValue and getBundleUrl returns bundleUrl. All fields are filled
 * by setters. isUnpack is true only when packFlag is exactly the lowercase string "unpack"; a null
 * flag or any other value gives false.
 */
package com.mm.android.react.entity;

import com.lc.lib.rn.react.BundleInfo;
import com.mm.android.mobilecommon.entity.DataInfo;

public class ConfigInfo extends DataInfo implements BundleInfo {
    private String latestVersion;
    private String bundleUrl;
    private String hashValue;
    private String packFlag;

    public String getHashValue() {
        return hashValue;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public String getPackFlag() {
        return packFlag;
    }

    public void setPackFlag(String packFlag) {
        this.packFlag = packFlag;
    }

    @Override
    public boolean isUnpack() {
        if("unpack".equals(packFlag)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String getHash() {
        return hashValue;
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }
}
