/*
 * Holds a device thing model as plain data: services, ordinary properties, business properties,
 * events, files, a profile and a schema string. ThingModelCache reads both property lists to build
 * its identifier index, business ones first. Each list is returned as stored, not copied, and
 * stays null until its setter runs.
 */
package com.lc.device.detail.model;

import java.util.List;

/**
 * 物模型
 */
public class ThingModel {
    /**
     * 通信、控制指令的结构说明
     */
    private List<ThingService> services;
    /**
     * 与应用无关的功能
     */
    private List<Property> properties;

    /**
     * 与业务相关的功能
     */
    private List<Property> bizProperties;
    /**
     * 事件列表
     */
    private List<ThingEvent> events;

    /**
     * 文件列表
     */
    private List<ThingFile> files;

    /**
     * Product key, version and identifier for this model.
     */
    private Profile profile;

    private String schema;

    public List<Property> getBizProperties() {
        return bizProperties;
    }

    public List<ThingEvent> getEvents() {
        return events;
    }

    public List<ThingFile> getFiles() {
        return files;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public String getSchema() {
        return schema;
    }

    public List<ThingService> getServices() {
        return services;
    }

    public void setBizProperties(List<Property> bizProperties) {
        this.bizProperties = bizProperties;
    }

    public void setEvents(List<ThingEvent> events) {
        this.events = events;
    }

    public void setFiles(List<ThingFile> files) {
        this.files = files;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setServices(List<ThingService> services) {
        this.services = services;
    }
}
