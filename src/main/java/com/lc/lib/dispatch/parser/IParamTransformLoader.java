package com.lc.lib.dispatch.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies aliases for query keys (short key to full parameter name). The default has none.
 */
public interface IParamTransformLoader {
    Map<String, String> getTransformMap();

    IParamTransformLoader DEFAULT_PARAM_TRANSFORM_LOADER = new IParamTransformLoader() {
        @Override
        public Map<String, String> getTransformMap() {
            return new HashMap<>();
        }
    };
}
