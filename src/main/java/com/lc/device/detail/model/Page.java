/*
 * Serializable description of a templated page: an id, version and type, a list of page-level
 * props, and the Layout holding the page body. A new page defaults to version 1.0.0 and type page
 * until a setter changes them.
 */
package com.lc.device.detail.model;

import java.io.Serializable;
import java.util.List;

/**
 * 说明 : 模版编排页面
 */
public class Page implements Serializable {

    private String id;
    private String version ="1.0.0";

    private String type="page";

    /**
     * 页面属性
     */
    private List<Prop<?>> props;


    /**
     * 页面主体所有数据
     */
    private Layout main;

    public String getId() {
        return id;
    }

    public Layout getMain() {
        return main;
    }

    public List<Prop<?>> getProps() {
        return props;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMain(Layout main) {
        this.main = main;
    }

    public void setProps(List<Prop<?>> props) {
        this.props = props;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
