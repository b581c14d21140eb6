/*
 * Describes one React Native module record: its module identifier, flags, timestamps, package URL
 * and signature, all filled through setters. The same object serves as BundleInfo and as AppInfo.
 * The one moduleInfo string is therefore both the app id and the module name, sign serves as the
 * bundle hash, and rnPackageUrl is the bundle URL.
 */
package com.mm.android.react.entity;

import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.react.BundleInfo;
import com.mm.android.mobilecommon.entity.DataInfo;

public class RnInfo extends DataInfo implements BundleInfo, AppInfo {
    public static String UNPACK_TAG = "-unpack";

    private long rnId;
    private String moduleInfo;
    private String rnFlag;
    private String packFlag;
    private long createTime;
    private long updateTime;
    private String rnPackageUrl;
    private String sign;

    public long getRnId() {
        return rnId;
    }

    public String getModuleInfo() {
        return moduleInfo;
    }

    public String getRnFlag() {
        return rnFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getRnPackageUrl() {
        return rnPackageUrl;
    }

    public void setRnId(long rnId) {
        this.rnId = rnId;
    }

    public void setModuleInfo(String moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public void setRnFlag(String rnFlag) {
        this.rnFlag = rnFlag;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRnPackageUrl(String rnPackageUrl) {
        this.rnPackageUrl = rnPackageUrl;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String getAppId() {
        return moduleInfo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPackFlag() {
        return packFlag;
    }

    public void setPackFlag(String packFlag) {
        this.packFlag = packFlag;
    }

    public String getModuleName() {
        return moduleInfo;
    }

    @Override
    public boolean isUnpack() {
        // Only the exact lowercase "unpack" counts. A null or empty packFlag gives false, and
        // RnManager removes the stored bundle for such records.
        if("unpack".equals(packFlag)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String getHash() {
        return sign;
    }

    @Override
    public String getBundleUrl() {
        return rnPackageUrl;
    }

    /**
     * Lists the known pack flag strings. The desp of UNPACK equals the literal that isUnpack
     * compares against, but isUnpack compares the raw string and does not use this enum.
     */
    public enum PackFlag {
        PACK("pack"),
        UNPACK("unpack"),
        H5("h5")
        ;
        public String desp;
        PackFlag(String desp) {
            this.desp = desp;
        }
    }
}
