/*
 * Pairs a type name with a generically typed specs object that holds that type's parameter
 * definitions.
 */
package com.lc.device.detail.model;

/**
 * 数据类型相关
 */
public class DataType<T> {

    /**
     * 具体参数定义
     */
    private T specs;
    /**
     * 定义类型
     */
    private String type;

    public T getSpecs() {
        return specs;
    }

    public String getType() {
        return type;
    }

    public void setSpecs(T specs) {
        this.specs = specs;
    }

    public void setType(String type) {
        this.type = type;
    }
}
