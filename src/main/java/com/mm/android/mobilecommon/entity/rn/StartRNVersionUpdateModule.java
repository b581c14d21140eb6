package com.mm.android.mobilecommon.entity.rn;

import java.io.Serializable;

/**
 * Describes how to open an RN version update module with just moduleKey, productId and extend
 * parameters. It has neither a debug nor an unpack field.
 */
public class StartRNVersionUpdateModule implements Serializable {
    private StartRNExtendParam extendParam;
    private String moduleKey;
    private String productId;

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

    /** The dispatch route that opens this module's RN page. */
    public String getUrl() {
        // Both flags are fixed to false, so the route always carries debug=false&unpack=false,
        // whatever the module values are.
        return StartRNModuleRoute.of(false, false, moduleKey, productId, extendParam);
    }

}
