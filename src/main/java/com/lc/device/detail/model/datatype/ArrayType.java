/*
 * Describes an array data type by the DataType of its elements and its length.
 */
package com.lc.device.detail.model.datatype;

import com.lc.device.detail.model.DataType;

import java.io.Serializable;

/**
 * 数组类型类，用于处理数组类型的数据
 */
public class ArrayType implements Serializable {

    private DataType item;
    /**
     * Remains 0 unless set, which is also what TemplatesModel stores when the size key is absent.
     */
    private int size = 0;


    public DataType getItem() {
        return item;
    }

    public void setItem(DataType item) {
        this.item = item;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
