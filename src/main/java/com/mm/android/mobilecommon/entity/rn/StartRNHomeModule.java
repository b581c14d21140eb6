package com.mm.android.mobilecommon.entity.rn;

import com.google.gson.Gson;
import com.lc.lib.dispatch.DispatchConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    /**
     * The dispatch route that opens this module's RN page: common/startModule under the scheme the
     * dispatcher is set up with, the extend parameters as JSON (as the device add opens the IoT
     * template page).
     */
    public String getUrl() {
        try {
            return DispatchConfig.getInstance().getScheme().getScheme() + "common/startModule?debug=" + debug
                    + "&unpack=" + unpack + "&moduleKey=" + moduleKey + "&moduleName=" + productId
                    + "&extendParam=" + URLEncoder.encode(new Gson().toJson(extendParam), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
