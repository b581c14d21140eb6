/*
 * Describes one command the device accepts: ref number, name, identifier, description, whether it
 * is required, call method and call type, and its input and output parameters. Both parameter
 * lists reuse Property, so each parameter carries its own data type and access mode.
 */
package com.lc.device.detail.model;

import java.util.List;

/**
 * 命令字说明
 */
public class ThingService {

    /**
     * 每个功能单元的编号
     */
    private int ref;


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
    /**
     * Defaults to true; only setRequired changes it.
     */
    private boolean required = true;

    /**
     * 调用方法
     */
    private String method;

    /**
     * 调用方式
     */
    private String callType;

    /**
     * 命令输入数据
     */
    private List<Property> inputData;

    /**
     * 命令输出数据
     */
    private List<Property> outputData;

    /**
     * Call type and method are kept as plain strings; nothing here checks their values.
     */
    public String getCallType() {
        return callType;
    }

    public String getDesc() {
        return desc;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Null until setInputData runs; the stored list is returned, not a copy.
     */
    public List<Property> getInputData() {
        return inputData;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    /**
     * Like the input list, null until set and returned as stored.
     */
    public List<Property> getOutputData() {
        return outputData;
    }

    public int getRef() {
        return ref;
    }

    public boolean isRequired() {
        return required;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInputData(List<Property> inputData) {
        this.inputData = inputData;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutputData(List<Property> outputData) {
        this.outputData = outputData;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
