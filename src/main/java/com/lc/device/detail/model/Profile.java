/*
 * Serializable holder for a thing model's identifying data: product key, version and identifier,
 * reached only through plain getters and setters.
 */
package com.lc.device.detail.model;

import java.io.Serializable;

/**
 * 说明 : 物模型中的其他声明，标志id
 */
public class Profile implements Serializable {

    private String productKey;
    private String version;
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getVersion() {
        return version;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
