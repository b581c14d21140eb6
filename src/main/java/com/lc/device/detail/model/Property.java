/*
 * Serializable definition of one thing-model feature: access mode, numeric ref, data type, name,
 * identifier and description. ThingService uses it for its input and output parameter lists.
 * required starts as true and changes only through setRequired.
 */
package com.lc.device.detail.model;

import java.io.Serializable;

/**
 * 说明 :物模型属性
 */
public class Property implements Serializable {

    /**
     * 定义读写的权限
     */
    private String accessMode;
    /**
     * 每个功能单元的编号
     */
    private int ref;

    /**
     * 具体使用的数据类型
     */
    private DataType dataType;


    /**
     * 功能的名称
     */
    private String name;

    /**
     * 表示功能名称的英文标识
     */

    private String identifier;
    /**
     * 表示功能的描述
     */
    private String desc;
    private boolean required = true;


    public String getAccessMode() {
        return accessMode;
    }

    /**
     * Returned as a raw DataType, so the specs type is unchecked for callers.
     */
    public DataType getDataType() {
        return dataType;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * ThingModelCache uses this identifier as the key for its property index.
     */
    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public int getRef() {
        return ref;
    }

    public boolean isRequired() {
        return required;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
