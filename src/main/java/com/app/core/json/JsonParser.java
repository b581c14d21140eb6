/*
 * Converts objects to JSON text, and JSON text back into a given reflected type.
 */
package com.app.core.json;

import java.lang.reflect.Type;

public interface JsonParser {
    String toJson(Object object);

    <T> T fromJson(String json, Type type);
}
