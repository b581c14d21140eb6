package com.mm.android.mobilecommon.entity.rn;

import java.io.Serializable;

public class StartRNHomeModule implements Serializable {
    private boolean debug;
    private StartRNExtendParam extendParam;
    private String moduleKey;
    private String productId;
    private boolean unpack;
    private String url;

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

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
