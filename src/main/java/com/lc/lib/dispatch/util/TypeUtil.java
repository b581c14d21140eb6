package com.lc.lib.dispatch.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtil {
    private TypeUtil() {
    }

    /**
     * The first type argument of a handler's generic superclass, looked up through plain subclasses;
     * Object when the handler names none.
     */
    public static Type getType(Type superType) {
        while (superType instanceof Class && superType != Object.class) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        if (superType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return Object.class;
    }
}
