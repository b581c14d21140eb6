/*
 * Holds one scene action: the entity it targets, named by apId, entityId, productId, entityName
 * and entityType, plus a map of string properties. Each field has a plain getter and setter with
 * no checks or defaults, so any field may be null until it is set.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import java.io.Serializable;
import java.util.HashMap;

public class ActionInfo implements Serializable {
    private String apId;
    private String entityId;
    private String entityName;
    private String entityType;
    private String productId;
    /**
     * Declared as a HashMap rather than a Map, so a setter call must pass a HashMap. The getter
     * returns the stored instance itself, so edits made through it change this action.
     */
    private HashMap<String,String> properties;

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public HashMap<String,String> getProperties() {
        return properties;
    }

    public void setProperties(HashMap<String,String> properties) {
        this.properties = properties;
    }

}
