/*
 * Serializes through fastjson's JSON facade and parses into the caller's reflected type, so
 * generic types can be kept.
 */
package com.lc.btl.json.parser;

import com.alibaba.fastjson.JSON;
import com.app.core.json.JsonParser;

import java.lang.reflect.Type;

/**
 * JsonParser on fastjson.
 */
public class DefaultJsonParser implements JsonParser {
    @Override
    public String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
