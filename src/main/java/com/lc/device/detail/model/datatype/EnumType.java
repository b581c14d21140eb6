/*
 * Holds the list of allowed enum entries for an enum data type.
 */
package com.lc.device.detail.model.datatype;

import com.lc.device.detail.template.model.EnumData;

import java.io.Serializable;
import java.util.List;

/**
 * 枚举类型类，用于定义和存储枚举值等相关信息
 */
public class EnumType implements Serializable {

    private List<EnumData> list;

    /**
     * 获取枚举数据列表（别名方法，功能与getList一致）
     * @return 枚举数据列表
     */
    public List<EnumData> getEnums() {
        // Returns the same list reference as getList, so changes through either are seen by both;
        // both give null until setList is called.
        return list;
    }

    /**
     * 获取枚举数据列表
     * @return 枚举数据列表
     */
    public List<EnumData> getList() {
        return list;
    }

    /**
     * 设置枚举数据列表
     * @param list 要设置的枚举数据列表
     */
    public void setList(List<EnumData> list) {
        this.list = list;
    }
}
