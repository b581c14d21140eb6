/*
 * Eagerly created singleton parser that passes the text through unchanged when String.class is
 * requested and otherwise deserializes it through JsonUtil.parse.
 */
package com.lc.lib.dispatch.parser.impl;

import com.lc.lib.dispatch.parser.IParamParser;
import com.lc.lib.dispatch.util.JsonUtil;

import java.lang.reflect.Type;

public class JsonParser implements IParamParser {
    private static JsonParser instance = new JsonParser();

    private JsonParser() {
    }

    public static JsonParser instance() {
        return instance;
    }

    @Override
    public <T> T getParam(Type type, String paramString) {
        if (type == String.class) {
            return (T) paramString;
        }

        return JsonUtil.parse(paramString, type);
    }
}
