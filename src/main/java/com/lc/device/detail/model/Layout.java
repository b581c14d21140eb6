package com.lc.device.detail.model;

import com.lc.device.detail.template.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The main area of a page: its type and the component models it lists.
 */
public class Layout implements Serializable {
    private String type;
    private List<BaseModel> children;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BaseModel> getChildren() {
        return children;
    }

    public void setChildren(List<BaseModel> children) {
        this.children = children;
    }
}
