/*
 * Key/label pair for one selectable option, serialized by fastjson with swapped names: the JSON
 * "value" field maps to key and "desc" maps to value.
 */
package com.lc.device.detail.template.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EnumData implements Serializable {


    @JSONField(name = "desc")
    private String value;

    @JSONField(name = "value")
    private String key;

    public EnumData() {

    }

    public EnumData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @JSONField(name = "value")
    public String getKey() {
        return key;
    }

    @JSONField(name = "desc")
    public String getValue() {
        return value;
    }

    @JSONField(name = "value")
    public void setKey(String key) {
        this.key = key;
    }

    @JSONField(name = "desc")
    public void setValue(String value) {
        this.value = value;
    }
}
