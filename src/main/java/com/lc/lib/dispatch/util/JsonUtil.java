package com.lc.lib.dispatch.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public final class JsonUtil {
    /**
     * Only a Class whose simple name is "String" gets the input back unparsed.
     * Parameterized types always go to fastjson.
     */
    public static <T> T parse(String separator, Type paramTypeClass) {
        Class clazz = getClassName(paramTypeClass);
        String clazzName = clazz != null ? clazz.getSimpleName() : "";
        if (isStringType(clazzName)) {
            return (T) separator;
        }
        return JSON.parseObject(separator, paramTypeClass);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    private static Class getClassName(Type paramType) {
        if (paramType instanceof Class) {
            return (Class) paramType;
        }
        return null;
    }

    private static boolean isStringType(String clazzName) {
        return "String".equals(clazzName);
    }
}
