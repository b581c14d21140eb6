/*
 * Maps the false key "0" and the true key "1" to display labels, and exposes each as an EnumData
 * pair built on first request.
 */
package com.lc.device.detail.model.datatype;

import com.lc.device.detail.template.model.EnumData;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 布尔类型类，继承自HashMap<String, String>，用于存储键值对，并提供获取布尔值类型数据的方法
 */
public class BooleanType extends HashMap<String, String> implements Serializable {

    public static final String BOOLEAN_FALSE = "0";
    public static final String BOOLEAN_TRUE = "1";
    private EnumData falseData;
    private EnumData trueData;

    /**
     * 获取布尔值为false的EnumData对象
     *
     * @return EnumData对象，若尚未初始化则初始化并设置key和value
     */
    public EnumData getFalse() {
        // Built once and cached: the label is copied on the first call, so a later put for "0"
        // does not change it, and a missing entry leaves the value null for good.
        if (falseData == null) {
            falseData = new EnumData();
            falseData.setKey(BOOLEAN_FALSE);
            falseData.setValue(this.get(BOOLEAN_FALSE));
        }
        return falseData;
    }

    /**
     * 获取布尔值为true的EnumData对象
     *
     * @return EnumData对象，若尚未初始化则初始化并设置key和value
     */
    public EnumData getTrue() {
        if (trueData == null) {
            trueData = new EnumData();
            trueData.setKey(BOOLEAN_TRUE);
            trueData.setValue(this.get(BOOLEAN_TRUE));
        }
        return trueData;
    }

}
