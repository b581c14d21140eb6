/*
 * Bundles everything loaded for templates: the thing model plus a list of template models of any
 * BaseModel subtype.
 */
package com.lc.device.detail.model;

import com.lc.device.detail.template.model.BaseModel;

import java.util.List;

/**
 * 所有模板数据包括：物模型，模板列表
 */
public class TemplateInfo {
    /**
     * Because of the wildcard element type, only null can be added through this reference.
     */
    private List<? extends BaseModel> templates;

    private ThingModel thingModel;

    public List<? extends BaseModel> getTemplates() {
        return templates;
    }

    public ThingModel getThingModel() {
        return thingModel;
    }

    public void setTemplates(List<? extends BaseModel> templates) {
        this.templates = templates;
    }

    public void setThingModel(ThingModel thingModel) {
        this.thingModel = thingModel;
    }

}
