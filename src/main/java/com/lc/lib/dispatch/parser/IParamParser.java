/*
 * Contract for turning a raw parameter string into an object of the given reflective type.
 */
package com.lc.lib.dispatch.parser;

import java.lang.reflect.Type;

public interface IParamParser {
    <T> T getParam(Type type , String paramString);
}
