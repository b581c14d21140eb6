/*
 * Exposes one shared LogManager, obtained under the "lib-rn" tag, as a constant.
 */
package com.lc.lib.reactnative;

import com.common.core.log.LogManager;

public interface RnTags {
    LogManager tag = LogManager.get("lib-rn");
}
