/*
 * Serializable bean for one thing-model event: its ref number, name, identifier, description,
 * type, required flag, and input and output parameter lists, all read and set through plain
 * accessors.
 */
package com.lc.device.detail.model;

import java.io.Serializable;
import java.util.List;

/**
 * An event of the thing model: what the device reports, with its parameters.
 */
public class ThingEvent implements Serializable {
    /**
     * Zero when never set.
     */
    private int ref;
    private String name;
    private String identifier;
    private String desc;
    private String type;
    /**
     * Defaults to true, so an event whose data never sets this flag counts as required.
     */
    private boolean required = true;
    /**
     * Both parameter lists stay null until they are set, so readers must handle null rather than
     * expect an empty list.
     */
    private List<Property> inputData;
    private List<Property> outputData;

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<Property> getInputData() {
        return inputData;
    }

    public void setInputData(List<Property> inputData) {
        this.inputData = inputData;
    }

    public List<Property> getOutputData() {
        return outputData;
    }

    public void setOutputData(List<Property> outputData) {
        this.outputData = outputData;
    }
}
