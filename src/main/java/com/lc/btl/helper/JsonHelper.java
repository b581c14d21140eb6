package com.lc.btl.helper;

import com.app.core.json.JsonParser;
import com.lc.btl.json.parser.DefaultJsonParser;

import java.lang.reflect.Type;

/**
 * Json相关处理
 */
public final class JsonHelper {

    private static DefaultJsonParser jsonParser;

    private static JsonParser getJsonParser() {
        if (jsonParser == null) {
            jsonParser = new DefaultJsonParser();
        }
        return jsonParser;
    }

    public static String toJson(Object object) {
        return getJsonParser().toJson(object);
    }

    private static boolean isStringType(String name) {
        return "java.lang.String".equals(name);
    }

    public static <T> T fromJson(String json, Type typeOf) {
        String typeName = "";
        if (typeOf instanceof Class) {
            typeName = ((Class) typeOf).getName();
        }
        // The String class gets the raw json back unparsed.
        // Non-Class types, such as parameterized types, always go to the parser.
        if (isStringType(typeName)) {
            return (T) json;
        }
        return getJsonParser().fromJson(json, typeOf);
    }
}
