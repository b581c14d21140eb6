/*
 * Maps the type names used in device data, such as "bool", "int" and "struct", to the classes that
 * model each type. "date" maps to a plain JSONObject rather than to a dedicated type class.
 */
package com.lc.device.detail.constant;

import com.alibaba.fastjson.JSONObject;
import com.lc.device.detail.model.datatype.ArrayType;
import com.lc.device.detail.model.datatype.BooleanType;
import com.lc.device.detail.model.datatype.DoubleType;
import com.lc.device.detail.model.datatype.EnumType;
import com.lc.device.detail.model.datatype.FloatType;
import com.lc.device.detail.model.datatype.IntType;
import com.lc.device.detail.model.datatype.StructType;
import com.lc.device.detail.model.datatype.TextType;

public enum TypeInfo {
    BOOL("bool", BooleanType.class),
    TEXT("text", TextType.class),
    STRUCT("struct", StructType.class),
    DATE("date", JSONObject.class),
    INT("int", IntType.class),
    FLOAT("float", FloatType.class),
    DOUBLE("double", DoubleType.class),
    ARRAY("array", ArrayType.class),
    ENUM("enum", EnumType.class);

    private String type;
    private Class clz;

    TypeInfo(String type, Class clz) {
        this.type = type;
        this.clz = clz;
    }

    /**
     * Returns the model class, not the name string.
     */
    public Class getType() {
        return clz;
    }
}
