package com.lc.device.detail.model.datatype;

import com.lc.device.detail.model.Property;

import java.util.ArrayList;

/**
 * 结构类型类，用于表示包含多个属性的结构
 * 继承自ArrayList，相当于一个存储Property对象的列表
 */
public class StructType extends ArrayList<Property> {
}
