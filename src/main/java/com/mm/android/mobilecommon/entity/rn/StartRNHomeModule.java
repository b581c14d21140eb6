/*
 * Describes how to open an RN home module: a debug flag, an unpack flag, a moduleKey, a productId
 * and the extend parameters. getUrl passes all five to StartRNModuleRoute.
 */
package com.mm.android.mobilecommon.entity.rn;

import java.io.Serializable;

public class StartRNHomeModule implements Serializable {
    private boolean debug;
    private StartRNExtendParam extendParam;
    private String moduleKey;
    private String productId;
    private boolean unpack;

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

    /** The dispatch route that opens this module's RN page. */
    public String getUrl() {
        // With debug=false, unpack=true, moduleKey "k" and productId "p", this gives the scheme
        // followed by
        // common/startModule?debug=false&unpack=true&moduleKey=k&moduleName=p&extendParam= and the
        // encoded JSON. productId goes under the moduleName key. Only extendParam is URL-encoded,
        // and moduleKey and productId are inserted as they are. A null extendParam becomes the
        // JSON text null.
        return StartRNModuleRoute.of(debug, unpack, moduleKey, productId, extendParam);
    }

}
