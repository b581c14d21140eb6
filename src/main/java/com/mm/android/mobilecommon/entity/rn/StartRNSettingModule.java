package com.mm.android.mobilecommon.entity.rn;

import java.io.Serializable;

public class StartRNSettingModule implements Serializable {
    private StartRNExtendParam extendParam;
    private String moduleKey;
    private String productId;
    private boolean unpack;
    private String url;

    public StartRNExtendParam getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(StartRNExtendParam extendParam) {
        this.extendParam = extendParam;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean getUnpack() {
        return unpack;
    }

    public void setUnpack(boolean unpack) {
        this.unpack = unpack;
    }

    public String getUrl() {
        return url;
    }

}
