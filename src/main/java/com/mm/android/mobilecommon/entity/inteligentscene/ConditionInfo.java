/*
 * Describes one condition entry by apId, entityId, entityType and productId strings plus a
 * string-to-string properties map, all private with plain getters and setters.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.HashMap;

public class ConditionInfo extends DataInfo {
    public static final String PROPERTIES_KEY_ADDRESS = "address";

    private String apId;

    private String entityId;

    private String entityType;

    private String productId;

    /**
     * Declared as HashMap rather than Map, so setProperties accepts only HashMap instances; it is
     * null until set, and getProperties hands back the stored map itself.
     */
    private HashMap<String, String> properties;

    public String getApId() {
        return apId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getProductId() {
        return productId;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }
}
